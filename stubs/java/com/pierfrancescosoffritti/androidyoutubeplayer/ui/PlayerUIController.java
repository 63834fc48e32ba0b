// Stand-in for android-youtube-player's PlayerUIController: keeps the live-video and fullscreen-button choices.
package com.pierfrancescosoffritti.androidyoutubeplayer.ui;

public class PlayerUIController {
  private boolean liveVideoUI;
  private boolean fullscreenButton = true;

  public void enableLiveVideoUI(boolean enable) {
    liveVideoUI = enable;
  }

  public void showFullscreenButton(boolean show) {
    fullscreenButton = show;
  }
}
