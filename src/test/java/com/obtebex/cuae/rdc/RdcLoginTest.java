package com.obtebex.cuae.rdc;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.obtebex.cuae.R;
import com.obtebex.cuae.host.AppHost;
import com.obtebex.cuae.stubs.server.StubServers;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCAddAccountFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCLoginFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCMyAccountFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCSignUpFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The remote-deposit login screen: login, its failure, the forgot dialogs, the beta gate and sign-up. */
@RunWith(RobolectricTestRunner.class)
public class RdcLoginTest {

	@Rule
	public final RdcApp app = new RdcApp();

	@Test
	public void logsInToTheMenuOfTheManifest() throws Exception {
		app.servers().withUser().deposit("banner_url", "http://localhost:8089/images/320x80-007FA7.png").start();
		assertBanner(R.id.rdc_login_image);

		app.login(RdcApp.USER, RdcApp.PASSWORD);

		assertEquals("Mobile Deposit\n- Deposit a check\n- Review deposits\n- Help\n- My accounts\n- Notifications\n"
				+ "Deposits made before 4 PM post the same day.\n", app.texts());
		assertBanner(R.id.rdc_menu_image);
	}

	@Test
	public void signUpIsHiddenWhenTheManifestSaysSo() throws Exception {
		app.servers().deposit("login.allow_signup_from_app", false).start();

		assertEquals(View.GONE, app.view(R.id.rdc_login_signup_button).getVisibility());
	}

	/** The user dora logs in nowhere else, so no Basic credentials the JDK cached can stand for hers. */
	@Test
	public void wrongPasswordGivesTheFailedLoginMessage() throws Exception {
		app.servers().withUser("dora", "right-one").start();
		app.type(R.id.rdc_login_username, "dora");
		app.type(R.id.rdc_login_password, "wrong-one");

		app.click(R.id.rdc_login_button);

		assertEquals("Login failed\nIncorrect username or password.\nOK\n", RdcApp.dialog());
		RdcApp.press(BUTTON_POSITIVE);
		app.screen(RDCLoginFragment.class);
	}

	@Test
	public void forgotPasswordShowsTheServersMessageOrTheCodes() throws Exception {
		app.servers().withUser().start();

		assertEquals("Password reset requested\nPassword reset instructions were sent to a***@example.com.\nOK\n",
				forgotPassword("ann "));
		assertEquals("Unknown username\nWe could not find the username bob.\nOK\n", forgotPassword("bob"));
		// 400: no username has a space inside
		assertEquals("Bad request\nThe password reset request could not be processed.\nOK\n", forgotPassword("ann lee"));
		assertEquals("Username required\nEnter your username first, then tap Forgot Password.\nOK\n", forgotPassword(" "));
		assertEquals(2, app.host.servers.securityRequests().size());
	}

	@Test
	public void forgotUsernameShowsTheServersMessageOrTheCodes() throws Exception {
		app.servers().withUser().start();

		assertEquals("Username sent\nYour username was sent to ann@example.com.\nOK\n", forgotUsername("ann@example.com"));
		assertEquals("Username not found\nNo user is registered with the e-mail address bob@example.com.\nOK\n",
				forgotUsername("bob@example.com"));
		// 400: not an e-mail address
		assertEquals("Error\nUnable to retrieve your username. Please try again later.\nOK\n", forgotUsername("ann"));
	}

	@Test
	public void betaCodeUnlocksTheLogin() throws Exception {
		app.servers().withUser().deposit("beta.enabled", "Enabled").deposit("beta.beta_code", "letmein")
				.deposit("beta.beta_html", "<p>Beta testers only.</p>").deposit("beta.login_failure_message", "Wrong code.")
				.start();

		assertTrue(RdcApp.dialog().startsWith("Beta access code\n"));
		assertFalse(app.view(R.id.rdc_login_button).isEnabled());
		betaCode("letme");
		assertEquals("Login failed\nWrong code.\nOK\n", RdcApp.dialog());
		RdcApp.press(BUTTON_POSITIVE);
		betaCode("letmein");
		assertTrue(app.view(R.id.rdc_login_button).isEnabled());
		app.login(RdcApp.USER, RdcApp.PASSWORD);
	}

	@Test
	public void signUpCreatesAUserWhoCanLogIn() throws Exception {
		app.servers().start();
		app.click(R.id.rdc_login_signup_button);
		app.screen(RDCSignUpFragment.class);
		app.type(R.id.rdc_signup_userName, "carl");
		app.type(R.id.rdc_signup_password, "password1");
		app.type(R.id.rdc_signup_confirmPassword, "password1");
		app.type(R.id.rdc_signup_firstName, "Carl");
		app.type(R.id.rdc_signup_lastName, "Cox");
		app.type(R.id.rdc_signup_phoneNumber, "(555) 010-0199");
		app.type(R.id.rdc_signup_email, "carl@example.com");
		app.click(R.id.rdc_signup_continue);
		app.screen(RDCAddAccountFragment.class);
		assertTrue(app.texts().contains("- Checking\n- Savings\n- Money market\n"));
		app.type(R.id.rdc_addAccount_accountName, "Main");
		app.type(R.id.rdc_addAccount_accountNumber, "3003");
		((Spinner) app.view(R.id.rdc_addAccount_accountType)).setSelection(1);

		app.click(R.id.rdc_addAccount_action);

		assertEquals("Your user was created.\nOK\n", RdcApp.dialog());
		RdcApp.press(BUTTON_POSITIVE);
		StubServers.User carl = app.host.servers.user("carl");
		assertEquals("Carl (555) 010-0199 carl@example.com", carl.profile.getString("FirstName") + " "
				+ carl.profile.getString("PhoneNumber") + " " + carl.profile.getString("Email"));
		StubServers.Account main = carl.accounts.get(0);
		assertEquals("Main 3003 2", main.name() + " " + main.number() + " " + main.typeId());
		app.login("carl", "password1");
		app.menu("My accounts", RDCMyAccountFragment.class);
		AppHost.idleUntil(() -> app.texts().equals("- Main\n"), 10000);
	}

	/** The manifest's banner image, loaded from the content server, replaces the built-in one. */
	private void assertBanner(int id) {
		ImageView banner = (ImageView) app.view(id);
		// Picasso hands finished images to the screen in batches, after a delay on the (paused) clock.
		AppHost.idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			return banner.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 320;
		}, 10000);
	}

	private String forgotPassword(String userName) {
		app.type(R.id.rdc_login_username, userName);
		app.click(R.id.rdc_login_forgot_password_button);
		String shown = RdcApp.dialog();
		RdcApp.press(BUTTON_POSITIVE);
		return shown;
	}

	private String forgotUsername(String email) {
		app.click(R.id.rdc_login_forgot_username_button);
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) ((ShadowAlertDialog) Shadow.extract(prompt)).getView()).setText(email);
		RdcApp.press(BUTTON_POSITIVE);
		String shown = RdcApp.dialog();
		RdcApp.press(BUTTON_POSITIVE);
		return shown;
	}

	private void betaCode(String code) {
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) prompt.findViewById(R.id.edittext)).setText(code);
		RdcApp.press(BUTTON_POSITIVE);
	}
}
