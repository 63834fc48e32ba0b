/*
 * Checks the rules the weather tab depends on, partly through the screen and partly by calling the
 * utility functions directly. Screen cases use WeatherTabTest's static helpers to build a forecast
 * response and show MainActivity with it. Each case that shows a screen either destroys its
 * activity before the next one or reads only values that do not depend on shared views. The last
 * test pauses the choreographer so view animators advance with the test clock and can be seen to
 * start and then stop once detached.
 */
package com.cyrelio.maltaapp.weather;

import static com.cyrelio.maltaapp.weather.WeatherTabTest.*;
import static org.junit.Assert.*;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.cyrelio.maltaapp.AppTest;
import com.cyrelio.maltaapp.R;
import com.cyrelio.maltaapp.model.Forecast;
import com.cyrelio.maltaapp.ui.custom.currentweather.*;
import com.cyrelio.maltaapp.ui.main.MainActivity;
import com.cyrelio.maltaapp.ui.weather.dailyforecast.WeatherForecastFragment;
import com.cyrelio.maltaapp.utils.DateUtilsKt;
import com.cyrelio.maltaapp.utils.DoubleUtilsKt;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** The rules the weather tab rests on: bands, wind descriptions, hidden low/high, rounding, headings, dates, the view per icon. */
public class WeatherRulesTest extends AppTest {

    @Test
    public void dropIconAndWindSpinFollowTheirBands() {
        // Each row is {value passed as the drop input, expected drop drawable, wind speed,
        // expected spin duration in ms, 0 meaning no animation}. The pairs sit on band edges, e.g.
        // 2.0 still uses the twenty drop while 2.01 moves to forty, and wind 4.5 spins at 3000
        // while 5.0 spins at 2000.
        Object[][] cases = {{0.0, R.drawable.ic_drop_zero, 0.4, 0}, {0.1, R.drawable.ic_drop_twenty, 4.5, 3000},
                {2.0, R.drawable.ic_drop_twenty, 5.0, 2000}, {2.01, R.drawable.ic_drop_fourty, 14.0, 2000},
                {4.0, R.drawable.ic_drop_fourty, 15.0, 1500}, {6.0, R.drawable.ic_drop_sixty, 34.5, 1500},
                {8.0, R.drawable.ic_drop_eighty, 35.0, 1000}, {8.01, R.drawable.ic_drop_full, 49.0, 1000},
                {30.0, R.drawable.ic_drop_full, 50.0, 600}};
        for (Object[] c : cases) {
            // A new activity per case, destroyed at the end of the loop, so no view or animation
            // carries over into the next case.
            ActivityController<MainActivity> main = show(response(f(0, "cloudy", "", (double) c[0], 0, (double) c[2], 0f, null, null)));
            View info = main.get().findViewById(R.id.ll_info);
            assertEquals("drop for " + c[0], c[1], resId(info.findViewById(R.id.iv_drop)));
            Animation spin = info.findViewById(R.id.iv_wind_speed).getAnimation();
            assertEquals("spin for " + c[2], c[3], spin == null ? 0 : (int) spin.getDuration());
            main.pause().stop().destroy();
        }
    }

    @Test
    public void windSummariesAreReplacedByTheWindSpeedsDescription() {
        // Speeds are paired with descriptions at band edges: 19 is still a light breeze but 19.5
        // is moderate, 40 is moderate but 40.5 strong, and 120 is a storm but 121 a hurricane.
        double[] speeds = {0.5, 1, 19, 19.5, 40, 40.5, 60, 120, 121};
        String[] expected = {"Calm", "Light breeze", "Light breeze", "Moderate breeze", "Moderate breeze",
                "Strong breeze", "Strong breeze", "Storm", "Hurricane"};
        // The nine windy days get the "wind" icon, and one extra "cloudy" day at speed 80 must
        // keep its own summary, so only wind-icon summaries are replaced.
        Forecast[] days = new Forecast[speeds.length + 1];
        for (int i = 0; i < speeds.length; i++) days[i] = f(day(i), "wind", "Windy and Cloudy", 0, 0, speeds[i], 0f, 10.0, 20.0);
        days[speeds.length] = f(day(speeds.length), "cloudy", "Overcast", 0, 0, 80, 0f, 10.0, 20.0);
        MainActivity main = show(response(days[0], days)).get();
        ViewPager pager = main.findViewById(R.id.vp_weather_forecast);
        Map<Double, String> shown = new HashMap<>();
        // The pager keeps views only for pages near the current one, so every position is visited.
        // Pages without a view are skipped, and results are keyed by wind speed because the
        // fragment list order is not the page order.
        for (int p = 0; p < days.length; p++) {
            pager.setCurrentItem(p, false);
            idle(100);
            for (Fragment page : main.getSupportFragmentManager().findFragmentById(R.id.fl_container_weather).getChildFragmentManager().getFragments()) {
                if (page.getView() == null) continue;
                Forecast day = ((WeatherForecastFragment) page).getCurrentForecast();
                shown.put(day.getWindSpeed(), ((TextView) page.getView().findViewById(R.id.tv_weather_status)).getText().toString());
            }
        }
        for (int i = 0; i < speeds.length; i++) assertEquals("speed " + speeds[i], expected[i], shown.get(speeds[i]));
        assertEquals("Overcast", shown.get(80.0));
    }

    @Test
    public void lowAndHighAreHiddenWithoutAForecastForToday() {
        MainActivity main = show(response(f(0, "cloudy", "", 0, 0, 5, 0f, null, null), f(day(1), "cloudy", "", 0, 0, 5, 0f, 10.0, 20.0))).get();
        // INVISIBLE rather than GONE, so the hidden labels keep their space in the layout.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_temp_low).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_temp_high).getVisibility());
    }

