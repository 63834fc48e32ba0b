/*
 * Loads the radar frame list, takes the largest time in it as the newest frame, and shows that
 * frame in the WebView with the time as text; if no time is obtained, it shows an error text
 * instead. The loading overlay is shown before the request starts. It is hidden after either
 * outcome, but only while the fragment still has its view.
 */
package com.cyrelio.maltaapp.ui.radar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cyrelio.maltaapp.R
import com.cyrelio.maltaapp.service.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat

/**
 * Shows the newest radar frame: the frame times (seconds since epoch) come from the radar list,
 * and the frame image for the latest one is loaded into the WebView.
 */
class RadarFragment : Fragment() {

    companion object {
        /**
         * Base for both the list request (with times.json appended) and each frame image, whose
         * name is the frame time followed by .png.
         */
        const val RADAR_URL = "https://radar.maltaweather.example/radar/"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_radar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<FrameLayout>(R.id.radar_loading).visibility = View.VISIBLE

        // The coroutine runs on the main dispatcher, so the view updates after the await need no
        // thread switch, and the main thread stays free while await suspends.
        GlobalScope.launch(Dispatchers.Main) {
            var newestTime: Long? = null
            try {
                // Any exception here, including from the !! on the client, is swallowed.
                // newestTime then stays null and the error branch runs.
                val response = RetrofitClient.getRetrofitClient()!!.getRadarDateList(RADAR_URL + "times.json").await()
                if (response.isSuccessful) {
                    // The times are seconds. A null body or an empty list gives null, so both end
                    // in the error text; for example, [600, 1800, 1200] gives 1800.
                    newestTime = response.body()?.maxOrNull()
                }
            } catch (e: Exception) {
            }

            // The fragment may have left its activity while the list was loading.
            if (isAdded && getView() != null) {
                if (newestTime != null) {
                    requireView().findViewById<WebView>(R.id.wv_radar)
                        .loadUrl(RetrofitClient.serverUrl("$RADAR_URL$newestTime.png"))
                    // Multiplying by 1000 turns seconds into the milliseconds the formatter
                    // expects, so 1800 becomes 1800000, formatted in the default time zone.
                    requireView().findViewById<TextView>(R.id.tv_radar_time).text =
                        SimpleDateFormat("dd/MM/yyyy HH:mm").format(newestTime * 1000L)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_radar_error).text = getString(R.string.something_went_wrong)
                    requireView().findViewById<TextView>(R.id.tv_radar_error).visibility = View.VISIBLE
                }
                // This is reached from both branches, so once a result is in and the view exists,
                // the overlay is removed.
                requireView().findViewById<FrameLayout>(R.id.radar_loading).visibility = View.GONE
            }
        }
    }
}
