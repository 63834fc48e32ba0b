/*
 * Covers SplashActivity's launch paths when a saved place already exists, and its retry loop when
 * the forecast fetch fails. Each case writes one saved place into shared preferences, sets GPS
 * state, the last known location and the location permission, then launches the app. launchedTitle
 * fetches the forecast for the expected coordinates straight from the test server and compares it
 * day by day with the forecast the app cached, which shows which coordinates the app asked for. A
 * Robolectric shadow of Geocoder returns a preset address and records the thread it was called on.
 */
package com.cyrelio.maltaapp.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.cyrelio.maltaapp.App;
import com.cyrelio.maltaapp.AppTest;
import com.cyrelio.maltaapp.R;
import com.cyrelio.maltaapp.StartApp;
import com.cyrelio.maltaapp.model.Forecast;
import com.cyrelio.maltaapp.model.ForecastResponse;
import com.cyrelio.maltaapp.stubs.StandInServer;
import com.cyrelio.maltaapp.ui.main.MainActivity;
import com.cyrelio.maltaapp.ui.splash.SplashActivity;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The launch paths of SplashActivity beyond the first launch. */
public class SplashLaunchTest extends AppTest {

    /** A geocoder that answers with {@link #address} (none when null). */
    @Implements(Geocoder.class)
    public static class NamedGeocoder {
        /**
         * Static, so the address set by one test stays in place for later calls until it is
         * replaced.
         */
        static Address address;
        /**
         * Volatile because it is written on whichever thread calls the geocoder and read on the
         * test thread.
         */
        static volatile Thread thread;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            thread = Thread.currentThread();
            // A null address answers with an empty list, meaning no match; otherwise the list
            // holds that single address.
            return address == null ? new ArrayList<>() : Collections.singletonList(address);
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Stores a one-element JSON array under the preferences key the app reads, with isSaved true.
     * isCurrentLocation picks the current-location path. The name is inserted unescaped, so it
     * must contain no quotes.
     */
    private static void save(String name, double lat, double lng, boolean current) {
        String json = "[{\"structured_formatting\":{\"main_text\":\"" + name + "\",\"secondary_text\":\"Malta\"},\"lat\":" + lat
                + ",\"lng\":" + lng + ",\"isSaved\":true,\"isCurrentLocation\":" + current + "}]";
        app().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("msavedplaces", json).commit();
    }

    /**
     * Sets GPS on or off, a last known GPS location at lat,lng, and grants or denies fine
     * location, so one call sets up every input the launch path checks.
     */
    private static void location(boolean enabled, boolean permitted, double lat, double lng) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        if (permitted) shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        else shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Launches the app and returns the weather tab's title, checking the cached forecast was fetched for lat,lng. */
    private String launchedTitle(double lat, double lng) throws Exception {
        MainActivity main = StartApp.launch();
        ForecastResponse shown = ((App) main.getApplication()).getForecastResponse();
        JSONArray days;
        // The URL is built by string concatenation of the doubles, e.g. 35.8858 and 14.4031 become
        // "35.8858,14.4031". The comparison only holds if the app requested the same coordinates.
        try (InputStream in = new URL(server.url() + "/forecast/k/" + lat + "," + lng + "?units=ca").openStream()) {
            days = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("daily").getJSONArray("data");
        }
        Forecast[] got = shown.getDaily().getData();
        assertEquals(days.length(), got.length);
        for (int i = 0; i < days.length(); i++) {
            // Two fields per day are enough to tell forecasts for different coordinates apart, and
            // the count check first rules out extra or missing days.
            assertEquals("day " + i + " for " + lat + "," + lng, days.getJSONObject(i).getDouble("windSpeed"), got[i].getWindSpeed(), 1e-9);
            assertEquals(days.getJSONObject(i).getDouble("temperatureMax"), got[i].getTemperatureMax(), 1e-9);
        }
        String title = ((TextView) main.findViewById(R.id.current_location_name)).getText().toString();
        // The title on screen must equal the name stored on the cached response, so both come from
        // the same step.
        assertEquals(title, shown.getName());
        return title;
    }

    @Test
    public void savedPlaceOrSavedCurrentLocationWithoutFixUsesSavedCoordinates() throws Exception {
        // A saved place that is not the current location wins even when GPS is on and permitted
        // with a different location.
        save("Mdina", 35.8858, 14.4031, false);
        location(true, true, 36.0444, 14.2397);
        assertEquals("Mdina", launchedTitle(35.8858, 14.4031));

        // A saved current location falls back to its saved coordinates when GPS is off, and again
        // when the permission is denied.
        save("Current location", 35.8625, 14.5675, true);
        location(false, true, 36.0444, 14.2397);
        assertEquals("Current location", launchedTitle(35.8625, 14.5675));
        location(true, false, 36.0444, 14.2397);
        assertEquals("Current location", launchedTitle(35.8625, 14.5675));
    }

    @Test
    @Config(shadows = NamedGeocoder.class)
    public void currentLocationWithFixUsesGeocodedNameElseLabel() throws Exception {
        // The last known location and the geocoded address differ slightly. The fetch is expected
        // at the address's coordinates and the title is the sub-locality.
        save("Current location", 35.8625, 14.5675, true);
        location(true, true, 35.9564, 14.3622);
        Address address = new Address(Locale.ENGLISH);
        address.setSubLocality("Mellieha");
        address.setAdminArea("Northern Region");
        address.setLatitude(35.9570);
        address.setLongitude(14.3630);
        NamedGeocoder.address = address;
        assertEquals("Mellieha", launchedTitle(35.9570, 14.3630));
        // The recorded thread shows the geocoder was called off the main looper's thread.
        assertNotSame("geocoding blocks the main thread", Looper.getMainLooper().getThread(), NamedGeocoder.thread);

        // Without a sub-locality the title becomes the current-location string and the fetch uses
        // the last known location's coordinates, not the address's.
        address.setSubLocality(null);
        assertEquals(app().getString(R.string.current_location), launchedTitle(35.9564, 14.3622));
    }

    @Test
    public void failedFetchShowsErrorAndTapRetries() throws Exception {
        // With the server answering HTTP errors the splash shows its error layout and starts no
        // activity.
        server.failing(true); // an HTTP error: no forecast in the answer
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View error = splash.findViewById(R.id.error_layout);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(app().getString(R.string.something_went_wrong), ((TextView) splash.findViewById(R.id.tv_error)).getText().toString());
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());

        // A stopped server gives no response at all, and the same error text is shown after a
        // retry.
        server.stop(); // no answer at all
        error.performClick();
        // A tap hides the error at once while the new attempt runs; it reappears only when that
        // attempt fails.
        assertEquals(View.GONE, error.getVisibility());
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(app().getString(R.string.something_went_wrong), ((TextView) splash.findViewById(R.id.tv_error)).getText().toString());

        // Port 0 lets the new server take any free port, and the system property points the app at
        // its URL before the final retry.
        server = StandInServer.start(0);
        System.setProperty("maltaapp.server", server.url());
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).peekNextStartedActivity().getComponent().getClassName());
        assertEquals("Valletta", ((App) splash.getApplication()).getForecastResponse().getName());
    }
}
