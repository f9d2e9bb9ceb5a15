package com.obtebex.cuae.ui.base;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.R;
import com.obtebex.cuae.async.AdsTask;
import com.obtebex.cuae.interfaces.LayoutInterface;
import com.obtebex.cuae.interfaces.LoadWebFragmentCallback;
import com.obtebex.cuae.model.Advertisement;
import com.obtebex.cuae.model.AdvertisementGroup;
import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.processor.AdvertisementsProcessor;
import com.obtebex.cuae.processor.ThemeProcessor;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.AsyncTask;
import com.obtebex.cuae.util.PluginUtil;
import com.obtebex.cuae.util.ThemeUtil;
import com.obtebex.cuae.webservice.PluginWebService;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

import roboguice.RoboGuice;
import roboguice.inject.RoboInjector;

/**
 * Shared fragment behavior: theming, analytics tracking and advertisement
 * rotation.
 */
public class BaseFragmentImpl {

	private Fragment fragment;
	@Inject
	private ThemeProcessor themeProcessor;
	@Inject
	private AdvertisementsProcessor adsProcessor;
	private Queue<Advertisement> adQueue;
	private Timer adTimer = new Timer();
	private AdsTask adsTask;
	private List<Advertisement> adsList;
	/**
	 * Static, so every instance shares one group and a fragment created after a fetch reuses it in
	 * initAds without a new request.
	 */
	private static AdvertisementGroup adGroup;
	@Inject
	private PluginWebService pluginService;
	private AnalyticsCallback analyticsCallback;
	private ImageView adImageView;
	private Advertisement currentAdvertisement;
	private Theme theme;
	private boolean adsRotating;
	private boolean showAds = true;
	private int orientation;
	private View layoutView;
	private LayoutInterface layoutInterface;
	@Inject
	private PluginUtil pluginUtil;

	public static AdvertisementGroup getAdGroup() {
		return adGroup;
	}

	public static void setAdGroup(AdvertisementGroup adGroup) {
		BaseFragmentImpl.adGroup = adGroup;
	}

	/* constructor */
	public BaseFragmentImpl(Fragment fragment, LayoutInterface layoutInterface) {

		init(fragment, layoutInterface);
	}

	void init(Fragment fragment, LayoutInterface layoutInterface) {

		setFragment(fragment);
		setLayoutInterface(layoutInterface);
		try {
			// onStart sends the fragment title through this callback, so the fragment must
			// implement AnalyticsCallback; the cast failure is rethrown with a clearer message.
			setAnalyticsCallback((AnalyticsCallback) fragment);
		} catch (ClassCastException e) {
			throw new ClassCastException(fragment.getClass().getName()
					+ " must implement AnalyticsCallback or extend a class that does.");
		}
	}

	/* lifecycle methods */

	public void onCreate(Bundle savedInstanceState) {

		/* inject robo-guice members */
		RoboInjector injector = RoboGuice.getInjector(getActivity());
		// This runs here rather than in the constructor because it needs getActivity(). The
		// @Inject fields stay null until this call, so getThemeProcessor() must come after it.
		injector.injectMembersWithoutViews(this);

		setTheme(getThemeProcessor().getTheme());

		// The orientation is stored so that onConfigurationChanged redraws the ad only on a real
		// rotation.
		setOrientation(getActivity().getResources().getConfiguration().orientation);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.base_fragment, container, false);

		ImageView adImageView = (ImageView) root.findViewById(R.id.advertisement_ImageView);

		// This is the plugin_schema string plus "://advertisements/", followed by the ad id; for
		// id 7 the result is "<schema>://advertisements/7".
		final String source = inflater.getContext().getResources()
				.getString(R.string.plugin_schema) + "://advertisements/";

		adImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The tag is set in displayAd to the ad currently on screen, and it is null until
				// the first ad is displayed.
				Advertisement ad = (Advertisement) v.getTag();

