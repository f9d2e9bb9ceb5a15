/*
 * Serves as the base for location lists and picks the LocationCallback to report to while
 * attaching. On Honeycomb or later it uses the parent fragment; on older versions, or when the
 * activity's intent sets the IS_TEST extra, it uses the activity. A host that does not implement
 * LocationCallback makes attach throw a ClassCastException naming that host's class. Subclasses
 * reach the stored callback through getCallback.
 */
package com.obtebex.cuae.ui.plugin.locations;

import android.app.Activity;

import com.obtebex.cuae.interfaces.LocationCallback;
import com.obtebex.cuae.model.list.LocationList;
import com.obtebex.cuae.ui.base.list.PluginListFragment;
import com.obtebex.cuae.util.DeviceUtil;

public abstract class BaseLocationCallbackFragment extends PluginListFragment<LocationList> implements LocationCallback
	{
		public static final String IS_TEST = TAG + ".is_test";
		
		private LocationCallback callback;
		
		@Override
		public void onAttach( Activity activity )
			{
				super.onAttach( activity );
				
				// type is assigned before each cast, so the rethrown message names the host whose
				// cast failed.
				Class<?> type = null;
				try
					{
						boolean isTest = activity.getIntent().getBooleanExtra( IS_TEST, false );
						
						if ( DeviceUtil.hasHoneycomb() && !isTest )
							{
								type = getParentFragment().getClass();
								setCallback( (LocationCallback) getParentFragment() );
							}
						else
							{
								type = activity.getClass();
								setCallback( (LocationCallback) activity );
							}
							
					}
				catch ( ClassCastException e )
					{
						throw new ClassCastException( type.getName() + " must implement " + LocationCallback.class.getName() );
					}
			}
		
		protected LocationCallback getCallback()
			{
				return callback;
			}
		
		protected void setCallback( LocationCallback callback )
			{
				this.callback = callback;
			}
	}
