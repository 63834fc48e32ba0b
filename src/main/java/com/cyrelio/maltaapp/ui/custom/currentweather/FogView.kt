/*
 * Shows a fog scene in which two fog images slide apart and back again without end. The context
 * constructor inflates the layout and starts the motion after 200 ms. Both slides run in one
 * AnimatorSet, which is the only thing kept, so cancelling it on detach stops both.
 */
package com.cyrelio.maltaapp.ui.custom.currentweather

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.cyrelio.maltaapp.R

class FogView : FrameLayout, CurrentWeather {

    /**
     * Null until the posted block has built and started the set.
     */
    var animatorSet: AnimatorSet? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.weather_current_fog, this)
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
        defStyle,
        defStyleRes
    )

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The loop never ends by itself, so it stops with the view.
        animatorSet?.cancel()
    }

    override fun startAnimation() {

        findViewById<ImageView>(R.id.iv_fog).post {
            // The label translateAnim lets the inner block, where this is the AnimatorSet, name
            // this first animator. It moves iv_fog from 0 to minus animation_space pixels.
            with(ObjectAnimator.ofFloat(findViewById(R.id.iv_fog), "translationX", 0f, -1f * resources.getDimensionPixelSize(R.dimen.animation_space).toFloat())) translateAnim@{
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
                duration = 2000
                interpolator = LinearInterpolator()
                // iv_fog2 moves the same distance the other way with the same timing: with 12 px,
                // the two images end 24 px further apart before both reverse.
                val objectOppositeAnimator = ObjectAnimator.ofFloat(findViewById(R.id.iv_fog2), "translationX", 0f, resources.getDimensionPixelSize(R.dimen.animation_space).toFloat())
                objectOppositeAnimator.repeatCount = ObjectAnimator.INFINITE
                objectOppositeAnimator.repeatMode = ObjectAnimator.REVERSE
                objectOppositeAnimator.duration = 2000
                objectOppositeAnimator.interpolator = LinearInterpolator()
                with(AnimatorSet()) {
                    playTogether(this@translateAnim, objectOppositeAnimator)
                    animatorSet = this
                    start()
                }
            }
        }
    }
}
