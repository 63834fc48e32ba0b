/*
 * Builds the ApiService once and hands the same instance to every later caller. The first call
 * assembles an OkHttp client that logs each request, then rewrites its URL through serverUrl. It
 * wires Retrofit with Moshi for JSON and a coroutine adapter for the Deferred return types.
 */
package com.cyrelio.maltaapp.service

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class RetrofitClient {

    companion object {

        private var apiService: ApiService? = null

        fun getRetrofitClient(): ApiService? {
            if (apiService == null) {

                val logging = HttpLoggingInterceptor()
                logging.level = HttpLoggingInterceptor.Level.BASIC

                val httpClient = OkHttpClient.Builder()
                httpClient.addInterceptor(logging)
                httpClient.addInterceptor { it.proceed(it.request().newBuilder().url(serverUrl(it.request().url().toString())).build()) }

                apiService = Retrofit.Builder()
                    .baseUrl("https://api.darksky.net/")
                    .addConverterFactory(MoshiConverterFactory.create())
                    .addCallAdapterFactory(CoroutineCallAdapterFactory())
                    .client(httpClient.build())
                    .build()
                    .create(ApiService::class.java)
            }
            return apiService
        }

        /** The setting `maltaapp.server` (a system property) sends every request to that server; unset, the named host stays. */
        fun serverUrl(url: String): String {
            // With the property unset, the elvis returns the request URL untouched; a malformed
            // value makes HttpUrl.get throw.
            val server = HttpUrl.get(System.getProperty("maltaapp.server") ?: return url)
            // Only the scheme, host and port are swapped; path and query are kept. A server value
            // with no port gives its scheme's default, such as 80 for http.
            return HttpUrl.get(url).newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build().toString()
        }
    }
}
