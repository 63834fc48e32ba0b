// Stand-in for Play services' LocationRequest: the interval, fastest interval and priority of a request.
package com.google.android.gms.location;

public class LocationRequest {
  public static final int PRIORITY_HIGH_ACCURACY = 100;
  public static final int PRIORITY_LOW_POWER = 104;
  private long interval = 3600000;
  private long fastestInterval = 600000;
  private int priority = 102;

  public static LocationRequest create() {
    return new LocationRequest();
  }

  public long getInterval() {
    return interval;
  }

  public LocationRequest setInterval(long millis) {
    interval = millis;
    return this;
  }

  public long getFastestInterval() {
    return fastestInterval;
  }

  public LocationRequest setFastestInterval(long millis) {
    fastestInterval = millis;
    return this;
  }

  public int getPriority() {
    return priority;
  }

  public LocationRequest setPriority(int priority) {
    // Any int is kept here, unlike the library, which rejects priorities it does not define with
    // IllegalArgumentException.
    this.priority = priority;
    return this;
  }
}
