package com.obtebex.cuae.rates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.inject.Injector;
import com.obtebex.cuae.host.AppHost;
import com.obtebex.cuae.model.FormComponent;
import com.obtebex.cuae.model.LocationType;
import com.obtebex.cuae.model.MediaCenterCategory;
import com.obtebex.cuae.model.enums.DisplayOn;
import com.obtebex.cuae.processor.ElleLixSettingsProcessor;
import com.obtebex.cuae.processor.LinksProcessor;
import com.obtebex.cuae.processor.RDCProcessor;
import com.obtebex.cuae.webservice.PluginWebService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import roboguice.RoboGuice;

/**
 * Feeds the served manifest through PluginWebService.fetchManifest and reads every section back
 * the way its screen does, comparing one value of each with the document the server served.
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestSectionsTest {
	@Rule
	public final AppHost host = new AppHost();
	List<String> failures = new ArrayList<>();
	Set<String> sections = new TreeSet<>();
	JSONObject manifest;

	@Test
	public void everySectionReadsBackWhatTheServerSent() throws Exception {
		host.startServers();
		manifest = host.servers.manifest();
		Context context = RuntimeEnvironment.getApplication();
		Injector injector = RoboGuice.getInjector(RuntimeEnvironment.getApplication());
		PluginWebService service = injector.getInstance(PluginWebService.class);
		RDCProcessor rdc = injector.getInstance(RDCProcessor.class);

		assertTrue(service.fetchManifest(context).success());

		check("toolbar.0.plugins.8.url", () -> service.fetchPluginList(context).getResource().getList().get(0)
				.getPluginList().getList().get(8).getUrl());
		check("advertisements.1.image_urls.mobile_portrait", () -> service.fetchAdvertisementGroup(context)
				.getResource().getAds().getList().get(1).getImageUrls().getMobilePortrait());
		check("settings.advertisements.display_style", () -> service.fetchAdvertisementGroup(context).getResource()
				.getSettings().getDisplayStyle());
		check("term.body", () -> service.fetchTermsOfUse(context).getResource().getBody());
		check("home_screens.0.mobile", () -> service.fetchHome(context).getResource().getMobileContent());
		check("social_media.1.url", () -> service.fetchSocialMediaList(context).getResource().getList().get(1).getUrl());
		check("shared_networks.1.name", () -> service.fetchSharedNetworkList(context).getResource().getList().get(1)
				.getName());
		check("calculators.5.id", () -> service.fetchCalculators(context).getResource().getList().get(5).getName());
		check("forms.1.name", () -> service.fetchFormsList(context).getResource().getList().get(1).getName());
		check("forms.0.components.11.label", () -> new FormComponent(new JSONArray(service.fetchFormDetails(context, 1)
				.getResource().getComponentsJson()).getJSONObject(11)).getLabel());
		check("categories.1.name", () -> service.fetchMediaCenterCategoryList(context).getResource().getList().get(1)
				.getName());
		check("media.1.title", () -> {
			MediaCenterCategory videos = service.fetchMediaCenterCategoryList(context).getResource().getList().get(0);
			return service.fetchMediaItemsInCategory(context, videos).getResource().getList().get(1).getTitle();
		});
		check("specials.1.image_urls.mobile_portrait", () -> service.fetchSpecialsList(context).getResource().getList()
				.get(1).getImageUrls().getMobilePortraitUrl());
		check("links.1.url", () -> injector.getInstance(LinksProcessor.class).getLinks(DisplayOn.MOBILE).get(1).getUrl());
		check("rate_groups.0.rows.1.values.2", () -> service.fetchRatesGroupList(context).getResource().getList().get(0)
				.getRows().getList().get(1).getValues().get(2));
		check("contacts.3.value", () -> service.fetchContactList(context, 10).getResource().getList().get(1).getValue());
		check("branch_locations.0.time_groups.0.hours.4.comment", () -> service.fetchLocationList(context,
				LocationType.BRANCH).getResource().getList().get(0).getTimeGroupList().getList().get(0).getHoursList()
				.getList().get(4).getComment());
		check("atm_locations.1.address.street", () -> service.fetchLocationList(context, LocationType.ATM).getResource()
				.getList().get(1).getAddress().getStreet());
		check("remote_deposit.cachet_url_mobile", () -> rdc.getCachetServer());
		check("remote_deposit.cachet_accounts.2.name", () -> rdc.getAccountTypes().getList().get(2).getName());
		check("remote_deposit.menu.menu_bottom_text", () -> rdc.getMenuVocab().getBottomText());
		check("remote_deposit.deposit.back_camera_watermark_text_2", () -> rdc.getDepositVocab()
				.getBackCameraWatermarkText2());
		check("remote_deposit.help.help_text_html", () -> rdc.getHelpVocab().getHTMLText());
		check("theme.button", () -> service.fetchTheme(context).getResource().getButton());
		check("websites.1.url", () -> service.fetchWebsite(context, "2").getResource().getUrl());
		check("mobile_bankings.0.tablet_url", () -> service.fetchMobileBanking(context).getResource().getTabletUrl());
		check("messages.1.message", () -> service.fetchMessage(context, 2L).getResource().getMessageBody());
		check("news_items.0.body", () -> service.fetchNewsDetail(context, 1).getResource().getBody());
		check("custom_screens.1.tab_name", () -> service.fetchCustomScreen(context, 2).getResource().getTabName());
		check("mobile_app.user_data_prompt_setting", () -> service.fetchMobileAppSettings().getResource()
				.getUserDataPromptSetting());
		check("ellelix.kill_background", () -> injector.getInstance(ElleLixSettingsProcessor.class).getSettings()
				.getKillBackground());

		assertEquals("", String.join("\n", failures));
		Set<String> served = new TreeSet<>();
		manifest.keys().forEachRemaining(served::add);
		served.remove("_stand_in");
		assertEquals(served, sections);
	}

	/** Compares the value the app reads back with the one at the path in the served manifest. */
	private void check(String path, Callable<Object> actual) {
		sections.add(path.substring(0, path.indexOf('.')));
		Object expected = manifest;
		try {
			for (String key : path.split("\\.")) {
				expected = expected instanceof JSONArray ? ((JSONArray) expected).get(Integer.parseInt(key))
						: ((JSONObject) expected).get(key);
			}
			String read = String.valueOf(actual.call());
			if (!String.valueOf(expected).equals(read)) {
				failures.add(path + ": expected <" + expected + "> but read <" + read + ">");
			}
		} catch (Exception e) {
			failures.add(path + ": " + e);
		}
	}
}
