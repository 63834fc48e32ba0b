/*
 * Tests PlaceSearchActivity and its effect on MainActivity's weather tab. Saved places are a JSON
 * array under the msavedplaces preference. seed writes that array with coordinates 35.(i+1),
 * 14.(i+1), and saved and savedNames read it back. titles forces a measure and layout of 480 by
 * 4000 pixels so the rows become children before it reads their titles, and row finds a row by its
 * title. The tests cover a search result reloading the weather tab and persisting to the next
 * launch, the three-character query minimum and stale answers, history order, size and removal, a
 * failed details fetch, and the current-location path.
 */
package com.cyrelio.maltaapp.place;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelio.maltaapp.App;
import com.cyrelio.maltaapp.AppTest;
import com.cyrelio.maltaapp.R;
import com.cyrelio.maltaapp.StartApp;
import com.cyrelio.maltaapp.ui.main.MainActivity;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The place search screen and the weather tab's reload for the chosen place. */
public class PlaceSearchTest extends AppTest {

    /**
     * setup drives the activity through create, start and resume, so its views and saved list are
     * ready.
     */
    private static PlaceSearchActivity open() { return Robolectric.buildActivity(PlaceSearchActivity.class).setup().get(); }

    /** The list's row titles, laid out as shown. */
    private static List<String> titles(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_place_list);
        // Without a parent to lay it out, the list gets an exact size, tall enough for the rows
        // these tests expect to become children.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        return out;
    }

    private static View row(Activity a, String title) {
        // indexOf gives -1 for a missing title, and getChildAt(-1) returns null rather than
        // throwing.
        return ((RecyclerView) a.findViewById(R.id.rv_place_list)).getChildAt(titles(a).indexOf(title));
    }

    private static void type(Activity a, String text) { ((EditText) a.findViewById(R.id.et_place_search)).setText(text); }

    private static JSONArray saved() throws Exception {
        return new JSONArray(RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("msavedplaces", null));
    }

    private static String savedNames() throws Exception {
        List<String> out = new ArrayList<>();
        // Each name is read from structured_formatting.main_text, the same field seed writes.
        for (int i = 0; i < saved().length(); i++) out.add(saved().getJSONObject(i).getJSONObject("structured_formatting").getString("main_text"));
        return out.toString();
    }

    /** Saves places named as given (newest first) at 35.(i+1), 14.(i+1). */
    private static void seed(String... names) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < names.length; i++) {
            // Index 0 gets 35.1, 14.1 and index 2 gets 35.3, 14.3. The values are appended as
            // text, so they parse as those decimals.
            json.append(i == 0 ? "" : ",").append("{\"structured_formatting\":{\"main_text\":\"").append(names[i]).append("\",\"secondary_text\":\"\"},\"lat\":35.")
                    .append(i + 1).append(",\"lng\":14.").append(i + 1).append(",\"isSaved\":true}");
        }
        // commit writes synchronously, so the activity opened next reads the seeded list.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("msavedplaces", json + "]").commit();
    }


    private static PlaceDetail result(Activity a) {
        // A missing result code would show up here before the extra is read.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getParcelableExtra("placeDetail");
    }

    @Test
    public void searchReloadsWeatherTabAndNextLaunch() throws Exception {
        MainActivity main = StartApp.launch();
        main.findViewById(R.id.container_search_place).performClick();
        // Tapping the search bar starts the search screen for a result. The same request intent is
        // used to build it and to return its answer.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        PlaceSearchActivity search = Robolectric.buildActivity(PlaceSearchActivity.class, request.intent).setup().get();
        type(search, "Slie");
        waitFor(() -> titles(search).contains("Sliema"));
        row(search, "Sliema").performClick();
        // Tapping a search result finishes only after its details have been fetched.
        waitFor(search::isFinishing);

        // Hands the search screen's result back to MainActivity as the framework would.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // The overlay shows as soon as the result arrives, before the new forecast loads.
        assertEquals(View.VISIBLE, main.findViewById(R.id.loading).getVisibility());
        TextView title = main.findViewById(R.id.current_location_name);
        waitFor(() -> title.getText().toString().equals("Sliema"));
        assertEquals(View.GONE, main.findViewById(R.id.loading).getVisibility());
        assertEquals("Sliema", ((App) main.getApplication()).getForecastResponse().getName());

        // launch waits for a started activity. Leftover intents from this test would satisfy that
        // wait at once and fail its MainActivity check.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The chosen place must survive into a fresh launch.
        assertEquals("Sliema", ((TextView) StartApp.launch().findViewById(R.id.current_location_name)).getText().toString());
    }

    @Test
    public void queriesNeedThreeCharactersAndOnlyTheLatestAnswerShows() {
        seed("Zebbug", "Qormi");
        PlaceSearchActivity search = open();
        assertEquals("[Zebbug, Qormi]", titles(search).toString());
        type(search, "Sl");
        idle(1000);
        // A two-character query sends nothing and shows no saved places either, even after a full
        // second.
        assertEquals("[]", titles(search).toString());
        type(search, "");
        // Clearing the field brings the saved list back.
        assertEquals("[Zebbug, Qormi]", titles(search).toString());

        type(search, "Sli");
        // The loading overlay shows as soon as three characters are typed.
        assertEquals(View.VISIBLE, search.findViewById(R.id.fl_loading).getVisibility());
        idle(400);
        // After 400 ms the Sli answer has not yet replaced the saved list.
        assertEquals("[Zebbug, Qormi]", titles(search).toString());
        idle(200);
        // Typing Marsa at 600 ms makes the earlier Sli query stale.
        type(search, "Marsa");
        waitFor(() -> titles(search).contains("Marsaskala"));
        idle(1000);
        // A further second passes without the Sli answer ever replacing the Marsa results.
        assertEquals("[Marsa, Marsaxlokk, Marsaskala, Marsalforn]", titles(search).toString());
        assertEquals(View.GONE, search.findViewById(R.id.fl_loading).getVisibility());
    }

    @Test
    public void savedPlacesAreNewestFirstUniqueAtMostTenAndRemovable() throws Exception {
        // Sliema starts fifth of ten.
        seed("P1", "P2", "P3", "P4", "Sliema", "P6", "P7", "P8", "P9", "P10");
        PlaceSearchActivity search = open();
        type(search, "Slie");
        waitFor(() -> titles(search).equals(List.of("Sliema")));
        row(search, "Sliema").performClick();
        waitFor(search::isFinishing);
        // Choosing an existing place moves it to the front without duplicating it, so the count
        // stays ten.
        assertEquals("[Sliema, P1, P2, P3, P4, P6, P7, P8, P9, P10]", savedNames());

        PlaceSearchActivity again = open();
        type(again, "Mdina");
        waitFor(() -> titles(again).contains("Mdina"));
        row(again, "Mdina").performClick();
        waitFor(again::isFinishing);
        // A new place goes first and P10, the last of ten, is dropped.
        assertEquals("[Mdina, Sliema, P1, P2, P3, P4, P6, P7, P8, P9]", savedNames());

        PlaceSearchActivity third = open();
        row(third, "Sliema").findViewById(R.id.iv_delete).performClick();
        // The delete icon removes just that place from the preference.
        assertEquals("[Mdina, P1, P2, P3, P4, P6, P7, P8, P9]", savedNames());
        type(third, "ab");
        type(third, "");
        // Typing and then clearing redraws exactly the saved list.
        assertEquals(savedNames(), titles(third).toString());
        row(third, "P3").performClick();
        // A saved row finishes at once, with no waiting as there is for a searched place.
        assertTrue(third.isFinishing());
        assertEquals("P3", result(third).getName());
        // P3 was seeded at index 2, so its longitude is 14.3.
        assertEquals(14.3, result(third).getGeometry().getLocation().getLng(), 1e-9);
        assertEquals(R.anim.slide_out_up, shadowOf(third).getPendingTransitionExitAnimationResourceId());
        // Choosing a saved place also moves it to the front.
        assertEquals("[P3, Mdina, P1, P2, P4, P6, P7, P8, P9]", savedNames());

        PlaceSearchActivity closed = open();
        closed.findViewById(R.id.iv_close).performClick();
        assertTrue(closed.isFinishing());
        // Closing uses the same exit animation as choosing.
        assertEquals(R.anim.slide_out_up, shadowOf(closed).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void aFailedDetailsFetchSaysSoAndKeepsTheScreenUsable() {
        PlaceSearchActivity search = open();
        type(search, "Slie");
        waitFor(() -> titles(search).contains("Sliema"));
        // Failing only after the results are shown makes just the details fetch fail.
        server.failing(true);
        row(search, "Sliema").performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(search.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        // The overlay is hidden again after the failure.
        assertEquals(View.GONE, search.findViewById(R.id.fl_general_loading).getVisibility());
        // The screen stays open so another place can be tried.
        assertFalse(search.isFinishing());
    }

    @Test
    public void currentLocationAsksPermissionThenLocationThenReturnsTheFix() throws Exception {
        seed("Qormi");
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Denied first, so the first tap only requests permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PlaceSearchActivity search = open();
        View button = search.findViewById(R.id.btn_current_location);
        button.performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(search).getLastRequestedPermission().requestedPermissions[0]);
        // Clears any activities started so far, so the settings check below reads only the next
        // one.
        shadowOf(search).clearNextStartedActivities();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With permission granted but GPS off, the next tap shows the location alert.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        button.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(search.getString(R.string.open_location), shadowOf(dialog).getMessage().toString());
        // The positive button opens the system location settings without closing the screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the looper briefly so the posted settings start is recorded.
        idle(1);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(search).getNextStartedActivity().getAction());
        assertFalse(search.isFinishing());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        button.performClick();
        // The overlay stays up while the screen waits for a fix.
        assertEquals(View.VISIBLE, search.findViewById(R.id.fl_general_loading).getVisibility());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.8817);
        fix.setLongitude(14.3989);
        shadowOf(lm).simulateLocation(fix);
        waitFor(search::isFinishing);
        PlaceDetail detail = result(search);
        // The returned place is named with the current-location string.
        assertEquals(search.getString(R.string.current_location), detail.getName());
        assertEquals(35.8817, detail.getGeometry().getLocation().getLat(), 1e-9);
        assertEquals(14.3989, detail.getGeometry().getLocation().getLng(), 1e-9);
        assertTrue(detail.isCurrentLocation());
        // The current location is saved in front of the existing places.
        assertEquals("[Current location, Qormi]", savedNames());
        // The saved entry keeps the flag that marks it as the current location.
        assertTrue(saved().getJSONObject(0).getBoolean("isCurrentLocation"));
    }
}
