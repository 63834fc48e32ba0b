/*
 * Shows a clear-day scene whose sun-rays image turns slowly around its own centre without end. The
 * context constructor inflates the layout and starts the spin 200 ms later; the attribute-set
 * constructors only call the superclass, so they neither inflate nor animate.
 */
package com.cyrelio.maltaapp.ui.custom.currentweather

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import com.cyrelio.maltaapp.R

class ClearDayView : FrameLayout, CurrentWeather {

    constructor(context: Context) : super(context) {
        with(LayoutInflater.from(context)) {
            inflate(R.layout.weather_current_clear_day, this@ClearDayView)
            Handler().postDelayed({ startAnimation() }, 200)
        }
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    )

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(
        context,
        attributeSet,
        defStyle,
        defStyleRes
    )

    override fun startAnimation() {
        // post runs the block on the UI thread, waiting until the image is attached if it is not
        // yet.
        findViewById<ImageView>(R.id.iv_sun_rays).post {
            // Pivots of 0.5 relative to self put the rotation centre in the middle of the image;
            // one full turn takes 20 s at steady speed, so repeats join without a pause.
            with(RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)) {
                repeatCount = Animation.INFINITE
                duration = 20000
                interpolator = LinearInterpolator()
                findViewById<ImageView>(R.id.iv_sun_rays).startAnimation(this)
            }
        }
    }
}
