/*
 * Reads JSON lists saved in the "MyPref" private preferences and decodes them with Gson. It
 * provides a count of unseen notifications and the first saved place.
 */
package com.cyrelio.maltaapp.utils

import android.content.Context
import com.cyrelio.maltaapp.model.NotificationData
import com.cyrelio.maltaapp.model.Prediction
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SharedUtils {
    companion object {
        /**
         * Counts the stored notifications whose seen flag is false, and returns 0 when nothing is
         * stored under the key.
         */
        fun getUnseenNewsCount(context:Context):Int{
            val gson = Gson()
            val json: String? =
                context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    .getString("notificationdata", null)
            if (json != null) {
                // The anonymous TypeToken subclass keeps the generic list type at runtime, so Gson
                // builds NotificationData elements instead of plain maps.
                val type =
                    object : TypeToken<ArrayList<NotificationData>>() {}.type
                val notificationData: ArrayList<NotificationData> = gson.fromJson(json, type)
                return notificationData.filter { !it.seen }.size
            }
            return 0
        }

        /**
         * Returns the first entry of the list stored under "msavedplaces". It returns null when
         * nothing is stored, when the JSON decodes to null, or when the list is empty.
         */
        fun getLastLocationData(context: Context):Prediction?{
            val gson = Gson()
            val json = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("msavedplaces", null)
            if (json != null) {
                val type =
                    object : TypeToken<ArrayList<Prediction?>?>() {}.type
                val data: ArrayList<Prediction>? = gson.fromJson(json, type)
                if (!data.isNullOrEmpty()) {
                    return data.first()
                }
            }
            return null
        }

        fun getLastSavedLocation() {

        }
    }
}
