// Stand-in for Play services' FusedLocationProviderClient, backed by the platform LocationManager's GPS provider:
// each fix (and the last known one, if any) reaches the LocationCallback on the given looper, or the main one.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
  private static final Map<LocationCallback, LocationListener> listeners = new HashMap<>();
  private final LocationManager manager;

  FusedLocationProviderClient(Context context) {
    manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
  }

  public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
    removeLocationUpdates(callback);
    Looper target = looper != null ? looper : Looper.getMainLooper();
    LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
    listeners.put(callback, listener);
    // Only the request's interval is used; its priority and fastest interval are ignored, while
    // the library uses them to pick sources and rates.
    manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f, listener, target);
    Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    if (last != null) {
      new Handler(target).post(() -> {
        if (listeners.get(callback) == listener) listener.onLocationChanged(last);
      });
    }
  }

  public void removeLocationUpdates(LocationCallback callback) {
    LocationListener listener = listeners.remove(callback);
    if (listener != null) manager.removeUpdates(listener);
  }
}
