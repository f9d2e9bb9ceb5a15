/*
 * Supplies the mortgage-specific pieces that BaseCalculatorFragment asks for, binding this
 * layout's views through inherited setters and delegating the formulas to CalculatorUtil. It
 * shares the layout shape, the frequency arrays and the payment formula with
 * LoanCalculatorFragment. Unlike that fragment, getTerm passes the field's number through
 * unchanged instead of multiplying it by 12. calculateTerm converts the solved number of payments
 * into months itself.
 */
package com.obtebex.cuae.ui.plugin.calculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.util.CalculatorUtil;
import com.obtebex.cuae.util.ThemeUtil;

public class MortgagePaymentCalculatorFragment extends BaseCalculatorFragment {

    public static final String TAG = MortgagePaymentCalculatorFragment.class.getSimpleName();

    private static final String FRAGMENT_TITLE = "Mortgage Payment Calculator";

    @Override
    public String getFragmentTitle() {
        return FRAGMENT_TITLE;
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mortgage_payment_calculator, container, false);

        setCalculateButton((Button) view.findViewById(R.id.mortgagePayment_button_calculate));
        setAmountEditText((EditText) view.findViewById(R.id.mortgagePayment_editText_amount));
        setInterestRateEditText((EditText) view.findViewById(R.id.mortgagePayment_editText_interestRate));
        setPaymentEditText((EditText) view.findViewById(R.id.mortgagePayment_editText_payment));
        setTermEditText((EditText) view.findViewById(R.id.mortgagePayment_editText_term));
        setFrequencySpinner((Spinner) view.findViewById(R.id.mortgagePayment_spinner_frequency));
        setPaymentTextView((TextView) view.findViewById(R.id.mortgagePayment_textView_payment));
        setTotalInterestTextView((TextView) view.findViewById(R.id.mortgagePayment_textView_totalInterest));
        setTotalPaidTextView((TextView) view.findViewById(R.id.mortgagePayment_textView_totalPaid));

        getPaymentEditText().setTextColor(ThemeUtil.parseColor(getTheme().getSecondaryText()));
        getAmountEditText().setTextColor(ThemeUtil.parseColor(getTheme().getSecondaryText()));
        getInterestRateEditText().setTextColor(ThemeUtil.parseColor(getTheme().getSecondaryText()));
        getTermEditText().setTextColor(ThemeUtil.parseColor(getTheme().getSecondaryText()));

        // The labels here and the values array read in getFrequency are indexed by the same
        // spinner position, so they must stay parallel.
        getFrequencySpinner().setAdapter(ThemeUtil.setCalculatorSpinnerAdapter(getActivity(), R.array.mortgage_payment_frequency));
        return view;
    }

    @Override
    double getTerm() {
        // Returned as typed, with no conversion, and empty or non-numeric text makes parseDouble
        // throw NumberFormatException.
        return Double.parseDouble(getTermEditText().getText().toString());
    }

    @Override
    double getFrequency() {
        int position = getFrequencySpinner().getSelectedItemPosition();
        // An entry in the values array that isn't an integer makes the parseInt below throw
        // NumberFormatException.
        String value = getResources().getStringArray(R.array.mortgage_payment_frequency_values)[position];
        return Integer.parseInt(value);
    }

    /**
     * Math.ceil rounds a partial month up: 781 payments with frequency 26 give 781 × 12 / 26 ≈
     * 360.46, which becomes 361, so the int cast drops no fraction.
     */
    @Override
    int calculateTerm(double payment, double interest, double principal, double frequency) {
        // Only the term solver differs from LoanCalculatorFragment; the payment formula is the
        // same. The number of payments goes back to the field in months, e.g. 780 bi-weekly → 360.
        return (int) Math.ceil(CalculatorUtil.calculateMortgageTerm(payment, interest, principal, frequency) * 12 / frequency);
    }

    /**
     * Same CalculatorUtil call as in LoanCalculatorFragment, so the two screens differ only in how
     * the term is read and how it is solved.
     */
    @Override
    double calculatePayment(double principal, double interest, double term, double frequency) {
        return CalculatorUtil.calculateMortgagePayment(principal, interest, term, frequency);
    }

}
