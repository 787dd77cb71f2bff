// Stand-in for Google Play Services' com.google.android.gms.maps.model.Marker in this project: the
// type of a map-marker field that nothing sets or reads.
package com.google.android.gms.maps.model;

public final class Marker {
}
