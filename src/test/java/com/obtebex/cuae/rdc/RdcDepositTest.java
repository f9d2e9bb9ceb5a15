package com.obtebex.cuae.rdc;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;
import android.widget.Spinner;

import com.obtebex.cuae.R;
import com.obtebex.cuae.host.AppHost;
import com.obtebex.cuae.host.DeviceTabHost;
import com.obtebex.cuae.stubs.server.StubServers;
import com.obtebex.cuae.ui.base.webview.WebViewFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCDepositFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCHistoryFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCNoticeFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCSuccessfulDepositFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;

/**
 * Depositing a check: the form, the camera, the EULA and surcharge notices and the success screen;
 * and the web-page provider's deposit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceTabHost.class, DeviceTabHost.Spec.class})
public class RdcDepositTest {

	@Rule
	public final RdcApp app = new RdcApp();

	/** EULA "once" and surcharge "always" (the manifest's): the second deposit shows only the surcharge. */
	@Test
	public void depositsChecksPhotographedWithTheCamera() throws Exception {
		app.servers().withUser().start();
		app.login(RdcApp.USER, RdcApp.PASSWORD);
		app.menu("Deposit a check", RDCDepositFragment.class);
		fill("Everyday", "12.34");

		app.click(R.id.rdc_deposit_continue);
		assertEquals("<p>By depositing you agree to the mobile deposit agreement.</p>", notice());
		app.click(R.id.titledWebView_button);
		assertEquals("Mobile deposits are free.", notice());
		assertTrue(app.texts().startsWith("Surcharge\n"));
		app.click(R.id.titledWebView_button);

		app.screen(RDCSuccessfulDepositFragment.class);
		assertEquals("Your deposit was received.\nDeposit account\nEveryday\nAmount\n$12.34\nFront of check\n"
				+ "Back of check\nView Transactions\nNew Deposit\n", app.texts());
		List<StubServers.Deposit> deposits = app.host.servers.deposits();
		assertEquals(1, deposits.size());
		assertEquals("Everyday 1234", deposits.get(0).accountNickName + " " + deposits.get(0).enteredAmountInCents);
		assertTrue(Files.size(deposits.get(0).frontImage) > 0 && Files.size(deposits.get(0).rearImage) > 0);

		app.click(R.id.rdc_deposit_success_new);
		app.screen(RDCDepositFragment.class);
		fill("Everyday", "5");
		app.click(R.id.rdc_deposit_continue);
		assertEquals("Mobile deposits are free.", notice());
		app.click(R.id.titledWebView_button);
		app.screen(RDCSuccessfulDepositFragment.class);
		app.click(R.id.rdc_deposit_success_transactions);
		app.screen(RDCHistoryFragment.class);
		AppHost.idleUntil(() -> app.texts().contains("$5.00"), 10000);
		assertEquals(2, app.host.servers.deposits().size());
	}

	@Test
	public void missingFieldsGiveTheCodesMessageAndARefusalTheServers() throws Exception {
		app.servers().withUser().deposit("deposit.eula_behavior", "never").deposit("deposit.surcharge_show_on", "never")
				.start();
		app.login(RdcApp.USER, RdcApp.PASSWORD);
		app.menu("Deposit a check", RDCDepositFragment.class);

		assertEquals("Deposit account is required.", continueWith());
		((Spinner) app.view(R.id.rdc_deposit_account)).setSelection(1);
		assertEquals("Amount is required.", continueWith());
		app.type(R.id.rdc_deposit_amount, "20");
		assertEquals("Front of check is required.", continueWith());
		app.click(R.id.rdc_deposit_frontCheck);
		app.takePhoto();
		assertEquals("Back of check is required.", continueWith());
		app.click(R.id.rdc_deposit_backCheck);
		app.takePhoto();

		app.type(R.id.rdc_deposit_amount, "0");
		app.click(R.id.rdc_deposit_continue);
		assertEquals("Failed to submit deposit.\nThe amount must be more than zero.\nOK\n", RdcApp.dialog());
		RdcApp.press(BUTTON_POSITIVE);
		assertEquals(0, app.host.servers.deposits().size());
	}

	@Test
	public void webPageProviderUploadsTheCheckPhotoAndReloadsThePage() throws Exception {
		app.servers().deposit("provider", "bluepoint").deposit("bluepoint_url", "/bluepoint_mobile/transactions/new").start();
		app.screen(WebViewFragment.class);
		WebView web = (WebView) app.view(R.id.webview);
		String page = "http://localhost:8089/bluepoint_mobile/transactions/new";
		AppHost.idleUntil(() -> page.equals(shadowOf(web).getLastLoadedUrl()), 5000);

		// the page's "photograph the front" link
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost:8089/bluepoint_mobile/transactions/front_image");
		app.takePhoto();

		AppHost.idleUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith(page + "?"), 10000);
		Uri reloaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
		assertEquals("cuae-check-images", reloaded.getQueryParameter("bucket"));
		assertEquals("front", reloaded.getQueryParameter("check_side"));
		File stored = new File(app.activity().getFilesDir(), "s3/cuae-check-images/" + reloaded.getQueryParameter("key"));
		byte[] md5 = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(stored.toPath()));
		assertEquals(String.format("%032x", new BigInteger(1, md5)), reloaded.getQueryParameter("etag"));
	}

	/** Chooses the account, types the amount and photographs both sides. */
	private void fill(String account, String amount) {
		Spinner accounts = (Spinner) app.view(R.id.rdc_deposit_account);
		for (int i = 0; i < accounts.getCount(); i++) {
			if (account.equals(accounts.getItemAtPosition(i))) {
				accounts.setSelection(i);
			}
		}
		app.type(R.id.rdc_deposit_amount, amount);
		app.click(R.id.rdc_deposit_frontCheck);
		app.takePhoto();
		app.click(R.id.rdc_deposit_backCheck);
		app.takePhoto();
	}

	private String continueWith() {
		app.click(R.id.rdc_deposit_continue);
		return RdcApp.toast();
	}

	private String notice() {
		app.screen(RDCNoticeFragment.class);
		return shadowOf((WebView) app.view(R.id.titledWebView_webview)).getLastLoadDataWithBaseURL().data;
	}
}
