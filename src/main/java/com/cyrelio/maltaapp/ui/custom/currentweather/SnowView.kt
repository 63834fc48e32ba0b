/*
 * Shows snow as an image swaying from side to side. The one-argument constructor inflates its
 * layout, and 200 ms later startAnimation posts an endless translationX animation onto the image.
 * The animation is stored in animator so that detaching the view cancels it.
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

class SnowView : FrameLayout, CurrentWeather {

    var animator: ObjectAnimator? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.weather_current_snow, this)
        Handler().postDelayed({ startAnimation() }, 200)
    }

    /**
     * Constructors that take attributes neither inflate nor start anything.
     */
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

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The loop never ends by itself, so it stops with the view.
        animator?.cancel()
    }

    override fun startAnimation() {

        // post runs the block on the UI thread through the image's own message queue.
        findViewById<ImageView>(R.id.iv_snow).post {
            // The snow sways sideways by animation_space either side of its place.
            with(ObjectAnimator.ofFloat(findViewById(R.id.iv_snow), "translationX", -1f * resources.getDimensionPixelSize(R.dimen.animation_space), resources.getDimensionPixelSize(R.dimen.animation_space).toFloat())) {
                // With INFINITE and REVERSE, the image moves left to right over one 2000 ms leg
                // and then back, so a full swing of twice animation_space takes 4000 ms there and
                // back.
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
