/*
 * Provides a shared list screen for branch or ATM locations, and subclasses choose which through
 * getType. The list is fetched in the background through the plugin service. The adapter is built
 * from the LocationProcessor's list for the same type, and a toast appears when a successful fetch
 * returns no locations. Only for branches, an options menu adds a map button and a search view
 * that filters the adapter as text is typed or submitted. Map presses and row clicks go to the
 * callback chosen by the parent class. In multipane layouts the list is restyled for single
 * selection with the first row checked.
 */
package com.obtebex.cuae.ui.plugin.locations;

import android.os.Bundle;
import android.view.View;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.google.inject.Inject;
import com.obtebex.android.util.BundleChecker;
import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.LocationsListAdapter;
import com.obtebex.cuae.model.Location;
import com.obtebex.cuae.model.LocationType;
import com.obtebex.cuae.model.list.LocationList;
import com.obtebex.cuae.processor.LocationProcessor;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.CalendarUtil;
import com.obtebex.cuae.util.LocationUtil;

import java.util.List;

abstract public class BaseLocationsListFragment extends BaseLocationCallbackFragment implements SearchView.OnQueryTextListener
	{
		public static final String TAG = BaseLocationsListFragment.class.getSimpleName();
	
		@Inject
		private LocationProcessor locationProcessor;
		
		@Inject
		private LocationUtil locationUtil;
		
		@Inject
		private CalendarUtil calendarUtil;
		
		@Override
		public void onCreate( Bundle savedInstanceState )
			{
				super.onCreate( savedInstanceState );
				// Ads stay on whenever the show_ads lookup yields null, so only an explicit false
				// turns them off.
				Boolean showAds = (Boolean) BundleChecker.getExtra( "show_ads", getArguments() );
				setShowAds( showAds != null ? showAds : true);
				setOptions( OPTION_TITLE );
				
				// Only the branch type enables the options menu, so the map and search items
				// appear only on branch lists. Every other type gets the ATM title.
				if ( getType() == LocationType.BRANCH )
					{
						setHasOptionsMenu( true );
						setTitle( getString( R.string.branch_locations ) );
					}
				else
					{
						setHasOptionsMenu( false );
						setTitle( getString( R.string.atm_locations ) );
					}
			}
		
		@Override
		public void onViewCreated( View view, Bundle savedInstanceState )
			{
				super.onViewCreated( view, savedInstanceState );
				
				setEmptyText( getString( R.string.no_results ) );
								
				// In a multipane layout the padding is cleared, the pane background is set, and
				// single choice is enabled with row 0 marked checked.
				if ( isMultipaneLayout() )
					{
						getLayoutView().setPadding( 0, 0, 0, 0 );
						getLayoutView().setBackgroundResource( R.drawable.menu_pane_background );
						getListView().setVerticalScrollBarEnabled( false );
						getListView().setChoiceMode( ListView.CHOICE_MODE_SINGLE );
    					getListView().setItemChecked( 0, true );
					}
			}
		
		@Override
		public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
			{
				super.onCreateOptionsMenu( menu, inflater );
				inflater.inflate( R.menu.fragment_locations_menu, menu );
				
				MenuItem mapButton = menu.findItem( R.id.menu_map );
				mapButton.setOnMenuItemClickListener( new MenuItem.OnMenuItemClickListener()
					{
						@Override
						public boolean onMenuItemClick( MenuItem item )
							{
								getCallback().onMapButtonPressed();
								// Returning false leaves the click unconsumed, so the menu's
								// normal item handling can still run.
								return false;
							}
					});
				
				// Query text is routed to this fragment's onQueryTextSubmit and onQueryTextChange,
				// which both filter the adapter.
				SearchView searchView = (SearchView) menu.findItem( R.id.menu_search ).getActionView();
				searchView.setQueryHint( getString( R.string.hint_search_locations ) );
				searchView.setOnQueryTextListener( this );
			}
		
		protected abstract LocationType getType();

		@Override
		public ListAdapter createAdapterWithData()
			{
				// The adapter reads the processor's list for this type rather than the fetch
				// result, and a null list gives no adapter.
				List<Location> locations = getLocationProcessor().getLocations( getType() ).getList();
				return locations != null ? new LocationsListAdapter( locations, getLocationUtil(), getCalendarUtil(), getTheme() ) : null;
			}
		
		@Override
		public RestMethodResult<LocationList> doInBackground()
			{
				return getPluginService().fetchLocationList( getActivity(), getType() );
			}
		
		@Override
		public void onPostExecute( RestMethodResult<LocationList> result )
			{
				super.onPostExecute( result );
				// A result that arrives after the fragment has left its activity, or a failed one,
				// shows nothing. Only a successful empty list triggers the toast.
				if ( getActivity() != null && result != null && result.success() )
					{
						List<Location> locations = result.getResource().getList();
						if ( locations.isEmpty() )
							{
								Toast.makeText( getActivity(), R.string.no_locations, Toast.LENGTH_LONG ).show();
							}
					}
			}

		@Override
		public void onListItemClick( ListView listView, View view, int position, long id )
			{
				super.onListItemClick( listView, view, position, id );
				
				// getItemAtPosition already accounts for header rows, so position is used as given
				// here, unlike an adapter index.
				Location location = (Location) listView.getItemAtPosition( position );
				getCallback().onLocationClicked( location );
			}

		@Override
		public boolean onQueryTextSubmit( String query )
			{
				return filterList( query );
			}
		
		@Override
		public boolean onQueryTextChange( String newText )
			{				
				return filterList( newText );
			}
		
		private boolean filterList( String query )
			{
				boolean success = false;
				// Filtering before any adapter exists returns false. Otherwise the adapter is cast
				// to Filterable, so every adapter set here must implement it. Filter.filter runs
				// asynchronously, so true only means the request was queued.
				if ( getListAdapter() != null )
					{
						((Filterable) getListAdapter()).getFilter().filter( query );
						success = true;
					}
				
				return success;
			}
		
		protected LocationProcessor getLocationProcessor()
			{
				return locationProcessor;
			}
		
		/**
		 * These package-private setters let code in the same package replace the injected helpers.
		 */
		void setLocationProcessor( LocationProcessor locationProcessor )
			{
				this.locationProcessor = locationProcessor;
			}
		
		protected LocationUtil getLocationUtil()
			{
				return locationUtil;
			}
		
		void setLocationUtil( LocationUtil locationUtil )
			{
				this.locationUtil = locationUtil;
			}
		
		protected CalendarUtil getCalendarUtil()
			{
				return calendarUtil;
			}
		
		void setCalendarUtil( CalendarUtil calendarUtil )
			{
				this.calendarUtil = calendarUtil;
			}

		/**
		 * The LocationCallback methods are empty here. Events from this list go to the callback
		 * returned by getCallback instead.
		 */
		@Override
		public void onMapButtonPressed()
			{
				// Do Nothing
			}

		@Override
		public void onLocationClicked( Location location )
			{
				// Do Nothing		
			}

		@Override
		public void onLocationListUpdated( List<Location> locations )
			{
				// Do Nothing
			}
	}
