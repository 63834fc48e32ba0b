/*
 * Tests two pieces inside MainActivity's weather container. The Web TV fragment shows a
 * full-height YouTube player whose video id is set only once the player is ready, and its
 * lifecycle observer count must stay level when its view is destroyed and recreated. The
 * StartSnapHelper tests build a throwaway RecyclerView with fixed-size items and scroll it by set
 * distances to check which item lands at the padded start.
 */
package com.cyrelio.maltaapp.snow;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelio.maltaapp.AppTest;
import com.cyrelio.maltaapp.R;
import com.cyrelio.maltaapp.StartApp;
import com.cyrelio.maltaapp.ui.main.MainActivity;
import com.cyrelio.maltaapp.ui.snaphelper.StartSnapHelper;
import com.cyrelio.maltaapp.ui.webtv.WebTVFragment;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import org.junit.Test;

/** Web TV and StartSnapHelper hosted in MainActivity's container. */
public class WebTvAndSnapTest extends AppTest {

    @Test
    public void webTvGoesFullScreenAndLoadsItsVideoOnceReady() {
        MainActivity main = StartApp.launch();
        WebTVFragment tv = new WebTVFragment();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container_weather, tv).commitNow();
        YouTubePlayerView player = tv.requireView().findViewById(R.id.youtube_player_view);
        // A MATCH_PARENT height is how the player fills the screen here.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().height);
        // The id is null right after the view is created and becomes set asynchronously when the
        // player reports ready.
        assertNull(player.getPlayer().getVideoId());
        waitFor(() -> player.getPlayer().getVideoId() != null);
        assertEquals("ylpb2ehXhVk", player.getPlayer().getVideoId());

        FragmentManager fm = main.getSupportFragmentManager();
        // The observer count is taken before the fragment's view is replaced and restored. An
        // equal count afterwards means the new player's observer took the old one's place instead
        // of adding to it.
        int observers = ((LifecycleRegistry) tv.getLifecycle()).getObserverCount();
        fm.beginTransaction().replace(R.id.fl_container_weather, new Fragment()).addToBackStack(null).commit();
        fm.executePendingTransactions();
        fm.popBackStackImmediate(); // a new view and player: the old one is let go
        assertEquals(observers, ((LifecycleRegistry) tv.getLifecycle()).getObserverCount());
        YouTubePlayerView again = tv.requireView().findViewById(R.id.youtube_player_view);
        waitFor(() -> "ylpb2ehXhVk".equals(again.getPlayer().getVideoId()));
    }

    /**
     * Builds 20 blank 100×100 items in a 300×300 list with 16 px padding on every side and
     * clipToPadding off, so items can scroll under the padding. The list replaces whatever the
     * weather container held, and the helper waits until the first children are laid out.
     */
    private static RecyclerView list(MainActivity main, int orientation) {
        RecyclerView rv = new RecyclerView(main);
        rv.setLayoutManager(new LinearLayoutManager(main, orientation, false));
        rv.setPadding(16, 16, 16, 16);
        rv.setClipToPadding(false);
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View v = new View(parent.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(v) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        new StartSnapHelper().attachToRecyclerView(rv);
        FrameLayout container = main.findViewById(R.id.fl_container_weather);
        container.removeAllViews();
        container.addView(rv, new FrameLayout.LayoutParams(300, 300));
        waitFor(() -> rv.getChildCount() > 0);
        return rv;
    }

    /**
     * smoothScrollBy is followed by any snap scroll the helper adds, so waiting for IDLE covers
     * both before the first visible position is read.
     */
    private static int settle(RecyclerView rv, int dx, int dy) {
        rv.smoothScrollBy(dx, dy);
        waitFor(() -> rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        return ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
    }

    /**
     * Horizontal lists only; the vertical case reads getTop directly.
     */
    private static int start(RecyclerView rv, int position) {
        return rv.getLayoutManager().findViewByPosition(position).getLeft();
    }

    @Test
    public void startSnapHelperSettlesTheFirstMostlyVisibleItemAtThePaddedStart() {
        MainActivity main = StartApp.launch();
        RecyclerView rv = list(main, RecyclerView.HORIZONTAL);
        assertEquals(1, settle(rv, 130, 0)); // item 1 shows 86 of 100 px: it snaps
        // After the 130 px scroll item 1's left edge sits at 16 − 130 + 100 = −14, so snapping
        // moves the list 30 px back to put it at the 16 px padding.
        assertEquals(16, start(rv, 1));
        assertEquals(2, settle(rv, 70, 0)); // item 1 shows 46 px: the next one snaps
        assertEquals(16, start(rv, 2));
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        // fling returns true when a fling actually starts. The wait then requires both idle and
        // progress past item 2, so it does not stop on the idle state from before the fling.
        assertTrue(rv.fling(1500, 0));
        waitFor(() -> rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && lm.findFirstVisibleItemPosition() > 2);
        assertEquals(16, start(rv, lm.findFirstVisibleItemPosition()));
        settle(rv, 5000, 0); // the very end: item 17 stays cut at the padded start
        // With 20 items of 100 px, item 19 ends at 300 − 16 = 284, so item 17 starts at 284 − 300
        // = −16. The list cannot scroll further to bring it to +16.
        assertEquals(-16, start(rv, 17));
        assertEquals(300 - 16, rv.getLayoutManager().findViewByPosition(19).getRight());

        RecyclerView vertical = list(main, RecyclerView.VERTICAL);
        settle(vertical, 0, 130);
        // The same snap rule applies vertically: item 1's top settles on the 16 px top padding.
        assertEquals(16, vertical.getLayoutManager().findViewByPosition(1).getTop());
    }
}
