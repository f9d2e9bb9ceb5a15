package com.obtebex.cuae.ui.plugin.social;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.obtebex.cuae.adapter.SocialAdapter;
import com.obtebex.cuae.interfaces.LoadWebFragmentCallback;
import com.obtebex.cuae.model.Resource;
import com.obtebex.cuae.ui.base.list.PluginListFragment;

/**
 * Base list fragment the social list fragments extend from.
 * 
 * @param <T> the resource type loaded by the plugin
 */
public abstract class SocialListFragment<T extends Resource> extends PluginListFragment<T>
	{

	private LoadWebFragmentCallback callback;

	@Override
	public void onAttach( final Activity activity )
		{
		super.onAttach( activity );

		// The host activity must implement LoadWebFragmentCallback. A failed cast is rethrown with
		// a message that names the activity class.
		try
			{
			setCallback( (LoadWebFragmentCallback) activity );
			}
		catch( final ClassCastException cce )
			{
			throw new ClassCastException( activity.getClass().getName() + " must implement "
					+ LoadWebFragmentCallback.class.getName() );
			}
		}

	@Override
	public void onCreate( final Bundle savedInstanceState )
		{
		super.onCreate( savedInstanceState );

		setOptions( OPTION_TITLE );

		// The subclass's getTitle runs during onCreate, so it may only use resources, not views.
		setTitle( getTitle() );
		}

	@Override
	public void onViewCreated( final View view, final Bundle savedInstanceState )
		{
		super.onViewCreated( view, savedInstanceState );

		// Set here rather than in onCreate because the empty text needs the created view.
		setEmptyText( getEmptyListText() );
		}

	@Override
	public void onListItemClick( final ListView l, final View v, final int position, final long id )
		{
		// Every adapter item must be a SocialAdapter.SocialItem, or this cast throws.
		final SocialAdapter.SocialItem item = (SocialAdapter.SocialItem) l.getItemAtPosition( position );
		getCallback().loadUrlInWebView( item.getUrl(), true );
		}

	@Override
	public abstract String getTitle();

	public abstract String getEmptyListText();

	/**
	 * This method returns the "section" where the images come from.
	 * 
	 * <p>
	 * For example, for a social media network called Cool Network,
	 * <b>cacheDir</b> would be: "cool_network".
	 * 
	 * @return The cache directory as a string.
	 */
	public abstract String getCacheDir();

	private LoadWebFragmentCallback getCallback()
		{
		return callback;
		}

	private void setCallback( LoadWebFragmentCallback callback )
		{
		this.callback = callback;
		}
	}
