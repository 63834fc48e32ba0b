// Stand-in for android-youtube-player's YouTubePlayerView (a lifecycle observer): initialize() makes a YouTubePlayer,
// hands it to the init listener and then reports it ready, on the main thread; getPlayer() returns it (for tests).
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleObserver;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.ui.PlayerUIController;

public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {
  private final PlayerUIController playerUIController = new PlayerUIController();
  private YouTubePlayer player;

  public YouTubePlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PlayerUIController getPlayerUIController() {
    return playerUIController;
  }

  public void enterFullScreen() {
    ViewGroup.LayoutParams params = getLayoutParams();
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    setLayoutParams(params);
  }

  public void initialize(YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
    player = new YouTubePlayer();
    new Handler(Looper.getMainLooper()).post(() -> {
      initListener.onInitSuccess(player);
      player.ready();
    });
  }

  public YouTubePlayer getPlayer() {
    return player;
  }
}
