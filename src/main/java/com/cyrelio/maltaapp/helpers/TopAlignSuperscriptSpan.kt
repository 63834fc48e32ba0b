/*
 * Span that shrinks text to a quarter of its size and raises it toward the top of the full-size
 * text.
 */
package com.cyrelio.maltaapp.helpers

import android.text.TextPaint
import android.text.style.SuperscriptSpan

class TopAlignSuperscriptSpan (val shiftPercentage: Float = 0f): SuperscriptSpan() {

    val fontScale: Int = 4

    override
    fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        // The full-size ascent must be read before the text size is cut.
        val ta = textPaint.ascent()
        textPaint.textSize = textPaint.textSize / fontScale
        val fascent = textPaint.fontMetrics.ascent
        // Adds (fullAscent - smallAscent) * (1 - shiftPercentage). For example, an ascent of -40
        // at full size and -10 at quarter size gives -30 at 0f and -15 at 0.5f.
        textPaint.baselineShift += (ta - ta * shiftPercentage -
                (fascent - fascent * shiftPercentage)).toInt()
    }

    override
    fun updateMeasureState(tp:TextPaint) {
        // Measuring applies the same changes, so the span's width matches the reduced size.
        updateDrawState(tp)
    }
}
