/*
 * Lets the user pick a place and returns it to the caller as a "placeDetail" extra with RESULT_OK
 * before closing. The user can pick a saved place, a search suggestion, or the current device
 * location. Saved places live as a Gson JSON list in shared preferences and are loaded into
 * savedData once in onCreate. Typed text of three or more characters is sent to the Places
 * autocomplete service after a 500 ms pause, and the results replace the adapter contents. Picking
 * a suggestion triggers a details request for its coordinates. The current-location path connects
 * a GoogleApiClient, takes one fused-location fix, and reverse-geocodes it. Every successful pick
 * is written to the front of the saved list, and onDestroy releases the location client and any
 * pending fix listener.
 */
package com.cyrelio.maltaapp.place

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.recyclerview.widget.RecyclerView
import com.cyrelio.maltaapp.R
import com.cyrelio.maltaapp.model.Prediction
import com.cyrelio.maltaapp.model.StucturedFormatting
import com.cyrelio.maltaapp.service.RetrofitClient
import com.cyrelio.maltaapp.utils.DeviceUtils
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URLEncoder
import java.util.Locale
import android.location.Address
import android.location.Geocoder

class PlaceSearchActivity : AppCompatActivity() {

    /**
     * Holds the pending autocomplete coroutine so the next keystroke can cancel it. It is set only
     * for searches of three or more characters.
     */
    private var textChangedJob: Job? = null
    lateinit var adapter: PlaceAdapter
    /**
     * Saved places as last read from preferences, or as returned by a delete; only initSavedData
     * and the delete handler reassign it. It stays null when nothing was ever stored, and it is
     * what the list shows whenever the search box is cleared.
     */
    var savedData: ArrayList<Prediction>? = null
    /**
     * The client from the latest current-location attempt, kept so that a repeated tap and
     * onDestroy can disconnect it.
     */
    private var googleApiClient: GoogleApiClient? = null
    /**
     * The last registered fix listener, kept so onDestroy can unregister it if no fix arrived
     * first.
     */
    private var locationCallback: LocationCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.samplex)

        // Must run before the adapter's first reloadData, which shows savedData.
        initSavedData()

        adapter = PlaceAdapter(this@PlaceSearchActivity)
        adapter.reloadData(savedData)

        findViewById<RecyclerView>(R.id.rv_place_list).adapter = adapter

        adapter.setOnPlaceClickListener(object : PlaceAdapter.OnPlaceClickListener {
            override fun onDeleteClicked(prediction: Prediction) {
                // Only saved rows react to delete; search suggestions are ignored.
                if (prediction.isSaved) {
                    // The returned list has already been written back to preferences, so a later
                    // cleared search shows the list without this row.
                    savedData = removeDataToShared(prediction)
                    adapter.reloadData(savedData)
                }
            }

            override fun onPlaceClicked(prediction: Prediction) {
                // A saved row already carries coordinates from when it was stored, so no request
                // is needed. Saving it again moves it to the front of the stored list.
                if (prediction.isSaved) {
                    saveDataToShared(prediction)
                    // The result is a PlaceDetail built from the row's main text and its stored
                    // lat/lng.
                    setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra(
                            "placeDetail",
                            PlaceDetail(
                                prediction.structured_formatting.main_text,
                                Geometry(Location(prediction.lat!!, prediction.lng!!)),
                            )
                        )
                    )
                    finish()

                } else {
                    // A suggestion has only a place id, so its coordinates come from a details
                    // request while the general overlay is shown.
                    DeviceUtils.hideKeyboard(this@PlaceSearchActivity)
                    findViewById<FrameLayout>(R.id.fl_general_loading).visibility = View.VISIBLE
                    // Runs on the main thread; await suspends the coroutine instead of blocking
                    // the thread, so views can be touched directly afterwards.
                    GlobalScope.launch(Dispatchers.Main)
                    {
                        try {
                            // A null body throws here, and the catch below reports it.
                            val response =
                                RetrofitClient.getRetrofitClient()!!.getPlaceDetail(
                                    "https://maps.googleapis.com/maps/api/place/details/json?placeid=" +
                                            prediction.place_id + "&key=YOUR_API_KEY"
                                )
                                    .await()
                                    .body()!!
                            val data = response.result

                            val intent = Intent()
                            // The fetched result object is passed on as is, unlike the saved-row
                            // branch, which builds its own PlaceDetail.
                            intent.putExtra("placeDetail", data)

                            // Copying the fetched coordinates onto the prediction lets it be
                            // stored as a saved row that can later be picked through the branch
                            // above, without a request.
                            prediction.lat = data.geometry.location.lat
                            prediction.lng = data.geometry.location.lng

                            saveDataToShared(prediction)

                            setResult(
                                Activity.RESULT_OK,
                                intent
                            )
                            finish()
                        } catch (ex: Exception) {
                            Toast.makeText(
                                this@PlaceSearchActivity,
                                getString(R.string.something_went_wrong),
                                Toast.LENGTH_SHORT
                            ).show()
                            // The error path hides the general loading overlay, so the list can be
                            // used again.
                            findViewById<FrameLayout>(R.id.fl_general_loading).visibility = View.GONE
                        }
                    }
                }
            }
        })

        findViewById<AppCompatEditText>(R.id.et_place_search).addTextChangedListener(object :
            TextWatcher {

            // The trimmed text last acted on. It is shared by every callback and by the running
            // search, which compares against it to drop stale responses.
            private var searchFor = ""

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val searchText = p0.toString().trim()

                // Edits that only change surrounding whitespace trim to the same text and are
                // ignored, so they neither restart the timer nor show the spinner.
                if (searchText == searchFor)
                    return

                // The spinner is shown before any branch is chosen. Each branch below hides it
                // again, either at once or when its search ends.
                findViewById<FrameLayout>(R.id.fl_loading).visibility = View.VISIBLE
                searchFor = searchText

                // Cancelling before the length check means a shorter or empty text also stops a
                // query that is still waiting or in flight.
                textChangedJob?.cancel()

                // For example, "ab" skips the query and goes to the else branch, while "abc"
                // schedules one.
                if (searchText.isNotEmpty() && searchText.length >= 3) {
                    textChangedJob = GlobalScope.launch(Dispatchers.Main) {
                        // Wait for typing to pause before querying
                        delay(500)
                        try {
                            // The query sends the untrimmed text, URL-encoded as UTF-8, so " abc"
                            // is sent as "+abc". It also passes a fixed location and a radius of
                            // 100000.
                            val response = RetrofitClient.getRetrofitClient()!!.getPlaceList(
                                "https://maps.googleapis.com/maps/api/place/autocomplete/json?" +
                                        "input=${URLEncoder.encode(p0.toString(), "UTF-8")}&sensor=false&types=(regions)" +
                                        "&key=YOUR_API_KEY" +
                                        "&location=35.8989,14.5146" +
                                        "&radius=100000"

                            ).await()
                            try {
                                val notNullResponse = response.body()
                                // Results are applied only while the screen is alive and the text
                                // has not moved on; a response for "abc" that arrives after the
                                // user typed "abcd" is discarded.
                                if (!isDestroyed && !isFinishing && searchText == searchFor)
                                    adapter.reloadData(notNullResponse!!.predictions.toCollection(ArrayList()))
                            } catch (ex: Exception) { /* Do nothing */
                            }
                        } catch (ex: Exception) { /*Do nothing*/
                        }
                        // Any failure in the request or parsing is swallowed, so the spinner is
                        // still hidden and the list keeps its previous content. A search cancelled by
                        // newer text leaves the spinner to the newer one.
                        if (isActive) findViewById<FrameLayout>(R.id.fl_loading).visibility = View.GONE
                    }
                } else {
                    // Empty text restores the saved list; one or two characters, such as "ab",
                    // pass null to the adapter.
                    if (searchText.isEmpty())
                        adapter.reloadData(savedData)
                    else adapter.reloadData(null)
                    findViewById<FrameLayout>(R.id.fl_loading).visibility = View.GONE
                }
            }

            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}


        })

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.btn_current_location).setOnClickListener {
            getCurrentLocation()
        }
    }

    /**
     * Asks for a location fix only with fine-location permission and location services on. A
     * missing permission is requested with code 222 and picked up again in
     * onRequestPermissionsResult. Disabled services open a dialog leading to the system location
     * settings.
     */
    private fun getCurrentLocation() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (DeviceUtils.isLocationEnabled(this)) {
                getLocationFromGoogleApi()
            } else {
                AlertDialog.Builder(this)
                    .setMessage(getString(R.string.open_location))
                    .setPositiveButton(getString(R.string.ok)) { _, _ ->
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }.setNegativeButton(getString(R.string.Cancel), null)
                    .create().show()
            }
        } else {
            // Runtime permission requests exist only from API 23, so on older versions this branch
            // does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(
                    arrayOf(
                        android.Manifest.permission.ACCESS_FINE_LOCATION
                    ), 222
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only code 222, the one sent by getCurrentLocation, is handled here.
        if (requestCode == 222) {
            // An empty results array, or a denial, leaves the screen as it is; a grant repeats the
            // service check from getCurrentLocation.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (DeviceUtils.isLocationEnabled(this)) {
                    getLocationFromGoogleApi()
                } else {
                    AlertDialog.Builder(this)
                        .setMessage(getString(R.string.open_location))
                        .setPositiveButton(getString(R.string.ok)) { _, _ ->
                            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        }.setNegativeButton(getString(R.string.Cancel), null)
                        .create().show()
                }
            }
        }
    }

    /**
     * Builds a new GoogleApiClient on each call, after disconnecting the one from an earlier tap.
     * The overlay stays up until a fix is handled or the connection fails or is suspended.
     */
    private fun getLocationFromGoogleApi() {
        googleApiClient?.disconnect()
        DeviceUtils.hideKeyboard(this)
        findViewById<FrameLayout>(R.id.fl_general_loading).visibility =
            View.VISIBLE

        GoogleApiClient.Builder(this)
            .addConnectionCallbacks(object : GoogleApiClient.ConnectionCallbacks {
                // Both callers reach this only after checkSelfPermission or a granted permission
                // result.
                @SuppressLint("MissingPermission")
                override fun onConnected(p0: Bundle?) {
                    // Zero intervals with high accuracy ask for a fix as soon as possible.
                    val locationRequest = LocationRequest()
                    locationRequest.interval = 0
                    locationRequest.fastestInterval = 0
                    locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

                    LocationServices.getFusedLocationProviderClient(this@PlaceSearchActivity)
                        .requestLocationUpdates(locationRequest, object : LocationCallback() {
                            override fun onLocationResult(p0: LocationResult?) {
                                // Unregistering inside the callback makes it fire once, so the
                                // save, setResult and finish below run a single time.
                                LocationServices.getFusedLocationProviderClient(this@PlaceSearchActivity)
                                    .removeLocationUpdates(this)
                                // A null result or an empty location list closes the screen
                                // without setResult, so the caller receives the default cancelled
                                // result.
                                if (p0 != null) {
                                    val locList = p0.locations
                                    if (locList == null || locList.isEmpty()) {
                                        finish()
                                        return
                                    }
                                } else {
                                    finish()
                                    return
                                }
                                // Geocoding waits on the network, so it runs off the main thread.
                                GlobalScope.launch(Dispatchers.Main) {
                                // Stays null if geocoding throws or finds nothing, which selects
                                // the generic label below.
                                var address :Address?= null

                                try {
                                    val addresses = withContext(Dispatchers.IO) {
                                        // Asks for at most one English-language address for the
                                        // first location in the result.
                                        Geocoder(this@PlaceSearchActivity, Locale.ENGLISH)
                                            .getFromLocation(
                                                p0.locations[0].latitude,
                                                p0.locations[0].longitude,
                                                1
                                            )
                                    }
                                    if (addresses != null && addresses.isNotEmpty()) {
                                        address = addresses.first()
                                    }
                                } catch (ex: Exception) { /* Do Nothing */ }

                                // The geocoded name is used only when both sub-locality and admin
                                // area are present, and then the address's own coordinates are
                                // stored. If, for example, the admin area is set but the
                                // sub-locality is null, the row is labelled with the generic
                                // current-location string and uses the raw fix coordinates.
                                val prediction = if (address != null && address.subLocality != null && address.adminArea != null) {
                                    Prediction(
                                        place_id = null, structured_formatting = StucturedFormatting(address.subLocality,address.adminArea),
                                        lat = address.latitude,
                                        lng = address.longitude,
                                        isCurrentLocation = true,
                                        isSaved = true
                                    ).apply {
                                        // Both branches save the row, so the current location also
                                        // goes to the front of the saved list.
                                        saveDataToShared(this)
                                    }
                                } else Prediction(
                                    place_id = null, structured_formatting = StucturedFormatting(getString(R.string.current_location),""),
                                    lat = p0.locations[0].latitude,
                                    lng = p0.locations[0].longitude,
                                    isCurrentLocation = true,
                                    isSaved = true
                                ).apply { saveDataToShared(this) }

                                findViewById<FrameLayout>(R.id.fl_general_loading).visibility =
                                    View.GONE
                                // Unlike the suggestion paths, this PlaceDetail is marked both as
                                // current location and as saved.
                                setResult(
                                    Activity.RESULT_OK,
                                    Intent().putExtra(
                                        "placeDetail",
                                        PlaceDetail(
                                            prediction.structured_formatting.main_text,
                                            Geometry(
                                                Location(
                                                    prediction.lat!!,
                                                    prediction.lng!!
                                                )
                                            ),
                                            isCurrentLocation = true,
                                            isSaved = true
                                        )
                                    )
                                )
                                finish()
                                }
                            }
                        }.also { locationCallback = it }, Looper.myLooper())
                }

                // A suspended connection hides the overlay and shows a toast; the screen stays
                // open so the user can try again.
                override fun onConnectionSuspended(p0: Int) {
                    findViewById<FrameLayout>(R.id.fl_general_loading).visibility = View.GONE
                    Toast.makeText(
                        this@PlaceSearchActivity,
                        getString(R.string.something_went_wrong),
                        Toast.LENGTH_SHORT
                    ).show()
                }

            })
            .addOnConnectionFailedListener(object :
                GoogleApiClient.OnConnectionFailedListener {
                // A failed connection is handled the same way as a suspension: the overlay is
                // hidden, a toast is shown, and the screen stays open.
                override fun onConnectionFailed(p0: ConnectionResult) {
                    findViewById<FrameLayout>(R.id.fl_general_loading).visibility = View.GONE
                    Toast.makeText(
                        this@PlaceSearchActivity,
                        getString(R.string.something_went_wrong),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }).addApi(LocationServices.API).build().also { googleApiClient = it }.connect()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A fix still pending and the location client go with the screen.
        locationCallback?.let { LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(it) }
        googleApiClient?.disconnect()
    }

    /**
     * Every exit, including the result returns, goes through this override, so all closes use the
     * same slide-out-up animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.none, R.anim.slide_out_up);
    }


    /**
     * Keeps the saved list under "msavedplaces" with the newest entry first, treating main_text as
     * the key. Any row with the same main text is dropped before the new one is inserted at index
     * 0, and the list is cut to 10. For example, saving an 11th distinct place drops the oldest,
     * and saving an existing name moves it to the front with fresh data.
     */
    fun saveDataToShared(prediction: Prediction) {
        val sharedPref = getSharedPreferences("MyPref", MODE_PRIVATE)
        val data = sharedPref.getString("msavedplaces", null)
        // Set before serializing, so the stored copy reads back as a saved row, which both click
        // handlers check.
        prediction.isSaved = true
        if (data != null) {
            val dataType = object : TypeToken<ArrayList<Prediction>>() {}.type
            val savedPlaces = Gson().fromJson<ArrayList<Prediction>>(data, dataType)
            savedPlaces.filter { it.structured_formatting.main_text != prediction.structured_formatting.main_text }
                .toCollection(ArrayList()).also { replacedArrayList ->
                    replacedArrayList.add(0, prediction)
                    sharedPref.edit {
                        putString(
                            "msavedplaces", Gson().toJson(replacedArrayList.take(10))
                        )
                    }
                }
        } else {
            // The first save creates a one-element list.
            sharedPref.edit {
                putString("msavedplaces", Gson().toJson(arrayListOf(prediction)))
            }
        }
    }

    /**
     * Rewrites the stored list without any row whose main text matches, and returns that list for
     * display. When nothing is stored, it returns null and leaves preferences untouched.
     */
    fun removeDataToShared(prediction: Prediction): ArrayList<Prediction>? {
        val sharedPref = getSharedPreferences("MyPref", MODE_PRIVATE)
        val data = sharedPref.getString("msavedplaces", null)
        prediction.isSaved = true
        return if (data != null) {
            val dataType = object : TypeToken<ArrayList<Prediction>>() {}.type
            val savedPlaces = Gson().fromJson<ArrayList<Prediction>>(data, dataType)
            savedPlaces.filter { it.structured_formatting.main_text != prediction.structured_formatting.main_text }
                .toCollection(ArrayList()).also { replacedArrayList ->
                    sharedPref.edit {
                        putString(
                            "msavedplaces", Gson().toJson(replacedArrayList.take(10))
                        )
                    }
                }
        } else {
            null
        }
    }

    /**
     * Leaves savedData null when the key is absent, and that null is what the adapter first
     * receives.
     */
    fun initSavedData() {
        val sharedPref = getSharedPreferences("MyPref", MODE_PRIVATE)
        val data = sharedPref.getString("msavedplaces", null)

        if (data != null) {
            val dataType = object : TypeToken<ArrayList<Prediction>>() {}.type
            savedData = Gson().fromJson<ArrayList<Prediction>>(data, dataType)
        }
    }

}
