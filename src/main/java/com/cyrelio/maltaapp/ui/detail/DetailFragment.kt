/*
 * Inflates fragment_detail and, once the view exists, fills its RecyclerView with the App's cached
 * hourly forecast for today. HourAdapter turns each Forecast into one item_detail row, using
 * HourViewHolder's cached TextViews and the host MainActivity for string formatting. The list is
 * read only once, in onViewCreated, so a forecast that arrives later shows only when the view is
 * created again.
 */
package com.cyrelio.maltaapp.ui.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrelio.maltaapp.App
import com.cyrelio.maltaapp.R
import com.cyrelio.maltaapp.model.Forecast
import com.cyrelio.maltaapp.ui.main.MainActivity
import com.cyrelio.maltaapp.utils.getRoundedValue
import com.cyrelio.maltaapp.utils.headingToString2
import java.text.SimpleDateFormat

/**
 * Lists the hours of the cached forecast, one row an hour.
 */
class DetailFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no cached forecast the list stays empty.
        val hours = (activity!!.application as App).forecastResponse?.todaysHourlyData ?: emptyList()
        with(requireView().findViewById<RecyclerView>(R.id.rv_detail)) {
            layoutManager = LinearLayoutManager(context)
            // The cast throws if the host activity is not a MainActivity.
            adapter = HourAdapter(activity as MainActivity, hours)
        }
    }

    /**
     * Holds the activity only to resolve format strings and to pass to headingToString2.
     */
    class HourAdapter(val activity: MainActivity, val hours: List<Forecast>) : RecyclerView.Adapter<HourAdapter.HourViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HourViewHolder {
            return HourViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_detail, parent, false))
        }

        /**
         * The row count is the size of the list given at construction, and the adapter never
         * changes that list.
         */
        override fun getItemCount() = hours.size

        override fun onBindViewHolder(holder: HourViewHolder, position: Int) {
            val forecast = hours[position]
            // Forecast time is in seconds, so ×1000 gives epoch milliseconds.
            holder.hour.text = SimpleDateFormat("HH:mm").format(forecast.time * 1000L)
            holder.summary.text = forecast.summary
            holder.temperature.text = activity.getString(R.string.temperature, forecast.temperature.getRoundedValue())
            holder.windSpeed.text = activity.getString(R.string.daily_wind_speed, forecast.windSpeed.getRoundedValue())
            holder.windWay.text = forecast.windBearing.headingToString2(activity)
            // precipProbability is a fraction; multiplying by 100 and then toInt truncates, so
            // 0.456 shows as 45.
            holder.precipitationProbability.text = activity.getString(R.string.daily_precipitation_probability, (forecast.precipProbability * 100).toInt())
        }

        /**
         * Each view is looked up once, when the holder is made, not on every bind.
         */
        class HourViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val hour: TextView = itemView.findViewById(R.id.tv_hour)
            val summary: TextView = itemView.findViewById(R.id.tv_summary)
            val temperature: TextView = itemView.findViewById(R.id.tv_temperature)
            val windSpeed: TextView = itemView.findViewById(R.id.tv_wind_speed)
            val windWay: TextView = itemView.findViewById(R.id.tv_wind_way)
            val precipitationProbability: TextView = itemView.findViewById(R.id.tv_precipitation_probability)
        }
    }
}
