/*
 * Shows the list of calculators and turns a tap into a call on the hosting activity.
 * doInBackground fetches through the plugin service and hands the result back to
 * PluginListFragment. createAdapterWithData builds the rows from the calculators stored in the
 * database, not from that returned result. onAttach stores the activity as the callback, and
 * onListItemClick later dispatches to it by calculator name, so the host activity has to implement
 * CalculatorListCallback.
 */
package com.obtebex.cuae.ui.plugin.calculator;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.adapter.CalculatorListAdapter;
import com.obtebex.cuae.model.Calculator;
import com.obtebex.cuae.model.list.CalculatorList;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.base.list.PluginListFragment;

import java.util.List;

public class CalculatorListFragment extends PluginListFragment<CalculatorList> {

    public static final String TAG = CalculatorListFragment.class.getSimpleName();

    private static final String FRAGMENT_TITLE = "Calculator List";

    /**
     * Set from the host activity in onAttach and read on every tap that matches a calculator name.
     */
    private CalculatorListCallback activityCallback;

    /**
     * onListItemClick calls each method for one matched calculator name, and the host activity
     * supplies the implementation.
     */
    public interface CalculatorListCallback {
        public void autoLoanClicked();
        public void loanAmortizationClicked();
        public void mortgagePaymentClicked();
        public void loanClicked();
        public void simpleCalculatorClicked();
        public void tipClicked();
    }

    @Override
    public String getFragmentTitle() {
        return FRAGMENT_TITLE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOptions(OPTION_TITLE);
        setTitle(getString(R.string.calculators));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast fails when the host doesn't implement the interface, and the rethrown exception
        // puts the activity's toString text into the message so the cause is visible.
        try {
            setActivityCallback((CalculatorListCallback) activity);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement CalculatorListCallback");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setEmptyText(getString(R.string.no_calculators));
    }

    @Override
    public RestMethodResult<CalculatorList> doInBackground() {
        return getPluginService().fetchCalculators(getActivity());
    }

    @Override
    public ListAdapter createAdapterWithData() {
        List<Calculator> data = getDatabase().getCalculators();
        // A null list from the database gives a null adapter rather than an empty one, while an
        // empty list still gets an adapter.
        return data != null ? new CalculatorListAdapter(data, getTheme()) : null;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Names are compared exactly as stored. For example, "simple_loan" calls loanClicked and
        // "simple_tip" calls tipClicked, and a name matching none of the six strings does nothing.
        Calculator tappedCalculator = (Calculator) l.getItemAtPosition(position);
        if (tappedCalculator.getName().equals("auto_loan")) {
            getActivityCallback().autoLoanClicked();
        } else if (tappedCalculator.getName().equals("loan_amortization")) {
            getActivityCallback().loanAmortizationClicked();
        } else if (tappedCalculator.getName().equals("mortgage_payment")) {
            getActivityCallback().mortgagePaymentClicked();
        } else if (tappedCalculator.getName().equals("simple_loan")) {
            getActivityCallback().loanClicked();
        } else if (tappedCalculator.getName().equals("simple_tip")) {
            getActivityCallback().tipClicked();
        } else if (tappedCalculator.getName().equals("simple_calculator")) {
            getActivityCallback().simpleCalculatorClicked();
        }
    }

    private CalculatorListCallback getActivityCallback() {
        return activityCallback;
    }

    private void setActivityCallback(CalculatorListCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

}
