/*
 * Robolectric tests of MainActivity's weather tab: each test puts a ForecastResponse into App (or
 * leaves none), builds MainActivity and checks the views, pages, chart drawing, toasts or location
 * listeners that result. The static helpers build that response from times relative to today in
 * Malta's time zone, and the expected day names, dates and hour labels are worked out the same way
 * when the test runs. idle, waitFor, text and server are inherited from AppTest. The refresh
 * checks expect the fetch to bring "Valletta" where the cached response names "Mdina".
 */
package com.cyrelio.maltaapp.weather;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.*;
import android.location.LocationManager;
import android.text.Spanned;
import android.view.*;
import android.widget.*;
import androidx.viewpager.widget.ViewPager;
import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.cyrelio.maltaapp.*;
import com.cyrelio.maltaapp.helpers.TopAlignSuperscriptSpan;
import com.cyrelio.maltaapp.model.*;
import com.cyrelio.maltaapp.place.PlaceSearchActivity;
import com.cyrelio.maltaapp.ui.custom.currentweather.ClearDayView;
import com.cyrelio.maltaapp.ui.main.MainActivity;
import com.cyrelio.maltaapp.ui.settings.SettingsActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's weather tab showing the forecast cached in App, as SplashActivity leaves it. */
public class WeatherTabTest extends AppTest {
    /**
     * Used both to build the forecast times and to format the expected day names, dates and HH:mm
     * labels, so the expectations follow the Europe/Malta zone the response carries.
     */
    static final ZoneId MALTA = ZoneId.of("Europe/Malta");
    /**
     * Cycled by hour index i % 9 in response(); DRAWN[k] is the ic_daily_ drawable the chart is
     * expected to draw for ICONS[k]. The two "rain" entries map differently because hour i % 9 ==
     * 2 gets precipitation probability 0.8 and the other hours get 0.2.
     */
    static final String[] ICONS = {"clear-day", "rain", "rain", "fog", "snow", "sleet", "wind", "cloudy", "clear-night"};
    static final String[] DRAWN = {"clear_day", "rain_pack_one", "rain_pack_two", "fog", "snow", "sleet", "wind", "cloudy", "clear_night"};

    /**
     * Epoch seconds of midnight in Malta, plus days from today; day(0) is the start of today, so
     * the forecast times fit whatever date the test runs on.
     */
    static long day(int plus) { return LocalDate.now(MALTA).plusDays(plus).atStartOfDay(MALTA).toEpochSecond(); }

    /**
     * Apparent temperature 8.6, temperature 21.5 and 0.65 are fixed; the first test expects them
     * as "Feels like 9°", "21°C" and 65% humidity. The parameters come as min, max but go to the
     * constructor as max, then min.
     */
    static Forecast f(long time, String icon, String summary, double rain, double prob, double wind, float bearing, Double min, Double max) {
        return new Forecast(time, 8.6, 21.5, icon, rain, prob, wind, bearing, 0.65, max, min, summary);
    }

    /**
     * Builds 30 hourly forecasts from the current whole hour, at 10.3 + i degrees for hour i, and
     * wraps them with now and the days for the place Mdina; millis / 3600000 * 3600 floors to the
     * hour in epoch seconds, so 10:42 gives 10:00.
     */
    static ForecastResponse response(Forecast now, Forecast... days) {
        Forecast[] hours = new Forecast[30];
        long hour = System.currentTimeMillis() / 3600000 * 3600;
        for (int i = 0; i < 30; i++) hours[i] = new Forecast(hour + i * 3600L, 0, 10.3 + i, ICONS[i % 9], 0, i % 9 == 2 ? 0.8 : 0.2, 5, 0f, 0.5, null, null, "");
        // No days given means the three defaults from days().
        if (days.length == 0) days = days();
        return new ForecastResponse("Europe/Malta", now, new ForecastDataHolder(hours), new ForecastDataHolder(days), "Mdina", 35.88, 14.4, 0L);
    }

    /**
     * The days come in the order day 2, day 0, day 1, while dailyPagesShowOneSortedPageADay
     * expects pages in date order. Index 1, today's clear forecast, also serves as the current
     * forecast in other tests.
     */
    static Forecast[] days() {
        return new Forecast[]{f(day(2), "rain", "Heavy Rain", 3, 0.7, 12.6, 90f, 9.4, 15.6),
                f(day(0), "clear-day", "Clear", 0, 0.05, 5, 0f, 14.2, 23.7),
                f(day(1), "wind", "Windy", 0, 0.2, 45, 180f, 11.2, 17.4)};
    }

