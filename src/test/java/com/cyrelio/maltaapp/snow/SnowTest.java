/*
 * Exercises the snow fragment placed into MainActivity's weather container. The fragment shows a
 * loading view until its read of snow depths finishes, then fills two depth labels for each of
 * four areas. Taps on areas of the map image open a DialogFragment tagged "snow" in the fragment's
 * child fragment manager; closing it removes that tag. The second test holds the fragment at
 * CREATED so the read completes with no view, then checks the labels are filled once the view is
 * recreated.
 */
package com.cyrelio.maltaapp.snow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import com.cyrelio.maltaapp.AppTest;
import com.cyrelio.maltaapp.R;
import com.cyrelio.maltaapp.StartApp;
import com.cyrelio.maltaapp.ui.main.MainActivity;
import com.cyrelio.maltaapp.ui.snow.SnowFragment;
import org.junit.Test;

/** The snow screen hosted in MainActivity's container: depths from the database node, map areas open their dialog. */
public class SnowTest extends AppTest {

    /**
     * Turns image-pixel coordinates into view coordinates through the image matrix set by the
     * view's scale type, then adds padding. For example, with a matrix scale of 2, no translation
     * and left padding 8, image x 270 becomes 548. A DOWN and an UP 50 ms apart at the same point
     * then form a tap.
     */
    private static void tap(ImageView map, float imageX, float imageY) {
        float[] p = {imageX, imageY};
        map.getImageMatrix().mapPoints(p);
        long t = SystemClock.uptimeMillis();
        float x = p[0] + map.getPaddingLeft(), y = p[1] + map.getPaddingTop();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static DialogFragment dialog(SnowFragment snow) {
        // Showing a dialog commits its transaction asynchronously, so the helper first waits for
        // the tag to appear and then for the dialog's view to exist before returning it.
        waitFor(() -> snow.getChildFragmentManager().findFragmentByTag("snow") != null);
        DialogFragment d = (DialogFragment) snow.getChildFragmentManager().findFragmentByTag("snow");
        waitFor(() -> d.getView() != null);
        return d;
    }

    @Test
    public void showsTheDepthsAndATappedMountainOpensItsDialog() {
        // Only the Sandras depths are set here; the assertions expect exactly those two values on
        // the Sandras labels.
        server.snow("sandras", "31 cm", "57 cm");
        MainActivity main = StartApp.launch();
        SnowFragment snow = new SnowFragment();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container_weather, snow).commitNow();
        View root = snow.requireView();
        View loading = root.findViewById(R.id.loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor(() -> loading.getVisibility() == View.INVISIBLE);
        assertEquals("85 cm", text(root, R.id.akdag_l));
        assertEquals("120 cm", text(root, R.id.akdag_r));
        assertEquals("40 cm", text(root, R.id.goktepe_l));
        assertEquals("65 cm", text(root, R.id.goktepe_r));
        assertEquals("31 cm", text(root, R.id.sandras_l));
        assertEquals("57 cm", text(root, R.id.sandras_r));
        assertEquals("20 cm", text(root, R.id.yilanli_l));
        assertEquals("35 cm", text(root, R.id.yilanli_r));

        ImageView map = root.findViewById(R.id.iv_snow_map);
        // The image matrix is only meaningful after layout, so tapping before the width is
        // non-zero would map image points to the wrong place.
        waitFor(() -> map.getWidth() > 0);
        // centres of the Göktepe, Yılanlı, Sandras and Akdağ areas, in image pixels
        float[][] centres = {{270, 45}, {295, 90}, {380, 140}, {524, 282}};
        // Parallel to the centres array: index i gives the cover drawable and the text resource
        // expected for the area tapped at centres[i].
        int[] covers = {R.drawable.cover_goktepe, R.drawable.cover_yilanli, R.drawable.cover_sandras, R.drawable.cover_akdag};
        int[] texts = {R.string.goktepe, R.string.yilanli, R.string.sandras, R.string.akdag};
        for (int i = 0; i < centres.length; i++) {
            tap(map, centres[i][0], centres[i][1]);
            DialogFragment d = dialog(snow);
            ImageView cover = d.requireView().findViewById(R.id.iv_cover);
            assertEquals(covers[i], shadowOf(cover.getDrawable()).getCreatedFromResId());
            // The dialog text is expected to be the HTML-parsed string resource, so the comparison
            // uses the same legacy parsing mode on the expected side.
            assertEquals(Html.fromHtml(main.getString(texts[i]), Html.FROM_HTML_MODE_LEGACY).toString(),
                    text(d.requireView(), R.id.tv_content));
            d.requireView().findViewById(R.id.tv_close).performClick();
            // Waiting for the tag to disappear keeps the next iteration from finding the dialog
            // that is still closing.
            waitFor(() -> snow.getChildFragmentManager().findFragmentByTag("snow") == null);
        }

        tap(map, 100, 250); // outside every area
        // Flushing the main looper makes sure nothing posted by the miss-tap is still pending when
        // the absence of a dialog is asserted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(snow.getChildFragmentManager().findFragmentByTag("snow"));
        // An area name with no mapping still opens the dialog, falling back to the full snow map
        // as cover and empty text.
        snow.onClickableAreaTouched("Everest");
        DialogFragment d = dialog(snow);
        assertEquals(R.drawable.snow_map,
                shadowOf(((ImageView) d.requireView().findViewById(R.id.iv_cover)).getDrawable()).getCreatedFromResId());
        assertEquals("", text(d.requireView(), R.id.tv_content));
    }

    @Test
    public void aReadLandingWhileTheViewIsGoneWaitsForTheNextView() throws Exception {
        FragmentManager fm = StartApp.launch().getSupportFragmentManager();
        SnowFragment snow = new SnowFragment();
        fm.beginTransaction().replace(R.id.fl_container_weather, snow).commitNow();
        // Capping the lifecycle at CREATED destroys the view while the fragment stays added, which
        // the next two assertions confirm.
        fm.beginTransaction().setMaxLifecycle(snow, Lifecycle.State.CREATED).commitNow();
        assertNull(snow.getView());
        assertTrue(snow.isAdded());
        for (int i = 0; i < 20; i++) { // the read lands while the fragment has no view
            Thread.sleep(50);
            idle(100);
        }
        // Raising the cap to RESUMED creates a new view, which must end up with loading hidden and
        // the value from the read that landed earlier.
        fm.beginTransaction().setMaxLifecycle(snow, Lifecycle.State.RESUMED).commitNow();
        waitFor(() -> snow.requireView().findViewById(R.id.loading).getVisibility() == View.INVISIBLE);
        assertEquals("85 cm", text(snow.requireView(), R.id.akdag_l));
    }
}
