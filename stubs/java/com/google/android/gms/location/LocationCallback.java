// Stand-in for Play services' LocationCallback: receives fixes from FusedLocationProviderClient.
package com.google.android.gms.location;

public class LocationCallback {
  public void onLocationResult(LocationResult result) {
  }

  public void onLocationAvailability(LocationAvailability availability) {
  }
}
