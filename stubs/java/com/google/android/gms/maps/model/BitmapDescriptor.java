// Stand-in for Google Play services maps (com.google.android.gms.maps), which no registry serves.
package com.google.android.gms.maps.model;

/**
 * A marker icon.
 */
public final class BitmapDescriptor {
}