				// If the ad does not have a url, don't do anything
				if (ad != null && !TextUtils.isEmpty(ad.getUrl())) {
					Uri uri = Uri.parse(ad.getUrl());
					// The hosting activity must implement LoadWebFragmentCallback, or this cast
					// throws on the first click.
					getPluginUtil().startPlugin(getActivity(), uri, source + ad.getId(),
							(LoadWebFragmentCallback) getActivity());
				}
			}
		});

		setAdImageView(adImageView);

		FrameLayout content = (FrameLayout) root.findViewById(R.id.fragment_content);
		View layoutView = getLayoutInterface().onCreateLayout(inflater, content, savedInstanceState);

		setLayoutView(layoutView);
		content.addView(layoutView);

		return root;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {

		if (getTheme() != null) {
			getView().setBackgroundColor(ThemeUtil.parseColor(getTheme().getBackground()));
		}

		if (isShowAds()) {
			initAds();
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {

		if (isShowAds() && getCurrentAdvertisement() != null
				&& getOrientation() != newConfig.orientation) {
			// Displaying the same ad again makes getAdImageUrl pick the landscape or portrait
			// image for the new orientation.
			displayAd(getCurrentAdvertisement());
		}

		setOrientation(newConfig.orientation);
	}

	public void onStart() {

		EasyTracker.getTracker().sendView(getAnalyticsCallback().getFragmentTitle());
	}

	public void onResume() {
		// restart ad rotation if it's been paused
		if (isShowAds() && getAdQueue() != null && !isAdsRotating()) {
			startAdRotation();
		}
	}

	public void onPause() {

		cancelTimer();
	}

	public void onDestroy() {

		if (getAdsTask() != null) {
			// This stops an in-flight fetch for a fragment that is being destroyed.
			getAdsTask().cancel(true);
		}
	}

	/* ads methods */

	/**
	 * Starts a new AdsTask to retrieve ads from service.
	 */
	private void startAdsTask() {

		if (getAdsTask() != null) {
			// cancel previously running task
			getAdsTask().cancel(true);
		}

		AdsTask adsTask = new AdsTask(getActivity(), getPluginService()) {

			@Override
			protected void onPostExecute(RestMethodResult<AdvertisementGroup> result) {

				AdvertisementGroup adGroup = getAdsProcessor().getAdvertisementGroup();

				// The group is stored statically so other instances can skip the fetch.
				setAdGroup(adGroup);

				List<Advertisement> ads = null;

				if (adGroup != null && adGroup.getAds() != null) {
					ads = adGroup.getAds().getList();
				}

				if (ads != null && !ads.isEmpty()) {
					// getSettings() is expected to be non-null whenever the group has ads.
					resetAdQueue(ads, adGroup.getSettings().isRandomChoice());

					// showAds may have been switched off while the fetch was running.
					if (isShowAds() && !isAdsRotating()) {
						startAdRotation();
					}
				}
			}
		};

		adsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		setAdsTask(adsTask);
	}

	/**
	 * Load ads from service if they are not already available. Called when
	 * ads are shown or the view is created.
	 */
	private void initAds() {

		// A fetch happens only when no cached group exists or its list is null or empty.
		if (getAdGroup() != null && getAdGroup().getAds() != null
				&& getAdGroup().getAds().getList() != null
				&& !getAdGroup().getAds().getList().isEmpty()) {
			resetAdQueue(getAdGroup().getAds().getList(), getAdGroup().getSettings()
					.isRandomChoice());

			if (!isAdsRotating()) {
				startAdRotation();
			}
		} else {
			startAdsTask();
		}
	}

	/**
	 * Creates a new copy of the ad list, optionally randomizes the order,
	 * creates a new LinkedList from the ordered list and sets the adQueue field
	 * to this LinkedList.
	 *
	 * @param ads
	 *            Advertisement list to create the ad queue from.
	 * @param randomize
	 *            If true shuffles the ads in random order, if false the order
	 *            doesn't change.
	 */
	void resetAdQueue(List<Advertisement> ads, boolean randomize) {

		// The list is copied so shuffling never reorders the caller's list, which may be the
		// shared group's list.
		List<Advertisement> localAds = new ArrayList<Advertisement>(ads);

		if (randomize) {
			Collections.shuffle(localAds);
		}

		setAdsList(localAds);
		// adsList keeps the full order for looping, while the queue is consumed by poll().
		setAdQueue(new LinkedList<Advertisement>(localAds));
	}

	void startAdRotation() {

		// Cancelling first guarantees that only one timer chain is running.
		cancelTimer();

		Advertisement firstAd = getAdQueue().poll();

		if (firstAd != null) {
			// A cancelled Timer rejects new tasks, so each rotation starts on a fresh Timer.
			Timer timer = new Timer();
			setAdTimer(timer);
			// A delay of 0 shows the first ad at once on the timer thread.
			timer.schedule(new AdTimerTask(firstAd), 0);
			setAdsRotating(true);
		} else if (!getAdsList().isEmpty()
				&& adGroup.getSettings().getDisplayStyle() == AdvertisementGroup.Settings.STYLE_ALWAYS) {
			// display style ALWAYS loops the ads
			resetAdQueue(getAdsList(), false);
			// adsList is non-empty here, so the refilled queue gives a first ad and this recursion
			// goes only one level deep.
			startAdRotation();
		} else {
			// The last ad of a group that does not loop has had its time, also when a pause cut
			// its timer short.
			hideAdView();
		}
	}

	private void cancelTimer() {

		Timer timer = getAdTimer();

		if (timer != null) {
			timer.cancel();
			timer.purge();
		}

		// The flag is cleared even when no timer exists.
		setAdsRotating(false);
	}

	/**
	 * TimerTask that loads new ad when scheduled time is reached
	 *
	 */
	private class AdTimerTask extends TimerTask {

		private Advertisement ad;

		public AdTimerTask(Advertisement ad) {
			this.ad = ad;
		}

		/*
		 * Runs on timer thread and sets advertisement on UI thread then starts
		 * a new task with the next ad for the duration of the current ad. If
		 * there is an IllegalStateException starting this task, hide the ad view
		 * because the timer has been cancelled.
		 */
		@Override
		public void run() {

			// make sure activity is valid for lifetime of the timerTask
			if (getActivity() == null || getActivity().isFinishing()) {
				// Returning without rescheduling ends the chain.
				return;
			}

			displayAd(ad);

			if (getAdQueue().isEmpty()
					&& getAdGroup().getSettings().getDisplayStyle() == AdvertisementGroup.Settings.STYLE_ALWAYS) {
				// The queue is refilled in list order even if the first pass was shuffled.
				resetAdQueue(getAdsList(), false);
			}

			Advertisement nextAd = getAdQueue().poll();

			// The value is in milliseconds: a duration of 5 gives 5000. The 1000L keeps the
			// multiplication in long arithmetic.
			long durationMillis = ad.getDuration() * 1000L;

			// Without a next ad, the last one stays on screen for its duration before the view is
			// hidden.
			TimerTask nextTask = nextAd != null ? new AdTimerTask(nextAd) : new TimerTask() {

				@Override
				public void run() {
					hideAdView();
				}
			};

			try {
				// Scheduling on the shared timer lets cancelTimer stop the whole chain. A timer
				// already cancelled by onPause throws here.
				getAdTimer().schedule(nextTask, durationMillis);
			} catch (IllegalStateException e) {
				hideAdView();
			}
		}
	}

	/**
	 * Loads advertisement URL into ad ImageView then displays it on screen.
	 */
	private void displayAd(final Advertisement ad) {

		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {

					// The view is null before onCreateView and after the view is destroyed. The ad
					// view is assigned during onCreateView, so a non-null view means it exists.
					if (getView() != null) {
						ImageView imageView = getAdImageView();

						// The click listener reads this tag to open the ad.
						imageView.setTag(ad);
						imageView.setVisibility(View.VISIBLE);

						String imageUrl = getAdImageUrl(ad);

						// With no image for this device and orientation, the view is still made
						// visible and keeps whatever image it had before.
						if (!Strings.isNullOrWhiteSpace(imageUrl)) {
							Picasso.with(imageView.getContext()).load(imageUrl).fit()
									.into(imageView);
						}
					}
				}
			});

			// This is recorded on the calling thread, before the UI update runs.
			setCurrentAdvertisement(ad);
		}
	}

	private void hideAdView() {

		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {

					getAdImageView().setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Get the URL to the appropriate image asset for the current device,
	 * chosen by device type (tablet or mobile) and current orientation.
	 *
	 * @param ad
	 * @return Image URL for the current device.
	 */
	private String getAdImageUrl(Advertisement ad) {

		Advertisement.ImageUrls imageUrls = ad.getImageUrls();

		boolean tablet = getFragment().getResources().getBoolean(R.bool.is_tablet);

		// The live configuration is read rather than the stored orientation, so the image is
		// correct right after a rotation.
		int orientation = getFragment().getResources().getConfiguration().orientation;

		if (tablet) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return imageUrls.getTabletLandscape();
            } else {
                return imageUrls.getTabletPortrait();
            }
		} else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return imageUrls.getMobileLandscape();
            } else {
                return imageUrls.getMobilePortrait();
            }
		}
	}

	/* getters and setters */

	private FragmentActivity getActivity() {

		return getFragment().getActivity();
	}

	private View getView() {
		return getFragment().getView();
	}

	public Theme getTheme() {
		return theme;
	}

	private void setTheme(Theme theme) {
		this.theme = theme;
	}

	protected ThemeProcessor getThemeProcessor() {
		return themeProcessor;
	}

	private Fragment getFragment() {
		return fragment;
	}

	private void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	private AnalyticsCallback getAnalyticsCallback() {
		return analyticsCallback;
	}

	private void setAnalyticsCallback(AnalyticsCallback analyticsCallback) {
		this.analyticsCallback = analyticsCallback;
	}

	private AdvertisementsProcessor getAdsProcessor() {
		return adsProcessor;
	}

	private PluginWebService getPluginService() {
		return pluginService;
	}

	LayoutInterface getLayoutInterface() {
		return layoutInterface;
	}

	void setLayoutInterface(LayoutInterface layoutInterface) {
		this.layoutInterface = layoutInterface;
	}

	/**
	 * @return the adQueue
	 */
	private Queue<Advertisement> getAdQueue() {

		return adQueue;
	}

	/**
	 * @param adQueue
	 *            the adQueue to set
	 */
	private void setAdQueue(Queue<Advertisement> adQueue) {

		this.adQueue = adQueue;
	}

	/**
	 * @return the adTimer
	 */
	private Timer getAdTimer() {

		return adTimer;
	}

	/**
	 * @param adTimer
	 *            the adTimer to set
	 */
	private void setAdTimer(Timer adTimer) {

		this.adTimer = adTimer;
	}

	/**
	 * @return the adsRotating
	 */
	private boolean isAdsRotating() {

		return adsRotating;
	}

	/**
	 * @param adsRotating
	 *            the adsRotating to set
	 */
	private void setAdsRotating(boolean adsRotating) {

		this.adsRotating = adsRotating;
	}

	/**
	 * @return the adsTask
	 */
	private AdsTask getAdsTask() {

		return adsTask;
	}

	/**
	 * @param adsTask
	 *            the adsTask to set
	 */
	private void setAdsTask(AdsTask adsTask) {

		this.adsTask = adsTask;
	}

	List<Advertisement> getAdsList() {
		return adsList;
	}

	private void setAdsList(List<Advertisement> adsList) {
		this.adsList = adsList;
	}

	public boolean isShowAds() {
		return showAds;
	}

	public void setShowAds(boolean showAds) {

		// Repeating the same value is a no-op, so calling this again does not restart a fetch or a
		// rotation.
		if (showAds != this.showAds) {
			this.showAds = showAds;

			if (showAds) {
				initAds();
			} else {
				cancelTimer();

				if (getView() != null) {
					hideAdView();
				}
			}
		}
	}

	/**
	 * @return the currentAdvertisement
	 */
	private Advertisement getCurrentAdvertisement() {

		return currentAdvertisement;
	}

	/**
	 * @param currentAdvertisement
	 *            the currentAdvertisement to set
	 */
	private void setCurrentAdvertisement(Advertisement currentAdvertisement) {

		this.currentAdvertisement = currentAdvertisement;
	}

	private int getOrientation() {

		return orientation;
	}

	private void setOrientation(int orientation) {

		this.orientation = orientation;
	}

	/**
	 * @return the adImageView
	 */
	private ImageView getAdImageView() {

		return adImageView;
	}

	/**
	 * @param adImageView
	 *            the adImageView to set
	 */
	private void setAdImageView(ImageView adImageView) {

		this.adImageView = adImageView;
	}

	/**
	 * @return the layoutView
	 */
	public View getLayoutView() {

		return layoutView;
	}

	/**
	 * @param layoutView
	 *            the layoutView to set
	 */
	private void setLayoutView(View layoutView) {

		this.layoutView = layoutView;
	}

	/**
	 * @return the pluginUtil
	 */
	private PluginUtil getPluginUtil() {

		return pluginUtil;
	}

	/**
	 * @param pluginUtil
	 *            the pluginUtil to set
	 */
	void setPluginUtil(PluginUtil pluginUtil) {

		this.pluginUtil = pluginUtil;
	}
}
