/*
 * Parcelable named place with its Geometry and saved/current-location flags, both defaulting to
 * false.
 */
package com.cyrelio.maltaapp.place

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class PlaceDetail(
    val name : String,
    val geometry: Geometry,
    val isSaved : Boolean = false,
    val isCurrentLocation : Boolean = false,
    ) : Parcelable
