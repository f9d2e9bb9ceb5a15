/*
 * Lists social media messages as a social plugin screen, built like the shared network list but
 * reading its rows from the database. doInBackground fetches the list through the plugin service,
 * while createAdapterWithData builds SocialAdapter rows from getDatabase().getSocialMediaItems()
 * rather than from the returned result. Row clicks open the item's URL through the activity
 * callback.
 */
package com.obtebex.cuae.ui.plugin.social;

import android.widget.ListAdapter;

import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.SocialAdapter;
import com.obtebex.cuae.model.SocialMediaItem;
import com.obtebex.cuae.model.list.SocialMediaList;
import com.obtebex.cuae.rest.method.RestMethodResult;

import java.util.List;

/**
 * Plugin for displaying social media items. This will show a List of social
 * media messages displaying relevant information about those messages.
 * 
 */
public class SocialMediaListFragment extends SocialListFragment<SocialMediaList>
	{
	public static final String TAG = SocialMediaListFragment.class.getSimpleName();
	private static final String FRAGMENT_TITLE = "Social Media List Screen";
	/**
	 * Image cache section returned by getCacheDir.
	 */
	private static final String IMAGE_CACHE_DIR = "social_media";

	@Override
	public RestMethodResult<SocialMediaList> doInBackground()
		{
		return getPluginService().fetchSocialMediaList( getActivity() );
		}

	@Override
	public ListAdapter createAdapterWithData()
		{
		SocialAdapter adapter = null;
		List<SocialMediaItem> mediaItems = getDatabase().getSocialMediaItems();
		// A null result gives a null adapter; an empty list still gives an adapter with no rows.
		if( mediaItems != null )
			{
			adapter = new SocialAdapter( mediaItems, getTheme() );
			}
		return adapter;
		}

	@Override
	public String getTitle()
		{
		return getString( R.string.social_media );
		}

	@Override
	public String getFragmentTitle()
		{
		return FRAGMENT_TITLE;
		}

	@Override
	public String getEmptyListText()
		{
		return getString( R.string.no_social_media );
		}

	@Override
	public String getCacheDir()
		{
		return IMAGE_CACHE_DIR;
		}
	}
