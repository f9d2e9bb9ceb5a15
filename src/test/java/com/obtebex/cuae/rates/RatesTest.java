package com.obtebex.cuae.rates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.webkit.WebView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.host.AppHost;
import com.obtebex.cuae.ui.plugin.rates.RatesContainerFragment;
import com.obtebex.cuae.ui.plugin.rates.RatesGroupDisclaimerFragment;
import com.obtebex.cuae.ui.plugin.rates.RatesGroupFragment;
import com.obtebex.cuae.ui.plugin.rates.RatesGroupListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RatesTest {
	@Rule
	public final AppHost host = new AppHost();

	/**
	 * Menu → rates: the groups of the manifest are listed; a group opens its table (header and
	 * rows as RatesGroupProcessor stored them); its disclaimer button opens the prompt and text;
	 * back returns to the previous screen.
	 */
	@Test
	public void groupsOpenTheirTableAndDisclaimer() throws Exception {
		host.startServers().startPastPrompt();
		host.open("cuae://rate_groups");
		RatesContainerFragment container = host.content(RatesContainerFragment.class);
		AppHost.idleUntil(() -> shown(container) instanceof RatesGroupListFragment
				&& ((ListFragment) shown(container)).getListAdapter() != null, 10000);
		ListFragment list = (ListFragment) shown(container);
		assertEquals("Rates\n- Savings\n- Auto loans\n", AppHost.texts(list.getView()));

		list.getListView().performItemClick(null, 1, 1);
		settle();
		assertTrue(shown(container) instanceof RatesGroupFragment);
		assertEquals("Auto loans\nTerm\nAPR as low as\n36 months\n3.49%\n60 months\n3.99%\n",
				AppHost.texts(shown(container).getView()));

		host.landing.get().onBackPressed();
		settle();
		((ListFragment) shown(container)).getListView().performItemClick(null, 0, 0);
		settle();
		assertEquals("Savings\nTerm\nMinimum\nAPY\nRegular savings\n$5\n0.25%\n12 month certificate\n$500\n1.00%\n"
				+ "24 month certificate\n$500\n1.25%\n", AppHost.texts(shown(container).getView()));

		View button = host.landing.get().findViewById(R.id.rates_disclaimer_button_text);
		((View) button.getParent()).performClick();
		settle();
		Fragment disclaimer = shown(container);
		assertTrue(disclaimer instanceof RatesGroupDisclaimerFragment);
		assertEquals("About savings rates\n", AppHost.texts(disclaimer.getView()));
		WebView web = (WebView) disclaimer.getView().findViewById(R.id.ratesGroupDisclaimer_content);
		assertEquals("<p>Rates may change at any time. APY = Annual Percentage Yield.</p>",
				shadowOf(web).getLastLoadDataWithBaseURL().data);

		host.landing.get().onBackPressed();
		settle();
		assertTrue(shown(container) instanceof RatesGroupFragment);
	}

	/** The fragment in the container's content pane (single-pane layout). */
	private static Fragment shown(RatesContainerFragment container) {
		return container.getChildFragmentManager().findFragmentById(R.id.content_pane);
	}

	/** Runs pending work, including the table's delayed build. */
	private static void settle() {
		AppHost.idle(200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}
}
