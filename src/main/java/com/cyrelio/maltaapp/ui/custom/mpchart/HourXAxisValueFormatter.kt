package com.cyrelio.maltaapp.ui.custom.mpchart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.cyrelio.maltaapp.model.Forecast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The value is an index into hours; its time is in Unix seconds and is shown in the default time zone.
 */
class HourXAxisValueFormatter(private val hours: List<Forecast>) : IAxisValueFormatter {

    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        return SimpleDateFormat("HH:mm", Locale.ENGLISH).format(Date(hours[value.toInt()].time * 1000))
    }
}
