package com.obtebex.cuae.util;

/**
 * The app's task base. The platform task already runs on a pool through executeOnExecutor, so it
 * is used as is under this name.
 */
public abstract class AsyncTask<Params, Progress, Result>
		extends android.os.AsyncTask<Params, Progress, Result> {
}
