/*
 * Shows a list of remote deposit transactions, filtered by the status named in the fragment's tag,
 * and passes a tapped or context-selected transaction to the hosting activity's
 * startTransactionDetail. Data comes first from the parent fragment through
 * HistoryListDataCallback, and only when the parent has none is a background TransactionListTask
 * started, whose full result is stored back into the parent. onAttach and onCreate must run first,
 * because the activity callback, parent callback, credentials and theme they set are read by every
 * later step. onStop cancels a running fetch, and onStart starts it again if nothing was loaded.
 */
package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.obtebex.android.util.BundleChecker;
import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.HistoryListAdapter;
import com.obtebex.cuae.async.RDCTransactionHistoryTask;
import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.model.cachet.TransactionStatus;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.cachet.list.TransactionList;
import com.obtebex.cuae.processor.ThemeProcessor;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.util.AsyncTask;
import com.obtebex.cuae.webservice.PluginWebService;

public class RDCHistoryListFragment extends RoboSherlockFragment implements AdapterView.OnItemClickListener {

    /**
     * Id of the only item the context menu adds; onContextItemSelected matches on it, and any
     * other id goes to the superclass.
     */
    private static final int CONTEXT_MENU_ITEM_REVIEW = 42;

    public static final String KEY_INDICATOR = "indicator";

    public static final String TAG = RDCHistoryListFragment.class.getSimpleName();

    @Inject
    private PluginWebService pluginWebService;

    @Inject
    private ThemeProcessor themeProcessor;

    private BaseRDCFragment.RDCCallback callback;

    /**
     * Null until data arrives, then either the whole list or the sublist for this fragment's
     * status.
     */
    private TransactionList contents;
    private ListView listView;
    /**
     * Set when a fetch starts and cleared only by onStop, so onStart can read null here as "no
     * fetch running or finished".
     */
    private TransactionListTask transactionListTask;

    private HistoryListDataCallback listDataCallback;

    private Theme theme;
    private UserCredentials userCredentials;

