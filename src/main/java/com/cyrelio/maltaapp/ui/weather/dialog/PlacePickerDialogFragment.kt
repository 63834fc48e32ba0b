/*
 * Shows a dialog where the user picks a place from a list, confirms it, and has it handed to an
 * `OnPageSelectListener`. The list starts with a "current location" entry whose id is
 * `Int.MAX_VALUE` and whose coordinates are NaN. The rest of the list is recent places, stored as
 * JSON in SharedPreferences. Typing in the search field swaps the list for `Place.getPlaceList`
 * results, and clearing the field restores the history. Confirming a normal place records it at
 * the head of the history and reports it at once. Confirming the current-location entry runs a
 * chain of steps: a permission check, then a `GoogleApiClient` connection, then `onConnected`
 * requests updates, and the first fix fills in the coordinates before reporting.
 */
package com.cyrelio.maltaapp.ui.weather.dialog

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrelio.maltaapp.R
import com.cyrelio.maltaapp.base.BaseDialogFragment
import com.cyrelio.maltaapp.databinding.FragmentPlacePickerBinding
import com.cyrelio.maltaapp.model.Place
import com.cyrelio.maltaapp.ui.weather.adapter.PlaceListAdapter
import com.cyrelio.maltaapp.utils.DeviceUtils
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject

/**
 * Implements the `GoogleApiClient` callbacks so that connection, suspension and failure events
 * drive the current-location lookup.
 */
class PlacePickerDialogFragment : BaseDialogFragment<FragmentPlacePickerBinding, PlacePickerViewModel>(),GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener {
    @Inject
    lateinit var mViewModel: PlacePickerViewModel
    override fun getViewmodel(): PlacePickerViewModel = mViewModel
    override fun getBindingVariable(): Int = 1
    override fun getLayoutId(): Int = R.layout.fragment_place_picker
    /**
     * Called after `dismiss()` with the chosen place; when null, the choice is not reported to
     * anyone.
     */
    var onPageSelectListener: OnPageSelectListener? = null
    lateinit var mGoogleApiClient: GoogleApiClient

    interface OnPageSelectListener {
        fun onPlaceSelected(place: Place)
    }

    /**
     * Kept in a field and reused, and removed before being added, so the search field holds at
     * most one copy of it.
     */
    var myTextWatcer: TextWatcher? = null

    lateinit var adapter: PlaceListAdapter

