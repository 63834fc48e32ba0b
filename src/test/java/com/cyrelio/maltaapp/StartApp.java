/*
 * Drives the app from its launcher activity to the main screen under Robolectric and prints the
 * weather tab's visible texts, the daily page count and the hourly chart points. Other tests reuse
 * launch. It waits until the splash activity has started another activity, checks that the intent
 * targets MainActivity, builds MainActivity from that same intent and waits for the forecast pager
 * to exist. The test checks the name of the cached forecast and the fragment in the weather
 * container before printing.
 */
package com.cyrelio.maltaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.cyrelio.maltaapp.ui.main.MainActivity;
import com.cyrelio.maltaapp.ui.splash.SplashActivity;
import com.cyrelio.maltaapp.ui.weather.WeatherFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app from its launcher activity against the stand-in server and prints the weather tab (README's start command). */
public class StartApp extends AppTest {

    /** Launches SplashActivity and returns the MainActivity it opens. */
    public static MainActivity launch() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // peek leaves the intent queued. getNextStartedActivity then takes it off, so a later
        // launch does not see it again.
        waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building from the received intent keeps any extras the splash screen put on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The pager only appears once the weather fragment has inflated, which marks the main
        // screen as ready.
        waitFor(() -> main.findViewById(R.id.vp_weather_forecast) != null);
        return main;
    }

    @Test
    public void firstLaunchShowsVallettaForecast() {
        MainActivity main = launch();
        App app = (App) main.getApplication();
        // The forecast the App holds must be the one for the default place before anything is
        // chosen.
        assertEquals("Valletta", app.getForecastResponse().getName());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_container_weather) instanceof WeatherFragment);
        assertEquals("Valletta", ((TextView) main.findViewById(R.id.current_location_name)).getText().toString());
        System.out.println("=== Weather screen ===");
        print(main.findViewById(R.id.fl_container_weather));
        ViewPager pager = main.findViewById(R.id.vp_weather_forecast);
        System.out.println("daily pages: " + pager.getAdapter().getCount());
        LineChart chart = main.findViewById(R.id.lc_hourly_forecast);
        StringBuilder points = new StringBuilder("chart points:");
        // Only the first data set is read. Each point prints with the x-axis formatter, so its key
        // matches the chart's own axis labels.
        for (Entry e : chart.getData().getDataSets().get(0).getValues()) {
            points.append(' ').append(chart.getXAxis().getValueFormatter().getFormattedValue(e.getX(), chart.getXAxis()))
                    .append('=').append(e.getY());
        }
        System.out.println(points);
    }

    private static void print(View view) {
        // Returning here skips the whole subtree of a hidden view, not just the view itself.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // getResourceEntryName throws for View.NO_ID, so every non-empty visible TextView
            // reached here needs an id.
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
