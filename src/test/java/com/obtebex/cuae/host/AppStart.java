package com.obtebex.cuae.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.obtebex.cuae.template.ui.SplashActivity;
import com.obtebex.cuae.ui.menu.MenuListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (not a test; its name keeps it out of the normal test run):
 * <pre>mvn -q test -Dtest=AppStart [-Dstart.uri=cuae://rate_groups[,more URIs]]</pre>
 * Starts the server replacements, boots the launcher activity, follows it as a phone would (the
 * user-data prompt, when it shows, is skipped), prints each screen it reaches and the menu
 * drawer's entries, then opens the plugin URI given in the system property start.uri the way the
 * menu does and prints that screen. The report is printed at the end, after the app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	private final StringBuilder report = new StringBuilder();

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost();
		try {
			host.startServers();
			report.append("Server replacements: ").append(host.servers.contentBaseUrl()).append(" and ")
					.append(host.servers.cachetBaseUrl()).append("\n\n");
			run(host, System.getProperty("start.uri", "").trim());
		} catch (Throwable e) {
			StringWriter trace = new StringWriter();
			e.printStackTrace(new PrintWriter(trace));
			report.append("\nStopped by ").append(trace);
		} finally {
			host.stop();
			System.out.println("\n================ App start ================\n" + report
					+ "===========================================\n");
		}
	}

	private void run(AppHost host, String uri) {
		// the phone's last known position: near the credit union's first branch
		android.location.Location position = new android.location.Location(LocationManager.GPS_PROVIDER);
		position.setLatitude(39.80);
		position.setLongitude(-89.65);
		position.setTime(System.currentTimeMillis());
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, position);

		SplashActivity splash = host.startSplash();
		screen("Launcher (splash)", AppHost.describe(splash));

		Dialog dialog = ShadowDialog.getLatestDialog();
		if (!splash.isFinishing() && dialog instanceof AlertDialog && dialog.isShowing()) {
			AlertDialog alert = (AlertDialog) dialog;
			if (alert.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() != View.VISIBLE) {
				report.append("The app stops at this dialog.\n");
				return;
			}
			report.append("-> pressing ").append(alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText())
					.append("\n\n");
			alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			AppHost.idleUntil(() -> splash.isFinishing() || ShadowDialog.getLatestDialog() != alert
					&& ShadowDialog.getLatestDialog().isShowing(), 10000);
			if (!splash.isFinishing()) {
				screen("Launcher (splash)", AppHost.describe(splash));
				report.append("The app stops at this dialog.\n");
				return;
			}
		}

		host.startLanding();
		settle(host);
		screen("Landing (start-up plugin)", landing(host));
		screen("Menu drawer", menu(host));

		// several URIs, separated by commas, are opened one after another
		for (String next : uri.split(",")) {
			open(host, next.trim());
		}
	}

	private void open(AppHost host, String uri) {
		if (!uri.isEmpty()) {
			report.append("-> opening ").append(uri).append(" the way the menu does\n\n");
			int toasts = ShadowToast.shownToastCount();
			List<Intent> others = host.open(uri);
			settle(host);
			String shown = landing(host);
			if (ShadowToast.shownToastCount() > toasts) {
				shown += "toast: " + ShadowToast.getTextOfLatestToast() + "\n";
			}
			for (Intent intent : others) {
				shown += "started activity: " + intent + "\n";
			}
			screen(uri, shown);
		}
	}

	/** Lets the content screen load what it fetches in the background. */
	private static void settle(AppHost host) {
		try {
			AppHost.idleUntil(() -> host.content() != null, 5000);
		} catch (AssertionError e) {
			// no content screen: the description shows what there is
		}
		AppHost.idle(1500);
	}

	/** The landing screen with the screen in its content container and any web page it loads. */
	private static String landing(AppHost host) {
		Fragment content = host.content();
		String out = AppHost.describe(host.landing.get()).replaceFirst("\n",
				"\ncontent: " + (content == null ? "none" : content.getClass().getName()) + "\n");
		if (content != null && content.getView() != null) {
			for (WebView web : all(content.getView(), WebView.class, new ArrayList<>())) {
				ShadowWebView shadow = shadowOf(web);
				if (shadow.getLastLoadedUrl() != null) {
					out += "web view: " + shadow.getLastLoadedUrl() + "\n";
				} else if (shadow.getLastLoadDataWithBaseURL() != null || shadow.getLastLoadData() != null) {
					String html = shadow.getLastLoadDataWithBaseURL() != null
							? shadow.getLastLoadDataWithBaseURL().data : shadow.getLastLoadData().data;
					String text = html.replaceAll("(?s)<(script|style).*?</\\1>|<[^>]*>", " ").replaceAll("\\s+", " ").trim();
					out += "web view (HTML): " + (text.length() > 300 ? text.substring(0, 300) + "..." : text) + "\n";
				} else {
					out += "web view: nothing loaded\n";
				}
			}
		}
		return out;
	}

	/** The drawer's rows: category headers (rows that can't be tapped) and their plugins. */
	private static String menu(AppHost host) {
		Fragment menu = host.landing.get().getSupportFragmentManager().findFragmentByTag(MenuListFragment.TAG);
		ListView list = menu == null ? null : AppHost.find(menu.getView(), ListView.class);
		if (list == null || list.getAdapter() == null) {
			return "no menu\n";
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			String row = AppHost.texts(list.getAdapter().getView(i, null, list)).trim().replace("\n", " | ");
			out.append(list.getAdapter().isEnabled(i) ? "  - " + row : "[" + row + "]").append('\n');
		}
		return out.toString();
	}

	private static <T> List<T> all(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
		return found;
	}

	private void screen(String name, String description) {
		report.append("--- ").append(name).append(" ---\n").append(description).append('\n');
	}
}
