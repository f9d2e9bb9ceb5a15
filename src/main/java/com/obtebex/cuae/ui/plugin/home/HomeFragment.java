/*
 * Supplies the home page to the titled web view base class. fetchHtml starts a HomeTask on the
 * thread pool, and the task's result handler either shows the empty text or stores the HTML and
 * then loads the web view. The title text comes from a string resource, while getFragmentTitle
 * returns a fixed label.
 */
package com.obtebex.cuae.ui.plugin.home;

import com.obtebex.cuae.R;
import com.obtebex.cuae.async.HomeTask;
import com.obtebex.cuae.model.Home;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.base.webview.TitledWebViewFragment;
import com.obtebex.cuae.util.AsyncTask;
import com.obtebex.cuae.util.DeviceUtil;

public class HomeFragment extends TitledWebViewFragment
	{
		public static final String TAG = HomeFragment.class.getSimpleName();
		
		private static final String FRAGMENT_TITLE = "Home Screen";

		@Override
		public String getFragmentTitle()
			{
				return FRAGMENT_TITLE;
			}
		
		@Override
		protected String getTitleText()
			{
				return getString( R.string.home );
			}
		
		@Override
		protected void fetchHtml()
			{	
				// Execute in background thread. Will call onPostExecute when it is done in order to update views
				new HomeTask( getActivity(), getPluginService() ) 
					{
						@Override
						protected void onPostExecute( RestMethodResult<Home> result )
							{
								// A null result and a failed result are handled the same way, so
								// this handler loads the web view only when there is a resource.
								if ( result == null || !result.success() )
									{
										HomeFragment.this.showEmptyText();
									}
								else
									{
										Home home = result.getResource();
										// The device's resources decide whether the tablet or
										// phone variant of the HTML is stored, and setHtml runs
										// before loadWebView.
										HomeFragment.this.setHtml( home.getHtmlContent( DeviceUtil.isTablet( getContext().getResources() ) ) );
										HomeFragment.this.loadWebView();
									}
							}
					}.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
			}
	}
