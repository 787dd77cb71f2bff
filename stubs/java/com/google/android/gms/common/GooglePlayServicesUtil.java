// Stand-in for Google Play Services' com.google.android.gms.common.GooglePlayServicesUtil in this
// project: the services the app needs are the stand-ins beside it, so they are always available.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    /**
     * The real check inspects the installed Play Services; this one never does.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
