/*
 * Shows a partly cloudy day scene, built on ConstraintLayout, whose cloud image swings left and
 * right without end. The context constructor inflates the layout and calls startAnimation after
 * 200 ms; the attribute-set constructors only call the superclass. The running animator is stored
 * so detaching the view cancels it.
 */
package com.cyrelio.maltaapp.ui.custom.currentweather

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyrelio.maltaapp.R

class PartlyCloudDayView : ConstraintLayout, CurrentWeather {

    var animator: ObjectAnimator? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.weather_current_partly_cloud_day, this)
        Handler().postDelayed({ startAnimation() }, 200)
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
        defStyle
    )

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The loop never ends by itself, so it stops with the view.
        animator?.cancel()
    }

    override fun startAnimation() {

        // post defers the start to the UI thread and, before attachment, until the cloud is
        // attached.
        findViewById<ImageView>(R.id.cloud).post {
            // The bounds are minus and plus animation_space pixels: with 12 px the cloud crosses
            // 24 px in 2 s, then reverses at constant speed.
            with(ObjectAnimator.ofFloat(findViewById(R.id.cloud), "translationX", -1f * resources.getDimensionPixelSize(R.dimen.animation_space).toFloat(), resources.getDimensionPixelSize(R.dimen.animation_space).toFloat())) {
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
                duration = 2000
                interpolator = LinearInterpolator()
                animator = this
                start()
            }
        }
    }
}
