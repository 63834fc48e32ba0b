/*
 * Exercises MainActivity's tab bar and the radar and detail tabs, with each test starting from
 * StartApp.launch. shown flushes pending fragment transactions and returns the single fragment in
 * the weather container. assertSelected checks each tab's text colour and icon resource. The radar
 * tests read the WebView's last loaded URL, the time text and the visibility of the overlay and
 * the error text. The detail test compares the first two list rows with the App's cached hourly
 * data.
 */
package com.cyrelio.maltaapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelio.maltaapp.App;
import com.cyrelio.maltaapp.AppTest;
import com.cyrelio.maltaapp.R;
import com.cyrelio.maltaapp.StartApp;
import com.cyrelio.maltaapp.model.Forecast;
import com.cyrelio.maltaapp.ui.detail.DetailFragment;
import com.cyrelio.maltaapp.ui.main.MainActivity;
import com.cyrelio.maltaapp.ui.radar.RadarFragment;
import com.cyrelio.maltaapp.ui.weather.WeatherFragment;
import com.cyrelio.maltaapp.utils.DoubleUtilsKt;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;

/** The tab bar of MainActivity and the radar and detail tabs, reached from SplashActivity. */
public class TabsTest extends AppTest {
    /**
     * Text colour expected on the selected tab.
     */
    private static final int BLUE = Color.parseColor("#077db4");
    /**
     * Text colour expected on every tab that is not selected.
     */
    private static final int GREY = Color.parseColor("#888888");

