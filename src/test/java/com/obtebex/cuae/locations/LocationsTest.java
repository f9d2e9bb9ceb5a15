package com.obtebex.cuae.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;
import com.google.inject.AbstractModule;
import com.google.inject.util.Modules;
import com.obtebex.cuae.R;
import com.obtebex.cuae.host.AppHost;
import com.obtebex.cuae.host.DeviceTabHost;
import com.obtebex.cuae.ui.base.PluginContainerFragment;
import com.obtebex.cuae.ui.plugin.locations.LocationSearchFragment;
import com.obtebex.cuae.ui.plugin.locations.atm.ATMLocationContainerFragment;
import com.obtebex.cuae.ui.plugin.locations.branch.BranchLocationContainerFragment;
import com.obtebex.cuae.util.CalendarUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import roboguice.RoboGuice;

/**
 * Branches, ATMs and the location search, each opened the way the menu does, against the server
 * replacement's manifest and location routes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceTabHost.class, DeviceTabHost.Spec.class})
public class LocationsTest {

	@Rule
	public final AppHost host = new AppHost();

	/**
	 * On a Saturday at 10:30 the list badges follow today's primary hours; a branch without a primary
	 * group (its stored id is 0, which no group has) gets neither a badge nor an hours tab. The
	 * detail shows the address, the hours of every
	 * group, the branch's own contacts (the phone opens the dialer) and a map whose info window
	 * starts driving directions to the branch.
	 */
	@Test
	public void branchListDetailHoursContactsAndDirections() throws Exception {
		host.startServers();
		JSONObject manifest = host.servers.manifest();
		manifest.getJSONArray("branch_locations").put(branchWithoutPrimaryGroup(manifest));
		host.servers.setManifest(manifest.toString());
		Calendar saturday = Calendar.getInstance();
		saturday.set(2024, Calendar.JUNE, 15, 10, 30, 0);
		fixClock(saturday);
		host.startPastPrompt();

		host.open("cuae://locations");
		BranchLocationContainerFragment container = host.content(BranchLocationContainerFragment.class);
		ListView list = listOf(child(container, BranchLocationContainerFragment.TAG_MENU));
		AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 10000);
		String rows = AppHost.texts(list);
		assertTrue(rows, rows.contains("- Main Street Branch | 1 Main St | Springfield, IL  62701 | Open\n"));
		assertTrue(rows, rows.contains("- West Side Branch | 2500 Wabash Ave | Springfield, IL  62704 | Closed\n"));
		assertTrue(rows, rows.contains("- North Branch | 9 North St | Springfield, IL  62702\n"));

		AppHost.clickRow(list, 2);
		String north = AppHost.texts(detail(container).getView());
		assertTrue(north, north.contains("North Branch\n9 North St\nSpringfield, IL  62702\nMap\n"));

		host.landing.get().onBackPressed();
		AppHost.idle(300);
		AppHost.clickRow(listOf(child(container, BranchLocationContainerFragment.TAG_MENU)), 0);
		Fragment detail = detail(container);
		String shown = AppHost.texts(detail.getView());
		assertTrue(shown, shown.startsWith("Main Street Branch\n1 Main St\nSpringfield, IL  62701\nHours\nMap\nContacts\n"));

		tab(detail, 0);
		shown = AppHost.texts(detail.getView());
		assertTrue(shown, shown.contains("- Lobby | Monday | 09:00 AM - 05:00 PM |"));
		assertTrue(shown, shown.contains("| Friday | 09:00 AM - 05:00 PM | Open until 6:00 PM on paydays |"));
		assertTrue(shown, shown.contains("- Drive-Up | Monday | 08:00 AM - 06:00 PM |"));

		tab(detail, 2);
		ListView contacts = (ListView) detail.getView().findViewById(android.R.id.list);
		AppHost.idleUntil(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() > 0, 10000);
		assertEquals("- Main Street Branch | 555-0110\n- Main Street Branch | main@example.invalid\n", AppHost.texts(contacts));
		AppHost.clickRow(contacts, 0);
		Intent dial = only(host.deliverIntents());
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:555-0110", dial.getDataString());

		tab(detail, 1);
		find(detail.getView(), "Main Street Branch\n1 Main St").performClick();
		Intent directions = only(host.deliverIntents());
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		assertEquals("https://maps.google.com/maps?daddr=39.8017,-89.6436", directions.getDataString());
	}

	/**
	 * The branch list's search keeps the rows matching every word. Its map button shows a map
	 * centred on the known position, a marker for it and one per branch, whose info window starts
	 * driving directions to that branch; back returns to the list.
	 */
	@Test
	public void branchMapShowsPositionAndEveryBranch() throws Exception {
		host.startServers();
		host.startPastPrompt();
		setLastKnownPosition(39.79, -89.65);

		host.open("cuae://locations");
		BranchLocationContainerFragment container = host.content(BranchLocationContainerFragment.class);
		ListView list = listOf(child(container, BranchLocationContainerFragment.TAG_MENU));
		AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000);
		// the list is filled twice (from the cache, then after the load): let the second pass land
		AppHost.idle(1000);
		// the action bar wraps a collapsible action view in a frame of its own
		SearchView search = (SearchView) ((ViewGroup) host.optionsMenu().findItem(R.id.menu_search).getActionView()).getChildAt(0);
		search.setQuery("wabash 62704", false);
		AppHost.idleUntil(() -> list.getAdapter().getCount() == 1, 5000);
		assertTrue(AppHost.texts(list).startsWith("- West Side Branch |"));

		host.optionsMenu().performIdentifierAction(R.id.menu_map, 0);
		AppHost.idle(500);
		String map = AppHost.texts(detail(container).getView());
		assertEquals("39.79, -89.65 (zoom 13.5)\nCurrent Location\nMain Street Branch 1 Main St\n"
				+ "West Side Branch 2500 Wabash Ave\n", map);
		find(detail(container).getView(), "Main Street Branch\n1 Main St").performClick();
		assertEquals("https://maps.google.com/maps?daddr=39.8017,-89.6436", only(host.deliverIntents()).getDataString());

		host.landing.get().onBackPressed();
		AppHost.idle(300);
		assertTrue(child(container, BranchLocationContainerFragment.TAG_MENU).isVisible());
	}

	/**
	 * ATM rows carry no open/closed badge; an ATM's detail has a map (no hours tab, no contacts)
	 * whose info window starts driving directions to the ATM.
	 */
	@Test
	public void atmListDetailAndDirections() throws Exception {
		host.startServers();
		host.startPastPrompt();

		host.open("cuae://atm_locations");
		ATMLocationContainerFragment container = host.content(ATMLocationContainerFragment.class);
		ListView list = listOf(child(container, ATMLocationContainerFragment.TAG_MENU));
		AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000);
		assertEquals("- Mall ATM | 5 Mall Rd | Springfield, IL  62704\n"
				+ "- Airport ATM | 1200 Capital Airport Dr | Springfield, IL  62707\n", AppHost.texts(list));

		AppHost.clickRow(list, 1);
		Fragment detail = detail(container);
		assertEquals("Airport ATM\n1200 Capital Airport Dr\nSpringfield, IL  62707\nMap\n"
				+ "39.8441, -89.6779 (zoom 13.5)\nAirport ATM 1200 Capital Airport Dr\n", AppHost.texts(detail.getView()));

		find(detail.getView(), "Airport ATM\n1200 Capital Airport Dr").performClick();
		assertEquals("https://maps.google.com/maps?daddr=39.8441,-89.6779", only(host.deliverIntents()).getDataString());
	}

	/**
	 * The search sends the last known position and the selected filter; with nothing selected it
	 * sends every option fetched from /locations/options. A result opens on the map.
	 */
	@Test
	public void searchWithFiltersAndPosition() throws Exception {
		host.startServers();
		host.startPastPrompt();
		setLastKnownPosition(39.75, -89.71);

		host.open("cuae://location_search");
		LocationSearchFragment container = host.content(LocationSearchFragment.class);
		Spinner filter = (Spinner) host.optionsMenu().findItem(R.id.menu_filter_spinner).getActionView();
		AppHost.idleUntil(() -> filter.getAdapter().getCount() == 2, 10000);
		AppHost.idleUntil(() -> host.servers.locationSearches().size() == 1, 10000);
		assertEquals("ATMs", AppHost.texts(filter.getAdapter().getDropDownView(1, null, filter)).trim());

		filter.getAdapter().getDropDownView(1, null, filter).performClick();
		AppHost.idleUntil(() -> host.servers.locationSearches().size() == 2, 10000);
		assertEquals("{filter=AtmLocation, latitude=39.75, longitude=-89.71}", host.servers.locationSearches().get(1).toString());
		ListView list = listOf(child(container, LocationSearchFragment.TAG_LOCATION));
		AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000);
		assertEquals("- Mall ATM | 5 Mall Rd | Springfield, IL  62704\n"
				+ "- Airport ATM | 1200 Capital Airport Dr | Springfield, IL  62707\n", AppHost.texts(list));

		// nothing selected: every loaded option goes out, and the results come nearest first
		filter.getAdapter().getDropDownView(1, null, filter).performClick();
		AppHost.idleUntil(() -> host.servers.locationSearches().size() == 3, 10000);
		assertEquals("BranchLocation,AtmLocation", host.servers.locationSearches().get(2).get("filter"));
		AppHost.idleUntil(() -> list.getAdapter().getCount() == 4, 10000);
		assertEquals("- Mall ATM | 5 Mall Rd | Springfield, IL  62704\n", AppHost.texts(list).split("(?<=\n)")[0]);

		AppHost.clickRow(list, 0);
		assertEquals("39.7508, -89.709 (zoom 13.5)\nMall ATM 5 Mall Rd\n",
				AppHost.texts(child(container, LocationSearchFragment.TAG_MAP).getView()));
	}

	/**
	 * With no last known position and location services off, the search asks to turn them on
	 * (Settings opens the platform's location settings) and sends nothing. Opened again with GPS on,
	 * it waits for a fix, then searches around it.
	 */
	@Test
	public void searchAsksForLocationServicesThenWaitsForAFix() throws Exception {
		host.startServers();
		host.startPastPrompt();
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

		host.open("cuae://location_search");
		host.content(LocationSearchFragment.class);
		AlertDialog prompt = (AlertDialog) shownDialog();
		assertEquals("Location services\nLocation services are needed to find nearby locations. Turn them on?\nCancel\nSettings\n",
				AppHost.texts(prompt.getWindow().getDecorView()));
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(100);
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, only(host.deliverIntents()).getAction());
		assertTrue(host.servers.locationSearches().isEmpty());

		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		host.open("cuae://locations");
		host.content(BranchLocationContainerFragment.class);
		host.open("cuae://location_search");
		LocationSearchFragment container = host.content(LocationSearchFragment.class);
		Dialog waiting = shownDialog();
		assertNotSame(prompt, waiting);
		assertEquals("Waiting for location…", AppHost.texts(waiting.getWindow().getDecorView()).split("\n")[0]);
		assertTrue(host.servers.locationSearches().isEmpty());

		android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.84);
		fix.setLongitude(-89.68);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locationManager()).simulateLocation(fix);
		AppHost.idleUntil(() -> host.servers.locationSearches().size() == 1, 10000);
		assertFalse(waiting.isShowing());
		Map<String, String> search = host.servers.locationSearches().get(0);
		assertEquals("39.84", search.get("latitude"));
		assertEquals("-89.68", search.get("longitude"));
		ListView list = listOf(child(container, LocationSearchFragment.TAG_LOCATION));
		AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 10000);
		assertTrue(AppHost.texts(list).startsWith("- Airport ATM |"));
	}

	// ---- helpers

	private static Dialog shownDialog() {
		AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
		return ShadowDialog.getLatestDialog();
	}

	/** A branch whose time groups name no primary one. */
	private static JSONObject branchWithoutPrimaryGroup(JSONObject manifest) throws Exception {
		JSONObject branch = new JSONObject(manifest.getJSONArray("branch_locations").getJSONObject(1).toString());
		branch.put("id", 12).put("name", "North Branch").put("primary_time_group_id", JSONObject.NULL);
		branch.getJSONObject("address").put("street", "9 North St").put("state", "IL").put("zip", "62702");
		JSONObject group = branch.getJSONArray("time_groups").getJSONObject(0).put("id", 120);
		JSONArray hours = group.getJSONArray("hours");
		for (int i = 0; i < hours.length(); i++) {
			hours.getJSONObject(i).put("id", 1201 + i);
		}
		return branch;
	}

	/** The app's clock (CalendarUtil) reads the given time. */
	private static void fixClock(final Calendar now) {
		Application app = RuntimeEnvironment.getApplication();
		RoboGuice.setBaseApplicationInjector(app, RoboGuice.DEFAULT_STAGE,
				Modules.override(RoboGuice.newDefaultRoboModule(app), new com.obtebex.cuae.config.RoboConfigModule(),
						new com.ellelix.lite.config.RoboConfigModule()).with(new AbstractModule() {
							@Override
							protected void configure() {
								bind(CalendarUtil.class).toInstance(new CalendarUtil() {
									@Override
									public Calendar getCalendarInstance() {
										return (Calendar) now.clone();
									}
								});
							}
						}));
	}

	private LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	private void setLastKnownPosition(double latitude, double longitude) {
		android.location.Location position = new android.location.Location(LocationManager.GPS_PROVIDER);
		position.setLatitude(latitude);
		position.setLongitude(longitude);
		position.setAccuracy(10);
		position.setTime(System.currentTimeMillis());
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, position);
	}

	private static Fragment child(PluginContainerFragment container, String tag) {
		Fragment child = container.getChildFragmentManager().findFragmentByTag(tag);
		assertNotNull(tag, child);
		return child;
	}

	/** The fragment in the container's content pane, once it has settled. */
	private static Fragment detail(PluginContainerFragment container) {
		AppHost.idle(300);
		return container.getChildFragmentManager().findFragmentById(R.id.content_pane);
	}

	private static ListView listOf(Fragment fragment) {
		return (ListView) fragment.getView().findViewById(android.R.id.list);
	}

	/** Taps the detail's tab indicator at the given position. */
	private static void tab(Fragment detail, int position) {
		AppHost.clickTab(detail.getView().findViewById(R.id.location_detail_tabHost), position);
	}

	private static View find(View view, String text) {
		View found = search(view, text);
		if (found == null) {
			throw new AssertionError("no view shows " + text);
		}
		return found;
	}

	private static View search(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = search(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static Intent only(List<Intent> intents) {
		assertEquals(intents.toString(), 1, intents.size());
		return intents.get(0);
	}
}
