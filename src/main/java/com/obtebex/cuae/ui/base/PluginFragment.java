package com.obtebex.cuae.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obtebex.cuae.R;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.model.Resource;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.view.TitleView;
import com.obtebex.cuae.webservice.PluginWebService;

/**
 * Fragment base that runs one background plugin task through a PluginFragmentImpl. Subclasses
 * supply doInBackground and may hook onPreExecute and onPostExecute.
 */
public abstract class PluginFragment<T extends Resource>
        extends BaseFragment {

	public static final String TAG = PluginFragment.class.getSimpleName();

	public static final int OPTION_TITLE = 0x1;

	private int options;
	private TitleView titleView;
	private String title;

	/**
	 * The anonymous impl forwards each task stage to this fragment's template methods, so
	 * subclasses override those methods here.
	 */
	private PluginFragmentImpl<T> pluginFragmentImpl = new PluginFragmentImpl<T>(this) {

		@Override
		public void onPreExecute() {
			PluginFragment.this.onPreExecute();
		}

		@Override
		public RestMethodResult<T> doInBackground() {
			return PluginFragment.this.doInBackground();
		}

		@Override
		public void onPostExecute(RestMethodResult<T> result) {
			PluginFragment.this.onPostExecute(result);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getPluginFragmentImpl().onCreate(savedInstanceState);
		// reloadDataOnResume() is read only once, here. Any later change in what an override
		// returns has no effect.
		getPluginFragmentImpl().setReloadDataOnResume(reloadDataOnResume());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Set the titleView.  If following options, this view will be removed.
		setTitleView((TitleView)view.findViewById(R.id.titledList_title));

		// A layout without the title view skips this block and leaves titleView null, so showTitle
		// throws.
		if(getTitleView() != null) {
			// OPTION_TITLE must be set with setOptions before the view is created. Without it the
			// title view is removed and stays gone for this view.
			if((getOptions() & OPTION_TITLE) == 0) {
				ViewGroup parent = (ViewGroup)getTitleView().getParent();
				parent.removeView(getTitleView());
				setTitleView(null);
			} else {
				// The title is copied to the view only here, so a later setTitle does not change
				// what is displayed.
				getTitleView().setText(getTitle());
			}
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

		// Cancels the running task, interrupting it if needed, so it does not outlive the
		// fragment.
		getPluginFragmentImpl().onDestroy();
	}

	/*====================================================================*/
	// Event listeners
	/*====================================================================*/

	/**
	 * Override this method to determine if your data should be reloaded on
	 * resume or not.
	 *
	 * @return true if data should be reloaded on resume, else false.
	 */
	public boolean reloadDataOnResume() {
		return true;
	}

	/*====================================================================*/
	// Public Methods
	/*====================================================================*/

	public void showTitle(boolean visible) {
		// Throws rather than ignoring the call when the title was removed by options or is not
		// inflated yet.
		if(getTitleView() != null) {
			getTitleView().setVisibility(visible ? View.VISIBLE : View.GONE);
		} else {
			throw new IllegalStateException("Title view does not exist or is not yet inflated.");
		}
	}

	/*====================================================================*/
	// Template Methods and Task related methods
	/*====================================================================*/

	/**
	 * Override this method for actions to occur on the UI thread before
	 * doInBackground().
	 */
	public void onPreExecute() {
	}

	/**
	 * Override this method for web service calls and other operations that
	 * should occur on the background thread.
	 *
	 * @return Result of the web service call.
	 */
	public abstract RestMethodResult<T> doInBackground();

	/**
	 * Override this method for actions to occur on the UI thread after
	 * doInBackground() has completed.
	 *
	 * @param getClientResult
	 *            Result of web service call.
	 */
	public void onPostExecute(RestMethodResult<T> getClientResult) {
	}

	/**
	 * Cancels and forgets the current task. A later onResume can still start a new one.
	 */
	public void cancelPluginTask() {
		getPluginFragmentImpl().cancelLastTask();
	}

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

	void setPluginFragmentImpl(PluginFragmentImpl<T> pluginFragmentImpl) {
		this.pluginFragmentImpl = pluginFragmentImpl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
