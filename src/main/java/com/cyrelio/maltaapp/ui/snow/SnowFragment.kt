/*
 * Shows snow information for four mountains: one read of the Firebase Realtime Database node
 * "data" fills a left and a right text for each mountain, and a zoomable map opens a dialog about
 * whichever mountain region is tapped. onViewCreated shows a loading overlay, loads a banner ad,
 * registers the read on the main dispatcher and then attaches the tap regions to the map. A
 * region's string tag reaches onClickableAreaTouched, goes into the dialog's arguments under
 * "mountain", and SnowDialog picks its picture and text by matching that tag against its own
 * literals. The tags and the dialog's branches must therefore spell each name identically, Turkish
 * letters included.
 */
package com.cyrelio.maltaapp.ui.snow

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import at.lukle.clickableareasimage.ClickableArea
import at.lukle.clickableareasimage.ClickableAreasImage
import at.lukle.clickableareasimage.OnClickableAreaClickedListener
import com.cyrelio.maltaapp.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import uk.co.senab.photoview.PhotoViewAttacher

class SnowFragment : Fragment(), OnClickableAreaClickedListener<String> {

    data class MountainData(val left: String, val right: String)

    /**
     * viewId is the item of the tapped ClickableArea, so it is one of the four names listed in
     * onViewCreated. The dialog reads it back under the same "mountain" key, and showing it
     * through childFragmentManager makes it a child of this fragment.
     */
    override fun onClickableAreaTouched(viewId: String?) {
        val dialog = SnowDialog()
        val args = Bundle()
        args.putString("mountain", viewId)
        dialog.arguments = args
        dialog.show(childFragmentManager, "snow")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_snow, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The overlay is hidden again only by a failed read or by a read that returns data.
        requireView().findViewById<FrameLayout>(R.id.loading).visibility = View.VISIBLE

        requireView().findViewById<AdView>(R.id.adView)
            .loadAd(AdRequest.Builder().addTestDevice("85CC55730FB7A8D44AFE483A85BC13F0").build())

        // Both the database lookup and the listener registration run on the main dispatcher.
        GlobalScope.launch(Dispatchers.Main) {
            val database = FirebaseDatabase.getInstance()
            val reference = database.getReference("data")

            val post = object : ValueEventListener {

                // A failed read hides the loading overlay and says so.
                override fun onCancelled(error: DatabaseError) {
                    if (isAdded && this@SnowFragment.view != null) {
                        requireView().findViewById<FrameLayout>(R.id.loading).visibility = View.INVISIBLE
                        Toast.makeText(requireContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onDataChange(snapshot: DataSnapshot) {
                    // The callback can arrive after the fragment has left its activity, or while it
                    // stays added without a view, and requireView would then throw; a new view
                    // reads again. With no value under "data", the loading overlay stays
                    // visible.
                    if (isAdded && context != null && this@SnowFragment.view != null && snapshot.value != null) {
                        // A node with children comes back as a map keyed by child name. Each of
                        // the four mountains must be such a map holding string values under "left"
                        // and "right", or the casts below cannot succeed.
                        val mountains = snapshot.value as HashMap<*, *>

                        val akdag = mountains["akdag"] as HashMap<*, *>
                        requireView().findViewById<TextView>(R.id.akdag_l).text = akdag["left"] as String
                        requireView().findViewById<TextView>(R.id.akdag_r).text = akdag["right"] as String

                        val goktepe = mountains["goktepe"] as HashMap<*, *>
                        requireView().findViewById<TextView>(R.id.goktepe_l).text = goktepe["left"] as String
                        requireView().findViewById<TextView>(R.id.goktepe_r).text = goktepe["right"] as String

                        val sandras = mountains["sandras"] as HashMap<*, *>
                        requireView().findViewById<TextView>(R.id.sandras_l).text = sandras["left"] as String
                        requireView().findViewById<TextView>(R.id.sandras_r).text = sandras["right"] as String

                        val yilanli = mountains["yilanli"] as HashMap<*, *>
                        requireView().findViewById<TextView>(R.id.yilanli_l).text = yilanli["left"] as String
                        requireView().findViewById<TextView>(R.id.yilanli_r).text = yilanli["right"] as String

                        // The overlay is hidden only after all eight texts are filled.
                        requireView().findViewById<FrameLayout>(R.id.loading).visibility = View.INVISIBLE
                    }
                }
            }
            // A single-value listener fires once for the current data, so later changes under
            // "data" do not reach the open screen.
            reference.addListenerForSingleValueEvent(post)
        }

        // PhotoViewAttacher lets the map image be zoomed, and ClickableAreasImage resolves each
        // tap to an area and reports that area's item to this fragment.
        val clickableAreasImage =
            ClickableAreasImage(
                PhotoViewAttacher(requireView().findViewById<ImageView>(R.id.iv_snow_map)),
                this
            )

        // Each area is x, y, width, height, then the item passed on a tap. For example, Göktepe
        // spans x 220 to 320 and y 20 to 70. The items must match SnowDialog's branches exactly.
        val list = arrayListOf<ClickableArea<String>>()
        list.add(ClickableArea(220, 20, 100, 50, "Göktepe"))
        list.add(ClickableArea(260, 70, 70, 40, "Yılanlı"))
        list.add(ClickableArea(330, 115, 100, 50, "Sandras"))
        list.add(ClickableArea(484, 255, 80, 55, "Akdağ"))

        clickableAreasImage.setClickableAreas(list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Shows a cover image and formatted text for the mountain named in its "mountain" argument,
     * with a close control that dismisses it.
     */
    class SnowDialog : DialogFragment() {

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            return inflater.inflate(R.layout.dialog_snow, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // The argument is set by onClickableAreaTouched before the dialog is shown.
            val mountain = arguments!!.getString("mountain")

            // A name that matches no branch leaves the cover and text at whatever the layout
            // defines.
            when (mountain) {

                "Sandras" -> {
                    requireView().findViewById<ImageView>(R.id.iv_cover).setImageResource(R.drawable.cover_sandras)
                    // The string resource holds HTML markup, so it is parsed into styled text
                    // rather than shown raw.
                    requireView().findViewById<TextView>(R.id.tv_content).text = fromHtml(getString(R.string.sandras))
                }

                "Göktepe" -> {
                    requireView().findViewById<ImageView>(R.id.iv_cover).setImageResource(R.drawable.cover_goktepe)
                    requireView().findViewById<TextView>(R.id.tv_content).text = fromHtml(getString(R.string.goktepe))
                }

                "Yılanlı" -> {
                    requireView().findViewById<ImageView>(R.id.iv_cover).setImageResource(R.drawable.cover_yilanli)
                    requireView().findViewById<TextView>(R.id.tv_content).text = fromHtml(getString(R.string.yilanli))
                }

                "Akdağ" -> {
                    requireView().findViewById<ImageView>(R.id.iv_cover).setImageResource(R.drawable.cover_akdag)
                    requireView().findViewById<TextView>(R.id.tv_content).text = fromHtml(getString(R.string.akdag))
                }
            }

            requireView().findViewById<TextView>(R.id.tv_close).setOnClickListener {
                dismiss()
            }

        }

        /**
         * On API 24 and later, Html.fromHtml is called with FROM_HTML_MODE_LEGACY. Older releases
         * use the one-argument form, which has no mode parameter. Either way the result is a
         * Spanned ready for a TextView.
         */
        fun fromHtml(html: String): Spanned {
            val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(html)
            }
            return result
        }
    }

}
