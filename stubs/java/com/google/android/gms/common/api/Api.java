// Stand-in for Google Play Services' com.google.android.gms.common.api.Api in this project: the
// token a service (LocationServices.API) hands to GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public final class Api {
}
