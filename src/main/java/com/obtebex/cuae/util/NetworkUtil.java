package com.obtebex.cuae.util;

import android.content.Context;

import com.obtebex.android.util.net.Networks;

/**
 * Helpers for preparing URLs and checking connectivity.
 */
public class NetworkUtil {

    private static final String REGEX_WEB_PROTOCOLS = "https?://(www.)?.*";

    public static final String UTF_8 = "UTF-8";
    public static final String TEXT_HTML = "text/html";

    public static final String formatUrlForWebView(String url) {
        // Only check regex if the file doesn't contain a protocol already
        if (!url.startsWith("file://") && !url.matches(REGEX_WEB_PROTOCOLS)) {
            // Just in case there is "www." preceding the domain url, remove it to prevent it from being added twice
            url = url.replaceFirst("^www\\.", "");

            // Force "http://" protocol
            url = "http://" + "www." + url;
        }

        return url;
    }
    
    public boolean isNetworkConnected(Context context){
    	return Networks.isNetworkConnected(context);    	
    }
}
