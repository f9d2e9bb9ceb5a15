// Stand-in for Google Play services maps (com.google.android.gms.maps), which no registry serves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the markers, the camera position and the info-window listener the app gives it.
 * SupportMapFragment draws it and passes taps on a marker's row to the listener, as a tap on a real
 * info window would.
 */
public final class GoogleMap {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2.0f);
	private OnInfoWindowClickListener onInfoWindowClickListener;
	private Runnable onChange;

	GoogleMap() {
	}

	public void clear() {
		markers.clear();
		changed();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		changed();
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.getPosition();
		changed();
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	List<Marker> getMarkers() {
		return Collections.unmodifiableList(markers);
	}

	void clickInfoWindow(Marker marker) {
		if (onInfoWindowClickListener != null) {
			onInfoWindowClickListener.onInfoWindowClick(marker);
		}
	}

	void setOnChange(Runnable onChange) {
		this.onChange = onChange;
	}

	private void changed() {
		if (onChange != null) {
			onChange.run();
		}
	}
}