    /** Caches the forecast in App as SplashActivity does, then opens MainActivity on the weather tab. */
    static ActivityController<MainActivity> show(ForecastResponse response) {
        ((App) RuntimeEnvironment.getApplication()).setforecastResponse(response);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(500);
        return main;
    }



    /**
     * Takes view id and expected text in pairs; an odd count throws ArrayIndexOutOfBoundsException
     * at the last id.
     */
    static void texts(View root, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) assertEquals(idsAndTexts[i + 1], text(root, (int) idsAndTexts[i]));
    }

    /**
     * Robolectric records which resource an ImageView's drawable was created from; any other kind
     * of view throws ClassCastException at the cast.
     */
    static int resId(View image) { return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId(); }

    @Test
    public void weatherTabShowsTheForecastOpensScreensAndRefreshes() {
        // The current forecast has no min or max, so "Low 14°" and "High 24°" come from today's
        // daily entry (14.2 and 23.7), and wind 22.4 is expected to show as 22 km/h.
        MainActivity main = show(response(f(0, "clear-day", "Clear", 2.5, 0.3, 22.4, 135f, null, null))).get();
        View tab = main.findViewById(R.id.fl_container_weather), info = main.findViewById(R.id.ll_info);
        texts(tab, R.id.current_location_name, "Mdina", R.id.tv_temp_low, "Low 14°", R.id.tv_temp_high, "High 24°", R.id.tv_weather_status, "Clear");
        texts(info, R.id.tv_apparent_temp, "Feels like 9°", R.id.tv_wind_speed, "22 km/h", R.id.tv_humidity, "65%", R.id.tv_precipitation, "2.5 mm/h");
        Spanned degree = (Spanned) ((TextView) main.findViewById(R.id.tv_degree)).getText();
        assertEquals("21°C", degree.toString());
        // The superscript span must cover "°C", characters 2 to 4 of "21°C".
        Object span = degree.getSpans(0, 4, TopAlignSuperscriptSpan.class)[0];
        assertEquals("2-4", degree.getSpanStart(span) + "-" + degree.getSpanEnd(span));
        assertTrue(((ViewGroup) main.findViewById(R.id.fl_icon)).getChildAt(0) instanceof ClearDayView);
        assertEquals(135f, info.findViewById(R.id.iv_wind_direction).getRotation(), 0f);
        assertEquals(1500, info.findViewById(R.id.iv_wind_speed).getAnimation().getDuration());
        assertEquals(65f, ((CircularProgressBar) info.findViewById(R.id.progress_bar)).getProgress(), 0.01f);
        // With precipitation probability 0.3, the drop image is expected to be ic_drop_fourty.
        assertEquals(R.drawable.ic_drop_fourty, resId(info.findViewById(R.id.iv_drop)));

        main.findViewById(R.id.iv_setting).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so the next check sees
        // only the intent from the search click.
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.container_search_place).performClick();
        assertEquals(PlaceSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Four minutes of idle time bring no refresh. One more minute, five in all, does, and the
        // name then changes to the fetched "Valletta".
        idle(4 * 60_000);
        assertEquals("Mdina", text(tab, R.id.current_location_name));
        idle(60_000);
        waitFor(() -> text(tab, R.id.current_location_name).equals("Valletta"));
    }

    @Test
    public void dailyPagesShowOneSortedPageADay() {
        ViewPager pager = show(response(days()[1])).get().findViewById(R.id.vp_weather_forecast);
        assertEquals(3, pager.getAdapter().getCount());
        List<View> pages = Arrays.asList(pager.getChildAt(0), pager.getChildAt(1), pager.getChildAt(2));
        // ViewPager's child order need not follow page position, so the pages are put in order by
        // their left edge.
        pages.sort(Comparator.comparingInt(View::getLeft));
        // Per page: 14.2 and 23.7 show as "14° / 24°", wind 12.6 as 13 km/h, and bearings 0, 180
        // and 90 as S, N and W. The windy day reads "Strong breeze" rather than its summary
        // "Windy", and probability 0.7 gives rain_pack_two.
        String[][] expected = {{"14° / 24°", "Clear", "Wind 5 km/h", "S", "Precipitation 5%", "clear_day"},
                {"11° / 17°", "Strong breeze", "Wind 45 km/h", "N", "Precipitation 20%", "wind"},
                {"9° / 16°", "Heavy Rain", "Wind 13 km/h", "W", "Precipitation 70%", "rain_pack_two"}};
        for (int p = 0; p < 3; p++) {
            LocalDate date = LocalDate.now(MALTA).plusDays(p);
            // Page 0 reads "Today"; later pages give the full English weekday name, and every page
            // gives a dd/MM/yyyy date.
            texts(pages.get(p), R.id.tv_weather_day, p == 0 ? "Today" : date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH),
                    R.id.tv_weather_date, date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), R.id.tv_weather_diff, expected[p][0],
                    R.id.tv_weather_status, expected[p][1], R.id.tv_wind_speed, expected[p][2], R.id.tv_wind_way, expected[p][3],
                    R.id.tv_precipitation_probability, expected[p][4]);
            assertEquals("ic_daily_" + expected[p][5], pager.getResources().getResourceEntryName(resId(pages.get(p).findViewById(R.id.iv_bottom))));
        }
    }

    @Test
    public void hourlyChartPlotsTodaysHoursAndDrawsEachLabelsIcon() {
        ForecastResponse forecast = response(days()[1]);
        LineChart chart = show(forecast).get().findViewById(R.id.lc_hourly_forecast);
        List<Entry> points = chart.getData().getDataSets().get(0).getValues();
        // Only 24 of the 30 hourly forecasts are plotted.
        assertEquals(24, points.size());
        List<String> texts = new ArrayList<>();
        Map<Integer, String> icons = new HashMap<>();
        // A Canvas subclass records every text and every bitmap's Robolectric description, keyed
        // by the destination's centre x, and still draws normally.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
            @Override public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                icons.put(dst.centerX(), shadowOf(bitmap).getDescription());
                super.drawBitmap(bitmap, src, dst, paint);
            }
        });
        int drawn = 0;
        for (int i = 0; i < 24; i++) {
            assertEquals(10 + i, points.get(i).getY(), 0f);
            // pointValuesToPixel works in place on x, y pairs, so a dummy y fills the second slot.
            float[] x = {points.get(i).getX(), 0};
            chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(x);
            // Hours scrolled outside the view port get no label or icon, so they are skipped.
            if (!chart.getViewPortHandler().isInBoundsX(x[0])) continue;
            // Expected label: the hour's epoch seconds shown as HH:mm in Malta time.
            String hour = DateTimeFormatter.ofPattern("HH:mm").format(Instant.ofEpochSecond(forecast.getHourly().getData()[i].getTime()).atZone(MALTA));
            assertTrue(hour, texts.contains(hour) && texts.contains(String.valueOf(10 + i)));
            // The icon must be centred on the point's pixel x. The trailing space stops one
            // drawable name from matching as the prefix of a longer one.
            assertTrue(hour, icons.get((int) x[0]).contains("drawable/ic_daily_" + DRAWN[i % 9] + " "));
            drawn++;
        }
        // At least four hours must be visible, and no icon may be drawn for a hidden hour.
        assertTrue(drawn >= 4);
        assertEquals(drawn, icons.size());
    }

    @Test
    public void aFailedFetchSaysSoSurvivesAResumeAndTriesAgainLater() {
        server.failing(true); // and no forecast cached, as when Android brings the screen back alone
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        String failed = main.get().getString(R.string.something_went_wrong);
        // With no forecast cached and the fetch failing, the something_went_wrong toast must
        // appear.
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so that the next wait passes only on a toast shown after the resume.
        ShadowToast.reset();
        main.pause().resume();
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // With the server working again, the timed refresh five minutes later must load
        // "Valletta".
        server.failing(false);
        idle(5 * 60_000);
        waitFor(() -> text(main.get().findViewById(R.id.fl_container_weather), R.id.current_location_name).equals("Valletta"));
    }

    @Test
    public void leavingTheTabBeforeAFixStopsAskingForOne() {
        App app = (App) RuntimeEnvironment.getApplication();
        // A saved place flagged as the current location, written with commit() so it is stored
        // before MainActivity starts.
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("msavedplaces",
                "[{\"structured_formatting\":{\"main_text\":\"Here\",\"secondary_text\":\"-\"},\"lat\":35.9,\"lng\":14.5,\"isSaved\":true,\"isCurrentLocation\":true}]").commit();
        // The granted permission and an enabled GPS provider let the app register for location
        // updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ForecastResponse stale = response(days()[1]);
        app.setforecastResponse(stale);
        stale.setLastFetchedDate(0L); // the refresh is due: it asks for a fix
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A single registered listener shows that the request for a fix is in progress.
        waitFor(() -> shadowOf(lm).getLocationUpdateListeners().size() == 1);
        // Switching to the radar tab before any fix arrives must remove that listener.
        main.findViewById(R.id.ic_nav_radar).performClick();
        idle(100);
        assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
    }
}
