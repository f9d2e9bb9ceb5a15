/*
 * Shows a ProgressBar while a WebView page loads and hides it when loading finishes, and stops
 * loads that hit SSL certificate errors. onPageStarted makes the bar visible, onPageFinished sets
 * it to GONE, and onReceivedSslError logs a readable description from getSslErrorText before
 * cancelling.
 */
package com.obtebex.cuae.util;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class ProgressWebViewClient extends WebViewClient {

    private static final String SSL_NOTYETVALID_DESCRIPTION = "The certificate is not yet valid";
    private static final String SSL_EXPIRED_DESCRIPTION = "The certificate has expired";
    private static final String SSL_IDMISMATCH_DESCRIPTION = "Hostname mismatch";
    private static final String SSL_UNTRUSTED_DESCRIPTION = "The certificate authority is not trusted";
    private static final String SSL_DATE_INVALID_DESCRIPTION = "The date of the certificate is invalid";
    private static final String SSL_INVALID_DESCRIPTION = "A generic error occurred";
    private static final String SSL_ERROR_UNKNOWN = "UNKNOWN";

    public static final String TAG = ProgressWebViewClient.class.getSimpleName();

    /**
     * The same bar is toggled for every page load of the WebView this client is attached to.
     */
    private ProgressBar progressBar;

    public ProgressWebViewClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Maps the primary error code to fixed English text used only for logging; any code not listed
     * yields "UNKNOWN".
     */
    private static String getSslErrorText(SslError error) {
        String result;

        switch (error.getPrimaryError()) {
            case SslError.SSL_NOTYETVALID:
                result = SSL_NOTYETVALID_DESCRIPTION;
                break;
            case SslError.SSL_EXPIRED:
                result = SSL_EXPIRED_DESCRIPTION;
                break;
            case SslError.SSL_IDMISMATCH:
                result = SSL_IDMISMATCH_DESCRIPTION;
                break;
            case SslError.SSL_UNTRUSTED:
                result = SSL_UNTRUSTED_DESCRIPTION;
                break;
            case SslError.SSL_DATE_INVALID:
                result = SSL_DATE_INVALID_DESCRIPTION;
                break;
            case SslError.SSL_INVALID:
                result = SSL_INVALID_DESCRIPTION;
                break;
            default:
                result = SSL_ERROR_UNKNOWN;
                break;
        }
        return result;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // isShown also reflects ancestor visibility and attachment, so VISIBLE is set whenever the
        // bar is not currently on screen.
        if (!progressBar.isShown()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // GONE rather than INVISIBLE also removes the bar from layout, freeing its space.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Log.e(TAG, "SSL Error received -- " + getSslErrorText(error));
        Log.e(TAG, error.toString());

        // cancel() aborts the load instead of proceeding with the certificate error.
        handler.cancel();
    }
}
