/*
 * Weather scene views implement this to start their looping animation.
 */
package com.cyrelio.maltaapp.ui.custom.currentweather

interface CurrentWeather {
    fun startAnimation()
}
