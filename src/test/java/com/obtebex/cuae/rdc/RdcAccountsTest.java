package com.obtebex.cuae.rdc;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.obtebex.cuae.R;
import com.obtebex.cuae.host.AppHost;
import com.obtebex.cuae.host.DeviceTabHost;
import com.obtebex.cuae.stubs.server.StubServers;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCAddAccountFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCDepositFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCHelpFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCHistoryFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCMenuFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCMyAccountFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCNotificationsFragment;
import com.obtebex.cuae.ui.plugin.remotedeposit.RDCTransactionDetailFragment;
import com.urbanairship.push.PushManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/** The deposit menu's other screens: review deposits, my accounts, notifications and help. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceTabHost.class, DeviceTabHost.Spec.class})
public class RdcAccountsTest {

	@Rule
	public final RdcApp app = new RdcApp();

	@Test
	public void reviewsDepositsByStatusWithTheirCheckImages() throws Exception {
		app.servers().withUser();
		StubServers servers = app.host.servers;
		servers.setDepositStatus(servers.addDeposit("ann", "Everyday", 1000, jpeg(), jpeg()).id, "Accepted", "Posted");
		long rejected = servers.addDeposit("ann", "Everyday", 2000, jpeg(), jpeg()).id;
		servers.setDepositStatus(rejected, "Rejected", "Not endorsed");
		servers.addDeposit("ann", "Everyday", 3000, jpeg(), jpeg());
		app.start();
		app.login(RdcApp.USER, RdcApp.PASSWORD);

		app.menu("Review deposits", RDCHistoryFragment.class);

		AppHost.idleUntil(() -> app.texts().contains("$30.00"), 10000);
		assertEquals("$30.00 $20.00 $10.00", amounts());
		assertEquals("$30.00", tab(1));
		assertEquals("$10.00", tab(2));
		assertEquals("$20.00", tab(3));
		AppHost.clickRow(list(), "$20.00");
		app.screen(RDCTransactionDetailFragment.class);
		AppHost.idleUntil(() -> app.view(R.id.rdc_transaction_detail_image_back_progress).getVisibility() == View.GONE, 10000);
		String texts = app.texts();
		assertTrue(texts, texts.startsWith("Rejected\nAccount\nEveryday\nAmount\n$20.00\n"));
		assertTrue(texts, texts.contains("Transaction ID\n" + rejected + "\nStatus\nNot endorsed\n"));
		for (int image : new int[] {R.id.rdc_transaction_detail_image_front, R.id.rdc_transaction_detail_image_back}) {
			assertNotNull(((ImageView) app.view(image)).getDrawable());
		}
		assertEquals(View.GONE, app.view(R.id.rdc_transaction_detail_image_front_error).getVisibility());
		assertEquals(View.GONE, app.view(R.id.rdc_transaction_detail_image_back_error).getVisibility());
	}

	@Test
	public void addedAccountIsListedAndCanBeDepositedTo() throws Exception {
		app.servers().withUser().start();
		app.login(RdcApp.USER, RdcApp.PASSWORD);
		app.menu("My accounts", RDCMyAccountFragment.class);
		AppHost.idleUntil(() -> app.texts().equals("- Everyday\n"), 10000);

		shadowOf(app.activity()).clickMenuItem(R.id.rdc_add_count_menu_option);
		app.screen(RDCAddAccountFragment.class);
		app.type(R.id.rdc_addAccount_accountName, "Rainy day");
		app.type(R.id.rdc_addAccount_accountNumber, "2002");
		((Spinner) app.view(R.id.rdc_addAccount_accountType)).setSelection(1);
		app.click(R.id.rdc_addAccount_action);
		assertEquals("Account added.\nOK\n", RdcApp.dialog());
		RdcApp.press(BUTTON_POSITIVE);

		StubServers.Account added = app.host.servers.user("ann").accounts.get(1);
		assertEquals("Rainy day 2002 2", added.name() + " " + added.number() + " " + added.typeId());
		app.menu("My accounts", RDCMyAccountFragment.class);
		AppHost.idleUntil(() -> app.texts().equals("- Everyday\n- Rainy day\n"), 10000);
		app.activity().onBackPressed();
		app.menu("Deposit a check", RDCDepositFragment.class);
		Spinner accounts = (Spinner) app.view(R.id.rdc_deposit_account);
		assertEquals(3, accounts.getCount());
		assertEquals("Rainy day", accounts.getItemAtPosition(2));
	}

	@Test
	public void notificationsMoveToThisDeviceAndOff() throws Exception {
		app.servers().withUser();
		app.host.servers.user("ann").notificationDeviceId = "apid-of-another-phone";
		app.start();
		app.login(RdcApp.USER, RdcApp.PASSWORD);

		app.menu("Notifications", RDCNotificationsFragment.class);
		AppHost.idleUntil(() -> status().equals("Notifications are sent to another device."), 10000);

		app.click(R.id.rdc_notifications_receiveButton);
		AppHost.idleUntil(() -> status().equals("Notifications are sent to this device."), 10000);
		assertEquals(PushManager.shared().getAPID(), app.host.servers.user("ann").notificationDeviceId);
		app.click(R.id.rdc_notifications_offButton);
		AppHost.idleUntil(() -> status().equals("Notifications are off."), 10000);
		assertNull(app.host.servers.user("ann").notificationDeviceId);
	}

	@Test
	public void helpShowsTheManifestsHelp() throws Exception {
		app.servers().withUser().start();
		app.login(RdcApp.USER, RdcApp.PASSWORD);

		app.menu("Help", RDCHelpFragment.class);

		AppHost.idle(200);
		assertEquals("<p>Endorse the back of the check, then take a photo of each side on a dark surface.</p>",
				shadowOf((WebView) app.view(R.id.rdc_help_webView)).getLastLoadDataWithBaseURL().data);
		app.activity().onBackPressed();
		app.screen(RDCMenuFragment.class);
	}

	private String status() {
		return RdcApp.text(app.view(R.id.rdc_notifications_statusText));
	}

	/** Opens a tab of the history as the user does, and gives the amounts it lists. */
	private String tab(int index) {
		AppHost.clickTab(app.view(R.id.rdc_history_tabHost), index);
		return amounts();
	}

	private AdapterView<?> list() {
		return (AdapterView<?>) app.view(R.id.rdc_history_tabContentFrame).findViewById(R.id.rdc_history_list);
	}

	private String amounts() {
		return AppHost.texts(list()).replaceAll("(?s)[^$\\n]*(\\$[0-9.,]+)[^\\n]*", "$1").trim().replace('\n', ' ');
	}

	/** A small JPEG, as a phone's camera would store it. */
	private static byte[] jpeg() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}
}
