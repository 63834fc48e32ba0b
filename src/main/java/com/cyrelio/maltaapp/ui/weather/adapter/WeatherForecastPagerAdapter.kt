/*
 * Pages through forecasts, with one WeatherForecastFragment per list entry.
 */
package com.cyrelio.maltaapp.ui.weather.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.cyrelio.maltaapp.model.Forecast
import com.cyrelio.maltaapp.ui.weather.dailyforecast.WeatherForecastFragment

class WeatherForecastPagerAdapter(fm: FragmentManager, var forecastData: List<Forecast>) :
    FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return WeatherForecastFragment.newInstance(forecastData[position])
    }

    override fun getCount(): Int {
        return forecastData.size
    }

    override fun getPageWidth(position: Int): Float {
        // Each page takes 0.4 of the pager's width, so about two and a half pages are visible at
        // once.
        return 0.4F
    }

    /**
     * Marks every page as changed, so notifyDataSetChanged rebuilds all pages from the current
     * forecastData.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }
}
