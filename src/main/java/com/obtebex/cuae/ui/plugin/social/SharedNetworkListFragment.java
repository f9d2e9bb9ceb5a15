/*
 * Lists the shared networks as a social plugin screen. doInBackground fetches the list through the
 * plugin service, but createAdapterWithData builds its rows from the injected shared network
 * processor's list rather than from that returned result. A click on a row casts it to a
 * SocialAdapter.SocialItem, and the base class opens its URL through the activity's web view
 * callback. getCacheDir names the image cache section for this screen.
 */
package com.obtebex.cuae.ui.plugin.social;

import android.widget.ListAdapter;

import com.google.inject.Inject;
import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.SocialAdapter;
import com.obtebex.cuae.model.SharedNetwork;
import com.obtebex.cuae.model.list.SharedNetworkList;
import com.obtebex.cuae.processor.SharedNetworkProcessor;
import com.obtebex.cuae.rest.method.RestMethodResult;

import java.util.List;

/**
 * Plugin for displaying shared networks. This will show a List of shared
 * networks which launches various social networks when clicked.
 * 
 */
public class SharedNetworkListFragment extends SocialListFragment<SharedNetworkList>
	{
	public static final String TAG = SharedNetworkListFragment.class.getSimpleName();
	private static final String FRAGMENT_TITLE = "Shared Network List Screen";
	/**
	 * Cache section for this screen's images, returned by getCacheDir.
	 */
	private static final String IMAGE_CACHE_DIR = "shared_network";

	/**
	 * Supplied by Guice injection; setSharedNetworkProcessor lets code in the same package replace
	 * it.
	 */
	@Inject
	private SharedNetworkProcessor sharedNetworkProcessor;

	@Override
	public RestMethodResult<SharedNetworkList> doInBackground()
		{
		return getPluginService().fetchSharedNetworkList( getActivity() );
		}

	@Override
	public ListAdapter createAdapterWithData()
		{
		SocialAdapter adapter = null;
		List<SharedNetwork> networks = getSharedNetworkProcessor().getSharedNetworkList();
		// A null list leaves the adapter null, and null is returned; an empty list still yields an
		// adapter with no rows.
		if( networks != null )
			{
			adapter = new SocialAdapter( networks, getTheme() );
			}
		return adapter;
		}

	@Override
	public String getTitle()
		{
		return getString( R.string.shared_networks );
		}

	@Override
	public String getFragmentTitle()
		{
		return FRAGMENT_TITLE;
		}

	@Override
	public String getEmptyListText()
		{
		return getString( R.string.no_shared_networks );
		}

	private SharedNetworkProcessor getSharedNetworkProcessor()
		{
		return sharedNetworkProcessor;
		}

	@Override
	public String getCacheDir()
		{
		return IMAGE_CACHE_DIR;
		}

	void setSharedNetworkProcessor( SharedNetworkProcessor sharedNetworkProcessor )
		{
		this.sharedNetworkProcessor = sharedNetworkProcessor;
		}
	}
