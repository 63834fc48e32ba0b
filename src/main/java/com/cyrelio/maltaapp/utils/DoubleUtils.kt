/*
 * Numeric formatting extensions: rounding a Double to a given number of decimal places as text,
 * rounding it to a whole Int, and mapping a Float heading to a localized compass label.
 */
package com.cyrelio.maltaapp.utils

import com.cyrelio.maltaapp.R
import com.cyrelio.maltaapp.ui.main.MainActivity
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.pow

fun Double.getReadable(places: Int):String{
    // Rounds half up on the scaled value. For 3.14159 with 2 places, the multiplier is 100,
    // round(314.159) is 314, and the result is "3.14". Trailing zeros are dropped, so 2.5 with 2
    // places gives "2.5".
    val multiplier = 10.0.pow(places.toDouble()).toLong()
    return (Math.round(this * multiplier).toDouble() / multiplier).toString()
}

fun Double.getRoundedValue():Int{
    var valueToBeChanged = this
    val currentValueAsString = valueToBeChanged.toString()
    // Cuts the value to one decimal digit before rounding. For example, 2.56 becomes 2.5, and
    // HALF_DOWN then gives 2, while 2.6 gives 3.
    if (currentValueAsString.indexOf(".") != -1) {
        val subString = currentValueAsString.substring(0, currentValueAsString.indexOf(".") + 2)
        valueToBeChanged = subString.toDouble()
    }
    val decimal = BigDecimal(valueToBeChanged)
    val newDecimal = decimal.setScale(
        0,
        RoundingMode.HALF_DOWN
    )
    return newDecimal.toInt()
}

fun Float.headingToString2(activity: MainActivity): String {
    val directions = arrayOf(activity.getString(R.string.direction_s), activity.getString(R.string.direction_sw), activity.getString(R.string.direction_w), activity.getString(R.string.direction_nw), activity.getString(R.string.direction_n), activity.getString(R.string.direction_ne), activity.getString(R.string.direction_e), activity.getString(R.string.direction_se))
    // Each 45-degree sector maps to a label, starting with S at 0. For example, 100 gives 100/45 =
    // 2.22, which rounds to 2 (W), and 350 gives 7.78, which rounds to 8 and wraps by % 8 to 0
    // (S).
    return directions[Math.round((((this % 360) / 45).toDouble())).toInt() % 8]
}
