package com.obtebex.cuae.util;

import android.annotation.SuppressLint;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * The settings every web view of the app shares.
 */
public class WebViewUtil {

	/**
	 * Turns on JavaScript, storage, geolocation, zoom and pop-up windows (the chrome client opens
	 * them), and keeps page links inside the view. With a progress bar, the bar shows while a page
	 * loads.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public static void setupWebViewSettings(WebView webView, ProgressBar progressBar, WebChromeClient chromeClient) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		if (DeviceUtil.hasHoneycomb()) {
			settings.setDisplayZoomControls(false);
		}
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setSupportMultipleWindows(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(progressBar != null ? new ProgressWebViewClient(progressBar) : new WebViewClient());
	}
}
