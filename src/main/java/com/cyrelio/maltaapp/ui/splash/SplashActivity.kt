/*
 * Chooses the place whose forecast to load, fetches that forecast and hands it to the main screen
 * before the splash closes. After a one-second pause, getData reads the saved location. A chosen
 * place, or a current-location entry without permission or with location off, is loaded directly;
 * no saved entry falls back to fixed Valletta coordinates; otherwise one GPS fix is requested
 * through a Google API client. The fix is turned into a place name on an IO coroutine, then
 * startWeatherApp runs on the main thread, stores the response in the App instance and starts
 * MainActivity. Exceptions thrown while loading show error_layout, whose click reruns getData, and
 * the job, callback and client are kept in fields so onDestroy can stop them.
 */
package com.cyrelio.maltaapp.ui.splash

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.cyrelio.maltaapp.App
import com.cyrelio.maltaapp.R
import com.cyrelio.maltaapp.model.ForecastResponse
import com.cyrelio.maltaapp.model.Prediction
import com.cyrelio.maltaapp.model.StucturedFormatting
import com.cyrelio.maltaapp.service.RetrofitClient
import com.cyrelio.maltaapp.ui.main.MainActivity
import com.cyrelio.maltaapp.utils.DeviceUtils
import com.cyrelio.maltaapp.utils.SharedUtils
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import java.net.UnknownHostException
import java.util.Locale
import kotlinx.android.synthetic.main.activity_splash.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {
    /**
     * Handle for the delayed first load started in onCreate, cancelled in onDestroy.
     */
    private var loadJob: Job? = null
    /**
     * Set just before connect() in getLocationFromGoogleApi; stays null when the current-location
     * path never runs, and then onDestroy has nothing to disconnect.
     */
    private var googleApiClient: GoogleApiClient? = null
    /**
     * The one-shot callback registered in onConnected, kept so onDestroy can remove it if no fix
     * has arrived yet.
     */
    private var locationCallback: LocationCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        // On the main dispatcher, getData and startWeatherApp can touch views and start activities
        // directly; the 1000 ms delay holds the splash for at least a second before any network
        // call.
        loadJob = GlobalScope.launch(Dispatchers.Main) {
            delay(1000)
            getData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A splash that is left or recreated loads nothing more, so the main screen opens once.
        loadJob?.cancel()
        // Removing the callback and disconnecting the client stop a fix that arrives after
        // destruction from starting a forecast load.
        locationCallback?.let { LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(it) }
        googleApiClient?.disconnect()
    }

    /**
     * Picks the location to load the forecast for and shows an error with retry on failure
     */
    suspend fun getData() {
        // Exceptions from startWeatherApp (network errors, a missing body) land in the catch
        // below; getLocationFromGoogleApi returns at once, so failures on that path are handled in
        // its own callbacks.
        try {
            // A null result means no location was ever saved, which is treated as the first
            // launch.
            val lastLocation: Prediction? = SharedUtils.getLastLocationData(this@SplashActivity)
            if (lastLocation != null) {
                // Last location selected by the user
                if (!lastLocation.isCurrentLocation) {
                    startWeatherApp(lastLocation)
                } else {
                    // A saved current-location entry is reused with its stored coordinates when
                    // location is switched off or fine-location permission is missing, so no new
                    // fix is requested.
                    if (!DeviceUtils.isLocationEnabled(this@SplashActivity)
                        || ContextCompat.checkSelfPermission(
                            this@SplashActivity,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        startWeatherApp(lastLocation)
                    } else {
                        // Returns at once; the forecast load continues from the location callback
                        // when a fix arrives.
                        getLocationFromGoogleApi()
                    }
                }
            } else {
                //First app launch
                val data = Prediction(
                    "",
                    StucturedFormatting("Valletta", "Malta"),
                    35.8989,
                    14.5146
                )
                // First-launch default: the forecast query becomes "35.8989,14.5146".
                startWeatherApp(data)
            }
        } catch (e: Exception) {
            // UnknownHostException, thrown when the host name cannot be resolved, gets the
            // connection message; any other exception, including the NullPointerException from a
            // missing body, gets the generic one.
            if (e is UnknownHostException)
                tv_error.text = getString(R.string.connection_error)
            else
                tv_error.text = getString(R.string.something_went_wrong)

            error_layout.visibility = View.VISIBLE
            // Tapping the error hides it and reruns getData from the start in a new coroutine, so
            // the saved location is read again; each failure replaces the previous listener.
            error_layout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    error_layout.visibility = View.GONE
                    GlobalScope.launch(Dispatchers.Main) {
                        getData()
                    }
                }
            })
        }
    }

    /**
     * Throws to its caller on any network or body failure; both callers run it on Dispatchers.Main
     * and turn the exception into the error layout.
     */
    suspend fun startWeatherApp(data: Prediction) {
        //get forecast for selected location
        val forecast = RetrofitClient.getRetrofitClient()!!.getForecast(
            "${data.lat},${data.lng}",
            "en"
        )

        // A null body (an HTTP error) throws here, so the caller shows the error layout with its
        // retry.
        val weatherResModel: ForecastResponse? = forecast.await().body()!!
        // Always runs when reached, because the !! above already rejected null; the response name
        // is then overwritten with the place's main text, e.g. "Valletta" for the default.
        weatherResModel?.let {
            val intent = Intent(applicationContext, MainActivity::class.java)
            //Update requested location name
            weatherResModel.name = data.structured_formatting.main_text
            // Set unique instance for application class.
            (application as App).setforecastResponse(it)
            // Forwards the gotonotification flag of the intent that opened the splash, false when
            // absent.
            intent.putExtra(
                "gotonotification",
                getIntent().getBooleanExtra("gotonotification", false)
            )
            // Start the home activity
            startActivity(intent)
            // Finishing takes the splash off the back stack, and its onDestroy then releases the
            // job and location resources.
            finish()
        }
    }

    // Get System Locale
    private fun getSystemLocale(): String {
        // From Android N the first entry of the user's locale list is used, on older versions the
        // default Locale; only the language code is returned, e.g. "en".
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault().get(0).language
        } else {
            Locale.getDefault().language
        }
    }

    /**
     * getData calls this only after confirming ACCESS_FINE_LOCATION is granted, which the
     * suppressed permission check relies on.
     */
    @SuppressLint("MissingPermission")
    private fun getLocationFromGoogleApi() {
        // Location is requested only once onConnected fires; the built client is stored in
        // googleApiClient before connect() so onDestroy can disconnect it.
        GoogleApiClient.Builder(this)
            .addConnectionCallbacks(object : GoogleApiClient.ConnectionCallbacks {
                override fun onConnected(p0: Bundle?) {
                    // Zero intervals at high accuracy ask for a fix as soon as possible; only the
                    // first result is used, because the callback unregisters itself.
                    val locationRequest = LocationRequest()
                    locationRequest.interval = 0
                    locationRequest.fastestInterval = 0
                    locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                    val locationCallback: LocationCallback = object : LocationCallback() {
                        override fun onLocationResult(p0: LocationResult?) {
                            // Unregistering first makes this a single fix, so a later result
                            // cannot start a second forecast load.
                            LocationServices.getFusedLocationProviderClient(this@SplashActivity)
                                .removeLocationUpdates(this)
                            // Geocoding waits on the network, so the place is worked out off the
                            // main thread; the forecast load below goes back to it.
                            GlobalScope.launch(Dispatchers.IO) {
                            // With a location, each branch builds a Prediction flagged isSaved and
                            // isCurrentLocation; without one, the Valletta default is built as on
                            // first launch.
                            val data: Prediction? =
                                if (p0 != null && p0.locations != null && p0.locations.isNotEmpty()) {
                                    var address: Address? = null
                                    // Without internet the geocoder is skipped, address stays null
                                    // and the fix gets the current-location label.
                                    if (DeviceUtils.isInternetAvailable(this@SplashActivity)) {
                                        try {
                                            val geocoder =
                                                Geocoder(this@SplashActivity, Locale.ENGLISH)
                                            // Asks for at most one address for the first reported
                                            // location and keeps the first entry of the list.
                                            val addresses = geocoder.getFromLocation(
                                                p0.locations[0].latitude,
                                                p0.locations[0].longitude,
                                                1
                                            )
                                            if (addresses != null && addresses.isNotEmpty()) {
                                                address = addresses.first()
                                            }
                                        } catch (e: Exception) {
                                            // After a geocoder exception address stays null, so
                                            // the current-location fallback below is the one used.
                                            Prediction(
                                                place_id = null,
                                                StucturedFormatting(
                                                    getString(R.string.current_location), "-"
                                                ),
                                                lat = p0.locations[0]!!.latitude,
                                                lng = p0.locations[0]!!.longitude,
                                                isSaved = true, isCurrentLocation = true
                                            )
                                        }
                                    }
                                    // The geocoded name is used only when both subLocality and
                                    // adminArea are non-empty, e.g. a suburb and its region; the
                                    // coordinates then come from the address, not the raw fix.
                                    if (address != null && !address.subLocality.isNullOrEmpty() && !address.adminArea.isNullOrEmpty()) {
                                        Prediction(
                                            place_id = null,
                                            StucturedFormatting(
                                                address.subLocality,
                                                address.adminArea
                                            ),
                                            lat = address.latitude,
                                            lng = address.longitude,
                                            isSaved = true, isCurrentLocation = true
                                        )
                                    } else {
                                        // Otherwise the fix keeps its own coordinates, with the
                                        // localized current-location label and "-" as the
                                        // secondary text.
                                        Prediction(
                                            place_id = null,
                                            StucturedFormatting(
                                                getString(R.string.current_location), "-"
                                            ),
                                            lat = p0.locations[0]!!.latitude,
                                            lng = p0.locations[0]!!.longitude,
                                            isSaved = true, isCurrentLocation = true
                                        )
                                    }
                                } else {
                                    Prediction(
                                        "",
                                        StucturedFormatting("Valletta", "Malta"),
                                        35.8989,
                                        14.5146
                                    )
                                }

                            // Back on the main thread, because startWeatherApp starts an activity
                            // and the error handling below changes views.
                            GlobalScope.launch(Dispatchers.Main) {
                                try {
                                    // data is non-null here, since every branch above produces a
                                    // Prediction.
                                    startWeatherApp(data!!)
                                } catch (e: Exception) {
                                    if (e is UnknownHostException) {
                                        tv_error.text = getString(R.string.connection_error)
                                    } else {
                                        tv_error.text = getString(R.string.something_went_wrong)
                                    }
                                    error_layout.visibility = View.VISIBLE
                                    error_layout.setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(v: View?) {
                                            error_layout.visibility = View.GONE
                                            GlobalScope.launch(Dispatchers.Main) {
                                                getData()
                                            }
                                        }
                                    })
                                }
                            }
                            }
                        }
                    }
                    // Stored before registering so onDestroy can unregister it if the activity
                    // ends before a fix arrives.
                    this@SplashActivity.locationCallback = locationCallback
                    // Results are delivered on the looper of the thread running onConnected.
                    LocationServices.getFusedLocationProviderClient(this@SplashActivity).requestLocationUpdates(
                        locationRequest,
                        locationCallback,
                        Looper.myLooper()
                    )
                }

                // A suspended connection only hides the loading view and shows a toast; no
                // forecast is loaded and no retry layout appears, so the splash stays open.
                override fun onConnectionSuspended(p0: Int) {
                    fl_general_loading.visibility = View.GONE
                    Toast.makeText(
                        this@SplashActivity,
                        getString(R.string.something_went_wrong),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
            .addOnConnectionFailedListener(object : GoogleApiClient.OnConnectionFailedListener {
                // Handled the same way as a suspended connection; the ConnectionResult is not
                // inspected.
                override fun onConnectionFailed(connectionResult: ConnectionResult) {
                    fl_general_loading.visibility = View.GONE
                    Toast.makeText(
                        this@SplashActivity,
                        getString(R.string.something_went_wrong),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }).addApi(LocationServices.API).build().also { googleApiClient = it }.connect()
    }
}
