package com.obtebex.cuae.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.Window;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.obtebex.cuae.R;
import com.obtebex.cuae.host.AppHost;
import com.obtebex.cuae.host.MediaStoreStandIn;
import com.obtebex.cuae.ui.base.webview.WebViewFragment;
import com.obtebex.cuae.util.CUAEWebChromeClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebsitesTest {
	@Rule
	public final ContentApp app = new ContentApp();

	private WebView openWebsite(String uri, String url) {
		app.open(uri);
		WebViewFragment web = app.content(WebViewFragment.class);
		AppHost.idleUntil(() -> web.getView() != null
				&& url.equals(shadowOf(AppHost.find(web.getView(), WebView.class)).getLastLoadedUrl()), 10000);
		return AppHost.find(web.getView(), WebView.class);
	}

	@Test
	public void websiteByIdLoadsWithBackAndForwardMenu() throws Exception {
		app.startServers().startPastPrompt();
		WebView webView = openWebsite("cuae://websites/1", "http://localhost:8089/site");
		// a link followed on the page: the web view's history holds both pages
		shadowOf(webView).pushEntryToHistory("http://localhost:8089/site");
		webView.loadUrl("http://localhost:8089/site/about");
		shadowOf(webView).pushEntryToHistory("http://localhost:8089/site/about");
		Activity activity = app.landing.get();
		Menu menu = app.optionsMenu();
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.back));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.forward));
		assertEquals(1, shadowOf(webView).getGoForwardInvocations());
	}

	@Test
	public void externalWebsiteAsksBeforeLeavingAndRemembersDontShowAgain() throws Exception {
		app.startServers().startPastPrompt();
		app.open("cuae://websites/2");
		AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Don't show"), 10000);
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		AppHost.find(prompt.getWindow().getDecorView(), CheckBox.class).setChecked(true);
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(200);
		List<Intent> started = app.deliverIntents();
		assertEquals(1, started.size());
		assertEquals(Intent.ACTION_VIEW, started.get(0).getAction());
		assertEquals("http://localhost:8089/careers", started.get(0).getDataString());

		Dialog shown = ShadowDialog.getLatestDialog();
		started = app.open("cuae://websites/2");
		AppHost.idle(500);
		started.addAll(app.deliverIntents());
		assertEquals(shown, ShadowDialog.getLatestDialog());
		assertEquals("http://localhost:8089/careers", started.get(0).getDataString());
	}

	@Test
	public void fileInputTakesAPhotoOrPicksOneAndHandsItToThePage() throws Exception {
		app.startServers().startPastPrompt();
		WebView webView = openWebsite("cuae://websites/1", "http://localhost:8089/site");
		CUAEWebChromeClient chrome = (CUAEWebChromeClient) shadowOf(webView).getWebChromeClient();
		Activity activity = app.landing.get();
		List<Uri> received = new ArrayList<>();
		MediaStoreStandIn.install();

		chrome.openFileChooser(received::add, "image/*", "camera");
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(1, received.size());
		assertEquals(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Pic.jpg")), received.get(0));

		chrome.openFileChooser(received::add, "image/*", "camera");
		camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertEquals(2, received.size());
		assertNull(received.get(1));

		chrome.openFileChooser(received::add, "image/*", null);
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(3, received.size());
		assertEquals(picked, received.get(2));
	}
}
