/*
 * Shows heavy rain as a frame-by-frame drawable played on one image. The context constructor
 * inflates the layout and keeps the Handler it uses to post the 200 ms delayed start. Detaching
 * the view can then drop that start if it has not run yet.
 */
package com.cyrelio.maltaapp.ui.custom.currentweather

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyrelio.maltaapp.R

class RainHighView : ConstraintLayout, CurrentWeather {

    var myHandler: Handler? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.weather_current_rain_high, this)
        myHandler = Handler()
        myHandler!!.postDelayed({ startAnimation() }, 200)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A null token removes every pending callback and message on this handler.
        myHandler?.removeCallbacksAndMessages(null)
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

    override fun startAnimation() {
        findViewById<ImageView>(R.id.rainll).setBackgroundResource(R.drawable.rain_anim_b)
        // The background set on the line above must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        val frameAnimation = findViewById<ImageView>(R.id.rainll).background as AnimationDrawable
        frameAnimation.start()
    }
}
