/*
 * Labels each chart value by widening it to a Double and applying getRoundedValue, ignoring the
 * entry, the data set index and the viewport.
 */
package com.cyrelio.maltaapp.ui.custom.mpchart

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler
import com.cyrelio.maltaapp.utils.getRoundedValue

class HourValueFormatter : IValueFormatter {

    override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
        return value.toDouble().getRoundedValue().toString()
    }
}
