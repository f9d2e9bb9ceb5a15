/*
 * A list fragment that loads data through PluginFragmentImpl and fills the list twice per load:
 * once from the cache before the web-service call, and once after it. Each of the helper's pre-
 * and post-execute hooks starts a SetAdapterTask. That task builds an adapter in the background
 * through createAdapterWithData and sets it on the UI thread. Only the latest SetAdapterTask is
 * kept, and a new one cancels the previous one. Overriding shouldLoadFromCache to return false
 * turns off both passes. The title view is kept or removed according to the OPTION_TITLE bit in
 * options.
 */
package com.obtebex.cuae.ui.base.list;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.BaseProgressListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.obtebex.cuae.R;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.model.Resource;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.base.PluginFragmentImpl;
import com.obtebex.cuae.ui.view.TitleView;
import com.obtebex.cuae.util.DeviceUtil;
import com.obtebex.cuae.webservice.PluginWebService;

public abstract class PluginListFragment<T extends Resource>
        extends BaseProgressListFragment {

	public static final String TAG = PluginListFragment.class.getSimpleName();

	/**
	 * Bit tested against options in onViewCreated, so setOptions must be called before the view is
	 * created for it to take effect.
	 */
	public static final int OPTION_TITLE = 0x1;

	private int options;
	private TitleView titleView;
	private String title;

	/**
	 * Latest adapter-building task; it is cancelled when a newer pass starts or when the fragment
	 * is destroyed.
	 */
	private SetAdapterTask setAdapterTask;

	private PluginFragmentImpl<T> pluginFragmentImpl = new PluginFragmentImpl<T>(this) {

		@Override
		public void onPreExecute() {
			PluginListFragment.this.onPreExecute();

			// The cached pass starts after the subclass's onPreExecute, on the UI thread, before
			// the background call begins.
			if(PluginListFragment.this.shouldLoadFromCache()) {
				// Display cached data
				displayListData(false);
			}
		}

		@Override
		public RestMethodResult<T> doInBackground() {
			return PluginListFragment.this.doInBackground();
		}

		@Override
		public void onPostExecute(RestMethodResult<T> result) {
			PluginListFragment.this.onPostExecute(result);

			// The second pass has lastPass true, so its adapter is set even when it is null or
			// empty.
			if(PluginListFragment.this.shouldLoadFromCache()) {
				// Display fresh data
				displayListData(true);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Injects the service and database; before this, getPluginService and getDatabase return
		// null. reloadDataOnResume is never set here, so it stays false and only the first resume
		// loads data.
		getPluginFragmentImpl().onCreate(savedInstanceState);
	}

	@Override
	public int getLayoutResourceId() {
		// This layout must contain titledList_title, because onViewCreated uses that view without
		// a null check.
		return R.layout.fragment_titled_list;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Set the titleView.  If following options, this view will be removed.
		setTitleView((TitleView)view.findViewById(R.id.titledList_title));
		// Example: with options 0 the title view is removed and getTitleView returns null; with
		// options 0x1 it stays and shows getTitle().
		if((getOptions() & OPTION_TITLE) == 0) {
			((ViewGroup)getTitleView().getParent()).removeView(getTitleView());
			setTitleView(null);
		} else {
			getTitleView().setText(getTitle());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		getPluginFragmentImpl().onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		getPluginFragmentImpl().onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		getPluginFragmentImpl().onDestroy();

		// Stops a pending adapter build, whose onPostExecute would otherwise touch the list after
		// destruction.
		if(getSetAdapterTask() != null) {
			getSetAdapterTask().cancel(true);
		}
	}

	/*====================================================================*/
	// Public methods
	/*====================================================================*/

	public void startNewTask() {
		// Hides the list until a SetAdapterTask shows it again with setListShown(true).
		setListShown(false);
		getPluginFragmentImpl().startNewTask();
	}

	public void cancelLastTask() {
		getPluginFragmentImpl().cancelLastTask();
	}

	public void showTitle(boolean visible) {
		if(getTitleView() != null) {
			getTitleView().setVisibility(visible ? View.VISIBLE : View.GONE);
		} else {
			throw new IllegalStateException("Title view does not exist or is not yet inflated.");
		}
	}

	/*====================================================================*/
	// Private methods
	/*====================================================================*/

	private void displayListData(boolean lastPass) {
		// Cancelling the previous build keeps an older, slower pass from overwriting a newer
		// adapter.
		if(getSetAdapterTask() != null) {
			getSetAdapterTask().cancel(true);
		}

		SetAdapterTask setAdapterTask = new SetAdapterTask(lastPass);
		setSetAdapterTask(setAdapterTask);
		setAdapterTask.execute();
	}

	/*====================================================================*/
	// Template Methods and Task related methods
	/*====================================================================*/

	public boolean shouldLoadFromCache() {
		return true;
	}

	public abstract ListAdapter createAdapterWithData();

	public void onPreExecute() {
	}

	public abstract RestMethodResult<T> doInBackground();

	public void onPostExecute(RestMethodResult<T> getClientResult) {
	}

	private class SetAdapterTask
			extends AsyncTask<Void, Void, ListAdapter> {

		/**
		 * True only for the pass that runs after the web-service result.
		 */
		private boolean lastPass;

		public SetAdapterTask(boolean lastPass) {
			this.lastPass = lastPass;
		}

		@Override
		protected ListAdapter doInBackground(Void... params) {
			return createAdapterWithData();
		}

		@Override
		protected void onPostExecute(ListAdapter result) {
			super.onPostExecute(result);

			// Example: a cached pass whose adapter is null or has a count of 0 is skipped, so the
			// list stays hidden, while the final pass sets any adapter. The && binds tighter than
			// the ||.
			if(lastPass || result != null && result.getCount() > 0) {
				setListAdapter(result);

				// The view may already be gone when the task finishes, and setListShown needs a
				// content view.
				if(getView() != null) {
					setListShown(true);
				}
			}
		}
	}

	/*====================================================================*/
	// Simple checks
	/*====================================================================*/

	protected final boolean isMultipaneLayout() {
		return DeviceUtil.isMultipaneLayout(getResources());
	}

	protected final boolean isTablet() {
		return DeviceUtil.isTablet(getResources());
	}

	/*====================================================================*/
	// Getters and setters
	/*====================================================================*/

	public PluginWebService getPluginService() {
		return getPluginFragmentImpl().getPluginService();
	}

	public CreditUnionDbHelper getDatabase() {
		return getPluginFragmentImpl().getDatabase();
	}

	protected TitleView getTitleView() {
		return titleView;
	}

	private void setTitleView(TitleView titleView) {
		this.titleView = titleView;
	}

	public int getOptions() {
		return options;
	}

	public void setOptions(int options) {
		this.options = options;
	}

	private PluginFragmentImpl<T> getPluginFragmentImpl() {
		return pluginFragmentImpl;
	}

	/**
	 * Package-private; replacing the helper after onCreate leaves the new helper without its
	 * injected service and database.
	 */
	void setPluginFragmentImpl(PluginFragmentImpl<T> pluginFragmentImpl) {
		this.pluginFragmentImpl = pluginFragmentImpl;
	}

	private SetAdapterTask getSetAdapterTask() {
		return setAdapterTask;
	}

	private void setSetAdapterTask(SetAdapterTask setAdapterTask) {
		this.setAdapterTask = setAdapterTask;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
