package com.cyrelio.maltaapp.service

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class RetrofitClient {

    companion object {

        private var apiService: ApiService? = null

        fun getRetrofitClient(): ApiService? {
            // The service is built on the first call, and every later call returns the same
            // instance.
            if (apiService == null) {

                val logging = HttpLoggingInterceptor()
                // BASIC logs only request and response lines, without headers or bodies.
                logging.level = HttpLoggingInterceptor.Level.BASIC

                val httpClient = OkHttpClient.Builder()
                httpClient.addInterceptor(logging)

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
    }
}
