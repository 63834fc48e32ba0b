/*
 * Static helpers for screen size, the soft keyboard, location and network checks, kept in a
 * companion object so that callers need no instance. Screen width and height share two cached
 * fields, filled together by whichever getter runs first.
 */
package com.cyrelio.maltaapp.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.cyrelio.maltaapp.R

class DeviceUtils {

    companion object {

        /**
         * These hold the cached screen size in pixels, where 0 means not yet measured. Once both
         * are non-zero they are never measured again, so a later rotation leaves the first values
         * in place.
         */
        var deviceWidth:Int = 0
        var deviceHeight:Int = 0

        fun getDeviceWidth(activity: Activity):Int{
            if (deviceWidth==0||deviceHeight==0){
                val metrics = DisplayMetrics()
                // getMetrics fills the DisplayMetrics in place with the default display's size.
                activity.windowManager.defaultDisplay.getMetrics(metrics)
                deviceWidth = metrics.widthPixels
                deviceHeight = metrics.heightPixels
            }
            return deviceWidth
        }

        fun getDeviceHeight(activity: Activity):Int{
            if (deviceWidth==0||deviceHeight==0){
                val metrics = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(metrics)
                deviceWidth = metrics.widthPixels
                deviceHeight = metrics.heightPixels
            }
            return deviceHeight
        }



        fun hideKeyboard(activity: Activity) {
            val imm: InputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            //Find the currently focused view, so we can grab the correct window token from it.
            var view: View? = activity.currentFocus
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                // When nothing has focus, a new view is created only to supply a window token for
                // the hide call.
                view = View(activity)
            }
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        fun isLocationEnabled(context: Context):Boolean{
            val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            var gps_enabled:Boolean = false
            try {
                // Only the GPS provider is checked. Any exception from the lookup is swallowed and
                // reported as false.
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
            } catch (ex:Exception){}
            return gps_enabled
        }

        /**
         * Shows a dialog whose OK button opens the system location settings and whose Cancel
         * button just closes it. The context must be one that can show a dialog, such as an
         * Activity.
         */
        fun showOpenLocationAlert(context: Context){
            val dialog = android.app.AlertDialog.Builder(context)
            dialog.setMessage(context.resources.getString(R.string.gps_network_not_enabled))
            dialog.setPositiveButton(context.resources.getString(R.string.ok)) { _, _ ->
                val myIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                context.startActivity(myIntent)
            }
            dialog.setNegativeButton(context.getString(R.string.Cancel)) { _, _ ->

            }
            dialog.show()
        }

        fun isInternetAvailable(context:Context):Boolean{
            val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Returns true only when an active network exists and it reports connected; having no
            // network at all gives false.
            if (connMgr.activeNetworkInfo != null && connMgr.activeNetworkInfo.isConnected) {
                return true
            } else {
                return false
            }
        }
    }
}