    public int getLayoutResource() {
        return R.layout.fragment_rdc_history_list;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The cast fails when the activity lacks RDCCallback, and the exception is rethrown
            // with a message naming both classes.
            setCallback((BaseRDCFragment.RDCCallback) activity);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName() + " must implement " + BaseRDCFragment.RDCCallback.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is read once here and reused by every adapter that updateView builds.
        setTheme(getThemeProcessor().getTheme());

        try {
            HistoryListDataCallback frag = (HistoryListDataCallback) getParentFragment();
            setListDataCallback(frag);

            // The credentials come from the arguments under "rdc_user_credentials" and are passed
            // to every fetch and detail request.
            UserCredentials credentials = (UserCredentials) BundleChecker.getExtraOrThrow("rdc_user_credentials", getArguments());
            setUserCredentials(credentials);
        } catch (ClassCastException e) {
            throw new ClassCastException(getParentFragment().getClass().getSimpleName() + " must implement HistoryListDataCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), container, false);

        // Contents are requested before the list view exists, so data the parent already holds is
        // only drawn later, in onActivityCreated.
        requestContents();

        setListView((ListView) view.findViewById(R.id.rdc_history_list));
        getListView().setOnItemClickListener(this);
        registerForContextMenu(getListView());

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Contents are set here only when the parent supplied them synchronously; a background
        // fetch draws the list itself in onTransactionsReturned.
        if (getContents() != null) {
            updateView();
        }
    }

    private void requestContents() {
        requestDataFromParent();

        // The network fetch runs only when the parent had no cached list.
        if (getContents() == null) {
            setTransactionListTask(new TransactionListTask(getActivity(), getPluginWebService(), getUserCredentials()));
            getTransactionListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void requestDataFromParent() {
        TransactionList list = getListDataCallback().getListData();
        if (list != null) {
            setAppropriateContent(list);
        }
    }

    private void setAppropriateContent(TransactionList list) {
        // The fragment tag selects the status; a tag mapping to UNKNOWN shows the whole list, and
        // a null list is stored as is so getSubList is never called on null.
        TransactionStatus status = TransactionStatus.fromString(getTag());
        if (status == TransactionStatus.UNKNOWN || list == null) {
            setContents(list);
        } else {
            setContents(list.getSubList(status));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // A fetch that onStop cancelled before it returned is requested again.
        if (getTransactionListTask() == null && getContents() == null && getListView() != null) {
            requestContents();
            if (getContents() != null) {
                updateView();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // cancel(true) is asked to interrupt the running fetch, and clearing the field lets
        // onStart request the data again.
        if (getTransactionListTask() != null) {
            getTransactionListTask().cancel(true);
            setTransactionListTask(null);
        }
    }

    protected void updateView() {
        // A fresh adapter is built on every call instead of changing the old one, so the list
        // always shows the current contents.
        getListView().setAdapter(new HistoryListAdapter(getContents(), getTheme()));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, CONTEXT_MENU_ITEM_REVIEW, 0, R.string.history_context_menu_item_review);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case CONTEXT_MENU_ITEM_REVIEW:
                AdapterView.AdapterContextMenuInfo adapter = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                // Context item selections are dispatched to every fragment, so a selection made on
                // another view returns false and is left for others to handle.
                if (adapter.targetView.getParent() != getListView()) {
                    result = false;
                    break;
                }
                // The menu info position indexes the same adapter that backs this list view.
                Transaction transaction = (Transaction) getListView().getAdapter().getItem(adapter.position);
                getCallback().startTransactionDetail(getUserCredentials(), transaction);
                break;
            default:
                result = super.onContextItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the list view's own adapter, which holds the filtered contents.
        Transaction transaction = (Transaction) getListView().getAdapter().getItem(position);
        getCallback().startTransactionDetail(getUserCredentials(), transaction);
    }

    /**
     * The parent gets the full unfiltered list before it is filtered here, so its cache stays
     * complete for any status.
     */
    private void onTransactionsReturned(TransactionList list) {
        Log.d(TAG, "transactions returned");
        getListDataCallback().setListData(list);
        setAppropriateContent(list);
        updateView();
    }

    protected BaseRDCFragment.RDCCallback getCallback() {
        return callback;
    }

    protected void setCallback(BaseRDCFragment.RDCCallback callback) {
        this.callback = callback;
    }

    private ListView getListView() {
        return listView;
    }

    private void setListView(ListView listView) {
        this.listView = listView;
    }

    private TransactionList getContents() {
        return contents;
    }

    protected void setContents(TransactionList contents) {
        this.contents = contents;
    }

    private TransactionListTask getTransactionListTask() {
        return transactionListTask;
    }

    private void setTransactionListTask(TransactionListTask transactionListTask) {
        this.transactionListTask = transactionListTask;
    }

    private PluginWebService getPluginWebService() {
        return pluginWebService;
    }

    /**
     * Package-private, so the service can be set without injection.
     */
    void setPluginWebService(PluginWebService pluginWebService) {
        this.pluginWebService = pluginWebService;
    }

    private HistoryListDataCallback getListDataCallback() {
        return listDataCallback;
    }

    private void setListDataCallback(HistoryListDataCallback listDataCallback) {
        this.listDataCallback = listDataCallback;
    }

    private UserCredentials getUserCredentials() {
        return userCredentials;
    }

    private void setUserCredentials(UserCredentials userCredentials) {
        this.userCredentials = userCredentials;
    }

    private ThemeProcessor getThemeProcessor() {
        return themeProcessor;
    }

    private Theme getTheme() {
        return theme;
    }

    private void setTheme(Theme theme) {
        this.theme = theme;
    }

    private class TransactionListTask extends RDCTransactionHistoryTask {

        public TransactionListTask(Context context, PluginWebService pluginService, UserCredentials userCredentials) {
            super(context, pluginService, userCredentials);
        }

        @Override
        protected void onPostExecute(RestMethodResult<TransactionList> result) {
            super.onPostExecute(result);

            // A null activity means the fragment is detached, so the result is dropped and no
            // views are touched.
            if (getActivity() != null) {
                if (result != null && result.success()) {
                    onTransactionsReturned(result.getResource());
                } else {
                    // On failure null is stored in the parent and in contents, and the adapter is
                    // built over null.
                    onTransactionsReturned(null);
                }
            }
        }

    }

    /**
     * The parent fragment implements this; it works as a shared cache read before fetching and
     * written after a fetch.
     */
    interface HistoryListDataCallback {
        public void setListData(TransactionList list);

        public TransactionList getListData();
    }

}
