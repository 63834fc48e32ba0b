/*
 * Holds the single PlaceDetail returned by a place-detail request.
 */
package com.cyrelio.maltaapp.place

data class PlaceDetailResponse(
    val result: PlaceDetail
)
