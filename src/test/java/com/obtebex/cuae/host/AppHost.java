package com.obtebex.cuae.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.TabHost;
import android.widget.TextView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.stubs.server.StubServers;
import com.obtebex.cuae.template.ui.SplashActivity;
import com.obtebex.cuae.ui.LandingActivity;
import com.obtebex.cuae.ui.base.webview.WebViewFragment;
import com.obtebex.cuae.util.PluginUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import roboguice.RoboGuice;

/**
 * The host's part of running the app under Robolectric: it starts the server replacements, boots
 * the launcher activity, runs the main looper while background work finishes, and delivers the
 * intents the app starts the way the platform would (LandingActivity is singleTop, so a plugin
 * intent reaches the running instance through onNewIntent). As a test's {@code @Rule} it stops the
 * servers after each test.
 */
public class AppHost extends ExternalResource {

	public static final int CONTENT_PORT = 8089;
	public static final int CACHET_PORT = 443;

	public StubServers servers;
	public ActivityController<SplashActivity> splash;
	public ActivityController<LandingActivity> landing;

	public AppHost startServers() throws Exception {
		StubServers.installTrustStore();
		servers = StubServers.start(CONTENT_PORT, CACHET_PORT);
		return this;
	}

	public void stop() {
		if (servers != null) {
			servers.stop();
		}
	}

	@Override
	protected void after() {
		stop();
	}

	/** Runs the main looper until the condition holds (background tasks post their results to it). */
	public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Boots the launcher activity and waits until it starts the landing screen or shows a dialog. */
	public SplashActivity startSplash() {
		splash = Robolectric.buildActivity(SplashActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		idleUntil(() -> splash.get().isFinishing() || ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing(), 30000);
		return splash.get();
	}

	/** Follows the splash screen to the landing screen, as the platform starts the activity it asked for. */
	public LandingActivity startLanding() {
		Intent intent = shadowOf(splash.get()).getNextStartedActivity();
		if (intent == null || !LandingActivity.class.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("the splash screen started no landing screen: " + intent);
		}
		landing = Robolectric.buildActivity(LandingActivity.class, intent).setup();
		idle(300);
		// the start-up plugin reaches the running landing screen through onNewIntent
		deliverIntents();
		return landing.get();
	}

	/**
	 * Starts the app from its launcher as a user who skips the user-data prompt when it shows (Skip),
	 * follows it to the landing screen and waits for the start-up plugin's screen.
	 */
	public LandingActivity startPastPrompt() {
		SplashActivity shown = startSplash();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (!shown.isFinishing() && dialog instanceof AlertDialog && dialog.isShowing()) {
			if (dialog.findViewById(R.id.userData_firstName) == null) {
				throw new AssertionError("the splash screen stops at another dialog than the user-data prompt:\n"
						+ describe(shown));
			}
			((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			idleUntil(shown::isFinishing, 10000);
		}
		startLanding();
		idleUntil(() -> content() != null, 10000);
		return landing.get();
	}

	/**
	 * Delivers every activity intent the landing screen started: plugin intents to LandingActivity's
	 * onNewIntent; the others are returned for the caller to handle.
	 */
	public List<Intent> deliverIntents() {
		List<Intent> others = new ArrayList<>();
		Intent next;
		while ((next = shadowOf(landing.get()).getNextStartedActivity()) != null) {
			// Robolectric hands out the most recent intent first: deliver them in the order started
			List<Intent> started = new ArrayList<>();
			for (; next != null; next = shadowOf(landing.get()).getNextStartedActivity()) {
				started.add(0, next);
			}
			for (Intent intent : started) {
				if (intent.getComponent() != null
						&& LandingActivity.class.getName().equals(intent.getComponent().getClassName())) {
					landing.newIntent(intent);
					idle(200);
				} else {
					others.add(intent);
				}
			}
		}
		return others;
	}

	/** Opens a link the way the menu does (PluginUtil.startPlugin), then delivers the intents. */
	public List<Intent> open(String uri) {
		LandingActivity activity = landing.get();
		RoboGuice.getInjector(activity).getInstance(PluginUtil.class)
				.startPlugin(activity, Uri.parse(uri), "menu", activity);
		idle(200);
		return deliverIntents();
	}

	/** The screen in the landing screen's content container. */
	public Fragment content() {
		return landing.get().getSupportFragmentManager().findFragmentById(R.id.content);
	}

	/** Waits until the content fragment and every fragment in it have settled. */
	public <T extends Fragment> T content(Class<T> type) {
		idleUntil(() -> type.isInstance(content()), 10000);
		return type.cast(content());
	}

	/** The URL the web view of the web-page screen in the content container last loaded. */
	public String loadedUrl() {
		Fragment web = content(WebViewFragment.class);
		idleUntil(() -> web.getView() != null, 5000);
		return shadowOf(find(web.getView(), WebView.class)).getLastLoadedUrl();
	}

	/** The options menu as the action bar builds it (the activity fills and prepares a platform menu). */
	public Menu optionsMenu() {
		Activity activity = landing.get();
		Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		return menu;
	}

	/** Another app's activity that answers the intent, as the package manager resolves it. */
	public static void installActivity(Intent intent, String packageName, String className) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = className;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	/** Taps the list row at the position, as the user does, and runs what the tap posted. */
	public static void clickRow(AdapterView<?> list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the first list row whose texts contain the text. */
	public static void clickRow(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
				clickRow(list, i);
				return;
			}
		}
		throw new AssertionError("no row with \"" + text + "\" in\n" + texts(list));
	}

	/** Taps the tab indicator at the position (FragmentTabHost under {@link DeviceTabHost}). */
	public static void clickTab(View tabHost, int position) {
		((TabHost) tabHost).getTabWidget().getChildTabViewAt(position).performClick();
		idle(300);
	}

	/** The first visible view of the type in the tree, list rows left out. */
	public static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The visible texts of a view tree, list rows included, one per line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out, "");
		return out.toString();
	}

	private static void collect(View view, StringBuilder out, String indent) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.append(indent).append(text.toString().trim().replace('\n', ' ')).append('\n');
			}
		} else if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				out.append(indent).append("- ");
				String rowText = texts(row).trim().replace("\n", " | ");
				out.append(rowText).append('\n');
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out, indent);
			}
		}
	}

	/** Describes an activity's screen: its class, title, the shown dialog and the visible texts. */
	public static String describe(Activity activity) {
		StringBuilder out = new StringBuilder();
		out.append("== ").append(activity.getClass().getName());
		if (activity.getTitle() != null) {
			out.append(" [").append(activity.getTitle()).append(']');
		}
		out.append('\n');
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("dialog:\n").append(texts(dialog.getWindow().getDecorView()));
		}
		out.append(texts(activity.getWindow().getDecorView()));
		return out.toString();
	}
}
