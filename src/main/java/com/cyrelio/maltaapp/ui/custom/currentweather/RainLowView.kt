/*
 * Shows low rain as a frame animation. The one-argument constructor inflates its layout and, 200
 * ms later through a Handler it keeps, gives the rainll image its animation drawable and starts
 * it. Detaching the view clears that Handler's queue.
 */
package com.cyrelio.maltaapp.ui.custom.currentweather

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.cyrelio.maltaapp.R

class RainLowView : FrameLayout, CurrentWeather {

    var myHandler: Handler? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.weather_current_rain_low, this)
        // Handler() uses the calling thread's Looper, so this constructor needs a thread that has
        // one, such as the main thread.
        myHandler = Handler()
        myHandler!!.postDelayed({ startAnimation() }, 200)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A null token removes every pending callback, so a view detached within 200 ms never
        // starts the animation.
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
        defStyle,
        defStyleRes
    )

    override fun startAnimation() {
        // The same rain frames as RainHighView, drawn at half opacity by the layout.
        findViewById<ImageView>(R.id.rainll).setBackgroundResource(R.drawable.rain_anim_b)
        (findViewById<ImageView>(R.id.rainll).background as AnimationDrawable).start()
    }
}
