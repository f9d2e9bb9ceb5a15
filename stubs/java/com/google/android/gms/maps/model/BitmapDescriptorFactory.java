// Stand-in for Google Play services maps (com.google.android.gms.maps), which no registry serves.
package com.google.android.gms.maps.model;

/**
 * Default marker icons by hue.
 */
public final class BitmapDescriptorFactory {

	public static final float HUE_AZURE = 210.0f;

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor();
	}
}
