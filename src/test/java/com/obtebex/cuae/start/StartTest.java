package com.obtebex.cuae.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.host.AppHost;
import com.obtebex.cuae.model.Advertisement;
import com.obtebex.cuae.plugin.PluginMapper;
import com.obtebex.cuae.template.ui.SplashActivity;
import com.obtebex.cuae.ui.LandingActivity;
import com.obtebex.cuae.ui.base.webview.WebViewFragment;
import com.obtebex.cuae.ui.menu.MenuListFragment;
import com.obtebex.cuae.ui.plugin.home.HomeFragment;
import com.obtebex.cuae.ui.plugin.news.NewsContainerFragment;
import com.obtebex.cuae.ui.plugin.rates.RatesContainerFragment;
import com.obtebex.cuae.ui.plugin.rates.RatesGroupFragment;
import com.obtebex.cuae.ui.plugin.specials.SpecialsListFragment;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.urbanairship.push.PushManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;

/** The start-up jobs: splash and manifest, user-data prompt, landing, menu drawer, toolbar, analytics. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public final AppHost host = new AppHost();

	@Test
	public void splashFetchesOnlyANewerManifestAndStoresEverySection() throws Exception {
		host.startServers();
		host.startPastPrompt();
		SharedPreferencesUtil prefs = inject(SharedPreferencesUtil.class);
		assertEquals(host.servers.manifestVersion(), (int) prefs.getCurrentManifestVersion());
		// every table the manifest fills holds its rows (the others are filled while the app runs)
		List<String> empty = new ArrayList<>();
		SQLiteDatabase db = inject(CreditUnionDbHelper.class).getReadableDatabase();
		Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
		while (tables.moveToNext()) {
			Cursor rows = db.query('"' + tables.getString(0) + '"', null, null, null, null, null, null);
			if (rows.getCount() == 0) {
				empty.add(tables.getString(0));
			}
			rows.close();
		}
		tables.close();
		assertEquals("[cachet_device_settings, location_options]", empty.toString());

		renameRates("Our Rates");
		closeApp();
		host.startPastPrompt();
		assertTrue(menuTexts().contains("Our Rates"));

		// a server version not above the stored one is not fetched
		prefs.setCurrentManifestVersion(host.servers.manifestVersion() + 1);
		renameRates("Rates Again");
		closeApp();
		host.startPastPrompt();
		assertTrue(menuTexts().contains("Our Rates"));
		assertFalse(menuTexts().contains("Rates Again"));
	}

	@Test
	public void failedOrEmptyFirstFetchEndsInTheStartupErrorWhoseOkClosesTheApp() throws Exception {
		// no server answers
		assertStartupError(host.startSplash());

		// the server answers with a manifest that holds no plugins
		host.startServers();
		serveNoPlugins();
		assertStartupError(host.startSplash());
	}

	@Test
	public void promptSubmittedInFullPostsTheDataAndIsNotShownAgain() throws Exception {
		host.startServers();
		AlertDialog prompt = prompt(host.startSplash());
		answer(prompt, "Ann", "Lee", "ann@example.com");
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idleUntil(() -> host.splash.get().isFinishing(), 5000);
		host.startLanding();
		AppHost.idleUntil(() -> host.servers.userDataPosts().size() == 1, 10000);
		JSONObject posted = host.servers.userDataPosts().get(0);
		assertEquals("Ann Lee ann@example.com", posted.getString("first_name") + " " + posted.getString("last_name")
				+ " " + posted.getString("email"));

		closeApp();
		assertTrue("no prompt", host.startSplash().isFinishing());
		host.startLanding();
	}

	@Test
	public void promptWithABlankFieldPostsNothingAndSkipIsRemembered() throws Exception {
		host.startServers();
		AlertDialog prompt = prompt(host.startSplash());
		answer(prompt, "Ann", " ", "ann@example.com");
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idleUntil(() -> host.splash.get().isFinishing(), 5000);
		host.startLanding();

		closeApp();
		prompt = prompt(host.startSplash());
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.idleUntil(() -> host.splash.get().isFinishing(), 5000);
		host.startLanding();

		closeApp();
		assertTrue("no prompt", host.startSplash().isFinishing());
		host.startLanding();
		assertEquals(0, host.servers.userDataPosts().size());
	}

	@Test
	public void landingShowsTheStartupPluginInTheThemeColoursWithAdsWhereAsked() throws Exception {
		host.startServers();
		LandingActivity landing = host.startPastPrompt();
		HomeFragment home = host.content(HomeFragment.class);

		int toolbar = Color.parseColor("#333333");
		View bar = landing.getWindow().getDecorView().findViewById(systemId("action_bar_container"));
		assertEquals(toolbar, ((ColorDrawable) ReflectionHelpers.getField(bar, "mBackground")).getColor());
		TextView title = (TextView) landing.findViewById(systemId("action_bar_title"));
		assertEquals(Color.parseColor("#007FA7"), title.getCurrentTextColor());
		assertEquals(toolbar, ((ColorDrawable) menuFragment().getView().getBackground()).getColor());
		assertEquals(Color.parseColor("#EDEDED"), ((ColorDrawable) home.getView().getBackground()).getColor());

		// News asks for ads: they rotate in showing the server's image, and tapping one opens its link
		host.open("cuae://news_items");
		ImageView ad = (ImageView) host.content(NewsContainerFragment.class).getView()
				.findViewById(R.id.advertisement_ImageView);
		AppHost.idleUntil(() -> ad.getTag() != null && ad.getDrawable() instanceof BitmapDrawable, 10000);
		assertEquals(View.VISIBLE, ad.getVisibility());
		Advertisement shown = (Advertisement) ad.getTag();
		int pixel = ((BitmapDrawable) ad.getDrawable()).getBitmap().getPixel(0, 0);
		assertTrue(shown.getImageUrls().getMobilePortrait().endsWith(String.format("-%06X.png", pixel & 0xFFFFFF)));
		ad.performClick();
		host.deliverIntents();
		Class<?> target = PluginMapper.getPlugin(android.net.Uri.parse(shown.getUrl()).getHost()).getTargetClass();
		assertEquals(target, host.content(Fragment.class).getClass());

		// Specials asks for none
		host.open("cuae://specials");
		View specials = host.content(SpecialsListFragment.class).getView();
		AppHost.idle(500);
		assertEquals(View.GONE, specials.findViewById(R.id.advertisement_ImageView).getVisibility());
	}

	/** A splash screen of an app that starts even without plugins (the hook's other answer). */
	public static class StartsWithoutPlugins extends SplashActivity {
		@Override
		protected boolean shouldHaltExecutionOnNoPluinData() {
			return false;
		}
	}

	@Test
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void landingWithoutAStartupPluginShowsNews() throws Exception {
		host.startServers();
		serveNoPlugins();
		ActivityController splash = Robolectric.buildActivity(StartsWithoutPlugins.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		host.splash = splash;
		AppHost.idleUntil(() -> host.splash.get().isFinishing(), 30000);
		host.startLanding();
		host.content(NewsContainerFragment.class);
	}

	@Test
	public void menuListsTheCategoriesAndOpensWhatIsTapped() throws Exception {
		host.startServers();
		host.startPastPrompt();
		String menu = menuTexts();
		assertTrue(menu, menu.startsWith("- Menu\n- Home\n- News\n"));
		assertTrue(menu, menu.endsWith("- About Us\n- More\n- Our Blog\n"));

		tap("Rates");
		RatesContainerFragment rates = host.content(RatesContainerFragment.class);
		ListView groups = AppHost.find(rates.getView(), ListView.class);
		groups.performItemClick(groups.getChildAt(0), 0, 0);
		AppHost.idleUntil(() -> rates.getChildFragmentManager().findFragmentByTag(RatesContainerFragment.TAG_CONTENT)
				instanceof RatesGroupFragment, 5000);
		// Back goes to the screen first: it closes the group, then the next Back leaves Rates
		host.landing.get().onBackPressed();
		AppHost.idle(200);
		assertTrue(host.content() == rates && rates.getChildFragmentManager().getBackStackEntryCount() == 0);
		host.landing.get().onBackPressed();
		host.content(HomeFragment.class);

		tap("Our Blog");
		assertEquals("http://localhost:8089/blog", host.loadedUrl());
		tap("Our Website");
		assertEquals(host.servers.manifest().getJSONArray("websites").getJSONObject(0).getString("url"), host.loadedUrl());
		host.open("cuae://no_such_plugin");
		assertEquals("Not yet implemented.", ShadowToast.getTextOfLatestToast());
		assertTrue(host.content() instanceof WebViewFragment);
	}

	@Test
	public void theDeviceRegistersAndEndedSessionsArePostedWithTheirScreenViews() throws Exception {
		host.startServers();
		host.startPastPrompt();
		AppHost.idleUntil(() -> host.servers.deviceRegistrations().size() == 1, 10000);
		JSONObject device = host.servers.deviceRegistrations().get(0).getJSONObject("device");
		String apid = PushManager.shared().getAPID();
		assertEquals(apid + " Android", device.getString("apid") + " " + device.getString("device_type"));
		tap("Rates");
		closeApp();

		host.startPastPrompt();
		AppHost.idleUntil(() -> host.servers.analyticsPosts().size() > 0, 10000);
		JSONObject post = host.servers.analyticsPosts().get(0);
		assertEquals(apid, post.getJSONObject("device").getString("apid"));
		JSONArray sessions = post.getJSONArray("sessions");
		assertEquals(1, sessions.length());
		assertTrue(sessions.getJSONObject(0).has("duration"));
		JSONArray views = sessions.getJSONObject(0).getJSONArray("screen_views");
		List<String> seen = new ArrayList<>();
		for (int i = 0; i < views.length(); i++) {
			seen.add(views.getJSONObject(i).getString("source") + " " + views.getJSONObject(i).getString("uri"));
		}
		assertEquals("[default cuae://home_screens, toolbar cuae://rate_groups]", seen.toString());
		// the next start registers the same device again
		AppHost.idleUntil(() -> host.servers.deviceRegistrations().get(0).optInt("registrations") == 2, 10000);
	}

	@Test
	public void theToolbarShowsTheAppIconAndTitleOnceAUsernameIsStored() throws Exception {
		host.startServers();
		ActionBar bar = host.startPastPrompt().getActionBar();
		AppHost.idle(500);
		assertEquals("Credit Union", bar.getTitle());

		inject(SharedPreferencesUtil.class).setUsername("member");
		closeApp();
		ActionBar next = host.startPastPrompt().getActionBar();
		AppHost.idleUntil(() -> "Springfield Credit Union".equals(String.valueOf(next.getTitle())), 10000);
		assertTrue((next.getDisplayOptions() & ActionBar.DISPLAY_USE_LOGO) != 0);
	}

	// ---- helpers

	/** Leaves the app as a phone closes it. */
	private void closeApp() {
		host.landing.pause().stop().destroy();
		AppHost.idle(200);
	}

	private static AlertDialog prompt(SplashActivity splash) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(!splash.isFinishing() && dialog.isShowing());
		assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("Tell us about yourself"));
		return dialog;
	}

	private static void answer(AlertDialog prompt, String first, String last, String email) {
		((EditText) prompt.findViewById(R.id.userData_firstName)).setText(first);
		((EditText) prompt.findViewById(R.id.userData_lastName)).setText(last);
		((EditText) prompt.findViewById(R.id.userData_emailAddress)).setText(email);
	}

	private static void assertStartupError(SplashActivity splash) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing() && !splash.isFinishing());
		assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("Unable to start"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(100);
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	/** Serves a manifest that holds no plugins (and asks for no user data). */
	private void serveNoPlugins() throws Exception {
		JSONObject manifest = host.servers.manifest();
		manifest.put("toolbar", new JSONArray());
		manifest.getJSONObject("mobile_app").put("user_data_prompt_setting", "never");
		host.servers.setManifest(manifest.toString());
	}

	private void renameRates(String name) throws Exception {
		JSONObject manifest = host.servers.manifest();
		JSONArray plugins = manifest.getJSONArray("toolbar").getJSONObject(0).getJSONArray("plugins");
		for (int i = 0; i < plugins.length(); i++) {
			if (plugins.getJSONObject(i).getString("url").equals("cuae://rate_groups")) {
				plugins.getJSONObject(i).put("name", name);
			}
		}
		host.servers.setManifest(manifest.toString());
	}

	private Fragment menuFragment() {
		return host.landing.get().getSupportFragmentManager().findFragmentByTag(MenuListFragment.TAG);
	}

	private ListView menu() {
		return AppHost.find(menuFragment().getView(), ListView.class);
	}

	private String menuTexts() {
		return AppHost.texts(menu());
	}

	/** Taps the menu row with this name, as the user does in the drawer. */
	private void tap(String name) {
		ListView menu = menu();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			View row = menu.getAdapter().getView(i, null, menu);
			if (AppHost.texts(row).trim().equals(name)) {
				menu.performItemClick(row, i, menu.getAdapter().getItemId(i));
				host.deliverIntents();
				return;
			}
		}
		throw new AssertionError("no menu row " + name);
	}

	private static int systemId(String name) {
		return Resources.getSystem().getIdentifier(name, "id", "android");
	}

	private static <T> T inject(Class<T> type) {
		return RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(type);
	}
}
