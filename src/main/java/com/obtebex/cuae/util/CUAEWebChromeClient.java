package com.obtebex.cuae.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.io.File;

/**
 * Opens pop-up windows as sibling WebViews and routes file-chooser and camera requests through the
 * owning fragment. Geolocation prompts are shown as a dialog.
 */
public class CUAEWebChromeClient extends WebChromeClient {

	public static final String TAG = CUAEWebChromeClient.class.getSimpleName();

	/**
	 * The fragment must match these request codes in onActivityResult.
	 */
	public static final int FILECHOOSER_RESULTCODE = 42;

	public static final int CAMERA_RESULTCODE = 5432;

	private ValueCallback<Uri> valueCallback;

	/**
	 * The file the camera writes its photo to; null after a file-picker request.
	 */
	private Uri cameraImageUri;

	private Fragment fragment;

	public CUAEWebChromeClient(Fragment fragment) {
		setFragment(fragment);
	}


	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		Log.d(TAG, "onCreateWindow.  Dialog:" + isDialog);

		// The parent must be a ViewGroup. The new window is added alongside the original view.
		ViewGroup parent = (ViewGroup) view.getParent();

		WebView childView = new WebView(view.getContext());
		// The child gets its own client bound to the same fragment, with its own separate stored
		// callback.
		WebViewUtil.setupWebViewSettings(childView, null, new CUAEWebChromeClient(getFragment()));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		childView.setLayoutParams(params);

		WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		transport.setWebView(childView);
		parent.addView(childView);

		// The transport must hold the child before the message is sent. Returning true reports
		// that a window was created.
		resultMsg.sendToTarget();
		return true;
	}

	@Override
	public void onCloseWindow(WebView window) {
		Log.d(TAG, "onCloseWindow");

		// Only detaches the view; it is not destroyed here.
		ViewParent parent = window.getParent();
		if (parent != null && parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(window);
		}
	}

	/**
	 * Call this from the fragment's onActivityResult(int, int, Intent) when the 
	 * requestCode is {@link CUAEWebChromeClient#FILECHOOSER_RESULTCODE} or {@link CUAEWebChromeClient#CAMERA_RESULTCODE}
	 * 
	 * @param resultCode
	 * @param intentData
	 */
	public void onReceiveValueCallbackResult(int resultCode, Intent intentData) {
		if (getValueCallback() == null) {
			Log.e(TAG, "stored ValueCallback is null -- that should not have happened");
		} else {
			Uri result = null;
			// A cancelled or failed result is answered with null. The camera returns no data: its
			// photo is in the file it was given.
			if (resultCode == Activity.RESULT_OK) {
				result = intentData != null && intentData.getData() != null ? intentData.getData() : cameraImageUri;
			}
			getValueCallback().onReceiveValue(result);
			
			// clear out the ValueCallback once it's been used
			setValueCallback(null);
		}
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// When the fragment is detached no dialog is shown, and the callback is not invoked here.
		if (getFragment().getActivity() != null) {
			DialogUtil.showLocationPermissionDialog(getFragment().getActivity(), origin, callback);
		}
	}

	// Undocumented file chooser hook called by the WebView
	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		Log.d(TAG, "SDK 10 openFileChooser called");
		// Passing a null capture always takes the file-picker branch.
		openFileChooser(uploadMsg, null, null);
	}

	// Undocumented file chooser hook called by the WebView
	public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
		Log.d(TAG, "SDK 14 openFileChooser called");
		// Passing a null capture always takes the file-picker branch.
		openFileChooser(uploadFile, acceptType, null);
	}

	// Undocumented file chooser hook called by the WebView
	@Override
	public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
		Log.d(TAG, "SDK 16 openFileChooser called");

		Log.d(TAG, "accept type: " + acceptType);
		Log.d(TAG, "capture: " + capture);

		if (capture != null && capture.equals("camera")) {
			// Stored as in the file-picker branch; the photo reaches it through onReceiveValueCallbackResult.
			setValueCallback(callback);

			final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			//TODO This needs to be replaced with a unique temp file, or storage is eaten over time
			cameraImageUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Pic.jpg"));
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

			getFragment().startActivityForResult(cameraIntent, CAMERA_RESULTCODE);
			
			// NOTE, the result of the request above arrives in the fragment's onActivityResult(int, int, Intent)
		} else {
			// Stored before the chooser starts. A second request before the result arrives
			// replaces it.
			setValueCallback(callback);
			cameraImageUri = null;

			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			// Only image types are offered, whatever acceptType the page gave.
			i.setType("image/*"); //TODO is this check on image mime type needed still?
			getFragment().startActivityForResult(Intent.createChooser(i, "Image Browser"), FILECHOOSER_RESULTCODE);
			
			// NOTE, the result of the request above arrives in the fragment's onActivityResult(int, int, Intent)
			// When this happens, use this->onReceiveValueCallbackResult(int, Intent) to handle the result appropriately
		}
	}
	
	private ValueCallback<Uri> getValueCallback() {
		return valueCallback;
	}
	
	private void setValueCallback(ValueCallback<Uri> chromeClientValueCallback) {
		valueCallback = chromeClientValueCallback;
	}

	private Fragment getFragment() {
		return fragment;
	}

	private void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	/** Logs the message and forwards it to the legacy onConsoleMessage(String, int, String). */
	@Override
	public boolean onConsoleMessage(ConsoleMessage cm) {
		Log.d(TAG, "console message: " + cm.message());

		onConsoleMessage(cm.message(), cm.lineNumber(), cm.sourceId());

		// True marks the message as handled.
		return true;
	}

	@Override
	public void onConsoleMessage(String message, int lineNumber, String sourceID) {
		Log.d(TAG, "console message2: " + message);
	}

}
