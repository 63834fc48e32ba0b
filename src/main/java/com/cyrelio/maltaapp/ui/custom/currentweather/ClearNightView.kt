/*
 * Shows a clear-night scene whose star image fades between full and half opacity without end. The
 * context constructor inflates the layout and starts the pulse after 200 ms. The animator it
 * creates is kept in a field so detaching can cancel it.
 */
package com.cyrelio.maltaapp.ui.custom.currentweather

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.cyrelio.maltaapp.R

class ClearNightView : FrameLayout, CurrentWeather {

    /**
     * Null until startAnimation runs; it is set from inside the posted block.
     */
    var animator: ObjectAnimator? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.weather_current_clear_night, this)
        Handler().postDelayed({ startAnimation() }, 200)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle)
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(context, attributeSet, defStyle, defStyleRes)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The loop never ends by itself, so it stops with the view.
        animator?.cancel()
    }

    override fun startAnimation() {
        findViewById<ImageView>(R.id.iv_night_star).post {
            // Alpha goes from 1 to 0.5 in 1000 ms and, in reverse mode, back again, so one full
            // pulse takes 2 s.
            with(ObjectAnimator.ofFloat(findViewById(R.id.iv_night_star), "alpha", 1f, 0.5f)) {
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
                duration = 1000
                interpolator = LinearInterpolator()
                animator = this
                start()
            }
        }
    }
}
