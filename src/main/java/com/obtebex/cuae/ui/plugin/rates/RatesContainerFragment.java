/*
 * Hosts the rates feature as two panes: a menu pane listing rate groups and a content pane showing
 * one group's table or its disclaimer. The list fragment reports taps through
 * RatesGroupListCallback and the detail fragment reports disclaimer taps through
 * RatesGroupCallback; both reach this class through getParentFragment(). When no group has been
 * chosen, the content pane falls back to the first group stored in the local rates table. An
 * optional RatesGroupListTask, set from outside, decides whether the list is told a download has
 * started, and it is cancelled when this fragment is destroyed.
 */
package com.obtebex.cuae.ui.plugin.rates;

import android.support.v4.app.Fragment;

import com.google.inject.Inject;
import com.obtebex.cuae.async.RatesGroupListTask;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.cache.table.RatesGroupTable;
import com.obtebex.cuae.model.RatesGroup;
import com.obtebex.cuae.processor.RatesGroupProcessor;
import com.obtebex.cuae.ui.base.PluginContainerFragment;

public class RatesContainerFragment extends PluginContainerFragment implements RatesGroupFragment.RatesGroupCallback,
		RatesGroupListFragment.RatesGroupListCallback
{
	public static final String TAG = RatesContainerFragment.class.getSimpleName();
	public static final String TAG_MENU = TAG + "_menu";
	public static final String TAG_CONTENT = TAG + "_content";
	/**
	 * Download task supplied through setRatesGroupListTask; whether it is set is passed to the
	 * menu fragment, and it is cancelled in onDestroy.
	 */
	private RatesGroupListTask ratesGroupListTask;

	@Inject
	private CreditUnionDbHelper dbHelper;

	@Inject
	private RatesGroupProcessor ratesGroupProcessor;

	@Override
	public void onDestroy()
	{
		// Cancels the task, allowing interruption, before the superclass teardown runs.
		if ( getRatesGroupListTask() != null )
		{
			getRatesGroupListTask().cancel( true );
		}
		super.onDestroy();
	}

	@Override
	protected Fragment createNewMenuFragment()
	{
		// Ads are shown only on non-tablets, and the list is told a download has started whenever
		// a task has been set.
		return RatesGroupListFragment.newInstance( !isTablet(), ( getRatesGroupListTask() != null ) );
	}

	@Override
	protected String getMenuFragmentTag()
	{
		return TAG_MENU;
	}

	@Override
	protected Fragment createNewContentFragment( Object currentDetailObject )
	{
		Fragment fragment;

		if ( currentDetailObject != null && currentDetailObject instanceof RatesGroup )
		{
			fragment = RatesGroupFragment.newInstance( (RatesGroup) currentDetailObject );
		}
		else
		{
			// No group chosen yet, so take the first row of the rates table and reload it through
			// the processor by its local id. An empty table gives null, and the detail fragment
			// then fills neither its title nor its table.
			RatesGroup group = getDbHelper().getFirstItemInTable( RatesGroupTable.class, RatesGroup.class );
			if ( group != null )
			{
				group = getRatesGroupProcessor().getRatesGroup( group.getLocalId() );
			}
			fragment = RatesGroupFragment.newInstance( group );
		}
		return fragment;
	}

	@Override
	protected String getContentFragmentTag()
	{
		return TAG_CONTENT;
	}

	// RatesGroupFragment.RatesGroupCallback and RatesGroupListFragment.RatesGroupListCallback Implementation /////..


	@Override
	public void onRatesGroupClicked( RatesGroup ratesGroup )
	{
		// Stores the selection as the current detail object, then swaps the content pane for a new
		// detail fragment showing it.
		setCurrentDetailObject( ratesGroup );
		RatesGroupFragment ratesGroupFragment = RatesGroupFragment.newInstance( ratesGroup );
		replaceContentFragment( ratesGroupFragment );
	}

	@Override
	public void onDisclaimerClicked( RatesGroup ratesGroup )
	{
		// ratesGroup is null when the table is empty, and there is then no disclaimer to show.
		if ( ratesGroup == null )
		{
			return;
		}
		// Shows the group's disclaimer prompt and text in the content pane, passing the disclaimer
		// fragment's tag along with the content tag.
		replaceContentFragment( RatesGroupDisclaimerFragment.newInstance( ratesGroup.getDisclaimerPrompt(), ratesGroup.getDisclaimerText() ), RatesGroupDisclaimerFragment.TAG, getContentFragmentTag(),
				true );
	}

	public RatesGroupListTask getRatesGroupListTask()
	{
		return ratesGroupListTask;
	}

	public void setRatesGroupListTask( RatesGroupListTask ratesGroupListTask )
	{
		this.ratesGroupListTask = ratesGroupListTask;
	}

	private CreditUnionDbHelper getDbHelper()
	{
		return dbHelper;
	}

	/**
	 * Package-private setters let code in this package replace the injected helpers.
	 */
	void setDbHelper( CreditUnionDbHelper dbHelper )
	{
		this.dbHelper = dbHelper;
	}

	private RatesGroupProcessor getRatesGroupProcessor()
	{
		return ratesGroupProcessor;
	}

	void setRatesGroupProcessor( RatesGroupProcessor ratesGroupProcessor )
	{
		this.ratesGroupProcessor = ratesGroupProcessor;
	}
}
