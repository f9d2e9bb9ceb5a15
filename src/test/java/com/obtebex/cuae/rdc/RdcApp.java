package com.obtebex.cuae.rdc;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.host.AppHost;
import com.obtebex.cuae.ui.LandingActivity;
import com.obtebex.cuae.ui.base.webview.WebViewFragment;
import com.obtebex.cuae.ui.camera.CameraActivity;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCLoginFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCMenuFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app under test with its remote-deposit plugin: starts it from the launcher (skipping the
 * about-yourself prompt as a user would), opens the plugin the way the menu does and acts on its
 * screens. As a test's {@code @Rule} it stops the servers after each test.
 */
class RdcApp extends ExternalResource {

	static final String USER = "ann";
	static final String PASSWORD = "secret123";

	final AppHost host = new AppHost();

	/** Starts the server replacements; change their data before {@link #start()}. */
	RdcApp servers() throws Exception {
		host.startServers();
		return this;
	}

	/** Stores the user ann with the account "Everyday" (type 1). */
	RdcApp withUser() throws Exception {
		return withUser(USER, PASSWORD);
	}

	RdcApp withUser(String name, String password) throws Exception {
		host.servers.addUser(new JSONObject().put("FirstName", "Ann").put("LastName", "Lee")
				.put("Email", name + "@example.com").put("PhoneNumber", "555-0100").put("UserName", name)
				.put("Password", password).put("Accounts", new JSONArray()
						.put(new JSONObject().put("AccountName", "Everyday").put("AccountNumber", "1001")
								.put("AccountTypeId", "1"))));
		return this;
	}

	/** Edits the remote_deposit section of the served manifest. */
	RdcApp deposit(String key, Object value) throws Exception {
		JSONObject manifest = host.servers.manifest();
		JSONObject deposit = manifest.getJSONObject("remote_deposit");
		Object target = deposit;
		String[] path = key.split("\\.");
		for (int i = 0; i < path.length - 1; i++) {
			target = ((JSONObject) target).getJSONObject(path[i]);
		}
		((JSONObject) target).put(path[path.length - 1], value);
		host.servers.setManifest(manifest.toString());
		return this;
	}

	/**
	 * Starts the app from its launcher to the landing screen and opens the remote deposit plugin
	 * the way the menu does, and waits for its screen (the login, or the web-page provider's page).
	 * The device has a camera.
	 */
	void start() {
		host.startPastPrompt();
		shadowOf(activity().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		host.open("cuae://remote_deposits");
		AppHost.idleUntil(() -> host.content() instanceof RDCLoginFragment || host.content() instanceof WebViewFragment, 10000);
	}

	RDCMenuFragment login(String user, String password) {
		type(R.id.rdc_login_username, user);
		type(R.id.rdc_login_password, password);
		click(R.id.rdc_login_button);
		return host.content(RDCMenuFragment.class);
	}

	/** Opens a row of the deposit menu. */
	<T extends Fragment> T menu(String row, Class<T> screen) {
		screen(RDCMenuFragment.class);
		AppHost.clickRow((AdapterView<?>) view(R.id.rdc_menu_list), row);
		return screen(screen);
	}

	/**
	 * Takes the photo the screen asked for with startActivityForResult: the camera screen opens
	 * on Robolectric's camera, the user taps capture (the camera reports focus), then Use, and
	 * the result goes back to the screen that asked.
	 */
	void takePhoto() {
		Intent request = shadowOf(activity()).getNextStartedActivityForResult().intent;
		ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, request).setup();
		camera.get().findViewById(R.id.camera_button_capture).performClick();
		Camera device = ReflectionHelpers.getField(camera.get(), "camera");
		shadowOf(device).invokeAutoFocusCallback(true, device);
		camera.get().findViewById(R.id.camera_button_use).performClick();
		shadowOf(activity()).receiveResult(request, shadowOf(camera.get()).getResultCode(),
				shadowOf(camera.get()).getResultIntent());
		camera.pause().stop().destroy();
		AppHost.idle(200);
	}

	LandingActivity activity() {
		return host.landing.get();
	}

	<T extends Fragment> T screen(Class<T> type) {
		return host.content(type);
	}

	View view(int id) {
		View view = host.content().getView().findViewById(id);
		if (view == null) {
			throw new AssertionError("no view " + id + " on " + host.content());
		}
		return view;
	}

	void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	void click(int id) {
		view(id).performClick();
		AppHost.idle(100);
	}

	/** Waits for a shown dialog and returns its texts. */
	static String dialog() {
		AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog), 20000);
		return AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/** Presses a button of the shown dialog. */
	static void press(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		AppHost.idle(100);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	String texts() {
		return AppHost.texts(host.content().getView());
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Override
	protected void after() {
		host.stop();
	}
}
