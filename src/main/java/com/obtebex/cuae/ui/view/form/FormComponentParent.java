package com.obtebex.cuae.ui.view.form;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.WindowManager;

/**
 * The screen that holds form component views: it starts activities for them and gives them
 * access to images and the window.
 */
public interface FormComponentParent {

	/**
	 * Starts an activity; its result goes back to resultTarget through
	 * {@link AbstractFormComponentView#onResultReturned(int, Uri)}.
	 */
	void launchIntentForResult(Intent intent, int requestCode, AbstractFormComponentView<?> resultTarget);

	/** Where a photo taken for a component is stored. */
	Uri getPhotoStorageUri(String filename);

	/** Loads a picked or taken image. */
	Bitmap getImageByUri(Uri uri);

	/** The attributes of the window that shows the form, or null without one. */
	WindowManager.LayoutParams getLayoutParams();
}
