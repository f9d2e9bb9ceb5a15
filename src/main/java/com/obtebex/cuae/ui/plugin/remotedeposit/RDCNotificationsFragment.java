/*
 * Shows whether remote-deposit push notifications go to this device, another device or nowhere,
 * and lets the user claim them for this device or turn them off. The credentials from the
 * arguments are used to download a NotificationsSettings model. Its device id is then compared
 * with the push manager's current APID to pick the status text. The Receive and Off listeners send
 * put or delete tasks and then patch that same model locally. One shared loading flag, set before
 * each task and cleared in its callback, blocks overlapping requests. It also drives the progress
 * bar, and the retained instance keeps both across configuration changes.
 */
package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.inject.Inject;
import com.obtebex.android.util.BundleChecker;
import com.obtebex.cuae.R;
import com.obtebex.cuae.async.RDCNotificationsDeleteTask;
import com.obtebex.cuae.async.RDCNotificationsInitTask;
import com.obtebex.cuae.async.RDCNotificationsPutTask;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.remotedeposit.NotificationsSettings;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.view.ThemedButton;
import com.obtebex.cuae.ui.view.ThemedTextView;
import com.obtebex.cuae.util.AsyncTask;
import com.obtebex.cuae.util.SharedPreferencesUtil;
import com.obtebex.cuae.util.ThemeUtil;
import com.obtebex.cuae.webservice.PluginWebService;
import com.urbanairship.push.PushManager;

public class RDCNotificationsFragment extends BaseRDCFragment
{
	public static final String TAG = RDCNotificationsFragment.class.getSimpleName();
	
	private static final String FRAGMENT_TITLE = "RDC Notifications";

	// views and such
	private ThemedTextView	statusTextView;
	private ThemedTextView	descriptionTextView;
	private View			separator;
	private ThemedButton	receiveButton;
	private ThemedButton	offButton;
	private ProgressBar		progressBar;
	
	// Logic
	@Inject
	private PluginWebService pluginService;
	@Inject
	private SharedPreferencesUtil prefsUtil;
	
	// "rdc_user_credentials"
	private UserCredentials userCredentials;
	
	// models
	private NotificationsSettings notificationSettings;
	
	// used to prevent multiple actions concurrently
	private boolean loading = false;
	
	/**
	 * Credentials go under the same key that onCreateLayout reads back, so a fragment built
	 * without this factory has no credentials to load.
	 */
	public static RDCNotificationsFragment newInstance(UserCredentials credentials)
	{
		RDCNotificationsFragment frag = new RDCNotificationsFragment();
		
		Bundle args = new Bundle();
		args.putParcelable("rdc_user_credentials", credentials);
		frag.setArguments(args);
		
		return frag;
	}
	
	@Override
	public String getFragmentTitle()
	{
		return FRAGMENT_TITLE;
	}
	
	@Override
	public int getLayoutResource()
	{
		return R.layout.fragment_rdc_notifications;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    // Keeps settings, credentials and the loading flag on the same instance across
	    // configuration changes, so a running task's callback updates live fields and
	    // onViewCreated can skip a second download.
	    setRetainInstance(true);
	}
	
	@Override
	public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Re-read every time the view is built, so the credentials field always matches the
		// current arguments.
		UserCredentials credentials = BundleChecker.getExtraOrThrow("rdc_user_credentials", getArguments());
		setUserCredentials(credentials);
		
		View root = super.onCreateLayout(inflater, container, savedInstanceState);
		
		// find views
		setStatusTextView((ThemedTextView) root.findViewById(R.id.rdc_notifications_statusText));
		setDescriptionTextView((ThemedTextView) root.findViewById(R.id.rdc_notifications_descriptionText));
		setSeparator( root.findViewById(R.id.rdc_notifications_separator));
		setReceiveButton((ThemedButton) root.findViewById(R.id.rdc_notifications_receiveButton));
		setOffButton((ThemedButton) root.findViewById(R.id.rdc_notifications_offButton));
		setProgressBar((ProgressBar) root.findViewById(R.id.rdc_notifications_progressBar));
		
		return root;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The download starts here, after onCreateLayout has found the progress bar it shows.
		// A retained instance that already holds settings or is loading does not start another.
		if(!isLoading() && getNotificationSettings() == null)
		{
			initNotifications();
		}
		// Styling runs on every view creation because a retained fragment still gets fresh views
		// after a configuration change.
		initViews();

