/*
 * Parcelable wrapper so a whole array of forecasts can be passed as one value.
 */
package com.cyrelio.maltaapp.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ForecastDataHolder(val data: Array<Forecast> ) : Parcelable
