/*
 * Lists the accounts tied to the mobile device and offers an options menu item for adding one.
 * onCreateLayout reads the credentials, shows the progress bar, installs an adapter over an empty
 * list and starts a DeviceSettingsTask. When that task finishes, DeviceSettingsTask.onPostExecute
 * turns the returned account names into Account rows, puts them into the same adapter and hides
 * the progress bar. The adapter, progress bar and credentials fields are shared between the
 * fragment and its inner task, so the views must exist before the task completes.
 */
package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.obtebex.android.util.BundleChecker;
import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.AccountListAdapter;
import com.obtebex.cuae.async.RDCDeviceSettingsTask;
import com.obtebex.cuae.model.cachet.Account;
import com.obtebex.cuae.model.cachet.DeviceSettings;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.AsyncTask;
import com.obtebex.cuae.webservice.PluginWebService;

import java.util.ArrayList;

/**
 * Provides UI for managing the accounts for the mobile device
 */
public class RDCMyAccountFragment extends BaseRDCFragment {

	public static final String TAG = RDCMyAccountFragment.class.getSimpleName();

	private static final String FRAGMENT_TITLE = "RDC Account List Screen";
	
	// Web Service
	@Inject
	private PluginWebService pluginService;

	// Data
	private ListView myAccountsListView;
	/**
	 * Created over an empty list and later filled by DeviceSettingsTask; the same instance stays
	 * attached to the list view.
	 */
	private AccountListAdapter myAccountsAdapter;
	private ProgressBar progressBar;
	private UserCredentials userCredentials;

	/**
	 * Instantiate a new instance of {@link RDCMyAccountFragment}.
	 *
	 * @return The {@link RDCMyAccountFragment} instance.
	 */
	public static RDCMyAccountFragment newInstance(UserCredentials userCredentials) {

		// Create new fragment.
		RDCMyAccountFragment frag = new RDCMyAccountFragment();

		// Add arguments.
		Bundle args = new Bundle();
		args.putParcelable("rdc_user_credentials", userCredentials);
		frag.setArguments(args);

		// Return the fragment.
		return frag;
	}

	@Override
	public String getFragmentTitle() {

		return FRAGMENT_TITLE;
	}

	@Override
	public int getLayoutResource() {

		// Return the layout resource.
		return R.layout.fragment_rdc_my_accounts;
	}

	@Override
	public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Create the Base RDC view.
		View view = super.onCreateLayout(inflater, container, savedInstanceState);
		// Get the user credentials
		UserCredentials credentials = BundleChecker.getExtraOrThrow("rdc_user_credentials",  getArguments());
		setUserCredentials(credentials);

		// Create the view.
		setProgressBar((ProgressBar)view.findViewById(R.id.rdc_my_accounts_progress_bar));
		setMyAccountsListView((ListView)view.findViewById(R.id.rdc_my_accounts_list_view));
		// Stays visible until DeviceSettingsTask.onPostExecute hides it, whether the fetch worked
		// or not.
		getProgressBar().setVisibility(View.VISIBLE);
		// Create the adapter
		setMyAccountsAdapter(new AccountListAdapter(new ArrayList<Account>(), getTheme()));
		// Set the adapter
		getMyAccountsListView().setAdapter(getMyAccountsAdapter());

		// Register the list view for context menu operations
		registerForContextMenu(myAccountsListView);

		// Fragment contributes options menu items
		setHasOptionsMenu(true);

		// Get the account data from the server
		DeviceSettingsTask deviceSettingsTask = new DeviceSettingsTask(getActivity(), getPluginService(), getUserCredentials());
		// Runs on the thread pool executor. Each call to onCreateLayout creates a new adapter and
		// starts a new fetch, so when the view is rebuilt the data is loaded again.
		deviceSettingsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


		// Return the view.
		return view;
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.rdc_my_accounts_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean menuAction = false;

		// Returns true only for the add-account item; any other item gets false, so other handlers
		// may still take it.
		if (item.getItemId() == R.id.rdc_add_count_menu_option) {
			getCallback().startAddAccount(getUserCredentials());
			menuAction = true;
		}

		return menuAction;
	}

    /**
	 * An AsyncTask to retrieve device settings from the server
	 */
	public class DeviceSettingsTask extends RDCDeviceSettingsTask {

		/**
		 * As a non-static inner class, each task holds a reference to its fragment, which is how
		 * onPostExecute reaches the fragment's adapter and progress bar.
		 */
		public DeviceSettingsTask(Context context, PluginWebService pluginService, UserCredentials credentials) {
			super(context, pluginService, credentials);
		}

		@Override
		protected void onPostExecute(RestMethodResult<DeviceSettings> result) {
			// Lets the base task finish its own handling before this fragment updates the list.
			super.onPostExecute(result);

			// Stays null when the result is missing or unsuccessful, or when the settings carry no
			// account array; all three cases end in the toast below.
			String[] accountRtsNames = null;
			if (result != null && result.success()) {
				accountRtsNames = result.getResource().getAccounts();
			}


			// An empty array still goes down this branch: the adapter gets an empty list and no
			// toast is shown. For example, names {"A","B"} produce two Account rows, each with
			// only its name set.
			if(accountRtsNames != null) {
				ArrayList<Account> accountsArrayList = new ArrayList<>();
				for(String s : accountRtsNames) {
					Account acct = new Account();
					acct.setAccountName(s);
					accountsArrayList.add(acct);
				}
				// The list is replaced first and the adapter is notified afterwards, so the list
				// view redraws from the new data.
				getMyAccountsAdapter().setAccounts(accountsArrayList);
				getMyAccountsAdapter().notifyDataSetChanged();
			}
			else {
				Toast.makeText(getContext(), R.string.no_connection_toast, Toast.LENGTH_SHORT).show();
			}

			// Hidden on both paths, so a failed fetch does not leave the spinner running.
			getProgressBar().setVisibility(View.INVISIBLE);



		}
	}

	// Getters and setters

	private PluginWebService getPluginService() {
		return pluginService;
	}

	/**
	 * Package-private, so code in the same package can replace the injected web service before the
	 * task is started.
	 */
	void setPluginService(PluginWebService pluginService) {
		this.pluginService = pluginService;
	}

	private ListView getMyAccountsListView() {
		return myAccountsListView;
	}

	private void setMyAccountsListView(ListView myAccountsListView) {
		this.myAccountsListView = myAccountsListView;
	}

	private AccountListAdapter getMyAccountsAdapter() {
		return myAccountsAdapter;
	}

	private void setMyAccountsAdapter(AccountListAdapter myAccountsAdapter) {
		this.myAccountsAdapter = myAccountsAdapter;
	}

	private ProgressBar getProgressBar() {
		return progressBar;
	}

	private void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	private UserCredentials getUserCredentials() {
		return userCredentials;
	}

	private void setUserCredentials(UserCredentials userCredentials) {
		this.userCredentials = userCredentials;
	}
}
