// Stand-in for Google Play services maps (com.google.android.gms.maps), which no registry serves.
package com.google.android.gms.maps.model;

/**
 * Where the map's camera points.
 */
public final class CameraPosition {

	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
