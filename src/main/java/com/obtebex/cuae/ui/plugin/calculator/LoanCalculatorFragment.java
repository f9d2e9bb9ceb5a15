/*
 * Supplies the loan-specific pieces that BaseCalculatorFragment asks for. onCreateLayout binds
 * this layout's views through inherited setters and themes the input fields. getTerm,
 * getFrequency, calculateTerm and calculatePayment convert the inputs and delegate the formulas to
 * CalculatorUtil. The term field is read in years and turned into months, and the payment is
 * solved with the same CalculatorUtil method the mortgage fragment uses.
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

public class LoanCalculatorFragment extends BaseCalculatorFragment {

    public static final String TAG = LoanCalculatorFragment.class.getSimpleName();

    private static final String FRAGMENT_TITLE = "Loan Calculator";

    @Override
    public String getFragmentTitle() {
        return FRAGMENT_TITLE;
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loan_calculator, container, false);

        setCalculateButton((Button) view.findViewById(R.id.loanCalculator_button_calculate));
        setAmountEditText((EditText) view.findViewById(R.id.loanCalculator_editText_amount));
        setInterestRateEditText((EditText) view.findViewById(R.id.loanCalculator_editText_interestRate));
        setPaymentEditText((EditText) view.findViewById(R.id.loanCalculator_editText_payment));
        setTermEditText((EditText) view.findViewById(R.id.loanCalculator_editText_term));
        setFrequencySpinner((Spinner) view.findViewById(R.id.loanCalculator_spinner_frequency));
        setPaymentTextView((TextView) view.findViewById(R.id.loanCalculator_textView_payment));
        setTotalInterestTextView((TextView) view.findViewById(R.id.loanCalculator_textView_totalInterest));
        setTotalPaidTextView((TextView) view.findViewById(R.id.loanCalculator_textView_totalPaid));

        getAmountEditText().setTextColor(ThemeUtil.parseColor(getTheme().getSecondaryText()));
        getInterestRateEditText().setTextColor(ThemeUtil.parseColor(getTheme().getSecondaryText()));
        getPaymentEditText().setTextColor(ThemeUtil.parseColor(getTheme().getSecondaryText()));
        getTermEditText().setTextColor(ThemeUtil.parseColor(getTheme().getSecondaryText()));

        // This screen reuses the mortgage frequency labels, and getFrequency reads the matching
        // mortgage values array at the same position, so the two arrays must stay parallel.
        getFrequencySpinner().setAdapter(ThemeUtil.setCalculatorSpinnerAdapter(getActivity(), R.array.mortgage_payment_frequency));

        return view;
    }

    @Override
    double getTerm() {
        // Empty or non-numeric text makes parseDouble throw NumberFormatException.
        double term = Double.parseDouble(getTermEditText().getText().toString());
        // Years become months, so 5 becomes 60.
        return term * 12;
    }

    @Override
    double getFrequency() {
        String[] values = getResources().getStringArray(R.array.mortgage_payment_frequency_values);
        int position = getFrequencySpinner().getSelectedItemPosition();
        // The selected position indexes the values array directly, so an entry there that isn't an
        // integer makes parseInt throw NumberFormatException.
        return Integer.parseInt(values[position]);
    }

    @Override
    int calculateTerm(double payment, double interest, double principal, double frequency) {
        // Solved by calculateLoanTerm and returned without any conversion, unlike the mortgage
        // fragment, which turns its solver's output into months itself.
        return CalculatorUtil.calculateLoanTerm(payment, interest, principal, frequency);
    }

    @Override
    double calculatePayment(double principal, double interest, double term, double frequency) {
        return CalculatorUtil.calculateMortgagePayment(principal, interest, term, frequency);
    }
}
