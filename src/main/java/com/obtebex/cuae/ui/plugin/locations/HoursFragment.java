/*
 * Shows a location's opening hours as a list. onCreate reads the location from the "location"
 * argument and the theme from ThemeProcessor. onCreateView inflates a layout whose root is the
 * ListView and colors it. onActivityCreated then maps each time group's name to its hours and
 * hands the map to a HoursListAdapter. The order matters, because the location and list view must
 * be set before the adapter is built.
 */
package com.obtebex.cuae.ui.plugin.locations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.obtebex.android.util.BundleChecker;
import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.HoursListAdapter;
import com.obtebex.cuae.model.Location;
import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.model.TimeGroup;
import com.obtebex.cuae.model.list.HoursList;
import com.obtebex.cuae.processor.ThemeProcessor;
import com.obtebex.cuae.util.ThemeUtil;

import java.util.HashMap;
import java.util.List;

public class HoursFragment extends RoboSherlockFragment
	{
		public static final String TAG = HoursFragment.class.getSimpleName();
		
		@Inject
		private ThemeProcessor themeProcessor;
		
		/**
		 * Set in onCreate from the arguments and first read in onActivityCreated.
		 */
		private Location location;
		private ListView hoursListView;
		/**
		 * Keyed by time group name and rebuilt each time onActivityCreated runs.
		 */
		private HashMap<String, HoursList> allHours;
		private Theme theme;
		
		@Override
		public void onCreate( Bundle savedInstanceState )
			{
				super.onCreate( savedInstanceState );
				
				Location location = (Location) BundleChecker.getExtra( "location", getArguments() );
				setLocation( location );
				
				setTheme( getThemeProcessor().getTheme() );
			}
		
		@Override
		public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
			{
				View view = inflater.inflate( R.layout.fragment_location_hours, container, false );
				// The inflated root is cast directly, so the layout's root view must itself be the
				// ListView.
				setHoursListView( (ListView) view );
				view.setBackgroundColor( ThemeUtil.parseColor( getTheme().getBackground() ) );
				return view;
			}
				
		@Override
		public void onActivityCreated( Bundle savedInstanceState )
			{
				super.onActivityCreated( savedInstanceState );
				
				populateAllHoursMap( getLocation().getTimeGroupList().getList() );
				
				// A HashMap keeps no order, so any ordering the hours show comes from the adapter,
				// not from the location's list.
				getHoursListView().setAdapter( new HoursListAdapter( getActivity(), getAllHours() ) );
			}
		
		private void populateAllHoursMap( List<TimeGroup> timeGroupList )
			{
				// The map is sized to the group count. Groups with the same name overwrite each
				// other, so two groups named "Lobby" leave only the later group's hours.
				setAllHours( new HashMap<String, HoursList>( timeGroupList.size() ) );
				
				for (TimeGroup timeGroup : timeGroupList )
					{
						getAllHours().put( timeGroup.getName(), timeGroup.getHoursList() );
					}
			}
		
		@Override
		public void onDestroy()
			{
				super.onDestroy();
			}

		private Location getLocation()
			{
				return location;
			}

		private void setLocation( Location location )
			{
				this.location = location;
			}
		
		private HashMap<String, HoursList> getAllHours()
			{
				return allHours;
			}

		private void setAllHours( HashMap<String, HoursList> hoursMap )
			{
				allHours = hoursMap;
			}
		
		private ListView getHoursListView()
			{
				return hoursListView;
			}

		private void setHoursListView( ListView hoursListView )
			{
				this.hoursListView = hoursListView;
			}
		
		private ThemeProcessor getThemeProcessor()
			{
				return themeProcessor;
			}

		/**
		 * This package-private setter replaces the injected processor, and it only affects the
		 * theme if called before onCreate.
		 */
		void setThemeProcessor( ThemeProcessor themeProcessor )
			{
				this.themeProcessor = themeProcessor;
			}

		public Theme getTheme()
			{
				return theme;
			}

		/**
		 * onCreate always calls this with the processor's theme, so a theme set earlier is
		 * replaced.
		 */
		public void setTheme( Theme theme )
			{
				this.theme = theme;
			}
	}