    /**
     * In-memory history as last built by `getLastSelectedPlaces`, `addSelectedPlaces` or
     * `removeSelectedPlaces`, with the current-location entry at index 0; shown again when the
     * search text is cleared.
     */
    var lastSearchedPlaceData: ArrayList<Place>? = null
    /**
     * Set when the user confirms; for the current-location entry its latitude and longitude are
     * filled in later by `onLocationResult`.
     */
    var lastSelectedPlace: Place? = null
    var isRequestSent: Boolean = false
    /**
     * Kept so that `onPause` can unregister the pending location request.
     */
    var locationCallback: LocationCallback? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.rv_place_list).layoutManager =
            LinearLayoutManager(requireContext())

        // Only built here; it is connected by `getCurrentLocation` or `onResume`, and
        // `onConnected` then does the location work.
        mGoogleApiClient = GoogleApiClient.Builder(requireContext())
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(LocationServices.API)
            .build()

        adapter = PlaceListAdapter(requireContext())

        adapter.setOnDataRemoveListener(object : PlaceListAdapter.OnRemoveSavedDataClickListener {
            override fun onDataRemoved(idToRemove: Int) {
                removeSelectedPlaces(idToRemove)
            }
        })

        // The choose button is enabled only while the adapter reports a selected row.
        adapter.onDataLoadListener(object : PlaceListAdapter.DataSelectListener {
            override fun isDataSelected(isSelected: Boolean) {
                requireView().findViewById<AppCompatButton>(R.id.btn_place_choose).isEnabled =
                    isSelected
            }
        })

        requireView().findViewById<AppCompatButton>(R.id.btn_place_choose)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    okButtonClicked()
                }
            })

        // The result always begins with the current-location entry, followed by any saved places.
        val list = getLastSelectedPlaces()

        if (list != null) {
            adapter.reloadData(list)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_place_list).adapter = adapter

        if (myTextWatcer != null) {
            requireView().findViewById<AppCompatEditText>(R.id.et_search)
                .removeTextChangedListener(myTextWatcer)
        } else {
            myTextWatcer = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Empty text shows the saved history, or an empty list if none has been loaded;
                // any other text shows the matches for that text.
                override fun afterTextChanged(s: Editable?) {
                    val searchField = requireView().findViewById<AppCompatEditText>(R.id.et_search)

                    if (searchField.text.toString().isEmpty()) {
                        if (lastSearchedPlaceData == null) {
                            adapter.reloadData(ArrayList())
                        } else {
                            adapter.reloadData(lastSearchedPlaceData!!)
                        }
                    } else {
                        adapter.reloadData(
                            Place.getPlaceList(searchField.text.toString())
                        )
                    }
                }
            }
        }

        requireView().findViewById<AppCompatEditText>(R.id.et_search)
            .addTextChangedListener(myTextWatcer)

        requireView().findViewById<AppCompatEditText>(R.id.et_search).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Done confirms only when a row is selected (`-1` means none), but it is consumed
                // in both cases.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    if(adapter.selectedIndex != -1) {
                        okButtonClicked()
                    }
                    return true
                }
                return false
            }
        })
    }

    /**
     * `selectedIndex` holds a place id, not a row position, so the selected place is found by
     * matching ids. For example, the current-location row gives `Int.MAX_VALUE` and takes the
     * location branch instead of being saved. A normal place is written to history first, then the
     * dialog is dismissed, then the listener is told.
     */
    private fun okButtonClicked() {
        lastSelectedPlace =
            adapter.placeList!!.filter { it.id == adapter.selectedIndex }.first()
        if (adapter.selectedIndex != Int.MAX_VALUE) {
            addSelectedPlaces(lastSelectedPlace!!)
            dismiss()
            onPageSelectListener?.onPlaceSelected(lastSelectedPlace!!)
        } else if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Request code 22 is matched in `onRequestPermissionsResult`, which continues with
            // `getCurrentLocation` once the permission is granted.
            requestPermissions(
                arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION),
                22
            )
        } else {
            getCurrentLocation()
        }
    }


    override fun onResume() {
        super.onResume()
        // Reconnects only while a place is pending and location is on, for example after the user
        // returns from the permission prompt or location settings. onPause always disconnects and
        // drops a pending fix, which onConnected asks for again.
        if (lastSelectedPlace != null && DeviceUtils.isLocationEnabled(requireContext())) {
            mGoogleApiClient.connect()
        }
    }

    /**
     * Dropping the client, the updates and the flag here means a fix that is still in flight is
     * never delivered while paused.
     */
    override fun onPause() {
        super.onPause()
        mGoogleApiClient.disconnect()
        locationCallback?.let { LocationServices.getFusedLocationProviderClient(requireContext()).removeLocationUpdates(it) }
        isRequestSent = false
    }

    /**
     * Both callers reach this only after `ACCESS_FINE_LOCATION` is granted. Disconnecting before
     * connecting forces a fresh `onConnected` even if the client was already connected, and
     * `onConnected` is where the request is made. If location services are off, the user gets an
     * alert and the row is unselected.
     */
    @SuppressLint("MissingPermission")
    fun getCurrentLocation() {
        if (DeviceUtils.isLocationEnabled(requireContext())) {
            mGoogleApiClient.disconnect()
            mGoogleApiClient.connect()
        } else {
            DeviceUtils.showOpenLocationAlert(requireContext())
            deselectCurrentLocation()
        }
    }

    /**
     * `-1` is the "nothing selected" value that the Done handler checks for.
     */
    private fun deselectCurrentLocation() {
        adapter.selectedIndex = -1
        adapter.notifyDataSetChanged()
        requireView().findViewById<AppCompatButton>(R.id.btn_place_choose).isEnabled = false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A denial is ignored, so the current-location row stays selected.
        if (requestCode == 22 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getCurrentLocation()
        }
    }

    /**
     * Reloads from storage instead of using the shown list, removes the id, and saves everything
     * after index 0. For example, `[current, A, B]` with A removed saves `[B]`; the
     * current-location entry is added back on every read.
     */
    fun removeSelectedPlaces(idToRemove: Int) {
        val sharedPref: SharedPreferences =
            requireActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE)

        lastSearchedPlaceData = getLastSelectedPlaces()

        lastSearchedPlaceData = lastSearchedPlaceData?.filter { it.id != idToRemove }?.toList()
            ?.let { ArrayList(it) }

        var editor = sharedPref.edit()
        editor.putString(
            "lastSearchedPlaces",
            Gson().toJson(lastSearchedPlaceData!!.subList(1, lastSearchedPlaceData!!.size))
        ).apply()

        adapter.reloadData(lastSearchedPlaceData)
    }

    /**
     * Moves the place to index 1, just after the current-location entry, and removes any earlier
     * copy by id. For example, `[current, A, B]` plus B becomes `[current, B, A]`. The
     * current-location entry is not saved.
     */
    fun addSelectedPlaces(place: Place) {
        val sharedPref: SharedPreferences =
            requireActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE)

        lastSearchedPlaceData = getLastSelectedPlaces()

        if (lastSearchedPlaceData != null) {

            lastSearchedPlaceData = lastSearchedPlaceData?.filter { it.id != place.id }?.toList()
                ?.let { ArrayList(it) }

            lastSearchedPlaceData?.add(1, place)

            // keep the current location entry and the ten latest places
            if (lastSearchedPlaceData!!.size > 11)
                lastSearchedPlaceData = ArrayList(lastSearchedPlaceData!!.subList(0, 11))

        } else {
            lastSearchedPlaceData = arrayListOf(place)
        }

        val editor = sharedPref.edit()
        editor.putString(
            "lastSearchedPlaces",
            Gson().toJson(lastSearchedPlaceData!!.subList(1, lastSearchedPlaceData!!.size))
        ).apply()
    }

    /**
     * Also assigns `lastSearchedPlaceData` as a side effect. Saved entries are marked with
     * `isSavedData`, and the current-location entry is created fresh on each call, so it never
     * comes from storage.
     */
    fun getLastSelectedPlaces(): ArrayList<Place>? {
        val sharedPref: SharedPreferences =
            requireActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE)

        val savedData = sharedPref.getString("lastSearchedPlaces", null)

        if (savedData != null) {
            lastSearchedPlaceData =
                Gson().fromJson(savedData, object : TypeToken<ArrayList<Place>>() {}.type)
            lastSearchedPlaceData!!.forEach { it.isSavedData = true }
            lastSearchedPlaceData!!.add(
                0,
                Place(Int.MAX_VALUE, getString(R.string.current_location), Double.NaN, Double.NaN, false)
            )

            return lastSearchedPlaceData!!
        } else
            return arrayListOf(Place(Int.MAX_VALUE, getString(R.string.current_location), Double.NaN, Double.NaN, false))
                .also { lastSearchedPlaceData = it }
    }

    /**
     * Asks for low-power updates every 10000 ms, and no more often than every 1000 ms. Only the
     * first result is used, because the callback unregisters itself.
     */
    override fun onConnected(p0: Bundle?) {

        val locationRequest =
            LocationRequest.create().setPriority(LocationRequest.PRIORITY_LOW_POWER).setInterval(10000).setFastestInterval(1000)

        // Set while a request is out, so a reconnect does not register twice; cleared on pause and
        // when no fix came, so the next connection asks again.
        if (!isRequestSent) {
            isRequestSent = true

            val locationProvider = LocationServices.getFusedLocationProviderClient(requireContext())
            locationProvider.requestLocationUpdates(locationRequest,object : LocationCallback(){
                override fun onLocationAvailability(p0: LocationAvailability?) {
                    super.onLocationAvailability(p0)
                }

                override fun onLocationResult(locationResult: LocationResult?) {
                    super.onLocationResult(locationResult)

                    //already received a location data
                    LocationServices.getFusedLocationProviderClient(requireContext()).removeLocationUpdates(this)
                    if (locationResult == null) {
                        // Clearing the flag lets the next connection send a new request.
                        isRequestSent = false
                        Toast.makeText(requireContext(), "Birşeyler hatalı gitti lütfen daha sonra tekrar deneyin.", Toast.LENGTH_SHORT).show()
                    } else {
                        // Takes the first location in the batch. `lastSelectedPlace` is the
                        // current-location object taken from the adapter list, so that entry gets
                        // the coordinates, and it is reported without being added to history.
                        lastSelectedPlace!!.latitude = locationResult.locations.first().latitude
                        lastSelectedPlace!!.longitude = locationResult.locations.first().longitude
                        dismiss()
                        if (onPageSelectListener != null) {
                            onPageSelectListener!!.onPlaceSelected(lastSelectedPlace!!)
                        }
                    }
                }
            }.also { locationCallback = it },null)
        }
    }

    /**
     * Resets the flag so a later connection requests again, and clears the selection so the user
     * must choose again.
     */
    override fun onConnectionSuspended(p0: Int) {
        isRequestSent = false
        deselectCurrentLocation()
    }

    /**
     * Only clears the selection; `isRequestSent` is left as it was.
     */
    override fun onConnectionFailed(p0: ConnectionResult) {
        deselectCurrentLocation()
    }

    /**
     * Sets the same listener as assigning `onPageSelectListener` directly.
     */
    fun setPageSelectListener(listener: OnPageSelectListener) {
        onPageSelectListener = listener
    }
}
