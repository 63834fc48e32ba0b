/*
 * Builds a settings screen whose handlers are all wired in onCreate: a close button, a fixed
 * version label, a checkbox showing whether device location is on, and entries that open the
 * system location screen, draft support e-mails, open a privacy page, or expand and collapse six
 * sections while rotating their arrows. onPause and onResume share isNeedToReAssign so that the
 * location checkbox is read again each time the screen returns to the front. Close, back and any
 * other exit all go through the overridden finish, so they leave with the same slide-out
 * animation.
 */
package com.cyrelio.maltaapp.ui.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import com.cyrelio.maltaapp.R
import com.cyrelio.maltaapp.utils.DeviceUtils
import net.cachapa.expandablelayout.ExpandableLayout

class SettingsActivity : AppCompatActivity() {

    /**
     * Set to true on every pause and never reset in this class, so it stays true once the activity
     * has been paused; onResume then reads the location state again.
     */
    var isNeedToReAssign = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        // Closing goes through finish() instead of just dismissing, so the overridden exit
        // transition below also plays here.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_version).text = "v 2.1.1"
        // Read again in onResume after a pause, such as a visit to the system location screen.
        findViewById<AppCompatCheckBox>(R.id.cb_location).isChecked = DeviceUtils.isLocationEnabled(this)

        findViewById<LinearLayout>(R.id.container_location).setOnClickListener {
            // Opening the system screen pauses this activity, which sets isNeedToReAssign, so the
            // checkbox updates on return rather than in this listener.
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }

        // Each collapsible section keeps its own open flag, held only by the closure of its
        // listener and never saved, starting false to match a collapsed section.
        var isActiveAbout = false
        findViewById<LinearLayout>(R.id.ic_about_us).setOnClickListener {
            // The flag is read before it flips: the first tap sees false, rotates the arrow to 180
            // and expands; the second sees true, rotates back to 0 and collapses, keeping the
            // arrow in step with toggle().
            if (isActiveAbout)
                findViewById<ImageView>(R.id.iv_arrow_about).animate().rotation(0f)
                    .setDuration(300).start()
            else
                findViewById<ImageView>(R.id.iv_arrow_about).animate().rotation(180f)
                    .setDuration(300).start()
            isActiveAbout = !isActiveAbout
            findViewById<ExpandableLayout>(R.id.expandableLayout_about_us).toggle()
        }

        findViewById<LinearLayout>(R.id.container_send_error).setOnClickListener {
            // ACTION_SENDTO with a mailto URI limits the chooser to mail apps and fills in only
            // the recipient and, from the extra below, the subject.
            val i = Intent(
                Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "support@mail.example", null
                )
            )
            i.putExtra(
                Intent.EXTRA_SUBJECT,
                getString(R.string.app_problem)
            )
            startActivity(Intent.createChooser(i, getString(R.string.send_mail)))
        }

        // Same mail draft as the general error entry; only the subject string differs, so the two
        // reports can be told apart.
        findViewById<LinearLayout>(R.id.container_send_location_error).setOnClickListener {
            val i = Intent(
                Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "support@mail.example", null
                )
            )
            i.putExtra(
                Intent.EXTRA_SUBJECT,
                getString(R.string.location_problem)
            )
            startActivity(Intent.createChooser(i, getString(R.string.send_mail)))
        }

        var isActiveDefinition = false
        findViewById<LinearLayout>(R.id.container_definitions).setOnClickListener {
            if (isActiveDefinition)
                findViewById<ImageView>(R.id.iv_arrow_definitions).animate().rotation(0f)
                    .setDuration(300).start()
            else
                findViewById<ImageView>(R.id.iv_arrow_definitions).animate().rotation(180f)
                    .setDuration(300).start()
            isActiveDefinition = !isActiveDefinition
            findViewById<ExpandableLayout>(R.id.expandableLayout_definitions).toggle()
        }

        var isActiveAds = false
        findViewById<LinearLayout>(R.id.container_ads).setOnClickListener {
            if (isActiveAds)
                findViewById<ImageView>(R.id.iv_arrow_ads).animate().rotation(0f).setDuration(300)
                    .start()
            else
                findViewById<ImageView>(R.id.iv_arrow_ads).animate().rotation(180f).setDuration(300)
                    .start()
            isActiveAds = !isActiveAds
            findViewById<ExpandableLayout>(R.id.expandableLayout_ads).toggle()
        }

        // Same flag, arrow and toggle pattern as the sections above, applied to the technical
        // section's views.
        var isActiveTechinical = false
        findViewById<LinearLayout>(R.id.container_techinical).setOnClickListener {
            if (isActiveTechinical)
                findViewById<ImageView>(R.id.iv_arrow_techical).animate().rotation(0f).setDuration(300)
                    .start()
            else
                findViewById<ImageView>(R.id.iv_arrow_techical).animate().rotation(180f).setDuration(300)
                    .start()
            isActiveTechinical = !isActiveTechinical
            findViewById<ExpandableLayout>(R.id.expandableLayout_techinical).toggle()
        }

        var isActiveBrand = false
        findViewById<LinearLayout>(R.id.container_brand).setOnClickListener {
            if (isActiveBrand)
                findViewById<ImageView>(R.id.iv_arrow_brand).animate().rotation(0f).setDuration(300)
                    .start()
            else
                findViewById<ImageView>(R.id.iv_arrow_brand).animate().rotation(180f).setDuration(300)
                    .start()
            isActiveBrand = !isActiveBrand
            findViewById<ExpandableLayout>(R.id.expandableLayout_brand).toggle()
        }

        // ACTION_VIEW on an https URI hands the privacy page to whatever app handles web links,
        // usually a browser.
        findViewById<LinearLayout>(R.id.container_privacy).setOnClickListener {
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://privacy.example/privacy-policy")
            )
            startActivity(browserIntent)
        }

        var isActiveAlarm = false
        findViewById<LinearLayout>(R.id.container_alarm).setOnClickListener {
            if (isActiveAlarm)
                findViewById<ImageView>(R.id.iv_arrow_alarm).animate().rotation(0f).setDuration(300)
                    .start()
            else
                findViewById<ImageView>(R.id.iv_arrow_alarm).animate().rotation(180f).setDuration(300)
                    .start()
            isActiveAlarm = !isActiveAlarm
            findViewById<ExpandableLayout>(R.id.expandableLayout_alarm).toggle()
        }
    }


    override fun onPause() {
        super.onPause()
        // The flag only arms the re-read in onResume; it is checked there and not used anywhere
        // else in this class.
        isNeedToReAssign = true
    }

    override fun onResume() {
        super.onResume()
        // On the first resume after onCreate the flag is still false, so the read onCreate already
        // made is not repeated.
        if (isNeedToReAssign)
            findViewById<AppCompatCheckBox>(R.id.cb_location).isChecked = DeviceUtils.isLocationEnabled(this)
        // This runs on every resume, but setOnClickListener replaces the previous listener, so the
        // attribution link still opens one page per tap.
        findViewById<TextView>(R.id.darksky).setOnClickListener {
            val browserIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse("https://darksky.net/poweredby/"))
            startActivity(browserIntent)
        }
    }

    override fun onBackPressed() {
        // Routes the back key through finish() so it shows the same exit animation as the close
        // button.
        finish()
    }

    override fun finish() {
        super.finish()
        // The animation is set right after super.finish(); the screen underneath stays still
        // (none) while this one slides out upward.
        overridePendingTransition(R.anim.none, R.anim.slide_out_up)
    }
}
