/*
 * Declares the Retrofit calls: a forecast for a coordinate string, and radar dates, place list and
 * place detail fetched from caller-built URLs. Each returns a Deferred Response that the caller
 * awaits to read the status and body.
 */
package com.cyrelio.maltaapp.service

import com.cyrelio.maltaapp.model.ForecastResponse
import com.cyrelio.maltaapp.model.PlaceResponse
import com.cyrelio.maltaapp.place.PlaceDetailResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {

    /**
     * The latlon value fills the path segment, and lang is appended after the fixed units and time
     * query.
     */
    @GET("forecast/YOUR_DARKSKY_API_KEY/{latlon}?units=ca&time=GMT")
    fun getForecast(
        @Path("latlon") latlon: String,
        @Query("lang") lang: String
    ): Deferred<Response<ForecastResponse>>

    @GET
    fun getRadarDateList(@Url url: String): Deferred<Response<Array<Long>>>

    @GET
    fun getPlaceList(@Url url: String): Deferred<Response<PlaceResponse>>

    @GET
    fun getPlaceDetail(@Url url: String): Deferred<Response<PlaceDetailResponse>>
}
