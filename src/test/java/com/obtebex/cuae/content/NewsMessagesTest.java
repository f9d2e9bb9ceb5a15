package com.obtebex.cuae.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.obtebex.cuae.host.AppHost;
import com.obtebex.cuae.ui.plugin.message.MessageContainerFragment;
import com.obtebex.cuae.ui.plugin.news.NewsContainerFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsMessagesTest {
	@Rule
	public final ContentApp app = new ContentApp();

	@Test
	public void newsListShowsCurrentItemsAndOpensDetail() throws Exception {
		app.startServers().startPastPrompt();
		app.open("cuae://news_items");
		NewsContainerFragment container = app.content(NewsContainerFragment.class);
		Fragment menu = ContentApp.child(container, NewsContainerFragment.TAG_MENU, Fragment.class);
		AdapterView<?> list = ContentApp.list(menu.getView());
		String rows = AppHost.texts(list);
		assertTrue(rows, rows.indexOf("New branch") < rows.indexOf("Mobile deposit"));
		assertFalse(rows, rows.contains("Old promotion"));

		AppHost.clickRow(list, "Mobile deposit");
		Fragment detail = ContentApp.child(container, "NewsContainerFragment_NewsListFragment", Fragment.class);
		assertTrue(AppHost.texts(detail.getView()).contains("Mobile deposit"));
		assertTrue(ContentApp.loadedData(AppHost.find(detail.getView(), WebView.class)).contains("Open Mobile Deposit"));
	}

	@Test
	public void messageListOpensDetail() throws Exception {
		app.startServers().startPastPrompt();
		app.open("cuae://messages");
		MessageContainerFragment container = app.content(MessageContainerFragment.class);
		Fragment menu = ContentApp.child(container, MessageContainerFragment.TAG_MENU, Fragment.class);
		AdapterView<?> list = ContentApp.list(menu.getView());
		AppHost.clickRow(list, "Welcome");
		Fragment detail = ContentApp.child(container, MessageContainerFragment.TAG_CONTENT, Fragment.class);
		assertTrue(AppHost.texts(detail.getView()).contains("Welcome"));
		assertEquals("Thanks for installing our app.", ContentApp.loadedData(AppHost.find(detail.getView(), WebView.class)));
	}
}
