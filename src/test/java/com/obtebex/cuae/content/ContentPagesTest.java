package com.obtebex.cuae.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.host.AppHost;
import com.obtebex.cuae.model.Special;
import com.obtebex.cuae.ui.plugin.about.TermsOfUseFragment;
import com.obtebex.cuae.ui.plugin.customscreen.CustomScreenFragment;
import com.obtebex.cuae.ui.plugin.home.HomeFragment;
import com.obtebex.cuae.ui.plugin.mobilebanking.MobileBankingFragment;
import com.obtebex.cuae.ui.plugin.rates.RatesContainerFragment;
import com.obtebex.cuae.ui.plugin.specials.SpecialsListFragment;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentPagesTest {
	@Rule
	public final ContentApp app = new ContentApp();

	@Test
	public void specialsPageOnByThemselvesAndOpenTheirLink() throws Exception {
		app.startServers().startPastPrompt();
		app.open("cuae://specials");
		SpecialsListFragment specials = app.content(SpecialsListFragment.class);
		ViewPager pager = (ViewPager) specials.getView().findViewById(R.id.specialList_viewPager);
		AppHost.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2
				&& pager.isShown(), 10000);
		CirclePageIndicator indicator = (CirclePageIndicator) specials.getView().findViewById(R.id.specialList_indicator);
		assertTrue(indicator.isShown());
		assertEquals(0, pager.getCurrentItem());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		AppHost.idle(100);
		assertEquals(1, pager.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		AppHost.idle(100);
		assertEquals(0, pager.getCurrentItem());

		// specials reordered in the database show in their new order when the screen comes back
		List<Special> reordered = new ArrayList<>(specials.getSpecials());
		Collections.reverse(reordered);
		specials.getDatabase().insertSpecialList(reordered);
		app.landing.pause().resume();
		AppHost.idleUntil(() -> "New checking".equals(((Special) ((Fragment) pager.getAdapter().instantiateItem(pager, 0))
				.getArguments().getParcelable("special")).getName()), 10000);

		View page = specials.getChildFragmentManager().getFragments().stream()
				.filter(f -> f != null && f.getView() != null && f.getArguments().getParcelable("special") != null
						&& "Holiday loan".equals(((Special) f.getArguments().getParcelable("special")).getName()))
				.findFirst().get().getView();
		ImageView image = (ImageView) page.findViewById(R.id.specialPage_image);
		AppHost.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable, 10000);
		assertEquals(0xFFC0392B, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
		image.performClick();
		AppHost.idle(200);
		app.deliverIntents();
		app.content(RatesContainerFragment.class);
	}

	@Test
	public void homeScreenShowsItsPage() throws Exception {
		app.startServers().startPastPrompt();
		app.open("cuae://home_screens");
		HomeFragment home = app.content(HomeFragment.class);
		String html = ContentApp.loadedData(AppHost.find(home.getView(), WebView.class));
		assertTrue(html, html.contains("<img") && html.contains("Your credit union, in your pocket."));
	}

	@Test
	public void termsShowTheirBody() throws Exception {
		app.startServers().startPastPrompt();
		app.open("cuae://terms");
		TermsOfUseFragment terms = app.content(TermsOfUseFragment.class);
		String html = ContentApp.loadedData(AppHost.find(terms.getView(), WebView.class));
		assertTrue(html, html.contains("By using this app you agree"));
		assertTrue(AppHost.texts(terms.getView()).contains("Terms of Use"));
	}

	@Test
	public void customScreenById() throws Exception {
		app.startServers().startPastPrompt();
		app.open("cuae://custom_screens/2");
		CustomScreenFragment screen = app.content(CustomScreenFragment.class);
		String html = ContentApp.loadedData(AppHost.find(screen.getView(), WebView.class));
		assertEquals("<p>All branches are closed on national holidays.</p>", html);
	}

	@Test
	public void mobileBankingLoadsTheMobileUrl() throws Exception {
		app.startServers().startPastPrompt();
		app.open("cuae://mobile_bankings");
		MobileBankingFragment banking = app.content(MobileBankingFragment.class);
		AppHost.idleUntil(() -> banking.getView() != null, 5000);
		assertEquals("http://localhost:8089/banking/mobile",
				shadowOf(AppHost.find(banking.getView(), WebView.class)).getLastLoadedUrl());
		// no website behind it, so no back/forward menu
		assertNull(app.optionsMenu().findItem(R.id.back));
	}
}
