// Stand-in for Google Play Services' com.google.android.gms.location.LocationListener in this
// project: receives the fixes of FusedLocationProviderApi.requestLocationUpdates.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
