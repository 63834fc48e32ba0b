/*
 * Application entry point that builds the Dagger component, injects its own fields, then installs
 * the injected Calligraphy configuration as the default. It also provides the activity injector
 * that activities reach through AndroidInjection, and keeps the most recent ForecastResponse in
 * memory for as long as the process lives.
 */
package com.cyrelio.maltaapp

import android.app.Activity
import android.app.Application

import androidx.fragment.app.Fragment

import com.cyrelio.maltaapp.di.component.DaggerAppComponent
import com.cyrelio.maltaapp.model.ForecastResponse

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector

import javax.inject.Inject

import uk.co.chrisjenx.calligraphy.CalligraphyConfig

class App : Application(), HasActivityInjector {

    @Inject
    lateinit var activityDispatchingAndroidInjector: DispatchingAndroidInjector<Activity>

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>


    @Inject
    lateinit var calligraphyConfig: CalligraphyConfig
    var forecastResponse: ForecastResponse ?= null

    override fun onCreate() {
        super.onCreate()
        // Injection must run first because calligraphyConfig is lateinit, and reading it before
        // inject throws.
        DaggerAppComponent.builder().aplication(this).build().inject(this)
        CalligraphyConfig.initDefault(calligraphyConfig)
    }

    override fun activityInjector(): AndroidInjector<Activity> {
        return activityDispatchingAndroidInjector
    }

    fun setforecastResponse(forecastResponse: ForecastResponse) {
        this.forecastResponse = forecastResponse
        // Stamps the stored object itself with the current time in epoch milliseconds.
        forecastResponse.lastFetchedDate = System.currentTimeMillis()
    }
}
