/*
 * Hosts a tabbed view of past deposits with four tabs: one for all transactions and one each for
 * needs-review, accepted and rejected. Every tab shows RDCHistoryListFragment with the same
 * credentials and is told apart only by its tab tag. The list fragments share data through this
 * parent's HistoryListDataCallback methods: setListData stores a fetched list and ends loading,
 * and getListData hands back whatever was stored. A loading flag is set to true when the view is
 * created and drives the progress bar until setListData runs, which also shows or hides the error
 * text.
 */
package com.obtebex.cuae.ui.plugin.remotedeposit;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtebex.android.util.BundleChecker;
import com.obtebex.cuae.R;
import com.obtebex.cuae.model.cachet.TransactionStatus;
import com.obtebex.cuae.model.cachet.UserCredentials;
import com.obtebex.cuae.model.cachet.list.TransactionList;
import com.obtebex.cuae.util.ThemeUtil;

import java.util.Locale;

/**
 * Shows the previous deposits of the Remote Deposit Capture Plugin,
 * grouped into tabs by transaction status.
 */
public class RDCHistoryFragment extends BaseRDCFragment implements RDCHistoryListFragment.HistoryListDataCallback {

    public static final String TAG = RDCHistoryFragment.class.getSimpleName();

    private static final String FRAGMENT_TITLE = "RDC Previous Transactions Screen";

    /**
     * Tag of the unfiltered tab; the other tabs use the TransactionStatus toString value as their
     * tag.
     */
    public static final String ALL_TX_TAG = "all";

    public static RDCHistoryFragment newInstance(UserCredentials userCredentials) {
        RDCHistoryFragment frag = new RDCHistoryFragment();

        Bundle args = new Bundle();
        args.putParcelable("rdc_user_credentials", userCredentials);
        frag.setArguments(args);

        return frag;
    }

    private FragmentTabHost tabHost;
    private TextView errorTextView;
    private ProgressBar progress;

    private UserCredentials userCredentials;
    /**
     * Last list received through setListData. It is null until then, and a later null does not
     * clear it.
     */
    private TransactionList transactionList;

    /**
     * True from view creation until setListData runs; kept in a field so that onResume can restore
     * the progress bar.
     */
    private boolean loading = false;

    @Override
    public String getFragmentTitle() {
        return FRAGMENT_TITLE;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_rdc_history;
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateLayout(inflater, container, savedInstanceState);

        UserCredentials userCredentials = (UserCredentials) BundleChecker.getExtraOrThrow(
                "rdc_user_credentials", getArguments());
        setUserCredentials(userCredentials);

        setTabHost((FragmentTabHost) view.findViewById(R.id.rdc_history_tabHost));
        setErrorTextView((TextView) view.findViewById(R.id.rdc_history_error_text));
        setProgress((ProgressBar) view.findViewById(R.id.rdc_history_progress));

        // Loading is marked each time the view is built, before the tabs are set up, so the
        // progress bar is showing from the start.
        setLoading(true);
        showProgress(isLoading());

        initializeTabs();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restore the progress indicator state
        showProgress(isLoading());
    }

    /**
     * Sets up one tab per transaction status
     */
    private void initializeTabs() {

        FragmentTabHost host = getTabHost();
        // setup must run before any addTab. Tab fragments are placed in the content frame and
        // managed by this fragment's child manager.
        host.setup(getActivity(), getChildFragmentManager(), R.id.rdc_history_tabContentFrame);

        // One bundle is shared by all four tabs, so each list fragment receives the same
        // credentials.
        Bundle args = new Bundle();
        args.putParcelable("rdc_user_credentials", getUserCredentials());

        // Indicator labels are upper-cased with the US locale, so the result does not vary with
        // the device language's case rules.
        String indicator = getString(R.string.history_all_tab_indicator)
                .toUpperCase(Locale.US);
        host.addTab(host.newTabSpec(ALL_TX_TAG)
                .setIndicator(indicator), RDCHistoryListFragment.class, args);

        indicator = getString(R.string.history_in_review_tab_indicator)
                .toUpperCase(Locale.US);
        host.addTab(host.newTabSpec(TransactionStatus.NEEDS_REVIEW.toString())
                .setIndicator(indicator), RDCHistoryListFragment.class, args);

        indicator = getString(R.string.history_approved_tab_indicator)
                .toUpperCase(Locale.US);
        host.addTab(host.newTabSpec(TransactionStatus.ACCEPTED.toString())
                .setIndicator(indicator), RDCHistoryListFragment.class, args);

        indicator = getString(R.string.history_rejected_tab_indicator)
                .toUpperCase(Locale.US);
        host.addTab(host.newTabSpec(TransactionStatus.REJECTED.toString())
                .setIndicator(indicator), RDCHistoryListFragment.class, args);

        // Styles each tab indicator's title; the cast assumes every indicator holds a TextView
        // with android.R.id.title.
        for (int i = 0; i < host.getTabWidget().getChildCount(); i++) {
            TextView child = (TextView) host.getTabWidget()
                    .getChildAt(i)
                    .findViewById(android.R.id.title);
            child.setSingleLine(true);
            child.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            child.setTextColor(ThemeUtil.parseColor(getTheme().getPrimaryText()));
        }
    }

    private void showError(boolean show, int stringResource) {

        // The text is replaced only when showing, so hiding keeps the old message and ignores
        // stringResource.
        getErrorTextView().setVisibility((show) ? View.VISIBLE : View.GONE);

        if (show) {
            getErrorTextView().setText(stringResource);
        }
    }

    private void showProgress(boolean show) {
        getProgress().setVisibility((show) ? View.VISIBLE : View.GONE);
    }

    /*
     *
     * Public Methods
     *
     */
    @Override
    public TransactionList getListData() {
        // Returns the stored list, or null if no list has arrived yet.
        return getTransactionList();
    }

    @Override
    public void setListData(TransactionList listData) {

        // Any call, successful or not, ends loading and hides the progress bar.
        setLoading(false);
        showProgress(isLoading());

        // A non-null list replaces the stored one and hides the error. A null list shows the
        // transactions_problem error but keeps the previously stored list.
        if (listData != null) {
            setTransactionList(listData);
            showError(false, R.string.transactions_problem);
        } else {
            showError(true, R.string.transactions_problem);
        }
    }

    /*
     *
     * Getters / Setters
     *
     */

    private FragmentTabHost getTabHost() {
        return tabHost;
    }

    private void setTabHost(FragmentTabHost tabHost) {
        this.tabHost = tabHost;
    }

    private TextView getErrorTextView() {
        return errorTextView;
    }

    private void setErrorTextView(TextView errorTextView) {
        this.errorTextView = errorTextView;
    }

    private ProgressBar getProgress() {
        return progress;
    }

    private void setProgress(ProgressBar progress) {
        this.progress = progress;
    }

    private UserCredentials getUserCredentials() {
        return userCredentials;
    }

    private void setUserCredentials(UserCredentials userCredentials) {
        this.userCredentials = userCredentials;
    }

    private TransactionList getTransactionList() {
        return transactionList;
    }

    private void setTransactionList(TransactionList transactionList) {
        this.transactionList = transactionList;
    }

    private boolean isLoading() {
        return loading;
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
    }
}
