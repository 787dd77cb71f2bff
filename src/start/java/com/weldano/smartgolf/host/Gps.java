/*
 * Drives the location side of the simulated phone through Robolectric's LocationManager shadow.
 * The manager is fetched from the running application on every call, so it always belongs to the
 * current run's app.
 */
package com.weldano.smartgolf.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

/**
 * The phone's GPS receiver: hands fixes to the platform's GPS provider, stamped with the phone's
 * clocks and a good receiver's accuracy (5 m). LocationManager passes a listener at most one fix
 * per its minimum time, so let the phone run a second between fixes.
 */
public final class Gps {
    private Gps() {
    }

    public static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        // Both the wall clock and the elapsed-realtime clock are stamped at the moment of the
        // call, so the fix reads as new by either measure.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Hands the fix to the listeners registered for the GPS provider.
        shadowOf(manager()).simulateLocation(location);
    }

    /** Turns the GPS provider on or off, as the user does in the location settings. */
    public static void setEnabled(boolean enabled) {
        shadowOf(manager()).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
    }

    private static LocationManager manager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }
}
