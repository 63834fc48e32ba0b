/*
 * Tests the place picker dialog shown over MainActivity, recording each place passed to its
 * page-select listener in chosen. open launches the app, can first write a JSON history into the
 * lastSearchedPlaces preference, and then shows a fresh picker. show waits until the picker's list
 * has rows. The helpers read row names once layout has settled, type into the search field, decode
 * the saved history with Gson, and pick a place by typing, tapping the first row, pressing choose
 * and waiting for dismissal. The tests cover selection toggling, history order and size, deletion,
 * and the current-location path through a permission request, a disabled provider and a location
 * fix.
 */
package com.cyrelio.maltaapp.picker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelio.maltaapp.AppTest;
import com.cyrelio.maltaapp.R;
import com.cyrelio.maltaapp.StartApp;
import com.cyrelio.maltaapp.model.Place;
import com.cyrelio.maltaapp.ui.main.MainActivity;
import com.cyrelio.maltaapp.ui.weather.dialog.PlacePickerDialogFragment;
import java.util.ArrayList;
import java.util.List;
import com.google.gson.Gson;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The place picker dialog shown from MainActivity: history, search, selection, choosing, current location. */
public class PlacePickerTest extends AppTest {
    /**
     * Replaced on every open, since each test launches the app again.
     */
    private MainActivity main;
    /**
     * Replaced by each show, because a chosen place dismisses the previous dialog.
     */
    private PlacePickerDialogFragment picker;
    /**
     * Filled by the listener, in order, with every place the picker hands back.
     */
    private final List<Place> chosen = new ArrayList<>();

    private void open(String history) {
        main = StartApp.launch();
        // commit writes synchronously, so the picker sees the history as soon as it is shown.
        if (history != null) prefs().edit().putString("lastSearchedPlaces", history).commit();
        show();
    }

    private void show() {
        picker = new PlacePickerDialogFragment();
        picker.setPageSelectListener(chosen::add);
        picker.show(main.getSupportFragmentManager(), "picker");
        // Even an empty history has the Current location row, so a row count above zero means the
        // list is populated.
        waitFor(() -> picker.getView() != null && list().getChildCount() > 0);
    }

    private SharedPreferences prefs() {
        return main.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    private RecyclerView list() {
        return picker.requireView().findViewById(R.id.rv_place_list);
    }

    private Button choose() {
        return picker.requireView().findViewById(R.id.btn_place_choose);
    }

    private List<String> rows() {
        // Rows reflect the latest search text only after a pending layout has run.
        waitFor(() -> !list().isLayoutRequested());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            names.add(((TextView) list().getChildAt(i).findViewById(R.id.tv_place_selection)).getText().toString());
        }
        return names;
    }

    private View row(int i) {
        rows();
        // findViewHolderForAdapterPosition returns null for unbound positions, which is why rows()
        // settles the layout first.
        return list().findViewHolderForAdapterPosition(i).itemView;
    }

    private void type(String text) {
        ((EditText) picker.requireView().findViewById(R.id.et_search)).setText(text);
    }

    private List<String> saved() {
        List<String> names = new ArrayList<>();
        // The "[]" default yields an empty list when nothing has been saved.
        for (Place p : new Gson().fromJson(prefs().getString("lastSearchedPlaces", "[]"), Place[].class)) names.add(p.getName());
        return names;
    }

    private void pick(String name) {
        type(name);
        row(0).performClick();
        choose().performClick();
        // The dialog is gone once the picker dismisses itself after a choice.
        waitFor(() -> picker.getDialog() == null);
    }

    @Test
    public void choosingASearchedPlaceSavesItAndTellsTheListener() {
        open(null);
        // With no history, only the Current location row shows.
        assertEquals(List.of("Current location"), rows());
        // Choose stays disabled until a row is selected.
        assertFalse(choose().isEnabled());
        type("sliema");
        assertEquals(List.of("Sliema"), rows());
        row(0).performClick();
        assertTrue(choose().isEnabled());
        choose().performClick();
        waitFor(() -> picker.getDialog() == null);
        assertEquals(1, chosen.size());
        assertEquals("Sliema", chosen.get(0).getName());
        assertEquals(35.9122, chosen.get(0).getLatitude(), 1e-4);
        assertEquals(List.of("Sliema"), saved());
    }

