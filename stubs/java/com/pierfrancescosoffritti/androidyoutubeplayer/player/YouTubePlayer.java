// Stand-in for android-youtube-player's YouTubePlayer (no web player): tells its listeners it is ready and records
// the video it was asked to load (getVideoId, for tests).
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayer {
  private final List<YouTubePlayerListener> listeners = new ArrayList<>();
  private String videoId;

  YouTubePlayer() {
  }

  public boolean addListener(YouTubePlayerListener listener) {
    return listeners.add(listener);
  }

  public void loadVideo(String videoId, float startSeconds) {
    this.videoId = videoId;
  }

  public String getVideoId() {
    return videoId;
  }

  void ready() {
    for (YouTubePlayerListener listener : new ArrayList<>(listeners)) listener.onReady();
  }
}
