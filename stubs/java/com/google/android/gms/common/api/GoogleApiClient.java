// Stand-in for Play services' GoogleApiClient: connect() reports onConnected on the main thread; disconnect() undoes it.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
  public interface ConnectionCallbacks {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
  }

  public interface OnConnectionFailedListener {
    void onConnectionFailed(ConnectionResult result);
  }

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final List<ConnectionCallbacks> callbacks;
  private final Runnable onConnected = this::deliverConnected;
  private boolean connecting;
  private boolean connected;

  GoogleApiClient(List<ConnectionCallbacks> callbacks) {
    this.callbacks = callbacks;
  }

  public void connect() {
    if (connecting || connected) return;
    connecting = true;
    handler.post(onConnected);
  }

  public void disconnect() {
    handler.removeCallbacks(onConnected);
    connecting = false;
    connected = false;
  }

  private void deliverConnected() {
    connecting = false;
    connected = true;
    for (ConnectionCallbacks callback : new ArrayList<>(callbacks)) callback.onConnected(null);
  }

  public static class Builder {
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

    public Builder(Context context) {
    }

    public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
      callbacks.add(callback);
      return this;
    }

    public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
      // The listener is dropped, so onConnectionFailed is never called; the real client reports
      // failed connections through it.
      return this;
    }

    public Builder addApi(Object api) {
      // The API is ignored, and build() works without any, unlike the real builder, which rejects
      // a client with no API added.
      return this;
    }

    public GoogleApiClient build() {
      return new GoogleApiClient(callbacks);
    }
  }
}
