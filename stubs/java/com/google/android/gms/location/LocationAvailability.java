// Stand-in for Play services' LocationAvailability: the type LocationCallback.onLocationAvailability receives.
package com.google.android.gms.location;

public class LocationAvailability {
}
