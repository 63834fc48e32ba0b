/*
 * Hosts the app's bottom navigation. One container shows one fragment at a time, starting with the
 * weather screen, and three tab buttons swap it. A shared click listener compares the tapped id
 * with lastSelected, clears every back-stack entry, adds the new fragment and recolours the tab
 * icons and labels. Lifecycle callbacks keep the static active flag and the isPaused field
 * current. Back press closes the activity instead of walking the fragment stack.
 */
package com.cyrelio.maltaapp.ui.main

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.cyrelio.maltaapp.base.BaseActivity
import com.cyrelio.maltaapp.databinding.ActivityMainBinding
import com.cyrelio.maltaapp.ui.detail.DetailFragment
import com.cyrelio.maltaapp.ui.radar.RadarFragment
import com.cyrelio.maltaapp.ui.weather.WeatherFragment
import com.cyrelio.maltaapp.ui.webtv.WebTVFragment
import com.cyrelio.maltaapp.utils.SharedUtils
import com.google.android.gms.ads.MobileAds
import com.cyrelio.maltaapp.R

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity<ActivityMainBinding, MainViewModel>() {

    // Id of the tab currently shown. The listener skips all work when the tapped id equals it, so
    // tapping the active tab does not rebuild its fragment.
    var lastSelected = R.id.ic_nav_weather

    // Supplied by injection and must be set before getViewmodel runs, or the lateinit read throws.
    @Inject
    lateinit var mViewModelFactory: ViewModelProvider.Factory
    private var mMainViewModel: MainViewModel? = null

    // True between onPause and the next onResume.
    var isPaused: Boolean = false

    override fun getBindingVariable() = 1

    override fun getLayoutId() = R.layout.activity_main


    companion object {
        /**
         * Shared by every instance: true from onStart until onStop, so other code can tell whether
         * a MainActivity is visible.
         */
        var active = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        MobileAds.initialize(this, getString(R.string.app_id))
        SharedUtils.getUnseenNewsCount(this)

        lastSelected = R.id.ic_nav_weather

        // The first fragment goes in with a back-stack entry so that the first tab switch's
        // inclusive pop removes it like any later one.
        this.supportFragmentManager
            .beginTransaction()
            .addToBackStack("last")
            .add(
                R.id.fl_container_weather,
                WeatherFragment.newInstance()
            )
            .commit()
        val listener = View.OnClickListener { view ->


            if (view.id != lastSelected) {

                // Popping every entry inclusively reverses each earlier add and leaves the
                // container empty before the next add. For example, going from weather to radar
                // undoes the weather add and then adds radar, so fragments never pile up.
                this@MainActivity.supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

                if (view.id == R.id.ic_nav_weather) {

                    supportFragmentManager
                        .beginTransaction()
                        .addToBackStack("last")
                        .add(
                            R.id.fl_container_weather,
                            WeatherFragment.newInstance()
                        )
                        .commit()
                    // The chosen tab gets its active icon and highlight colour, and the other two
                    // get their disabled icon and grey text.
                    iv_nav_weather.setImageResource(R.drawable.ic_action_weather)
                    tv_nav_weather.setTextColor(Color.parseColor("#077db4"))
                    iv_nav_radar.setImageResource(R.drawable.ic_action_radar_disabled)
                    tv_nav_radar.setTextColor(Color.parseColor("#888888"))
                    iv_nav_details.setImageResource(R.drawable.ic_details_disabled)
                    tv_nav_detail.setTextColor(Color.parseColor("#888888"))



                } else if (view.id == R.id.ic_nav_radar) {

                    supportFragmentManager
                        .beginTransaction()
                        .addToBackStack("last")
                        .add(
                            R.id.fl_container_weather,
                            RadarFragment()
                        )
                        .commit()
                    iv_nav_radar.setImageResource(R.drawable.ic_action_radar)
                    tv_nav_radar.setTextColor(Color.parseColor("#077db4"))
                    iv_nav_weather.setImageResource(R.drawable.ic_action_weather_disabled)
                    tv_nav_weather.setTextColor(Color.parseColor("#888888"))
                    iv_nav_details.setImageResource(R.drawable.ic_details_disabled)
                    tv_nav_detail.setTextColor(Color.parseColor("#888888"))


                } else if (view.id == R.id.ic_nav_detail) {

                    supportFragmentManager
                        .beginTransaction()
                        .addToBackStack("last")
                        .add(
                            R.id.fl_container_weather,
                            DetailFragment()
                        )
                        .commit()
                    iv_nav_details.setImageResource(R.drawable.ic_details)
                    tv_nav_detail.setTextColor(Color.parseColor("#077db4"))
                    iv_nav_weather.setImageResource(R.drawable.ic_action_weather_disabled)
                    tv_nav_weather.setTextColor(Color.parseColor("#888888"))
                    iv_nav_radar.setImageResource(R.drawable.ic_action_radar_disabled)
                    tv_nav_radar.setTextColor(Color.parseColor("#888888"))


                } else {

                    supportFragmentManager
                        .beginTransaction()
                        .addToBackStack("last")
                        .add(
                            R.id.fl_container_weather,
                            WebTVFragment()
                        )
                        .commit()
                    iv_nav_weather.setImageResource(R.drawable.ic_action_weather_disabled)
                    tv_nav_weather.setTextColor(Color.parseColor("#888888"))
                    iv_nav_radar.setImageResource(R.drawable.ic_action_radar_disabled)
                    tv_nav_radar.setTextColor(Color.parseColor("#888888"))
                    iv_nav_details.setImageResource(R.drawable.ic_details_disabled)
                    tv_nav_detail.setTextColor(Color.parseColor("#888888"))
                }

            }

            // Stored even when the id matched, which leaves it unchanged in that case.
            lastSelected = view.id

        }



        // Only these three buttons share the listener.
        ic_nav_weather.setOnClickListener(listener)
        ic_nav_radar.setOnClickListener(listener)
        ic_nav_detail.setOnClickListener(listener)
    }



    override fun getViewmodel(): MainViewModel {

        // ViewModelProviders returns the same MainViewModel for this activity on repeated calls
        // and creates it through the injected factory only the first time.
        mMainViewModel = ViewModelProviders.of(this, mViewModelFactory).get(MainViewModel::class.java)
        return mMainViewModel as MainViewModel
    }

    // Expects a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
    // loading overlay.
    fun showLoading(visibility: Int) {

        visibility.also {
            val container: FrameLayout = findViewById(R.id.loading)
            container.visibility = it
        }
    }

    override fun onStart() {
        super.onStart()
        active = true
    }

    override fun onStop() {
        super.onStop()
        active = false
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onResume() {
        super.onResume()
        isPaused = false

    }

    // Closes the activity directly instead of letting back pop fragment entries, so the back stack
    // only serves the tab switch's clear-and-add.
    override fun onBackPressed() {

        finish()
    }

}