    private static Fragment shown(MainActivity main) {
        // Tab clicks commit their transactions asynchronously. Without this flush, the container
        // would still hold the previous fragment.
        main.getSupportFragmentManager().executePendingTransactions();
        List<Fragment> inContainer = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fl_container_weather).collect(Collectors.toList());
        // Exactly one fragment means each tab replaces the last one rather than adding to it.
        assertEquals("one fragment in the container", 1, inContainer.size());
        return inContainer.get(0);
    }

    /** Only the selected tab is blue with its enabled icon; the others are grey with their disabled icons. */
    private static void assertSelected(MainActivity main, int selectedText) {
        // Each row holds, in order, the tab's text id, its icon view id, the enabled drawable and
        // the disabled drawable.
        int[][] tabs = {
            {R.id.tv_nav_weather, R.id.iv_nav_weather, R.drawable.ic_action_weather, R.drawable.ic_action_weather_disabled},
            {R.id.tv_nav_radar, R.id.iv_nav_radar, R.drawable.ic_action_radar, R.drawable.ic_action_radar_disabled},
            {R.id.tv_nav_detail, R.id.iv_nav_details, R.drawable.ic_details, R.drawable.ic_details_disabled},
        };
        for (int[] tab : tabs) {
            boolean on = tab[0] == selectedText;
            assertEquals(on ? BLUE : GREY, ((TextView) main.findViewById(tab[0])).getCurrentTextColor());
            // The shadow reports which drawable resource the icon was created from, since the
            // drawable itself has no id to compare.
            assertEquals(on ? tab[2] : tab[3], shadowOf(((ImageView) main.findViewById(tab[1])).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tabsSwapTheFragmentAndColoursBackFinishes() {
        MainActivity main = StartApp.launch();
        assertTrue(shown(main) instanceof WeatherFragment);
        assertSelected(main, R.id.tv_nav_weather);

        main.findViewById(R.id.ic_nav_radar).performClick();
        Fragment radar = shown(main);
        assertTrue(radar instanceof RadarFragment);
        assertSelected(main, R.id.tv_nav_radar);
        main.findViewById(R.id.ic_nav_radar).performClick();
        // The same instance, not just the same class, shows that no new transaction ran.
        assertSame("tapping the open tab does nothing", radar, shown(main));

        main.findViewById(R.id.ic_nav_detail).performClick();
        assertTrue(shown(main) instanceof DetailFragment);
        assertSelected(main, R.id.tv_nav_detail);

        main.findViewById(R.id.ic_nav_weather).performClick();
        assertTrue(shown(main) instanceof WeatherFragment);
        assertSelected(main, R.id.tv_nav_weather);

        main.showLoading(View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.loading).getVisibility());
        main.showLoading(View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.loading).getVisibility());

        // Back from the weather tab must finish the activity even after the tab switches above.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void radarShowsTheNewestFrameWithItsTime() {
        MainActivity main = StartApp.launch();
        // Floors the current seconds to a multiple of 600, so 1234 gives 1200. Taking the value
        // both before and after the wait covers a 600-second boundary passing in between.
        long before = System.currentTimeMillis() / 1000 / 600 * 600;
        main.findViewById(R.id.ic_nav_radar).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // The overlay is checked right after the tab opens, while the list request is still
        // pending.
        assertEquals(View.VISIBLE, main.findViewById(R.id.radar_loading).getVisibility());

        TextView time = main.findViewById(R.id.tv_radar_time);
        // The time text is filled only in the success branch, so waiting on it waits for the whole
        // load.
        waitFor(() -> time.getText().length() > 0);
        long after = System.currentTimeMillis() / 1000 / 600 * 600;
        String url = shadowOf((WebView) main.findViewById(R.id.wv_radar)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/radar/") && url.endsWith(".png"));
        // Strips the URL prefix and the four characters of ".png", leaving the frame time in
        // seconds.
        long frame = Long.parseLong(url.substring((server.url() + "/radar/").length(), url.length() - 4));
        assertTrue("newest frame", frame == before || frame == after);
        // Uses the same pattern and default time zone as the fragment, so the texts must match
        // exactly.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(frame * 1000L), time.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.radar_loading).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_radar_error).getVisibility());
    }

    @Test
    public void radarShowsTheFailureTextWhenTheServerFails() {
        MainActivity main = StartApp.launch();
        // Set before the click so that the list request itself fails.
        server.failing(true);
        main.findViewById(R.id.ic_nav_radar).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        TextView error = main.findViewById(R.id.tv_radar_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.something_went_wrong), error.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.radar_loading).getVisibility());
        // The error branch never writes the time text, so it stays empty.
        assertEquals("", ((TextView) main.findViewById(R.id.tv_radar_time)).getText().toString());
    }

    @Test
    public void detailListsTheCachedHours() {
        MainActivity main = StartApp.launch();
        List<Forecast> hours = ((App) main.getApplication()).getForecastResponse().getTodaysHourlyData();
        main.findViewById(R.id.ic_nav_detail).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        RecyclerView list = main.findViewById(R.id.rv_detail);
        // Rows exist only after the adapter has bound and laid them out.
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(hours.size(), list.getAdapter().getItemCount());
        for (int i : new int[] {0, 1}) {
            // findViewByPosition returns null for rows not laid out, so only the first two
            // positions, which are on screen, are checked.
            View row = list.getLayoutManager().findViewByPosition(i);
            Forecast hour = hours.get(i);
            // Hour times are seconds, converted to milliseconds for the formatter.
            assertEquals(new SimpleDateFormat("HH:mm").format(hour.getTime() * 1000L), text(row, R.id.tv_hour));
            assertEquals(hour.getSummary(), text(row, R.id.tv_summary));
            assertEquals(DoubleUtilsKt.getRoundedValue(hour.getTemperature()) + "°C", text(row, R.id.tv_temperature));
            assertEquals("Wind " + DoubleUtilsKt.getRoundedValue(hour.getWindSpeed()) + " km/h", text(row, R.id.tv_wind_speed));
            assertEquals(DoubleUtilsKt.headingToString2(hour.getWindBearing(), main), text(row, R.id.tv_wind_way));
            // The probability is a fraction that the int cast truncates, so 0.37 gives 37 and
            // 0.999 gives 99.
            assertEquals("Precipitation " + (int) (hour.getPrecipProbability() * 100) + "%", text(row, R.id.tv_precipitation_probability));
        }
    }
}
