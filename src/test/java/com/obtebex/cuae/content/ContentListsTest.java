package com.obtebex.cuae.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;

import com.obtebex.cuae.host.AppHost;
import com.obtebex.cuae.ui.plugin.contacts.ContactsListFragment;
import com.obtebex.cuae.ui.plugin.links.LinkListFragment;
import com.obtebex.cuae.ui.plugin.mediacenter.MediaCenterContainerFragment;
import com.obtebex.cuae.ui.plugin.social.SharedNetworkListFragment;
import com.obtebex.cuae.ui.plugin.social.SocialMediaListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContentListsTest {
	@Rule
	public final ContentApp app = new ContentApp();

	@Test
	public void linkOpensInWebViewOrAsksBeforeTheBrowser() throws Exception {
		app.startServers().startPastPrompt();
		app.open("cuae://links");
		AdapterView<?> list = ContentApp.list(app.content(LinkListFragment.class).getView());
		String rows = AppHost.texts(list);
		assertFalse(rows, rows.contains("Tablet guide"));

		AppHost.clickRow(list, "Fee schedule");
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.idle(100);
		assertNull(shadowOf(app.landing.get()).getNextStartedActivity());

		AppHost.clickRow(list, "Fee schedule");
		prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(100);
		Intent browser = shadowOf(app.landing.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://localhost:8089/fees", browser.getDataString());

		AppHost.clickRow(list, "Rates page");
		assertEquals("http://localhost:8089/rates", app.loadedUrl());
	}

	@Test
	public void socialMediaEntryOpensItsUrl() throws Exception {
		app.startServers().startPastPrompt();
		app.open("cuae://social_media");
		AdapterView<?> list = ContentApp.list(app.content(SocialMediaListFragment.class).getView());
		AppHost.clickRow(list, "Community page");
		assertEquals("http://localhost:8089/community", app.loadedUrl());
	}

	@Test
	public void sharedNetworkEntryOpensItsUrl() throws Exception {
		app.startServers().startPastPrompt();
		app.open("cuae://shared_networks");
		AdapterView<?> list = ContentApp.list(app.content(SharedNetworkListFragment.class).getView());
		AppHost.clickRow(list, "Shared branching");
		assertEquals("http://localhost:8089/shared-branches", app.loadedUrl());
	}

	@Test
	public void mediaCenterCategoryListsItsItemsAndAnItemOpens() throws Exception {
		app.startServers().startPastPrompt();
		app.open("cuae://categories");
		MediaCenterContainerFragment container = app.content(MediaCenterContainerFragment.class);
		Fragment menu = ContentApp.child(container, MediaCenterContainerFragment.TAG_MENU, Fragment.class);
		// first open shows the category menu alone: back leaves the media center
		assertFalse(container.onBackPressed());
		AppHost.clickRow(ContentApp.list(menu.getView()), "Videos");
		Fragment items = ContentApp.child(container, "MediaCenterContainerFragment_MediaItemListFragment", Fragment.class);
		AdapterView<?> list = ContentApp.list(items.getView());
		String rows = AppHost.texts(list);
		assertTrue(rows, rows.contains("Welcome video") && rows.contains("Mobile deposit how-to"));
		assertFalse(rows, rows.contains("Budgeting guide"));

		Intent player = new Intent(Intent.ACTION_VIEW);
		player.setDataAndType(android.net.Uri.parse("http://localhost:8089/media/welcome.mp4"), "video/*");
		AppHost.installActivity(player, "player", "player.Play");
		AppHost.clickRow(list, "Welcome video");
		Intent started = shadowOf(app.landing.get()).getNextStartedActivity();
		assertEquals("video/*", started.getType());
		assertEquals("http://localhost:8089/media/welcome.mp4", started.getDataString());
	}

	@Test
	public void contactStartsTheDialerOrTheMailApp() throws Exception {
		app.startServers().startPastPrompt();
		app.open("cuae://contacts");
		AdapterView<?> list = ContentApp.list(app.content(ContactsListFragment.class).getView());
		String rows = AppHost.texts(list);
		assertFalse(rows, rows.contains("Main Street Branch"));

		AppHost.clickRow(list, "Call center");
		Intent dial = shadowOf(app.landing.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:555-0100", dial.getDataString());

		AppHost.clickRow(list, "Member services");
		Intent mail = shadowOf(app.landing.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("members@example.invalid", mail.getData().getSchemeSpecificPart());
	}
}
