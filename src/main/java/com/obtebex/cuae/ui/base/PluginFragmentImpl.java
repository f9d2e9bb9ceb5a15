/*
 * Runs one background web-service task for a host fragment and ties its start and cancellation to
 * that fragment's lifecycle. The host forwards onCreate, onResume, onPause and onDestroy. onCreate
 * injects the web service and database helper through the activity's RoboGuice injector, so both
 * getters return null before it runs. The inner PluginTask calls back into onPreExecute,
 * doInBackground and onPostExecute, which subclasses override. Only the latest task is kept, and
 * starting a new one cancels the previous one.
 */
package com.obtebex.cuae.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.google.inject.Inject;
import com.obtebex.cuae.R;
import com.obtebex.cuae.async.BasePluginTask;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.model.Resource;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.AsyncTask;
import com.obtebex.cuae.webservice.PluginWebService;

import roboguice.RoboGuice;
import roboguice.inject.RoboInjector;

public abstract class PluginFragmentImpl<T extends Resource> {

	/**
	 * Host whose activity supplies both the injector and the task's context; Fragment.getActivity
	 * returns null while the fragment is detached.
	 */
	private Fragment fragment;

	private boolean reloadDataOnResume;
	/**
	 * Set once the first task has started, so that when reloadDataOnResume is false only the first
	 * onResume loads data.
	 */
	private boolean firstTaskExecuted;

	/**
	 * Filled by the injection in onCreate rather than by the constructor; it is null until then.
	 */
	@Inject
	private PluginWebService pluginService;

	@Inject
	private CreditUnionDbHelper database;

	/**
	 * Most recently started task, or null after cancelLastTask.
	 */
	private PluginTask pluginTask;

	protected PluginFragmentImpl(Fragment _fragment) {
		setFragment(_fragment);
	}

	/*====================================================================*/
	// Event listeners
	/*====================================================================*/

	public void onCreate(Bundle savedInstanceState) {
		// Needs the host to be attached, because getActivity supplies the injector;
		// injectMembersWithoutViews fills only the @Inject fields.
		RoboInjector injector = RoboGuice.getInjector(getActivity());
		injector.injectMembersWithoutViews(this);
	}

	public void onResume() {
		// Example: with reload false, the first resume sees firstTaskExecuted false and starts a
		// task, and later resumes skip it. With reload true, every resume starts a task and
		// cancels any that is still running.
		if(isReloadDataOnResume() || !isFirstTaskExecuted()) {
			startNewTask();
			setFirstTaskExecuted(true);
		}
	}

	public void onPause() {
	}

	public void onDestroy() {
		// Cancels any running task when the host is destroyed.
		cancelLastTask();
	}

	/*====================================================================*/
	// Public methods
	/*====================================================================*/

	// Do not override this unless you have a good reason to, but remember that
	// you may need to call super() to keep it from breaking!
	public void startNewTask() {
		// Cancelling first means results from only one task at a time reach the host.
		cancelLastTask();

		PluginTask pluginTask = new PluginTask(getActivity(), getPluginService());
		setPluginTask(pluginTask);
		// Runs on the thread pool executor instead of the default execute path.
		pluginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void cancelLastTask() {
		if(getPluginTask() != null) {
			// The parameter is "mayInterruptIfRunning"
			getPluginTask().cancel(true);
		}
		// Cleared even when it is already null, so the field never keeps a cancelled task.
		setPluginTask(null);
	}

	/*====================================================================*/
	// Template Methods and Task related methods
	/*====================================================================*/

	public void onPreExecute() {
	}

	public abstract RestMethodResult<T> doInBackground();

	public void onPostExecute(RestMethodResult<T> getClientResult) {
	}

	/**
	 * An inner, non-static class, so each callback reaches the enclosing instance's overridable
	 * template methods.
	 */
	public class PluginTask
			extends BasePluginTask<Void, Void, T> {

		public PluginTask(Context context, PluginWebService pluginService) {
			super(context, pluginService);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PluginFragmentImpl.this.onPreExecute();
		}

		@Override
		protected RestMethodResult<T> doInBackground(Void... params) {
			return PluginFragmentImpl.this.doInBackground();
		}

		@Override
		protected void onPostExecute(RestMethodResult<T> result) {
			super.onPostExecute(result);

			// A null result is treated as a failure, like an unsuccessful one. The toast is shown,
			// but the subclass callback below still receives the same result.
			if(result == null || !result.success()) {
				Toast.makeText(getContext(), getContext().getString(R.string.no_connection_toast), Toast.LENGTH_SHORT).show();
			}

			PluginFragmentImpl.this.onPostExecute(result);
		}
	}

	/*====================================================================*/
	// Getters and setters
	/*====================================================================*/

	private FragmentActivity getActivity() {
		return getFragment().getActivity();
	}

	public PluginWebService getPluginService() {
		return pluginService;
	}

	private PluginTask getPluginTask() {
		return pluginTask;
	}

	private void setPluginTask(PluginTask pluginTask) {
		this.pluginTask = pluginTask;
	}

	public CreditUnionDbHelper getDatabase() {
		return database;
	}

	private Fragment getFragment() {
		return fragment;
	}

	private void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	public boolean isReloadDataOnResume() {
		return reloadDataOnResume;
	}

	public void setReloadDataOnResume(boolean reloadDataOnResume) {
		this.reloadDataOnResume = reloadDataOnResume;
	}

	private boolean isFirstTaskExecuted() {
		return firstTaskExecuted;
	}

	private void setFirstTaskExecuted(boolean firstTaskExecuted) {
		this.firstTaskExecuted = firstTaskExecuted;
	}
}
