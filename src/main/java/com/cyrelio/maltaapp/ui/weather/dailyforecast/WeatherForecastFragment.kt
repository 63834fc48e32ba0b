/*
 * Shows one day's forecast from a Forecast passed in through the fragment's arguments. newInstance
 * stores the Forecast in a Bundle, onCreateView inflates the item layout, and onViewCreated reads
 * the Forecast back into currentForecast. It then fills the day, date, temperature range, status,
 * wind and precipitation views and the weather icon. The fragment must be created through
 * newInstance, because onViewCreated force-unwraps the argument.
 */
package com.cyrelio.maltaapp.ui.weather.dailyforecast

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.cyrelio.maltaapp.R
import com.cyrelio.maltaapp.model.Forecast
import com.cyrelio.maltaapp.ui.main.MainActivity
import com.cyrelio.maltaapp.utils.getDayName
import com.cyrelio.maltaapp.utils.getRoundedValue
import com.cyrelio.maltaapp.utils.headingToString2
import com.cyrelio.maltaapp.utils.isToday
import java.text.SimpleDateFormat

class WeatherForecastFragment : Fragment() {

    companion object {
        val FORECAST_ARGUMENT_KEY = "FORECAST_ARGUMENT_KEY"
        /**
         * Stores the Forecast as a Parcelable under FORECAST_ARGUMENT_KEY, where onViewCreated
         * expects to find it.
         */
        fun newInstance(forecast: Forecast): WeatherForecastFragment {
            val fragment = WeatherForecastFragment()
            val args = Bundle()
            args.putParcelable(FORECAST_ARGUMENT_KEY, forecast)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned only in onViewCreated, so reading it before the view exists throws.
     */
    lateinit var currentForecast: Forecast

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.item_weather_forecast, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument throws here.
        currentForecast = arguments?.getParcelable(FORECAST_ARGUMENT_KEY)!!
        requireView().findViewById<AppCompatTextView>(R.id.tv_weather_day).text =
            if (currentForecast.time.isToday()) resources.getString(R.string.today) else currentForecast.time.getDayName()
        // The time is in seconds and format needs milliseconds, so 1700000000 becomes
        // 1700000000000.
        requireView().findViewById<AppCompatTextView>(R.id.tv_weather_date).text = SimpleDateFormat(
            "dd/MM/yyyy"
        ).format(currentForecast.time * 1000L)
        // Both bounds are force-unwrapped, so a forecast lacking either one throws.
        requireView().findViewById<AppCompatTextView>(R.id.tv_weather_diff).text = getString(
            R.string.low_and_high_temp,
            currentForecast.temperatureMin!!.getRoundedValue(),
            currentForecast.temperatureMax!!.getRoundedValue()
        )

        // The summary is shown unchanged unless it contains the wind string, ignoring case.
        var status = currentForecast.summary
        // Wind-related summaries are replaced by a description derived from the wind speed
        if (status.contains(getString(R.string.wind), true)) {
            // The branches take the first range that matches: 0.5 gives calm, 19 gives light
            // breeze, 19.5 gives moderate breeze, 60 gives strong breeze, and 120.5 gives
            // hurricane.
            if (currentForecast.windSpeed < 1) {
                status = getString(R.string.calm)
            } else if (currentForecast.windSpeed <= 19) {
                status = getString(R.string.light_breeze)
            } else if (currentForecast.windSpeed <= 40) {
                status = getString(R.string.moderate_breeze)
            } else if (currentForecast.windSpeed <= 60) {
                status = getString(R.string.stronge_breeze)
            } else if (currentForecast.windSpeed <= 120) {
                status = getString(R.string.storm)
            } else {
                status = getString(R.string.hurricane)
            }

        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_weather_status).text = status

        requireView().findViewById<AppCompatTextView>(R.id.tv_wind_speed).text =
            getString(R.string.daily_wind_speed, currentForecast.windSpeed.getRoundedValue())

        // The probability is a fraction, and toInt truncates the percentage, so 0.375 shows as 37.
        requireView().findViewById<AppCompatTextView>(R.id.tv_precipitation_probability).text = getString(R.string.daily_precipitation_probability, (currentForecast.precipProbability * 100).toInt())
        // The cast requires the host activity to be MainActivity.
        requireView().findViewById<AppCompatTextView>(R.id.tv_wind_way).text =
            currentForecast.windBearing.headingToString2(activity as MainActivity)

        // A resource of zero means no icon, and the view then keeps its layout image.
        if (currentForecast.getDailyWeatherResource() != 0)
            requireView().findViewById<ImageView>(R.id.iv_bottom)
                .setImageResource(currentForecast.getDailyWeatherResource())
    }
}
