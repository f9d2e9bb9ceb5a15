// Stand-in for the maker's utility library com.obtebex.android.util, which is not published.
package com.obtebex.android.util.thread;

import android.os.AsyncTask;

/**
 * A worker that runs doInBackground on AsyncTask's thread pool, so it runs beside other tasks, and
 * hands the result to onPostExecute on the main thread.
 */
public abstract class ThreadPoolWorker<Params, Progress, Result> {

	private final AsyncTask<Params, Progress, Result> task = new AsyncTask<Params, Progress, Result>() {
		@Override
		protected Result doInBackground(Params... params) {
			return ThreadPoolWorker.this.doInBackground(params);
		}

		@Override
		protected void onPostExecute(Result result) {
			ThreadPoolWorker.this.onPostExecute(result);
		}
	};

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	/**
	 * Starts the work. A worker runs once, as an AsyncTask does.
	 */
	@SafeVarargs
	public final ThreadPoolWorker<Params, Progress, Result> execute(Params... params) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		return this;
	}
}
