// Stand-in for Google Play Services' com.google.android.gms.common.GooglePlayServicesClient in this
// project: only its connection-failure listener, which the app implements.
package com.google.android.gms.common;

public interface GooglePlayServicesClient {
    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
