package com.obtebex.cuae.ui.camera;

import android.hardware.Camera;

/**
 * A shutter callback that does nothing itself: passing one to takePicture makes the camera play
 * its shutter sound.
 */
public class SimpleShutterCallback implements Camera.ShutterCallback {

	@Override
	public void onShutter() {
	}
}
