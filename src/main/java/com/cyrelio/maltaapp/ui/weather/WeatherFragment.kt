/*
 * Shows the current weather, a daily forecast pager and an hourly temperature chart for one place,
 * and keeps them refreshed while the screen is visible. The data comes from the forecast cached on
 * App, or is fetched for the last saved location, a device location fix, a place picked in the
 * search screen, or Valletta as a fallback. Every load goes through requestFromPlaceData, which
 * caches the response on App and then calls reloadWeatherData to fill the views. reloadWeatherData
 * calls startJob, which schedules the next updateForecastData on the repeatlyJob Handler. onPause
 * cancels that Handler, and onResume starts the cycle again.
 */
package com.cyrelio.maltaapp.ui.weather

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.cyrelio.maltaapp.App
import com.cyrelio.maltaapp.R
import com.cyrelio.maltaapp.base.BaseFragment
import com.cyrelio.maltaapp.databinding.FragmentWeatherBinding
import com.cyrelio.maltaapp.helpers.TopAlignSuperscriptSpan
import com.cyrelio.maltaapp.model.Forecast
import com.cyrelio.maltaapp.model.ForecastResponse
import com.cyrelio.maltaapp.model.Prediction
import com.cyrelio.maltaapp.model.StucturedFormatting
import com.cyrelio.maltaapp.place.Geometry
import com.cyrelio.maltaapp.place.Location
import com.cyrelio.maltaapp.place.PlaceDetail
import com.cyrelio.maltaapp.place.PlaceSearchActivity
import com.cyrelio.maltaapp.service.RetrofitClient
import com.cyrelio.maltaapp.ui.custom.mpchart.HourValueFormatter
import com.cyrelio.maltaapp.ui.custom.mpchart.HourXAxisValueFormatter
import com.cyrelio.maltaapp.ui.custom.mpchart.WeatherXAxisRenderer
import com.cyrelio.maltaapp.ui.main.MainActivity
import com.cyrelio.maltaapp.ui.settings.SettingsActivity
import com.cyrelio.maltaapp.ui.weather.adapter.WeatherForecastPagerAdapter
import com.cyrelio.maltaapp.utils.DeviceUtils
import com.cyrelio.maltaapp.utils.SharedUtils
import com.cyrelio.maltaapp.utils.getRoundedValue
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

import java.util.Locale

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_weather.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Binds fragment_weather to the injected WeatherViewModel through BaseFragment, which asks for the
 * layout, binding variable and view model through the three overrides below.
 */
class WeatherFragment : BaseFragment<FragmentWeatherBinding, WeatherViewModel>() {

    /**
     * Supplied by injection before BaseFragment asks for it through getViewmodel, so reading it
     * earlier throws.
     */
    @Inject
    lateinit var mViewModel: WeatherViewModel

    override fun getViewmodel(): WeatherViewModel {
        return mViewModel
    }

    override fun getBindingVariable(): Int {
        return 1
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_weather
    }

    companion object {
        /**
         * Takes no arguments; the location to show is read later from the App cache or
         * SharedUtils.
         */
        fun newInstance(): WeatherFragment {
            return WeatherFragment()
        }
    }

    /**
     * The single Handler that holds the pending refresh. stopExistingJob clears all of its
     * callbacks and sets it to null, so only one refresh is ever queued through it at a time.
     */
    var repeatlyJob: Handler? = null
    /**
     * 5 × 60 × 1000 = 300000 ms, which is both the age at which cached data counts as stale and
     * the retry delay after a failed request.
     */
    val timeSpan = 5 * 60 * 1000
    /**
     * Set in onPause and never cleared, so after the first pause only isResumed decides whether a
     * finished load schedules the next refresh.
     */
    var comingFromOnPause = false
    private var googleApiClient: GoogleApiClient? = null
    /**
     * Kept so that onDestroy can unregister a location request that is still waiting for its first
     * fix.
     */
    private var locationCallback: LocationCallback? = null

