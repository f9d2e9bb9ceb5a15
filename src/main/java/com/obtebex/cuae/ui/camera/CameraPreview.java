package com.obtebex.cuae.ui.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the live picture of a camera. The owner opens and releases the camera.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	public static final String TAG = CameraPreview.class.getSimpleName();

	private final Camera camera;

	@SuppressWarnings("deprecation")
	public CameraPreview(Context context, Camera camera) {
		super(context);
		this.camera = camera;

		getHolder().addCallback(this);
		// Needed before Android 3.0
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * Shows the camera picture on the surface; also restarts the preview after a picture was taken.
	 */
	public void startPreview(SurfaceHolder holder) {
		if (holder.getSurface() == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			Log.e(TAG, "Unable to start the camera preview.", e);
		} catch (RuntimeException e) {
			// The camera was released in the meantime
			Log.e(TAG, "Unable to start the camera preview.", e);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The preview must stop before the surface changes
		try {
			camera.stopPreview();
		} catch (RuntimeException e) {
			Log.d(TAG, "No preview to stop.");
		}
		startPreview(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The activity stops the preview and releases the camera
	}
}
