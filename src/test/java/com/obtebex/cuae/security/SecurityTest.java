package com.obtebex.cuae.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.ellelix.lite.ElleLixLite;
import com.ellelix.lite.adapter.SettingListAdapter;
import com.ellelix.lite.receiver.PollingAlarmReceiver;
import com.ellelix.lite.settings.SecurityLevel;
import com.ellelix.lite.settings.SettingsEnum;
import com.ellelix.lite.ui.ElleLixLiteActivity;
import com.ellelix.lite.ui.ElleLixLiteFragment;
import com.ellelix.lite.ui.WarningFragment;
import com.ellelix.lite.ui.view.SettingView;
import com.ellelix.lite.util.PreferencesUtil;
import com.obtebex.cuae.R;
import com.obtebex.cuae.host.AppHost;
import com.obtebex.cuae.model.ElleLixSettings;
import com.obtebex.cuae.processor.ElleLixSettingsProcessor;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import roboguice.RoboGuice;

/**
 * The security screen (plugin "snoopwalls", ElleLix lite): settings list, level, polling, warning.
 * The screen is tall enough to show the whole settings list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class SecurityTest {
	@Rule
	public final AppHost host = new AppHost();
	private final Application app = RuntimeEnvironment.getApplication();

	/** The manifest's "ellelix" section (kill_background 0, the rest 1) decides which checks are on. */
	@Test
	public void manifestSettingsSwitchTheChecks() throws Exception {
		ElleLixLiteFragment screen = startAndOpenScreen();

		assertFalse(toggle(screen, SettingsEnum.BG_PROCESSES));
		for (SettingsEnum setting : Arrays.asList(SettingsEnum.ROOT, SettingsEnum.ALT_KEYBOARD,
				SettingsEnum.ACCESSIBILITY_SERVICES, SettingsEnum.ADB)) {
			assertTrue(setting.name(), toggle(screen, setting));
		}
		assertFalse(prefs().isSettingEnabled(SettingsEnum.BG_PROCESSES));
	}

	/** The user's toggles are kept when the app starts again from the launcher with the same manifest. */
	@Test
	public void togglingASettingIsKept() throws Exception {
		ElleLixLiteFragment screen = startAndOpenScreen();
		assertEquals("Detect USB debugging", row(screen, SettingsEnum.ADB).getDescription().getText().toString());

		row(screen, SettingsEnum.ROOT).getSettingToggle().performClick();
		row(screen, SettingsEnum.BG_PROCESSES).getSettingToggle().performClick();
		assertFalse(prefs().isSettingEnabled(SettingsEnum.ROOT));

		host.landing.pause().stop().destroy();
		host.stop();
		screen = startAndOpenScreen();
		assertFalse(toggle(screen, SettingsEnum.ROOT));
		assertTrue(toggle(screen, SettingsEnum.BG_PROCESSES));
		assertTrue(toggle(screen, SettingsEnum.ADB));
	}

	/** The seek bar stores the level; leaving OFF starts polling again. */
	@Test
	public void seekBarSetsTheSecurityLevel() throws Exception {
		ElleLixLiteFragment screen = startAndOpenScreen();
		SeekBar bar = (SeekBar) screen.getView().findViewById(R.id.elleLixLite_seekBar_protectionLevel);
		assertEquals(SecurityLevel.BLOCK.ordinal(), bar.getProgress());

		bar.setProgress(0);
		assertEquals(SecurityLevel.OFF, prefs().getSecurityLevel());
		alarms().getNextScheduledAlarm(); // the alarm scheduled before
		bar.setProgress(1);
		assertEquals(SecurityLevel.WARN, prefs().getSecurityLevel());
		assertTrue(prefs().isPollingEnabled());
		assertEquals(1, alarms().getScheduledAlarms().size());
	}

	/** The alarm the landing screen schedules warns about USB debugging and, under BLOCK, stops other apps. */
	@Test
	public void pollingWarnsAndStopsBackgroundApps() throws Exception {
		ElleLixLiteFragment screen = startAndOpenScreen();
		assertEquals(PollingAlarmReceiver.class.getName(),
				shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
		row(screen, SettingsEnum.BG_PROCESSES).getSettingToggle().performClick();
		adbOverUsb(true);
		processes();

		fireAlarm();

		assertEquals("USB debugging (ADB) detected.", waitForNotificationText());
		AppHost.idleUntil(() -> "com.other.app".equals(shadowOf(activityManager()).getBackgroundPackage()), 5000);
		assertEquals(1, alarms().getScheduledAlarms().size());
	}

	/** WARN notifies without stopping apps; OFF and stopped polling do nothing and end the alarm chain. */
	@Test
	public void levelAndStopDecideWhatPollingDoes() throws Exception {
		startAndOpenScreen();
		adbOverUsb(true);
		processes();
		ElleLixLite elleLixLite = RoboGuice.getInjector(app).getInstance(ElleLixLite.class);

		elleLixLite.setSecurityLevel(SecurityLevel.WARN);
		fireAlarm();
		assertEquals("USB debugging (ADB) detected.", waitForNotificationText());
		assertNull(shadowOf(activityManager()).getBackgroundPackage());

		notifications().cancelAll();
		elleLixLite.setSecurityLevel(SecurityLevel.OFF);
		fireAlarm();
		AppHost.idle(500);
		assertTrue(alarms().getScheduledAlarms().isEmpty());

		elleLixLite.setSecurityLevel(SecurityLevel.BLOCK);
		elleLixLite.stop();
		fireAlarm();
		AppHost.idle(500);
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
		assertNull(shadowOf(activityManager()).getBackgroundPackage());
	}

	/**
	 * The warning notification opens the warning screen listing what was found: an alternate
	 * keyboard, a non-whitelisted accessibility service and USB debugging.
	 */
	@Test
	public void warningScreenListsTheDetectedSettings() throws Exception {
		adbOverUsb(true);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.example.keys/.Ime");
		accessibilityService("com.example.reader");

		app.sendBroadcast(new Intent(app, PollingAlarmReceiver.class));

		assertEquals("USB debugging (ADB) and 2 other settings.", waitForNotificationText());
		Intent intent = shadowOf(shadowOf(notifications()).getAllNotifications().get(0).contentIntent).getSavedIntent();
		ActivityController<ElleLixLiteActivity> warning = Robolectric.buildActivity(ElleLixLiteActivity.class, intent).setup();
		WarningFragment fragment = (WarningFragment) warning.get().getSupportFragmentManager().findFragmentByTag(WarningFragment.TAG);
		String shown = AppHost.texts(fragment.getView());
		assertTrue(shown, shown.contains("- USB debugging (ADB)\n- Alternate keyboard\n- Accessibility services\n"));

		fragment.getView().findViewById(R.id.elleLixLite_warning_close).performClick();
		assertTrue(warning.get().isFinishing());
	}

	/** Whitelisted keyboards and accessibility services, and USB debugging without USB, are not reported. */
	@Test
	public void whitelistedAndUnpluggedAreNotDetected() throws Exception {
		adbOverUsb(false);
		accessibilityService("com.google.android.marvin.talkback");

		app.sendBroadcast(new Intent(app, PollingAlarmReceiver.class));
		AppHost.idle(500);

		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
		accessibilityService("com.google.androidx");
		app.sendBroadcast(new Intent(app, PollingAlarmReceiver.class));
		assertEquals("Accessibility services detected.", waitForNotificationText());
	}

	/** A newer manifest's settings replace the stored ones. */
	@Test
	public void newerSettingsReplaceStoredOnes() throws Exception {
		ElleLixSettingsProcessor processor = RoboGuice.getInjector(app).getInstance(ElleLixSettingsProcessor.class);
		processor.insertSettings(new ElleLixSettings(new JSONObject(
				"{\"root\":1,\"accessibility\":1,\"adb\":1,\"keyboard\":1,\"kill_background\":0}")));
		processor.insertSettings(new ElleLixSettings(new JSONObject(
				"{\"root\":0,\"accessibility\":1,\"adb\":1,\"keyboard\":1,\"kill_background\":1}")));

		assertEquals(0, processor.getSettings().getRoot());
		assertEquals(1, processor.getSettings().getKillBackground());
	}

	/** A list row reused for another setting does not write into the setting it showed before. */
	@Test
	public void reusedRowKeepsTheOtherSetting() {
		prefs().setSettingEnabled(SettingsEnum.ALT_KEYBOARD, false);
		SettingListAdapter adapter = new SettingListAdapter(prefs());
		ListView list = new ListView(app);

		SettingView row = (SettingView) adapter.getView(0, null, list);
		adapter.getView(1, row, list);

		assertTrue(prefs().isSettingEnabled(SettingsEnum.ROOT));
		assertFalse(row.getSettingToggle().isChecked());
	}

	private ElleLixLiteFragment startAndOpenScreen() throws Exception {
		host.startServers().startPastPrompt();
		host.open("cuae://snoopwalls");
		ElleLixLiteFragment screen = host.content(ElleLixLiteFragment.class);
		ListView list = (ListView) screen.getView().findViewById(R.id.elleLixLite_listView);
		AppHost.idleUntil(() -> list.getChildCount() == SettingsEnum.values().length, 5000);
		return screen;
	}

	private static SettingView row(ElleLixLiteFragment screen, SettingsEnum setting) {
		ListView list = (ListView) screen.getView().findViewById(R.id.elleLixLite_listView);
		return (SettingView) list.getChildAt(setting.ordinal() - list.getFirstVisiblePosition());
	}

	private static boolean toggle(ElleLixLiteFragment screen, SettingsEnum setting) {
		return row(screen, setting).getSettingToggle().isChecked();
	}

	private PreferencesUtil prefs() {
		return RoboGuice.getInjector(app).getInstance(PreferencesUtil.class);
	}

	/** USB debugging on, the battery on USB or AC power, and the stock keyboard. */
	private void adbOverUsb(boolean usb) {
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED,
				usb ? BatteryManager.BATTERY_PLUGGED_USB : BatteryManager.BATTERY_PLUGGED_AC));
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
				"com.android.inputmethod.latin/.LatinIME");
	}

	/** This app in the foreground and a service process of another app in the background. */
	private void processes() {
		RunningAppProcessInfo self = new RunningAppProcessInfo(app.getPackageName(), 1, new String[] { app.getPackageName() });
		self.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		RunningAppProcessInfo other = new RunningAppProcessInfo("com.other.app:remote", 2, new String[] { "com.other.app" });
		other.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(activityManager()).setProcesses(Arrays.asList(self, other));
	}

	private void accessibilityService(String packageName) {
		ComponentName service = new ComponentName(packageName, packageName + ".Service");
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
		shadowOf(app.getPackageManager()).addIntentFilterForService(service,
				new IntentFilter(AccessibilityService.SERVICE_INTERFACE));
	}

	/** Fires the pending polling alarm, as the platform does when it is due. */
	private void fireAlarm() throws Exception {
		alarms().getNextScheduledAlarm().operation.send();
	}

	/** Waits for the warning notification and returns the text its view shows. */
	private String waitForNotificationText() {
		AppHost.idleUntil(() -> !shadowOf(notifications()).getAllNotifications().isEmpty(), 5000);
		List<Notification> all = shadowOf(notifications()).getAllNotifications();
		assertEquals(1, all.size());
		assertEquals("Security warning", all.get(0).tickerText.toString());
		return AppHost.texts(all.get(0).contentView.apply(app, new FrameLayout(app))).trim();
	}

	private org.robolectric.shadows.ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private ActivityManager activityManager() {
		return (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
	}
}