    /**
     * Shows the cached forecast at once if App holds one; otherwise it starts a fetch for the last
     * saved location, which calls reloadWeatherData when it returns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.i("currentweather", "onViewCreated : time span $timeSpan")
        val forecastData = ((context as MainActivity).application as App).forecastResponse
        if (forecastData == null) {
            Log.i("currentweather", "onViewCreated : data too old")
            updateForecastData(SharedUtils.getLastLocationData(context!!))
        } else {
            Log.i("currentweather", "onViewCreated : data valid")
            // The cached response's name was set to the chosen place's name in
            // requestFromPlaceData before it was stored, so it is read back here with a non-null
            // assertion.
            reloadWeatherData(forecastData, forecastData.name!!)
        }
        adView.loadAd(
                AdRequest.Builder()
                        .addTestDevice("85CC55730FB7A8D44AFE483A85BC13F0")
                        .build()
        )
        // With each side padded by the full forecast space and pages separated by half of it, and
        // clipping to padding turned off, the neighbouring pages peek in at the edges. For
        // example, a space of 16 px gives 16 px of padding on each side and an 8 px margin between
        // pages.
        vp_weather_forecast.pageMargin = (resources.getDimensionPixelSize(R.dimen.daily_weather_forecast_space) / 2)
        vp_weather_forecast.clipToPadding = false
        vp_weather_forecast.setPadding((resources.getDimensionPixelSize(R.dimen.daily_weather_forecast_space)), 0, (resources.getDimensionPixelSize(R.dimen.daily_weather_forecast_space)), 0)

        // Opens settings with the slide-up transition. This screen does not wait for a result from
        // it.
        iv_setting.setOnClickListener {
            val intent = Intent(context!!, SettingsActivity::class.java)
            startActivity(intent)
            activity!!.overridePendingTransition(R.anim.slide_in_up, R.anim.none)
        }
    }

    /**
     * Fills every view from one response and then schedules the next refresh. It is called for
     * cached data, after each successful fetch, and when a searched place returns, so each step
     * either replaces or resets what the previous call set.
     */
    private fun reloadWeatherData(data: ForecastResponse, cityName: String) {
        // The icon view is swapped only when the forecast supplies one; otherwise the previous
        // icon stays in place.
        val weatherTheme = data.currently.getCurrentWeatherView(context!!)
        weatherTheme?.let {
            fl_icon.removeAllViews()
            fl_icon.addView(it as View)
        }
        current_location_name.text = cityName
        // windBearing is used directly as the rotation in degrees, so a bearing of 90 turns the
        // arrow a quarter turn clockwise.
        iv_wind_direction.rotation = data.currently.windBearing.toFloat()
        tv_apparent_temp.text = getString(
                R.string.apparent_temp,
                data.currently.apparentTemperature.getRoundedValue()
        )

        tv_wind_speed.text = getString(
                R.string.wind_speed,
                data.currently.windSpeed.getRoundedValue()
        )

        tv_weather_status.text = data.currently.summary
        val humidity = data.currently.humidity
        // Humidity arrives as a fraction. It is scaled to a percentage and truncated, so 0.657 is
        // shown as 65 while the progress bar gets 65.7.
        tv_humidity.text = getString(R.string.humidity, (humidity * 100).toInt())

        progress_bar.progress = (humidity * 100).toFloat()

        tv_precipitation.text = getString(R.string.precipitation, data.currently.precipIntensity)

        val pairOfHighLowTemp = data.lowAndHighTemp

        // Both ends are needed: if either is null, both labels are hidden with INVISIBLE, so they
        // still hold their space in the layout.
        if (pairOfHighLowTemp.first != null && pairOfHighLowTemp.second != null) {
            tv_temp_low.visibility = View.VISIBLE
            tv_temp_high.visibility = View.VISIBLE
            tv_temp_low.text = getString(R.string.low_temp, pairOfHighLowTemp.first!!.getRoundedValue())
            tv_temp_high.text = getString(R.string.high_temp, pairOfHighLowTemp.second!!.getRoundedValue())
        } else {
            tv_temp_low.visibility = View.INVISIBLE
            tv_temp_high.visibility = View.INVISIBLE
        }

        // prepare daily weather forecast adapter
        val adapter = vp_weather_forecast.adapter
        // The adapter is built on the first load only. Later loads swap its data, notify it of the
        // change and jump back to the first page.
        if (adapter == null) {
            vp_weather_forecast.adapter = WeatherForecastPagerAdapter(childFragmentManager, data.dailyData)
        } else {
            (adapter as WeatherForecastPagerAdapter).forecastData = data.dailyData
            adapter.notifyDataSetChanged()
            vp_weather_forecast.setCurrentItem(0)
        }

        // prepare hourly temperature chart
        val entries = data.todaysHourlyData.mapIndexed { index: Int, forecast: Forecast ->

            val value = forecast.temperature.getRoundedValue().toFloat()

            // Each x value is the hour's index in today's list and y is its rounded temperature,
            // so the third hour at 21.6 becomes the point (2, 22).
            Entry(index.toFloat(), value)
        }

        val dataSet = LineDataSet(entries, null)
        dataSet.color = Color.WHITE
        dataSet.fillColor = Color.WHITE
        dataSet.valueTextColor = Color.WHITE
        dataSet.valueTextSize = 12f
        dataSet.valueFormatter = HourValueFormatter()
        dataSet.setDrawHighlightIndicators(false)
        dataSet.setDrawFilled(true)

        val lineChart = lc_hourly_forecast
        // The x labels are looked up from the same todaysHourlyData list, so the index used as x
        // has to match that list's order.
        lineChart.xAxis.valueFormatter = HourXAxisValueFormatter(data.todaysHourlyData)
        lineChart.data = LineData(dataSet)
        lineChart.xAxis.setDrawGridLines(false)
        lineChart.axisLeft.setDrawGridLines(false)
        lineChart.axisRight.setDrawGridLines(false)
        lineChart.setDrawBorders(false)
        lineChart.axisLeft.isEnabled = false
        lineChart.axisRight.isEnabled = false
        lineChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        lineChart.xAxis.isGranularityEnabled = true
        lineChart.xAxis.granularity = 1f
        lineChart.xAxis.textColor = Color.WHITE
        lineChart.legend.isEnabled = false
        lineChart.description.text = ""
        // The dimension in pixels is divided by the screen density to give dp, as the chart
        // expects. For example, 30 px at density 3 gives an offset of 10.
        lineChart.extraBottomOffset = lineChart.resources.getDimension(R.dimen.extra_bottom_offset) / lineChart.resources.displayMetrics.density
        lineChart.setScaleEnabled(false)
        lineChart.xAxis.setCenterAxisLabels(false)
        // The renderer is given the full hourly data, while the points and labels above use only
        // today's hours.
        lineChart.setXAxisRenderer(WeatherXAxisRenderer(
                lineChart.context,
                lineChart.viewPortHandler,
                lineChart.xAxis, lineChart.getTransformer(YAxis.AxisDependency.LEFT),
                data.hourly.data
        ))
        // The x axis starts zoomed at least fourfold, so roughly a quarter of the hours fit across
        // the width; pinch scaling is off, so users reach the rest by dragging.
        lineChart.setScaleMinima(4f, 1f)
        lineChart.invalidate()

        prepareDropResource(data.currently)
        preapreWindSpeed(data.currently)

        // The listener is set again on every load. Request code 222 is the one onActivityResult
        // checks for.
        container_search_place.setOnClickListener {
            startActivityForResult(Intent(activity, PlaceSearchActivity::class.java), 222)
            activity!!.overridePendingTransition(R.anim.slide_in_up, R.anim.none)
        }

        tv_degree.apply {
            val tempAsString = getString(R.string.temperature, data.currently.temperature.getRoundedValue())
            val tempAsSpannable = SpannableString(tempAsString)
            // The last two characters of the formatted temperature are raised and scaled by 0.9,
            // so the string must be at least two characters long.
            tempAsSpannable.setSpan(
                    TopAlignSuperscriptSpan(0.9f),
                    tempAsString.length - 2,
                    tempAsString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            text = tempAsSpannable
        }

        // Every load schedules the next refresh, so updates keep repeating while the fragment is
        // shown; a load that lands while paused leaves it to onResume.
        if (isResumed || !comingFromOnPause) startJob()
    }

    /**
     * Only a successful return from the place search, under code 222, triggers a fetch. The
     * loading indicator shown here is hidden again at the end of requestFromPlaceData.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 222 && resultCode == Activity.RESULT_OK) {

            // The search screen is expected to return a PlaceDetail under "placeDetail"; a missing
            // extras Intent throws at the non-null assertion.
            val placeDetail = data!!.getParcelableExtra<PlaceDetail>("placeDetail")

            (activity as MainActivity).showLoading(View.VISIBLE)

            GlobalScope.launch(Dispatchers.Main) {

                requestFromPlaceData(placeDetail)
            }
        }
    }

    /**
     * Runs on GlobalScope, so it can finish after the fragment is gone; the isAdded checks below
     * guard the UI calls. It waits 1000 ms before requesting. A failure is told in a toast and
     * tried again after timeSpan, and the loading indicator is still hidden afterwards.
     */
    suspend fun requestFromPlaceData(place: PlaceDetail) {
        delay(1000)
        // The client is fetched outside the try, so a null client throws to the caller rather than
        // reaching the toast below.
        val retrofitClient = RetrofitClient.getRetrofitClient()!!
        try {

            // Coordinates are joined as "lat,lng", for example "35.8989,14.5146" for the Valletta
            // fallback.
            val latLng = "${place.geometry.location.lat},${place.geometry.location.lng}"

            val responseBody = retrofitClient.getForecast(latLng, "en").await()

            responseBody.body().let {
                // A null body throws at this assertion, which lands in the catch and counts as a
                // failed request. The response's own name is replaced by the place name and cached
                // on App before any UI check, so the cache is updated even if the fragment has
                // left.
                it!!.name = place.name
                ((context as MainActivity).application as App).setforecastResponse(it)
                if (isAdded && context != null) {
                    reloadWeatherData(it, place.name)
                }
            }
        } catch (e: Exception) {
            if (isAdded && context != null) {
                Toast.makeText(context, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                // Unless paused (onResume then restarts the refresh), it is tried again after timeSpan.
                if (isResumed || !comingFromOnPause) {
                    // Any queued refresh is dropped first, so the retry posted on the new Handler
                    // is the only one pending.
                    stopExistingJob()
                    repeatlyJob = Handler().apply { postDelayed({ if (isAdded && context != null) startJob() }, timeSpan.toLong()) }
                }
            }
        }

        // Runs after both success and failure, so the indicator shown by onActivityResult is
        // always cleared while the fragment is attached.
        if (isAdded && activity != null) {
            (activity as MainActivity).showLoading(View.GONE)
        }
    }

    /**
     * Reads the first entry of the default locale list on Android N and later, and
     * Locale.getDefault() before that.
     */
    private fun getSystemLocale(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault()[0].language
        } else {
            Locale.getDefault().language
        }
    }

    /**
     * Picks a drop image by precipIntensity in steps of 2. Exactly 0 shows the empty drop, (0, 2]
     * shows twenty, and so on up to (6, 8]; anything above 8, or any value the earlier ranges
     * miss, shows the full drop. For example, 3.5 shows fourty.
     */
    private fun prepareDropResource(currently: Forecast) {
        if (currently.precipIntensity == 0.0) {
            iv_drop.setImageResource(R.drawable.ic_drop_zero)
        } else if (currently.precipIntensity > 0 && currently.precipIntensity <= 2) {
            iv_drop.setImageResource(R.drawable.ic_drop_twenty)
        } else if (currently.precipIntensity > 2 && currently.precipIntensity <= 4) {
            iv_drop.setImageResource(R.drawable.ic_drop_fourty)
        } else if (currently.precipIntensity > 4 && currently.precipIntensity <= 6) {
            iv_drop.setImageResource(R.drawable.ic_drop_sixty)
        } else if (currently.precipIntensity > 6 && currently.precipIntensity <= 8) {
            iv_drop.setImageResource(R.drawable.ic_drop_eighty)
        } else {
            iv_drop.setImageResource(R.drawable.ic_drop_full)
        }
    }

    private fun preapreWindSpeed(currently: Forecast) {
        // Any spin from the previous load is stopped first, so a wind speed that now rounds below
        // 1 leaves the icon still.
        iv_wind_speed.clearAnimation()
        val roundedSpeed = currently.windSpeed.getRoundedValue()

        if (roundedSpeed >= 1) {

            // Higher speeds give shorter turns, so the icon spins faster. For example, a speed of
            // 20 falls in 15..34 and takes 1500 ms per full turn, while 50 or more takes 600 ms.
            val duration = when {
                roundedSpeed in 1..4 -> 3000
                roundedSpeed in 5..14 -> 2000
                roundedSpeed in 15..34 -> 1500
                roundedSpeed in 35..49 -> 1000
                else -> 600
            }

            // The animation is built in a posted task and started only if the fragment is still
            // attached and the view still exists when that task runs.
            iv_wind_speed.post {
                val rotate = RotateAnimation(
                        0F, 360F, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                )
                rotate.repeatCount = Animation.INFINITE
                rotate.duration = duration.toLong()
                rotate.interpolator = LinearInterpolator()
                if (isAdded && iv_wind_speed != null) {
                    iv_wind_speed.startAnimation(rotate)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancels the pending refresh and marks the pause, so loads that finish while paused do
        // not reschedule; onResume restarts the cycle.
        comingFromOnPause = true
        stopExistingJob()
    }

    /**
     * The restart runs 300 ms later and only after a real pause. On the first resume the cycle is
     * started instead by the reloadWeatherData or fetch that onViewCreated began.
     */
    override fun onResume() {
        super.onResume()

        if (repeatlyJob == null) {
            repeatlyJob = Handler()
        }

        repeatlyJob!!.postDelayed({
            if (isAdded && context != null && comingFromOnPause) {
                startJob()
            }
        }, 300)
    }

    /**
     * Safe to call when nothing is queued. Every scheduling path calls it first, so at most one
     * refresh is pending through repeatlyJob.
     */
    fun stopExistingJob() {
        if (repeatlyJob != null) {
            repeatlyJob!!.removeCallbacksAndMessages(null)
            repeatlyJob = null
        }
    }

    /**
     * If the data was fetched less than timeSpan (5 minutes) ago, the refresh is delayed by the
     * rest of that time. For example, data fetched 2 minutes ago gives 300000 - 120000 = 180000
     * ms. Older data, or none (its first fetch failed), refreshes at once.
     */
    fun startJob() {
        stopExistingJob()

        // Without an activity there is neither an App cache nor a context to read from, so nothing
        // is scheduled.
        if (activity == null) return
        // app data
        val forecastData = ((activity!!.application) as App).forecastResponse
        val lastFetchedDate = forecastData?.lastFetchedDate ?: 0L
        // The location is read when the refresh is scheduled, not when it fires, so a location
        // saved in between is used only by the refresh after that.
        val lastLocationPrediction = SharedUtils.getLastLocationData(context!!)
        val timeUntilRefresh = timeSpan - (System.currentTimeMillis() - lastFetchedDate)

        if (timeUntilRefresh > 0) {
            val handler = Handler()
            handler.postDelayed({
                if (isAdded && context != null) {
                    updateForecastData(lastLocationPrediction)
                }
            }, timeUntilRefresh)
            repeatlyJob = handler
        } else {
            updateForecastData(lastLocationPrediction)
        }
    }

    /**
     * Chooses the source of coordinates. A saved current location uses a fresh device fix if
     * location is on and fine permission is granted; any other saved place, or a current location
     * without those, uses its stored lat and lng; and with nothing saved, Valletta is used.
     */
    private fun updateForecastData(lastLocationPrediction: Prediction?) {
        // Any pending refresh is dropped, since this call starts a new fetch whose success
        // schedules the next one.
        stopExistingJob()

        if (lastLocationPrediction != null) {
            if (lastLocationPrediction.isCurrentLocation) {
                if (DeviceUtils.isLocationEnabled(context!!) && ContextCompat.checkSelfPermission(context!!, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    getLocationFromGoogleApi()
                    return
                }
            }

            GlobalScope.launch(Dispatchers.Main) {
                // Stored coordinates are asserted non-null. The detail is marked as the current,
                // saved location whichever kind of prediction it came from.
                requestFromPlaceData(PlaceDetail(lastLocationPrediction.structured_formatting.main_text, Geometry(Location(lastLocationPrediction.lat!!, lastLocationPrediction.lng!!)), isCurrentLocation = true, isSaved = true))
            }
        } else {
            Log.i("currentweather", "updateForecastData : default location mugla :)")
            GlobalScope.launch(Dispatchers.Main) {
                requestFromPlaceData(PlaceDetail("Valletta", Geometry(Location(35.8989, 14.5146))))
            }
        }
    }

    /**
     * Disconnects any earlier client, then connects a new one. Once connected, it asks the fused
     * provider for high-accuracy updates and uses only the first fix it receives.
     */
    private fun getLocationFromGoogleApi() {
        googleApiClient?.disconnect()
        GoogleApiClient.Builder(context!!)
                .addConnectionCallbacks(object : GoogleApiClient.ConnectionCallbacks {
                    @SuppressLint("MissingPermission")
                    override fun onConnected(p0: Bundle?) {
                        // Intervals of 0 ask for fixes as fast as possible; the callback removes
                        // itself after the first, so only one fix is taken.
                        val locationRequest = LocationRequest().apply {
                            interval = 0
                            fastestInterval = 0
                            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                        }

                        LocationServices.getFusedLocationProviderClient(context!!)
                                .requestLocationUpdates(
                                        locationRequest, object : LocationCallback() {
                                    override fun onLocationResult(locationResult: LocationResult?) {
                                        if (isAdded && context != null) {
                                            // Unregistering on the first result makes the request
                                            // one-shot. A result that arrives after the fragment
                                            // has gone is ignored, and the request is left for
                                            // onDestroy to remove.
                                            LocationServices.getFusedLocationProviderClient(context!!).removeLocationUpdates(this)

                                            // Geocoding waits on the network, so it runs off the main thread.
                                            GlobalScope.launch(Dispatchers.Main) {
                                            val prediction: Prediction = if (locationResult != null && !locationResult.locations.isNullOrEmpty()) {
                                                var address: Address? = null
                                                if (DeviceUtils.isInternetAvailable(context!!)) {
                                                    try {
                                                        // The geocoder asks for English names, as the rest of the app shows.
                                                        val geocoder = Geocoder(context!!, Locale.ENGLISH)
                                                        // Asks for at most one address for the first
                                                        // reported location.
                                                        val addresses = withContext(Dispatchers.IO) { geocoder.getFromLocation(locationResult.locations[0].latitude, locationResult.locations[0].longitude, 1) }
                                                        if (!addresses.isNullOrEmpty()) {
                                                            address = addresses.first()
                                                        }
                                                    } catch (e: Exception) {
                                                        // address stays null, so the current location name is used below
                                                    }
                                                    // The fragment may have left while the geocoder worked.
                                                    if (!isAdded) return@launch
                                                }

                                                // A geocoded name is used only when both the
                                                // sub-locality and the admin area are present,
                                                // together with the address's own coordinates.
                                                if (address != null && !address.subLocality.isNullOrEmpty() && !address.adminArea.isNullOrEmpty()) {
                                                    Prediction(
                                                            null, StucturedFormatting(address.subLocality, address.adminArea)
                                                            , isCurrentLocation = true, isSaved = true,
                                                            lat = address.latitude,
                                                            lng = address.longitude
                                                    )

                                                } else {
                                                    // Without a usable address the place is named with
                                                    // the current_location string and "-", and the raw
                                                    // fix coordinates are kept.
                                                    Prediction(
                                                            null, StucturedFormatting(getString(R.string.current_location), "-")
                                                            , isCurrentLocation = true, isSaved = true,
                                                            lat = locationResult.locations[0].latitude,
                                                            lng = locationResult.locations[0].longitude
                                                    )
                                                }


                                            } else {
                                                // A result with no locations falls back to Valletta,
                                                // Malta, with fixed coordinates.
                                                Prediction("", StucturedFormatting("Valletta", "Malta"), lat = 35.8989, lng = 14.5146)
                                            }

                                            // Every branch above sets lat and lng, so the
                                            // assertions hold. The fetch then runs on this
                                            // coroutine, which ends in reloadWeatherData.
                                            requestFromPlaceData(PlaceDetail(prediction.structured_formatting.main_text, Geometry(Location(prediction.lat!!, prediction.lng!!)), isCurrentLocation = true, isSaved = true))
                                            }
                                        }
                                    }
                                }.also { locationCallback = it }, Looper.myLooper())
                    }

                    override fun onConnectionSuspended(p0: Int) {

                    }
                })
                .addOnConnectionFailedListener(object : GoogleApiClient.OnConnectionFailedListener {
                    // A failed connection only shows a toast; no fetch runs, so no refresh is
                    // scheduled from this path.
                    override fun onConnectionFailed(p0: ConnectionResult) {
                        Toast.makeText(context!!, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                    }
                })
                .addApi(LocationServices.API)
                .build()
                .also { googleApiClient = it }
                .connect()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A fix still pending and the location client go with the fragment.
        locationCallback?.let { LocationServices.getFusedLocationProviderClient(requireContext()).removeLocationUpdates(it) }
        googleApiClient?.disconnect()
    }


}
