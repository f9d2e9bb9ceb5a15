/*
 * Lists the links meant for the current device class and opens a tapped link in one of two ways:
 * in an outside browser after a leaving-app dialog, or in the host activity's web view. The host
 * activity must implement LoadWebFragmentCallback, and onAttach stores it. Both doInBackground and
 * createAdapterWithData ask the injected LinksProcessor for links filtered by TABLET or MOBILE.
 * The first wraps them in a local result, and the second builds the adapter.
 */
package com.obtebex.cuae.ui.plugin.links;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.inject.Inject;
import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.LinksAdapter;
import com.obtebex.cuae.interfaces.LoadWebFragmentCallback;
import com.obtebex.cuae.model.Link;
import com.obtebex.cuae.model.enums.DisplayOn;
import com.obtebex.cuae.model.list.LinkList;
import com.obtebex.cuae.processor.LinksProcessor;
import com.obtebex.cuae.rest.method.RestMethodLocalResult;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.base.list.PluginListFragment;
import com.obtebex.cuae.util.DeviceUtil;
import com.obtebex.cuae.util.DialogUtil;
import com.obtebex.cuae.util.SharedPreferencesUtil;

import java.util.List;

public class LinkListFragment extends PluginListFragment<LinkList>
	{
		public static final String TAG = LinkListFragment.class.getName();
		
		private static final String FRAGMENT_TITLE = "Links List Screen";
		
		@Inject
		private LinksProcessor linksProcessor;
		
		@Inject
		private SharedPreferencesUtil prefs;
		
		private LoadWebFragmentCallback callback;

		@Override
		public String getFragmentTitle()
			{
				return FRAGMENT_TITLE;
			}
		
		@Override
		public void onAttach( Activity activity )
			{
				super.onAttach( activity );
				
				try
					{
						// A failed cast is rethrown with the activity's class name, so a host
						// without the callback fails at attach time instead of on the first click.
						setCallback( (LoadWebFragmentCallback) activity );
					}
				catch ( ClassCastException e )
					{
						throw new ClassCastException( activity.getClass().getName() + " must implement " + LoadWebFragmentCallback.class.getName() );
					}
			}
		
		@Override
		public void onCreate( Bundle savedInstanceBundle )
			{
				super.onCreate( savedInstanceBundle );
				setOptions( OPTION_TITLE );
				setTitle( getString( R.string.links_header ) );
			}
		
		@Override
		public RestMethodResult<LinkList> doInBackground()
			{
				LinkList linkList = new LinkList();
				linkList.setList( getLinksProcessor().getLinks( isTablet() ? DisplayOn.TABLET : DisplayOn.MOBILE ) );
				// The links come from the processor, so they are wrapped in a
				// RestMethodLocalResult to fit the RestMethodResult type the base class expects.
				return new RestMethodLocalResult<LinkList>( linkList );
			}

		@Override
		public ListAdapter createAdapterWithData()
			{
				List<Link> links = getLinksProcessor().getLinks( isTablet() ? DisplayOn.TABLET : DisplayOn.MOBILE );
				// A null list from the processor yields no adapter rather than an empty one.
				return links != null ? new LinksAdapter( links, getTheme() ) : null;
			}

		@Override
		public void onListItemClick( ListView listView, View view, int position, long id )
			{
				super.onListItemClick( listView, view, position, id );
				// Header rows shift list positions, so with one header a click at position 3 reads
				// adapter index 2.
				int index = position - listView.getHeaderViewsCount();
				final Link link = (Link) getListAdapter().getItem( index );
				
				if ( link.getExternalBrowser() )
					{
						// launchWebpage runs only from leaveApp, so the outside browser opens only
						// when the dialog invokes that callback.
						DialogUtil.showLeavingAppDialog( getActivity(), prefs, new DialogUtil.LeaveAppCallback()
							{
								@Override
								public void leaveApp()
									{
										DeviceUtil.launchWebpage( getActivity(), link.getUrl() );
									}
							});
					}
				else
					{
						// Links not flagged for an external browser are handed to the host's
						// callback instead.
						getCallback().loadUrlInWebView( link.getUrl(), true );
					}
			}
		
		private LoadWebFragmentCallback getCallback()
			{
				return callback;
			}
		
		private void setCallback( LoadWebFragmentCallback callback )
			{
				this.callback = callback;
			}

		private LinksProcessor getLinksProcessor() 
			{
				return linksProcessor;
			}
	}
