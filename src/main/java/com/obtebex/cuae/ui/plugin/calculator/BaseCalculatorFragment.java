/*
 * Shared logic for loan calculators whose subclasses supply the views, the frequency, the term,
 * and the payment and term formulas. A subclass binds its views through the protected setters, and
 * onActivityCreated then attaches the click listener. On each click, calculate() reads amount,
 * rate, term and payment, solves for the one that is blank, writes it back and fills in payment,
 * total paid and total interest. A NumberFormatException from any parse in that pass ends it with
 * an invalid-data toast.
 */
package com.obtebex.cuae.ui.plugin.calculator;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.R;
import com.obtebex.cuae.ui.base.BaseFragment;
import com.obtebex.cuae.util.CalculatorUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class BaseCalculatorFragment extends BaseFragment {

    public static final String TAG = BaseCalculatorFragment.class.getSimpleName();
    /**
     * termEditText may stay null; the term then comes from getTerm() and can never be the blank
     * field.
     */
    private EditText amountEditText;
    private EditText interestRateEditText;
    private EditText paymentEditText;
    private EditText termEditText;
    private Spinner frequencySpinner;
    private Button calculateButton;
    private TextView paymentTextView;
    private TextView totalInterestTextView;
    private TextView totalPaidTextView;

    /**
     * Hooks each subclass implements: the payment and term formulas for its kind of loan, plus the
     * payments per year and the term that every branch uses.
     */
    abstract double calculatePayment(double amount, double rate, double term, double frequency);
    abstract int calculateTerm(double payment, double rate, double amount, double frequency);
    abstract double getFrequency();
    abstract double getTerm();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The subclass must have bound calculateButton by the time this runs.
        calculateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Double.parseDouble throws NumberFormatException for text that is not a number,
                // and catching it here turns any such input into one invalid_data toast.
                try {
                    calculate();
                } catch (NumberFormatException e) {
                    Toast.makeText(getActivity(), R.string.invalid_data, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void calculate() {
        String rateString = interestRateEditText.getText().toString();
        String amountString = amountEditText.getText().toString();
        String termString;

        // Without a term field, the term string is String.valueOf(getTerm()), for example "360.0",
        // which is never blank. In that case only amount, rate or payment can be solved.
        if(getTermEditText() != null) {
            termString = termEditText.getText().toString();
        } else {
            termString = String.valueOf(getTerm());
        }
        String paymentString = paymentEditText.getText().toString();
        int nullFields = 0;
        String missing = getString(R.string.missing_toast);

        // These checks only test for blank text; non-numeric text reaches parseDouble and the
        // listener's catch.
        if (Strings.isNullOrWhiteSpace(amountString)) {
            nullFields++;
            missing = missing + "\n" + getString(R.string.loan_amount);
        }
        if (Strings.isNullOrWhiteSpace(rateString)) {
            nullFields++;
            missing = missing + "\n" + getString(R.string.interest_rate);
        }
        if (Strings.isNullOrWhiteSpace(termString)) {
            nullFields++;
            missing = missing + "\n" + getString(R.string.term);
        }
        if (Strings.isNullOrWhiteSpace(paymentString)) {
            nullFields++;
            missing = missing + "\n" + getString(R.string.payment);
        }

        // More than one blank field gives the toast. Exactly one picks a branch in the order
        // amount, rate, term, payment. None falls through to the payment branch, which recomputes
        // and overwrites the payment.
        if (nullFields > 1) {
            Toast.makeText(getActivity(), missing, Toast.LENGTH_SHORT).show();
        } else {
            double amount;
            double rate;
            double term;
            double payment;
            double totalInterest;
            double totalPaid;
            // nf formats currency for the result labels; df writes solved values back with at most
            // two decimals and no grouping.
            NumberFormat nf = NumberFormat.getCurrencyInstance();
            DecimalFormat df = new DecimalFormat("#.##");

            // Frequency comes only from getFrequency(); calculate() never reads the spinner field.
            double frequency = getFrequency();

            if (Strings.isNullOrWhiteSpace(amountString)) {
                // Calculate amount
                rate = Double.parseDouble(rateString) / 100;
                // The rate here is an annual fraction, for example 5 becomes 0.05, and the
                // subclass formulas receive it in that form.
                term = getTerm();
                payment = Double.parseDouble(paymentString);
                amount = CalculatorUtil.calculateMortgagePrincipal(payment, rate,
                        term, frequency);
                // The payment count is term * frequency / 12. For payment 1000, term 360 and
                // frequency 12, total paid is 360000; with amount 200000, total interest is
                // 160000.
                totalInterest = (payment * term * (frequency / 12)) - amount;
                totalPaid = payment * term * (frequency / 12);

                amountEditText.setText(df.format(amount));

                paymentTextView.setText(getString(R.string.payment_and_value, nf.format(payment)));
                totalPaidTextView.setText(getString(R.string.total_paid_and_value, nf.format(totalPaid)));
                totalInterestTextView.setText(getString(R.string.total_interest_and_value, nf.format(totalInterest)));

            } else if (Strings.isNullOrWhiteSpace(rateString)) {
                // Calculate rate
                amount = Double.parseDouble(amountString);
                term = getTerm();
                payment = Double.parseDouble(paymentString);
                // The payment count is truncated to int here. For example, term 7 at frequency 26
                // gives 15.17, passed as 15, while the totals below use the untruncated 15.17.
                rate = CalculatorUtil.calculateInterest(payment, amount,
                        (int)(term * frequency / 12), getFrequency());
                totalInterest = (payment * term * (frequency / 12)) - amount;
                totalPaid = payment * term * (frequency / 12);

                // The solved rate is shown as a percentage with at most two decimals.
                interestRateEditText.setText(df.format(rate * 100));

                paymentTextView.setText(getString(R.string.payment_and_value, nf.format(payment)));
                totalPaidTextView.setText(getString(R.string.total_paid_and_value, nf.format(totalPaid)));
                totalInterestTextView.setText(getString(R.string.total_interest_and_value, nf.format(totalInterest)));

            } else if (Strings.isNullOrWhiteSpace(termString)) {
                // Calculate term
                rate = Double.parseDouble(rateString) / 100;
                amount = Double.parseDouble(amountString);
                payment = Double.parseDouble(paymentString);
                // calculateTerm returns an int, and the field receives its double form, for
                // example "360.0".
                term = calculateTerm(payment, rate, amount, frequency);
                termEditText.setText(String.valueOf(term));
                // The totals take the term in months, as getTerm() reads it back from the field.
                term = getTerm();
                totalInterest = (payment * term * (frequency / 12)) - amount;
                totalPaid = payment * term * (frequency / 12);

                paymentTextView.setText(getString(R.string.payment_and_value, nf.format(payment)));
                totalPaidTextView.setText(getString(R.string.total_paid_and_value, nf.format(totalPaid)));
                totalInterestTextView.setText(getString(R.string.total_interest_and_value, nf.format(totalInterest)));

            } else {
                // Calculate payment
                rate = Double.parseDouble(rateString) / 100;
                term = getTerm();
                amount = Double.parseDouble(amountString);
                // The subclass formula receives the annual rate fraction, the term from getTerm()
                // and the frequency.
                payment = calculatePayment(amount, rate, term, frequency);
                totalInterest = (payment * term * (frequency / 12)) - amount;
                totalPaid = payment * term * (frequency / 12);

                paymentEditText.setText(df.format(payment));

                // Each label string takes the currency-formatted value as its format argument.
                paymentTextView.setText(getString(R.string.payment_and_value, nf.format(payment)));
                totalPaidTextView.setText(getString(R.string.total_paid_and_value, nf.format(totalPaid)));
                totalInterestTextView.setText(getString(R.string.total_interest_and_value, nf.format(totalInterest)));

            }
        }
    }

    /**
     * Protected accessors let subclasses bind views. calculate() reads the fields directly, so
     * amount, rate, payment and the three result views must be set before the first click.
     */
    protected Button getCalculateButton() {
        return calculateButton;
    }

    protected void setCalculateButton(Button calculateButton) {
        this.calculateButton = calculateButton;
    }

    protected EditText getAmountEditText() {
        return amountEditText;
    }

    protected void setAmountEditText(EditText amountEditText) {
        this.amountEditText = amountEditText;
    }

    protected EditText getInterestRateEditText() {
        return interestRateEditText;
    }

    protected void setInterestRateEditText(EditText interestRateEditText) {
        this.interestRateEditText = interestRateEditText;
    }

    protected Spinner getFrequencySpinner() {
        return frequencySpinner;
    }

    protected void setFrequencySpinner(Spinner frequencySpinner) {
        this.frequencySpinner = frequencySpinner;
    }

    /**
     * Null when the subclass binds no term field, which the term lookup in calculate() allows.
     */
    protected EditText getTermEditText() {
        return termEditText;
    }

    protected void setTermEditText(EditText termEditText) {
        this.termEditText = termEditText;
    }

    protected EditText getPaymentEditText() {
        return paymentEditText;
    }

    protected void setPaymentEditText(EditText paymentEditText) {
        this.paymentEditText = paymentEditText;
    }

    protected TextView getPaymentTextView() {
        return paymentTextView;
    }

    protected void setPaymentTextView(TextView paymentTextView) {
        this.paymentTextView = paymentTextView;
    }

    protected TextView getTotalInterestTextView() {
        return totalInterestTextView;
    }

    protected void setTotalInterestTextView(TextView totalInterestTextView) {
        this.totalInterestTextView = totalInterestTextView;
    }

    protected TextView getTotalPaidTextView() {
        return totalPaidTextView;
    }

    protected void setTotalPaidTextView(TextView totalPaidTextView) {
        this.totalPaidTextView = totalPaidTextView;
    }

}
