// Stand-in for Google Play services maps (com.google.android.gms.maps), which no registry serves.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

/**
 * A plain support Fragment holding one GoogleMap. Its view lists the camera position and one row
 * per marker (title, snippet); tapping a row is a tap on that marker's info window.
 */
public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	private LinearLayout content;

	public GoogleMap getMap() {
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		ScrollView scrollView = new ScrollView(context);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(content);

		map.setOnChange(new Runnable() {
			@Override
			public void run() {
				render();
			}
		});
		render();

		return scrollView;
	}

	@Override
	public void onDestroyView() {
		map.setOnChange(null);
		content = null;
		super.onDestroyView();
	}

	private void render() {
		if (content == null) {
			return;
		}
		content.removeAllViews();
		Context context = content.getContext();

		CameraPosition camera = map.getCameraPosition();
		TextView cameraView = new TextView(context);
		cameraView.setText(camera.target.latitude + ", " + camera.target.longitude + " (zoom " + camera.zoom + ")");
		content.addView(cameraView);

		for (final Marker marker : map.getMarkers()) {
			TextView row = new TextView(context);
			row.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					map.clickInfoWindow(marker);
				}
			});
			content.addView(row);
		}
	}
}