    @Test
    public void historyPutsTheLatestFirstWithoutDuplicatesKeepsTenAndRemoves() {
        // Takes the first ten places from the full list. The picker shows them after the Current
        // location row.
        List<Place> ten = Place.Companion.getPlaceList("").subList(0, 10);
        open(new Gson().toJson(ten));
        assertEquals(List.of("Current location", "Valletta", "Floriana"), rows().subList(0, 3));
        // A repeated place moves to the front instead of appearing twice, so the list stays at
        // ten.
        pick("Gzira"); // already the 5th
        assertEquals(List.of("Gzira", "Valletta", "Floriana", "Sliema", "St. Julian's", "Msida", "Pieta", "Ta' Xbiex",
                "Swieqi", "Pembroke"), saved());
        // A new picker is needed because choosing dismissed the last one.
        show();
        // A new place goes to the front and pushes out Pembroke, the tenth entry.
        pick("Mosta");
        assertEquals(List.of("Mosta", "Gzira", "Valletta", "Floriana", "Sliema", "St. Julian's", "Msida", "Pieta",
                "Ta' Xbiex", "Swieqi"), saved());
        show();
        // Row 2 is Gzira, because row 0 is Current location and row 1 is Mosta.
        row(2).findViewById(R.id.iv_delete).performClick();
        assertEquals(List.of("Current location", "Mosta", "Valletta"), rows().subList(0, 3));
        // Deleting shrinks the saved history from ten to nine.
        assertEquals(9, saved().size());
        assertFalse(saved().contains("Gzira"));
        // Typing and then clearing rebuilds the list from the history, which must no longer
        // contain the deleted entry.
        type("x");
        type("");
        assertEquals(List.of("Current location", "Mosta", "Valletta"), rows().subList(0, 3));
    }

    @Test
    public void tapTogglesTheSelectionAndDoneChoosesOnlyWhenSelected() {
        open(null);
        // Clearing a search on an empty history returns to the single Current location row.
        type("a");
        type("");
        assertEquals(List.of("Current location"), rows());
        type("Mosta");
        row(0).performClick();
        TextView name = row(0).findViewById(R.id.tv_place_selection);
        // A selected row shows blue text and the enabled tick.
        assertEquals(main.getColor(R.color.enabled_blue), name.getCurrentTextColor());
        assertEquals(R.drawable.ic_place_tick_enabled,
                shadowOf(((ImageView) row(0).findViewById(R.id.iv_place_selection)).getDrawable()).getCreatedFromResId());
        // A second tap on the same row deselects it.
        row(0).performClick();
        assertEquals(main.getColor(R.color.disabled_gray), ((TextView) row(0).findViewById(R.id.tv_place_selection)).getCurrentTextColor());
        assertFalse(choose().isEnabled());
        EditText search = picker.requireView().findViewById(R.id.et_search);
        // Done with nothing selected neither chooses nor dismisses.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(chosen.isEmpty());
        assertNotNull(picker.getDialog());
        row(0).performClick();
        type("Mostaa"); // a new list drops the selection
        assertFalse(choose().isEnabled());
        type("Mosta");
        row(0).performClick();
        // Done with a row selected chooses it, just like the choose button.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> picker.getDialog() == null);
        assertEquals("Mosta", chosen.get(0).getName());
    }

    @Test
    public void currentLocationAsksPermissionThenAlertsWhenOffThenTakesTheFirstFix() {
        open(null);
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // GPS is off so that the provider check fails once permission is granted.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        row(0).performClick();
        choose().performClick();
        // Choosing Current location first requests fine-location permission, and nothing is handed
        // back yet.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        assertTrue(chosen.isEmpty());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Delivers the grant result to the activity as the system would after the dialog.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // With the provider off, an alert appears and the selection is cleared, so choose is
        // disabled again.
        assertEquals(main.getString(R.string.gps_network_not_enabled), shadowOf(alert).getMessage().toString());
        assertFalse(choose().isEnabled());
        assertTrue(chosen.isEmpty());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        row(0).performClick();
        choose().performClick();
        // Lets the location request start on the main looper before the dialog is paused.
        idle(100);
        // Capping the dialog at STARTED pauses it without destroying it.
        main.getSupportFragmentManager().beginTransaction().setMaxLifecycle(picker, Lifecycle.State.STARTED).commitNow();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.95);
        fix.setLongitude(14.36);
        shadowOf(lm).simulateLocation(fix); // while the dialog is paused
        idle(100);
        // A fix that arrives while the dialog is paused is not handed to the listener.
        assertTrue(chosen.isEmpty());
        main.getSupportFragmentManager().beginTransaction().setMaxLifecycle(picker, Lifecycle.State.RESUMED).commitNow();
        // Resuming the dialog lets the held fix through, and the dialog then dismisses itself.
        waitFor(() -> !chosen.isEmpty());
        assertNull(picker.getDialog());
        // The current-location place carries Integer.MAX_VALUE as its id.
        assertEquals(Integer.MAX_VALUE, chosen.get(0).getId());
        assertEquals(35.95, chosen.get(0).getLatitude(), 1e-6);
        assertEquals(14.36, chosen.get(0).getLongitude(), 1e-6);
    }
}
