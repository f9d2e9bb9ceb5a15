/*
 * Shows a single special as a clickable image. newInstance stores the Special as a parcelable
 * argument, and onCreateLayout inflates the layout and keeps its image view. onActivityCreated
 * reads the special back and loads the image, but only when this fragment is nested in a parent
 * fragment. A click on the image starts the special's plugin through PluginUtil with the
 * activity's web view callback, so the hosting activity must implement LoadWebFragmentCallback.
 */
package com.obtebex.cuae.ui.plugin.specials;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.inject.Inject;
import com.obtebex.android.util.BundleChecker;
import com.obtebex.cuae.R;
import com.obtebex.cuae.interfaces.LoadWebFragmentCallback;
import com.obtebex.cuae.model.Special;
import com.obtebex.cuae.ui.base.BaseFragment;
import com.obtebex.cuae.util.PluginUtil;
import com.squareup.picasso.Picasso;

/**
 * Special view to display a single Special.
 * 
 */
public class SpecialPageFragment extends BaseFragment
	{
	public static final String TAG = SpecialPageFragment.class.getSimpleName();

	/**
	 * Key under which newInstance stores the Special and onActivityCreated reads it back.
	 */
	public static final String KEY_SPECIAL = "special";
	private static final String FRAGMENT_TITLE = "Specials Pager Screen";

	private ImageView imageView;
	private Special special;
	private LoadWebFragmentCallback callback;

	@Inject private PluginUtil pluginUtil;

	/**
	 * Use this factory instead of the constructor, so that the special travels in the fragment
	 * arguments, which the framework keeps when the fragment is recreated.
	 */
	public static SpecialPageFragment newInstance( Special special )
		{
		Bundle b = new Bundle();
		b.putParcelable( KEY_SPECIAL, special );

		SpecialPageFragment f = new SpecialPageFragment();
		f.setArguments( b );

		return f;
		}

	@Override
	public String getFragmentTitle()
		{
		return FRAGMENT_TITLE;
		}

	@Override
	public void onCreate( Bundle savedInstanceState )
		{
		super.onCreate( savedInstanceState );
		
		setShowAds( false );
		}

	@Override
	public void onAttach( Activity activity )
		{
		super.onAttach( activity );

		// Fails at attach time, with the activity named in the message, when the activity cannot
		// take the web view callback, instead of failing later on a click.
		try
			{
			setCallback( (LoadWebFragmentCallback) activity );
			}
		catch( ClassCastException exception )
			{
			throw new ClassCastException( activity.toString() + " must implement LoadWebFragmentCallback" );
			}
		}

	@Override
	public View onCreateLayout( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
		{
		View v = inflater.inflate( R.layout.fragment_special_page, container, false );
		setImageView( (ImageView) v.findViewById( R.id.specialPage_image ) );

		return v;
		}

	@Override
	public void onActivityCreated( Bundle savedInstanceState )
		{
		super.onActivityCreated( savedInstanceState );

		// Looks up the special by KEY_SPECIAL in the saved state or in the arguments.
		Special special = (Special) BundleChecker.getExtraOrThrow( KEY_SPECIAL, savedInstanceState, getArguments() );

		setSpecial( special );

		// Loads the image only when this page is hosted inside a parent fragment.
		if( getParentFragment() != null )
			{
			loadSpecialsImages();
			}
		}

	private void loadSpecialsImages()
		{
		String url = getSpecial().getImageUrl( getActivity() );

		// With a null or empty URL nothing is loaded and no click listener is set, so the image
		// does nothing.
		if( !TextUtils.isEmpty( url ) )
			{
			getImageView().setScaleType( getSpecial().getScaleType() );

			Picasso.with( getActivity() ).load( url )
					.into( getImageView() );

			final String source = getResources().getString( R.string.plugin_schema ) + "://specials/"
					+ getSpecial().getCmsId();
			getImageView().setOnClickListener( new View.OnClickListener()
				{

					@Override
					public void onClick( View v )
						{
						// The special's URL is parsed at click time, not when the listener is
						// created.
						Uri uri = Uri.parse( getSpecial().getUrl() );

						getPluginUtil().startPlugin( getActivity(), uri, source, getCallback() );
						}
				} );
			}
		}

	/**
	 * Reloads the image and sets the scale type and click listener again after a configuration
	 * change.
	 */
	@Override
	public void onConfigurationChanged( Configuration newConfig )
		{
		super.onConfigurationChanged( newConfig );

		loadSpecialsImages();
		}

	private ImageView getImageView()
		{
		return imageView;
		}

	private void setImageView( ImageView imageView )
		{
		this.imageView = imageView;
		}

	private Special getSpecial()
		{
		return special;
		}

	private void setSpecial( Special special )
		{
		this.special = special;
		}

	private LoadWebFragmentCallback getCallback()
		{
		return callback;
		}

	private void setCallback( LoadWebFragmentCallback callback )
		{
		this.callback = callback;
		}

	private PluginUtil getPluginUtil()
		{
		return pluginUtil;
		}

	/**
	 * Package-visible so code in the same package can replace the injected PluginUtil.
	 */
	void setPluginUtil( PluginUtil pluginUtil )
		{
		this.pluginUtil = pluginUtil;
		}

	}
