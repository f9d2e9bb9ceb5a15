package com.obtebex.cuae.interfaces;

/**
 * Implemented by the host activity, which shows web URLs in its web view.
 */
public interface LoadWebFragmentCallback {
	/**
	 * Loads the url in the web view fragment
	 * 
	 * @param url
	 * @param addToBackStack
	 */
	public void loadUrlInWebView(String url, boolean addToBackStack);
}
