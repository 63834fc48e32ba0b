/*
 * Holds one forecast data point and maps its icon code to what the screen shows. Each of the three
 * mappings switches on the same ten icon strings: to a daily drawable id, to a fixed label, or to
 * a newly built current-weather view. Rain is the only code whose result also depends on other
 * fields, namely precipProbability and, for the view, summary. Being Parcelable lets a forecast
 * travel inside a Bundle.
 */
package com.cyrelio.maltaapp.model

import android.content.Context
import android.os.Parcelable

import com.cyrelio.maltaapp.R
import com.cyrelio.maltaapp.ui.custom.currentweather.ClearDayView
import com.cyrelio.maltaapp.ui.custom.currentweather.ClearNightView
import com.cyrelio.maltaapp.ui.custom.currentweather.CloudView
import com.cyrelio.maltaapp.ui.custom.currentweather.CurrentWeather
import com.cyrelio.maltaapp.ui.custom.currentweather.FogView
import com.cyrelio.maltaapp.ui.custom.currentweather.PartlyCloudDayView
import com.cyrelio.maltaapp.ui.custom.currentweather.PartlyCloudNightView
import com.cyrelio.maltaapp.ui.custom.currentweather.RainHighView
import com.cyrelio.maltaapp.ui.custom.currentweather.RainLowView
import com.cyrelio.maltaapp.ui.custom.currentweather.RainTooLowView
import com.cyrelio.maltaapp.ui.custom.currentweather.SleetView
import com.cyrelio.maltaapp.ui.custom.currentweather.SnowView

import kotlinx.android.parcel.Parcelize

/**
 * Only apparentTemperature and temperature are var, so only they can be changed after
 * construction. temperatureMax and temperatureMin may be null.
 */
@Parcelize
data class Forecast(val time: Long,
                    var apparentTemperature: Double,
                    var temperature: Double,
                    val icon: String,
                    val precipIntensity: Double,
                    val precipProbability: Double,
                    val windSpeed: Double,
                    val windBearing: Float,
                    val humidity: Double,
                    val temperatureMax: Double?,
                    val temperatureMin: Double?,
                    val summary: String    ) : Parcelable{
    /**
     * Returns 0 for an unknown icon, which is never a valid resource id, so callers must check for
     * it before using the result.
     */
    fun getDailyWeatherResource(): Int {
        // For rain, a probability above 0.4 picks pack two, and 0.4 or less picks pack one. For
        // example, 0.45 gives pack two and 0.4 gives pack one.
        return when(icon) {
            "clear-day" ->  R.drawable.ic_daily_clear_day
            "clear-night" -> R.drawable.ic_daily_clear_night
            "snow" -> R.drawable.ic_daily_snow
            "sleet" -> R.drawable.ic_daily_sleet
            "wind" -> R.drawable.ic_daily_wind
            "fog" -> R.drawable.ic_daily_fog
            "cloudy" -> R.drawable.ic_daily_cloudy
            "rain" -> if(precipProbability > 0.4) R.drawable.ic_daily_rain_pack_two else R.drawable.ic_daily_rain_pack_one
            "partly-cloudy-night" -> R.drawable.ic_daily_partly_cloudy_night
            "partly-cloudy-day" -> R.drawable.ic_daily_partly_cloudy_day
            else -> 0
        }
    }

    /**
     * Recomputed on each access. An unknown icon gives an empty string.
     */
    val readableStatus: String
        get() {
            return when(icon){
                "clear-day" -> "Hava Açık"
                "clear-night" -> "Gece Hava Açık"
                "snow" -> "Kar"
                "sleet" -> "Karla Karışık Yağmur"
                "wind" -> "Rüzgar"
                "fog" -> "Sisli"
                "cloudy" -> "Bulutlu"
                "rain" -> "Yağmurlu"
                "partly-cloudy-night" -> "Gece Parçalı Bulutlu"
                "partly-cloudy-day" -> "Parçalı Bulutlu"
                else -> ""
            }
        }

    /**
     * Builds a new view on every call, so each caller gets its own instance. "wind" reuses
     * PartlyCloudDayView, and an unknown icon returns null.
     */
    fun getCurrentWeatherView(context: Context): CurrentWeather? {
        // For rain, a summary containing "hafif" in any case wins over probability. Otherwise a
        // probability above 0.4 gives RainHighView and anything else gives RainLowView. For
        // example, no "hafif" with 0.3 gives RainLowView.
        return when(icon) {
            "clear-day" ->  ClearDayView(context)
            "clear-night" -> ClearNightView(context)
            "snow" -> SnowView(context)
            "sleet" -> SleetView(context)
            "wind" -> PartlyCloudDayView(context)
            "fog" -> FogView(context)
            "cloudy" -> CloudView(context)
            "rain" -> if(summary.contains("hafif", true)) RainTooLowView(context) else if(precipProbability > 0.4) RainHighView(context) else  RainLowView(context)
            "partly-cloudy-night" -> PartlyCloudNightView(context)
            "partly-cloudy-day" -> PartlyCloudDayView(context)
            else -> null
        }
    }
}