    @Test
    public void roundingKeepsOneDecimalThenRoundsHalfDown() {
        // One decimal is kept by truncation, then a .5 rounds toward zero. For example, 2.56 → 2.5
        // → 2 and −2.56 → −2.5 → −2, while 2.6 → 3 and −2.6 → −3, and 0.04 → 0.0 → 0.
        double[] values = {2.56, 2.5, 2.6, 12.0, 0.04, -2.56, -2.6};
        int[] expected = {2, 2, 3, 12, 0, -2, -3};
        for (int i = 0; i < values.length; i++) assertEquals("" + values[i], expected[i], DoubleUtilsKt.getRoundedValue(values[i]));
    }

    @Test
    public void headingsNameTheWayTheWindBlowsInEightSectors() {
        MainActivity main = show(response(f(0, "cloudy", "", 0, 0, 5, 0f, null, null))).get();
        // Sectors are 45 degrees wide, centred on the compass points. The name given is the
        // opposite of the bearing, so 0 gives S and 90 gives W. Edges fall as 22.4 → S but 22.5 →
        // SW, and 337.4 → SE but 337.5 → S. 360 and 405 wrap like 0 and 45.
        float[] bearings = {0, 22.4f, 22.5f, 90, 135, 180, 270, 337.4f, 337.5f, 360, 405};
        String[] expected = {"S", "S", "SW", "W", "NW", "N", "E", "SE", "S", "S", "SW"};
        for (int i = 0; i < bearings.length; i++) {
            assertEquals("bearing " + bearings[i], expected[i], DoubleUtilsKt.headingToString2(bearings[i], main));
        }
    }

    @Test
    public void todayAndDayNamesFollowTheLocalCalendar() {
        ZonedDateTime now = ZonedDateTime.now(MALTA);
        long midnight = LocalDate.now(MALTA).atStartOfDay(MALTA).toEpochSecond();
        assertTrue(DateUtilsKt.isToday(now.toEpochSecond()));
        assertTrue(DateUtilsKt.isToday(midnight));
        // One second before local midnight is the previous day, and midnight plus 86400 seconds is
        // the start of the next day. The year-back and month-back cases share the day of the month
        // but not the date.
        assertFalse(DateUtilsKt.isToday(midnight - 1));
        assertFalse(DateUtilsKt.isToday(midnight + 86400));
        assertFalse(DateUtilsKt.isToday(now.minusYears(1).toEpochSecond()));
        assertFalse(DateUtilsKt.isToday(now.minusMonths(1).toEpochSecond()));
        // Epoch second 0 is a Thursday both in UTC and in Malta's local time.
        assertEquals("Thursday", DateUtilsKt.getDayName(0));
        // 2024-01-06 23:30 UTC is already Sunday in Malta.
        assertEquals("Sunday", DateUtilsKt.getDayName(1704583800L));
    }

    @Test
    public void eachCurrentWeatherViewInflatesAndAnimates() {
        ShadowChoreographer.setPaused(true); // frames follow the clock, so the views' animators run in time
        // Each row is {icon, summary, expected view class}. For rain the summary picks the view:
        // "Rain" the high one, "Drizzle" the low one, and any other summary the too-low one. The
        // wind icon shares the partly-cloudy-day view.
        Object[][] cases = {{"clear-day", "", ClearDayView.class}, {"clear-night", "", ClearNightView.class},
                {"cloudy", "", CloudView.class}, {"fog", "", FogView.class}, {"wind", "", PartlyCloudDayView.class},
                {"partly-cloudy-day", "", PartlyCloudDayView.class}, {"partly-cloudy-night", "", PartlyCloudNightView.class},
                {"rain", "Rain", RainHighView.class}, {"rain", "Drizzle", RainLowView.class},
                {"rain", "Hafif yağmur", RainTooLowView.class}, {"sleet", "", SleetView.class}, {"snow", "", SnowView.class}};
        for (Object[] c : cases) {
            // Drizzle is given a probability of 0.4 and every other case 0.8, paired with the
            // summary that picks the rain view.
            double prob = c[1].equals("Drizzle") ? 0.4 : 0.8;
            ActivityController<MainActivity> main = show(response(f(0, (String) c[0], (String) c[1], 0, prob, 5, 0f, null, null)));
            View view = ((ViewGroup) main.get().findViewById(R.id.fl_icon)).getChildAt(0);
            assertEquals(c[2], view.getClass());
            assertTrue(((ViewGroup) view).getChildCount() > 0);
            String before = state(view);
            // Some views move only by a view or frame animation, which leaves translations and
            // alphas unchanged, so a "!" in the state also counts as animating.
            waitFor(() -> !before.equals(state(view)) || state(view).contains("!"));
            ((ViewGroup) view.getParent()).removeView(view);
            // The snapshot is taken right after removal. If it still matches after idling, every
            // animator in the tree has stopped on detach.
            String detached = state(view);
            idle(1000);
            assertEquals(c[2] + " stops once detached", detached, state(view));
            main.pause().stop().destroy();
        }
    }

    /** Translations and alphas, "!" for a view or frame animation. */
    private static String state(View v) {
        // Walks the tree depth-first and concatenates each view's translation and alpha, so any
        // movement anywhere in the tree changes the string.
        StringBuilder s = new StringBuilder(v.getTranslationX() + "," + v.getTranslationY() + "," + v.getAlpha() + ";");
        // && binds tighter than ||, so "!" is added when a view animation is set, or when the
        // background is an AnimationDrawable that is running.
        if (v.getAnimation() != null || v.getBackground() instanceof AnimationDrawable && ((AnimationDrawable) v.getBackground()).isRunning()) s.append('!');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(state(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }
}
