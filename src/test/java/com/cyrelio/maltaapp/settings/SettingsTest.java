/*
 * Drives the settings screen under Robolectric. Each test launches the main activity and clicks
 * its settings icon, then builds SettingsActivity from the intent that click started. The tests
 * then click rows and check either visible state or the intents the screen starts. The shared tap
 * helper idles the main looper after every click, so assertions see the settled state and not a
 * half-run animation.
 */
package com.cyrelio.maltaapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.cyrelio.maltaapp.AppTest;
import com.cyrelio.maltaapp.R;
import com.cyrelio.maltaapp.StartApp;
import com.cyrelio.maltaapp.ui.main.MainActivity;
import com.cyrelio.maltaapp.ui.settings.SettingsActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** SettingsActivity as opened from the weather tab's settings button. */
public class SettingsTest extends AppTest {

    /**
     * Each call clicks once and takes the intent that click queued from the main activity's
     * shadow, so two calls open two independent SettingsActivity instances. The enter-animation
     * check confirms the screen slides in. setup() runs create, start and resume before the
     * activity is returned.
     */
    private static SettingsActivity open(MainActivity main) {
        main.findViewById(R.id.iv_setting).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.anim.slide_in_up, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    /**
     * Idling through AppTest's idle helper with 400 after the click lets expand/collapse
     * animations and posted work finish, so the visibility and rotation read next are final
     * values.
     */
    private static void tap(SettingsActivity settings, int id) {
        settings.findViewById(id).performClick();
        idle(400);
    }

    @Test
    public void eachSectionOpensAndShutsWithItsArrow() {
        SettingsActivity settings = open(StartApp.launch());
        // Each row is {clickable header, arrow image, expandable body}; the loop reads columns 0,
        // 1 and 2 in that order.
        int[][] sections = {
            {R.id.ic_about_us, R.id.iv_arrow_about, R.id.expandableLayout_about_us},
            {R.id.container_definitions, R.id.iv_arrow_definitions, R.id.expandableLayout_definitions},
            {R.id.container_ads, R.id.iv_arrow_ads, R.id.expandableLayout_ads},
            {R.id.container_techinical, R.id.iv_arrow_techical, R.id.expandableLayout_techinical},
            {R.id.container_brand, R.id.iv_arrow_brand, R.id.expandableLayout_brand},
            {R.id.container_alarm, R.id.iv_arrow_alarm, R.id.expandableLayout_alarm},
        };
        // Each section starts collapsed. One tap shows the body and turns the arrow to 180
        // degrees, and a second tap hides it and turns the arrow back to 0, within a 0.01
        // tolerance.
        for (int[] s : sections) {
            View arrow = settings.findViewById(s[1]);
            View body = settings.findViewById(s[2]);
            assertEquals(View.GONE, body.getVisibility());
            tap(settings, s[0]);
            assertEquals(View.VISIBLE, body.getVisibility());
            assertEquals(180f, arrow.getRotation(), 0.01f);
            tap(settings, s[0]);
            assertEquals(View.GONE, body.getVisibility());
            assertEquals(0f, arrow.getRotation(), 0.01f);
        }
    }

    @Test
    public void rowsOpenMailLocationAndLinksAndCloseSlidesOut() {
        MainActivity main = StartApp.launch();
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // GPS is turned off before opening, so the location checkbox mirrors the provider state
        // read when the screen is created.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        SettingsActivity settings = open(main);
        assertFalse(((CheckBox) settings.findViewById(R.id.cb_location)).isChecked());
        assertTrue(((TextView) settings.findViewById(R.id.tv_version)).getText().length() > 0);
        // The second instance opens with GPS on and shows checked. The first instance still shows
        // unchecked until it goes through pause and resume, after which it is checked too, so the
        // provider state is read again on resume.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SettingsActivity withGps = open(main);
        assertTrue(((CheckBox) withGps.findViewById(R.id.cb_location)).isChecked());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(settings); // back from the location screen
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(settings);
        assertTrue(((CheckBox) settings.findViewById(R.id.cb_location)).isChecked());

        ShadowActivity shadow = shadowOf(settings);
        // Each pair is {row to tap, string resource expected as the mail subject}.
        int[][] mails = {{R.id.container_send_error, R.string.app_problem}, {R.id.container_send_location_error, R.string.location_problem}};
        for (int[] mail : mails) {
            tap(settings, mail[0]);
            // The screen wraps its mail intent in a chooser, so the real SENDTO intent is unpacked
            // from EXTRA_INTENT before its mailto address and subject are checked.
            Intent chooser = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, send.getAction());
            assertEquals("mailto", send.getData().getScheme());
            assertEquals("support@mail.example", send.getData().getSchemeSpecificPart());
            assertEquals(settings.getString(mail[1]), send.getStringExtra(Intent.EXTRA_SUBJECT));
        }
        // The location row opens the system location settings, and the privacy and attribution
        // rows open web pages through ACTION_VIEW.
        tap(settings, R.id.container_location);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadow.getNextStartedActivity().getAction());
        tap(settings, R.id.container_privacy);
        Intent privacy = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://privacy.example/privacy-policy", privacy.getDataString());
        tap(settings, R.id.darksky);
        assertEquals("https://darksky.net/poweredby/", shadow.getNextStartedActivity().getDataString());

        // The close icon and the back press both finish the activity with the slide-out-up exit
        // animation, one on each of the two open instances.
        tap(settings, R.id.iv_close);
        assertTrue(settings.isFinishing());
        assertEquals(R.anim.slide_out_up, shadow.getPendingTransitionExitAnimationResourceId());
        withGps.onBackPressed();
        assertTrue(withGps.isFinishing());
        assertEquals(R.anim.slide_out_up, shadowOf(withGps).getPendingTransitionExitAnimationResourceId());
    }
}
