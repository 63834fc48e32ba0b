/*
 * A latitude/longitude pair; @Parcelize generates the Parcelable code for it.
 */
package com.cyrelio.maltaapp.place

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Location(
    val lat: Double,
    val lng: Double,
    ) : Parcelable
