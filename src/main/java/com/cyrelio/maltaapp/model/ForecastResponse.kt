/*
 * Holds a parcelable forecast for one place and derives today's summaries from its hourly and
 * daily lists; name, coordinates and lastFetchedDate stay mutable, the last defaulting to creation
 * time.
 */
package com.cyrelio.maltaapp.model

import android.os.Parcelable
import com.cyrelio.maltaapp.utils.isToday
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ForecastResponse(
    val timezone: String,
    val currently: Forecast,
    val hourly: ForecastDataHolder,
    val daily: ForecastDataHolder,

    var name: String?,
    var lat: Double?,
    var lng: Double?,
    var lastFetchedDate: Long = System.currentTimeMillis()
) : Parcelable {
    /**
     * First 24 hourly entries in list order, not filtered by date; fewer if the list is shorter.
     */
    val todaysHourlyData: List<Forecast>
        get() = hourly.data.take(24)

    val dailyData: List<Forecast>
        get() = daily.data.sortedBy { it.time }

    val lowAndHighTemp: Pair<Double?, Double?>
        get() {
            // Scans in ascending time so the earliest entry matching today wins; returns two nulls
            // when none matches.
            for (forecast in daily.data.sortedBy { it.time }) {
                if (forecast.time.isToday()) {
                    return Pair(forecast.temperatureMin, forecast.temperatureMax)
                }
            }
            return Pair(null, null)
        }

    val iconOfDay: String?
        get() {
            // Same scan as lowAndHighTemp; null when no daily entry is today.
            for (forecast in daily.data.sortedBy { it.time }) {
                if (forecast.time.isToday()) {
                    return forecast.icon
                }
            }
            return null
        }
}
