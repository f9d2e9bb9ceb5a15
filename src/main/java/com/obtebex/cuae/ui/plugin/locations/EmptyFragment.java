/*
 * Shows a placeholder for the location detail area, inflated from its own layout and painted with
 * the background color of the theme from the injected ThemeProcessor.
 */
package com.obtebex.cuae.ui.plugin.locations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.obtebex.cuae.R;
import com.obtebex.cuae.processor.ThemeProcessor;
import com.obtebex.cuae.util.ThemeUtil;

public class EmptyFragment extends RoboSherlockFragment
	{
		public static final String TAG = EmptyFragment.class.getSimpleName();
		
		@Inject
		ThemeProcessor themeProcessor;
		
		@Override
		public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
			{
				View view = inflater.inflate( R.layout.fragment_empty_location_detail, container, false );
				// The theme's background string is parsed each time the view is created rather
				// than stored in a field.
				view.setBackgroundColor( ThemeUtil.parseColor( getThemeProcessor().getTheme().getBackground() ) );
				return view;
			}

		private ThemeProcessor getThemeProcessor()
			{
				return themeProcessor;
			}
	}
