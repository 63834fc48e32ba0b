/*
 * Wraps a Location so it can travel inside a Parcelable PlaceDetail.
 */
package com.cyrelio.maltaapp.place

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Geometry(
    val location: Location
    ) : Parcelable
