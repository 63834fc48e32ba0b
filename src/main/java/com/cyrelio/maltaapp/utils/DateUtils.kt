/*
 * Extension functions on Long that read the receiver as a Unix time in seconds, multiplying it by
 * 1000 to get the milliseconds that Date expects.
 */
package com.cyrelio.maltaapp.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Returns true when the timestamp falls on the same day, month and year as now, in the device's
 * default time zone. For example, one second past local midnight today gives true.
 */
fun Long.isToday():Boolean{
    val pushDate = Calendar.getInstance(TimeZone.getDefault())
    pushDate.setTime(Date(this * 1000))
    val currentDate = Calendar.getInstance(TimeZone.getDefault())
    currentDate.setTime(Date())
    return (currentDate.get(Calendar.DATE) == pushDate.get(Calendar.DATE)
            && currentDate.get(Calendar.MONTH) == pushDate.get(Calendar.MONTH)
            && currentDate.get(Calendar.YEAR) == pushDate.get(Calendar.YEAR))
}

fun Long.getDayName():String{
    // Returns the full English weekday name, such as "Monday", formatted in the default time zone.
    return (SimpleDateFormat("EEEE",Locale.ENGLISH).format(Date(this * 1000)))
}