		// listeners
		getReceiveButton().setOnClickListener(new ReceiveClickListener());
		getOffButton().setOnClickListener(new OffClickListener());
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Both buttons are re-enabled on each resume, undoing any disable from displayError, so
		// the user can try again after leaving and returning.
		getOffButton().setEnabled(true);
		getReceiveButton().setEnabled(true);
		// The spinner follows the flag, so a retained instance resumed while a request is still in
		// flight shows it again.
		getProgressBar().setVisibility(isLoading()? View.VISIBLE : View.GONE);
		
		updateViews();
	}
	
	private void initViews()
	{
		// style static views
		
		getStatusTextView().setBackgroundColor(ThemeUtil.parseColor(getTheme().getTableCellBackground()));
		getSeparator().setBackgroundColor(ThemeUtil.parseColor(getTheme().getTableCellBackground()));
	}
	
	/**
	 * Update the ui with all applicable values.
	 */
	private void updateViews()
	{
		// Three outcomes: a null or empty id shows off; an id unequal to the current APID shows
		// another device; an equal id shows this device. For example, id "abc" with APID "abc"
		// shows this device.
		if(getNotificationSettings() != null)
		{
			String deviceId = getNotificationSettings().getDeviceId();
			
			if(TextUtils.isEmpty(deviceId))
			{
				getStatusTextView().setText(R.string.notifications_status_text_off);
			}
			else if(!deviceId.equals(getCurrentAPID()))
			{
				getStatusTextView().setText(R.string.notifications_status_text_another_device);
			}
			else
			{
				getStatusTextView().setText(R.string.notifications_status_text_this_device);
			}
		}
	}
	
	/**
	 * The buttons stay disabled until the next onResume re-enables them.
	 */
	private void displayError()
	{
		Toast.makeText(getActivity(), R.string.notifications_download_error, Toast.LENGTH_LONG).show();
		
		getOffButton().setEnabled(false);
		getReceiveButton().setEnabled(false);
	}
	
	/**
	 * Download the notification settings.
	 */
	private void initNotifications()
	{
		getProgressBar().setVisibility(View.VISIBLE);
		// Raised before the task starts so that clicks arriving during the download are ignored.
		setLoading(true);
		
		// download from server
		RDCNotificationsInitTask task = new RDCNotificationsInitTask(getActivity(), getPluginService())
		{
			@Override
			protected void onPostExecute(RestMethodResult<NotificationsSettings> result)
			{
				super.onPostExecute(result);
				
				// Stored even when the request failed, so the model reflects whatever resource
				// came back.
				setNotificationSettings(result.getResource()); //may be null
				// Cleared before the activity check, unlike the put and delete callbacks, so the
				// flag resets even if the fragment was detached meanwhile.
				setLoading(false);
				
				// A null activity means the fragment is detached; views are skipped but the model
				// above is still updated for a later view.
				if(getActivity() != null)
				{
					getProgressBar().setVisibility(View.GONE);
					
					if(result.success())
					{
						updateViews();
					}
					else
					{
						displayError();
					}
				}
			}
		};
		// The credentials are the task's only execution argument; the put and delete tasks instead
		// take theirs through their constructors.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getUserCredentials());
	}
	
	/*
	 * Property Accessors
	 */
	
	private PluginWebService getPluginService()
	{
		return pluginService;
	}
	
	/**
	 * Package-visible so code in this package can replace the injected service.
	 */
	void setPluginService(PluginWebService pluginService)
	{
		this.pluginService = pluginService;
	}
	
	private UserCredentials getUserCredentials()
	{
		return userCredentials;
	}
	
	private void setUserCredentials(UserCredentials userCredentials)
	{
		this.userCredentials = userCredentials;
	}
	
	private NotificationsSettings getNotificationSettings()
	{
		return notificationSettings;
	}
	
	private void setNotificationSettings(NotificationsSettings notificationSettings)
	{
		this.notificationSettings = notificationSettings;
	}
	
	/**
	 * Fetched fresh from the shared push manager on every call, so comparisons always use the
	 * device's current APID.
	 */
	private String getCurrentAPID()
	{
		return PushManager.shared().getAPID();
	}
	
	// views and such
	
	private ThemedTextView getStatusTextView()
	{
		return statusTextView;
	}
	
	private void setStatusTextView(ThemedTextView statusTextView)
	{
		this.statusTextView = statusTextView;
	}
	
	@SuppressWarnings("unused")
	protected ThemedTextView getDescriptionTextView()
	{
		return descriptionTextView;
	}
	
	private void setDescriptionTextView(ThemedTextView descriptionTextView)
	{
		this.descriptionTextView = descriptionTextView;
	}
	
	private View getSeparator()
	{
		return separator;
	}
	
	private void setSeparator(View separator)
	{
		this.separator = separator;
	}
	
	private ThemedButton getReceiveButton()
	{
		return receiveButton;
	}
	
	private void setReceiveButton(ThemedButton receiveButton)
	{
		this.receiveButton = receiveButton;
	}
	
	private ThemedButton getOffButton()
	{
		return offButton;
	}
	
	private void setOffButton(ThemedButton offButton)
	{
		this.offButton = offButton;
	}
	
	private ProgressBar getProgressBar()
	{
		return progressBar;
	}
	
	private void setProgressBar(ProgressBar progressBar)
	{
		this.progressBar = progressBar;
	}
	
	// logic
	
	private SharedPreferencesUtil getPrefsUtil()
	{
		return prefsUtil;
	}
	
	private boolean isLoading()
	{
		return loading;
	}
	
	private void setLoading(boolean loading)
	{
		this.loading = loading;
	}
	
	/*
	 * Logic
	 */
	
	/**
	 * Listener to put the current APID to the Notification settings
	 */
	private class ReceiveClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// do not accept clicks if already loading
			if(!isLoading())
			{
				// grab the correct token accordingly
				String token = getPrefsUtil().getNotificationsToken();
				
				if(getNotificationSettings() != null && token != null)
				{
					// if currently "for us", display message and do nothing
					if(getNotificationSettings().getDeviceId() != null
						&& getNotificationSettings().getDeviceId().equals(getCurrentAPID()))
					{
						Toast.makeText(getActivity(), R.string.notifications_already_receiving, Toast.LENGTH_SHORT).show();
					}
					else // we are a different device, so put your information on the account
					{
						// show progress
				    	getProgressBar().setVisibility(View.VISIBLE);
						setLoading(true);
						
				    	// Credentials, token and APID are all bound at construction, so execution
				    	// passes no arguments.
				    	RDCNotificationsPutTask task = new RDCNotificationsPutTask(getActivity(), getPluginService()
				    			, getUserCredentials(), token, getCurrentAPID()) {
				    		@Override
							protected void onPostExecute(RestMethodResult<NotificationsSettings> result)
							{
								super.onPostExecute(result);
								
								// hide the spinner, update the models
								// only update views & done loading if the activity is still visible
								if(getActivity() != null)
								{
									getProgressBar().setVisibility(View.GONE);
									// Here the flag is cleared only while attached, so a callback
									// that finds the fragment detached leaves loading set.
									setLoading(false);
									
									if(result.success())
									{
										// set new Id in model & update view
										getNotificationSettings().setDeviceId(getCurrentAPID());
										updateViews();
									}
									else // notify user of error
									{
										Toast.makeText(getActivity(), R.string.notifications_setting_update_failed, Toast.LENGTH_SHORT).show();
									}
								}
				    		}
				    	};
				    	task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
				else // error out
				{
					Toast.makeText(getActivity(), R.string.notifications_download_error, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
    /**
     * Listener to delete notification settings
     */
	private class OffClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if(!isLoading()) //do not accept clicks if already loading
			{
				// grab the correct token accordingly
				String token = getPrefsUtil().getNotificationsToken();
				
				if(getNotificationSettings() != null && token != null)
				{
					// if no Id you are already off. display message & do nothing
					if(getNotificationSettings().getDeviceId() == null)
					{
						Toast.makeText(getActivity(), R.string.notifications_already_off, Toast.LENGTH_SHORT).show();
					}
					else // perform deletion action
					{
				    	// show progress
				    	getProgressBar().setVisibility(View.VISIBLE);
						setLoading(true);
						
				    	RDCNotificationsDeleteTask task = new RDCNotificationsDeleteTask(getActivity(), getPluginService(), getUserCredentials(), token) {
				    		@Override
							protected void onPostExecute(RestMethodResult<NotificationsSettings> result)
							{
								super.onPostExecute(result);
								
								// only update views & done loading if the activity is still visible
								if(getActivity() != null)
								{
									getProgressBar().setVisibility(View.GONE);
									setLoading(false);
									
									if(result.success())
									{
										// clear Id in model & update view
										getNotificationSettings().setDeviceId(null);
										updateViews();
									}
									else // notify user of error
									{
										Toast.makeText(getActivity(), R.string.notifications_setting_update_failed, Toast.LENGTH_SHORT).show();
									}
								}
				    		}
				    	};
				    	task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
				else // error out
				{
					Toast.makeText(getActivity(), R.string.notifications_download_error, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
}
