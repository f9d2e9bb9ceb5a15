/*
 * Lists the stored rate groups in the menu pane and forwards the tapped group to the parent
 * fragment through RatesGroupListCallback. The adapter is built from the groups the processor
 * returns, while a fetch of the group list runs through the plugin service in the
 * PluginListFragment hooks onPreExecute, doInBackground and onPostExecute. A flag from the
 * container saying whether a download has already started decides whether the last task is
 * cancelled before a new fetch.
 */
package com.obtebex.cuae.ui.plugin.rates;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.inject.Inject;
import com.obtebex.android.util.BundleChecker;
import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.RatesGroupAdapter;
import com.obtebex.cuae.model.RatesGroup;
import com.obtebex.cuae.model.list.RatesGroupList;
import com.obtebex.cuae.processor.RatesGroupProcessor;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.base.list.PluginListFragment;

import java.util.List;

public class RatesGroupListFragment extends PluginListFragment<RatesGroupList> {
	private static final String FRAGMENT_TITLE = "Rates Group List Screen";

	public static final String TAG = RatesGroupListFragment.class.getSimpleName();
	/**
	 * Argument key telling the list whether the container already holds a download task.
	 */
	public static final String LIST_DOWNLOAD_STARTED = TAG + "_listDownloadStarted";
	private RatesGroupListCallback callback;
	/**
	 * True only when the container reported no download started; when false, onPreExecute cancels
	 * the last task.
	 */
	private boolean downloadRelevant;

	@Inject
	private RatesGroupProcessor ratesGroupProcessor;


	public static RatesGroupListFragment newInstance(boolean showAds, boolean listDownloadStarted) {
		Bundle args = new Bundle();
		args.putBoolean("show_ads", showAds);
		args.putBoolean(LIST_DOWNLOAD_STARTED, listDownloadStarted);
		RatesGroupListFragment fragment = new RatesGroupListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public String getFragmentTitle() {
		return FRAGMENT_TITLE;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			setCallback((RatesGroupListCallback) getParentFragment());
		} catch (ClassCastException e) {
			throw new ClassCastException(getParentFragment().getClass().getName() + " must implement " + RatesGroupListCallback.class.getName());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing flag counts as started, which makes the download not relevant; a container
		// without a task passes false, so downloadRelevant becomes true.
		Boolean downloadStarted = BundleChecker.getExtraWithDefaultValue(LIST_DOWNLOAD_STARTED, true, getArguments());
		setDownloadRelevant(!downloadStarted);
		// Ads default to on when the key is absent; the container sets this key to false on
		// tablets.
		Boolean showAds = BundleChecker.getExtraWithDefaultValue("show_ads", true, getArguments());
		setShowAds(showAds);
		setOptions(OPTION_TITLE);
		setTitle(getString(R.string.rates_header));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setEmptyText(this.getString(R.string.no_rates));
		initListTheme();
	}
	
	public void initListTheme()
	{
		// In the two-pane layout the first row starts checked, matching the container, which shows
		// the first stored group when nothing has been chosen.
		if(isMultipaneLayout())
		{
			getLayoutView().setBackgroundResource(R.drawable.menu_pane_background);
			getListView().setVerticalScrollBarEnabled(false);
			getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			getListView().setItemChecked(0, true);
		}
	}

	@Override
	public ListAdapter createAdapterWithData() {
		// Stays null when the processor returns no group list.
		ListAdapter result = null;
		List<RatesGroup> groupList = getRatesGroupProcessor().getRatesGroups();
		if (groupList != null) {
			result = new RatesGroupAdapter(groupList, getTheme());
		}
		return result;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		// When the container already holds a download, the previous task is cancelled before this
		// one goes ahead.
		if (!isDownloadRelevant()) {
			cancelLastTask();
		}
	}

	@Override
	public RestMethodResult<RatesGroupList> doInBackground() {
		return getPluginService().fetchRatesGroupList(getActivity());
	}

	@Override
	public void onPostExecute(RestMethodResult<RatesGroupList> result) {
		super.onPostExecute(result);
	}

	@Override
	public void onListItemClick(ListView listView, View v, int position, long id) {
		super.onListItemClick( listView, v, position, id );
		// The super call runs first; the item is then cast to RatesGroup and handed to the parent,
		// which shows it in the content pane.
		RatesGroup ratesGroup = (RatesGroup) listView.getItemAtPosition( position );
		getCallback().onRatesGroupClicked( ratesGroup );
	}

	private RatesGroupListCallback getCallback() {
		return callback;
	}

	private void setCallback(RatesGroupListCallback callback) {
		this.callback = callback;
	}

	private RatesGroupProcessor getRatesGroupProcessor() {
		return ratesGroupProcessor;
	}

	public boolean isDownloadRelevant() {
		return downloadRelevant;
	}

	public void setDownloadRelevant(boolean isDownloadRelavant) {
		this.downloadRelevant = isDownloadRelavant;
	}

	public interface RatesGroupListCallback {

		void onRatesGroupClicked(RatesGroup ratesGroup);
	}
}
