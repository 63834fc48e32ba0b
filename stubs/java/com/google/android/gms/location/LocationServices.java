// Stand-in for Play services' LocationServices: the API token and the fused location client.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
  public static final Object API = new Object();

  public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
    return new FusedLocationProviderClient(context);
  }
}
