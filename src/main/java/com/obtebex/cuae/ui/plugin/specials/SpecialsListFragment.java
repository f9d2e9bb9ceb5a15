/*
 * Shows the specials in an auto-advancing pager with a circle indicator, an empty message and a
 * progress bar. onPreExecute shows any specials already in the database, doInBackground fetches a
 * fresh list through the plugin service, and onPostExecute reads the list from the database again
 * and shows it. updateViewPager hands the list to the pager and starts a timer chain. postTurnPage
 * schedules turnPage after the current special's display time, and each resulting page selection
 * schedules the next turn. Each call to postTurnPage cancels and replaces the shared pending
 * runnable, which runs on the lazily created handler.
 */
package com.obtebex.cuae.ui.plugin.specials;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtebex.android.util.concurrent.GlobalThreadPool;
import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.SpecialsFragmentPagerAdapter;
import com.obtebex.cuae.model.Special;
import com.obtebex.cuae.model.list.SpecialsList;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.base.PluginFragment;
import com.obtebex.cuae.util.ThemeUtil;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SpecialsListFragment extends PluginFragment<SpecialsList>
	{
	public static final String TAG = SpecialsListFragment.class.getSimpleName();
	private static final String FRAGMENT_TITLE = "Specials List Screen";
	/**
	 * Multiplies a special's display seconds to get the handler delay in milliseconds.
	 */
	private static final int SECONDS_TO_MS = 1000;

	private CirclePageIndicator pageIndicator;
	private ViewPager specialsViewPager;
	private ProgressBar progressBar;
	private LinearLayout pagerContainer;
	private TextView emptyTextView;

	/**
	 * The list last handed to the pager; turnPage and postTurnPage index into it.
	 */
	private List<Special> specials;
	private Handler pageTurnHandler;
	/**
	 * The one pending page turn, kept so that it can be cancelled before a new one is posted, or
	 * by removePendingRunnable.
	 */
	private Runnable pageTurnRunnable;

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
	public View onCreateLayout( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
		{
		View v = inflater.inflate( R.layout.fragment_special_list, container, false );

		setPagerContainer( (LinearLayout) v.findViewById( R.id.specialList_pagerContainer ) );
		setSpecialsViewPager( (ViewPager) v.findViewById( R.id.specialList_viewPager ) );
		setEmptyTextView( (TextView) v.findViewById( R.id.specialList_empty ) );
		setProgressBar( (ProgressBar) v.findViewById( R.id.specialList_progressBar ) );
		setPageIndicator( (CirclePageIndicator) v.findViewById( R.id.specialList_indicator ) );

		// Both the fill and the stroke of the indicator use the theme's primary text color.
		int color = ThemeUtil.parseColor( getTheme().getPrimaryText() );

		getPageIndicator().setFillColor( color );
		getPageIndicator().setStrokeColor( color );

		return v;
		}

	@Override
	public void onPreExecute()
		{
		super.onPreExecute();

		// Cached specials are shown before the fetch; an empty or missing cache leaves the views
		// as inflated until onPostExecute.
		List<Special> specials = getDatabase().getSpecialsList( getActivity() );
		if( specials != null && !specials.isEmpty() )
			{
			specials = getDatabase().getSpecialsList( getActivity() );
			showSpecials( specials );
			}
		}

	@Override
	public RestMethodResult<SpecialsList> doInBackground()
		{
		return getPluginService().fetchSpecialsList( getActivity() );
		}

	@Override
	public void onPostExecute( final RestMethodResult<SpecialsList> result )
		{
		super.onPostExecute( result );

		// The fresh list is read from the database instead of from result; a null list becomes an
		// empty one, so the empty message is shown.
		List<Special> specials = getDatabase().getSpecialsList( getActivity() );
		showSpecials( specials != null ? specials : new ArrayList<Special>() );
		}

	/**
	 * Hides the progress bar and shows the pager before updateViewPager chooses between the pager
	 * and the empty message.
	 */
	private void showSpecials( final List<Special> specials )
		{
		getProgressBar().setVisibility( View.GONE );
		showViewPager();

		updateViewPager( specials );
		}

	@SuppressWarnings("deprecation")
	private void updateViewPager( final List<Special> specials )
		{
		setSpecials( specials );

		// The adapter is created only once; later updates hand the existing adapter the new list.
		if( getSpecialsViewPager().getAdapter() == null )
			{
			getSpecialsViewPager().setAdapter( new SpecialsFragmentPagerAdapter( getActivity(), getChildFragmentManager(), specials ) );
			}
		else
			{
			( (SpecialsFragmentPagerAdapter) getSpecialsViewPager().getAdapter() ).setSpecials( specials );
			}

		// The indicator is rebound and given a new listener on every update; its onPageSelected
		// restarts the timer on each page change, whether from a swipe or from turnPage.
		getPageIndicator().setViewPager( getSpecialsViewPager() );
		getPageIndicator().setOnPageChangeListener( new ViewPagerPageChangeListener() );

		if( getSpecials().isEmpty() )
			{
			showEmptyView();
			}
		else
			{
			showViewPager();
			// Starts the rotation at the first special, using its display time for the first
			// delay.
			postTurnPage( 0 );
			}
		}

	private void showViewPager()
		{
		getPagerContainer().setVisibility( View.VISIBLE );
		getEmptyTextView().setVisibility( View.GONE );
		}

	private void showEmptyView()
		{
		getPagerContainer().setVisibility( View.GONE );
		getEmptyTextView().setVisibility( View.VISIBLE );
		}

	private void turnPage( int currentPosition )
		{
		int newPosition;

		// Wraps around: with 3 specials, position 2 goes to 0 and position 1 goes to 2.
		if( currentPosition == getSpecials().size() - 1 )
			{
			// If we are currently on the last page, reset to the first page
			newPosition = 0;
			}
		else
			{
			// Display the next page
			newPosition = currentPosition + 1;
			}

		// The page change fires onPageSelected, which posts the next turn, so the rotation
		// continues. With a single special the page stays at 0, no selection fires, and no further
		// turn is posted.
		getSpecialsViewPager().setCurrentItem( newPosition );
		}

	private void postTurnPage( final int position )
		{
		// Cancels any earlier turn, so at most one is pending even when a swipe and the timer land
		// close together.
		removePendingRunnable();

		setPageTurnRunnable( new Runnable()
			{

				@Override
				public void run()
					{
					// The turn is run on the UI thread through GlobalThreadPool, because it
					// changes the pager.
					GlobalThreadPool.invokeOnUiThread( new Runnable()
						{

							@Override
							public void run()
								{
								turnPage( position );
								}
						} );
					}
			} );

		// With no specials nothing is posted, and the rotation stays stopped.
		if( !getSpecials().isEmpty() )
			{
			// The delay comes from the special at position, the page now showing: 5 display
			// seconds gives 5000 ms before the next turn.
			Integer displayInMs = ( getSpecials().get( position ).getDisplayInSeconds().intValue() * SECONDS_TO_MS );
			getPageTurnHandler().postDelayed( getPageTurnRunnable(), displayInMs );
			}
		}

	public ViewPager getSpecialsViewPager()
		{
		return specialsViewPager;
		}

	private void setSpecialsViewPager( ViewPager specialsViewPager )
		{
		this.specialsViewPager = specialsViewPager;
		}

	/**
	 * Public so callers can stop the rotation; clearing the field lets later calls skip the
	 * removal.
	 */
	public void removePendingRunnable()
		{
		if( getPageTurnRunnable() != null )
			{
			getPageTurnHandler().removeCallbacks( getPageTurnRunnable() );
			setPageTurnRunnable( null );
			}
		}

	public CirclePageIndicator getPageIndicator()
		{
		return pageIndicator;
		}

	private void setPageIndicator( CirclePageIndicator pageIndicator )
		{
		this.pageIndicator = pageIndicator;
		}

	public List<Special> getSpecials()
		{
		return specials;
		}

	private void setSpecials( List<Special> specials )
		{
		this.specials = specials;
		}

	private ProgressBar getProgressBar()
		{
		return progressBar;
		}

	private void setProgressBar( ProgressBar progressBar )
		{
		this.progressBar = progressBar;
		}

	/**
	 * Only page selections matter here; the scroll callbacks are left empty.
	 */
	private class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener
		{

		@Override
		public void onPageScrollStateChanged( int state )
			{
			}

		@Override
		public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
			{
			}

		@Override
		public void onPageSelected( int position )
			{
			postTurnPage( position );
			}
		}

	private Handler getPageTurnHandler()
		{
		// Created on first use and bound to the looper of the thread that first posts or cancels a
		// turn.
		if( pageTurnHandler == null )
			{
			pageTurnHandler = new Handler();
			}

		return pageTurnHandler;
		}

	private Runnable getPageTurnRunnable()
		{
		return pageTurnRunnable;
		}

	private void setPageTurnRunnable( Runnable pageTurnRunnable )
		{
		this.pageTurnRunnable = pageTurnRunnable;
		}

	private LinearLayout getPagerContainer()
		{
		return pagerContainer;
		}

	private void setPagerContainer( LinearLayout pagerContainer )
		{
		this.pagerContainer = pagerContainer;
		}

	private TextView getEmptyTextView()
		{
		return emptyTextView;
		}

	private void setEmptyTextView( TextView emptyTextView )
		{
		this.emptyTextView = emptyTextView;
		}
	}
