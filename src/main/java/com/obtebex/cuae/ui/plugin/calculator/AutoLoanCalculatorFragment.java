/*
 * Auto loan calculator that solves for whichever one of loan amount, interest rate or payment is
 * left blank or non-numeric. The term and payment frequency come from two spinners, and an
 * optional extra payment produces a comparison schedule. onCreateLayout binds every view through
 * the setters, colours the input fields and fills the spinners. onActivityCreated wires the button
 * to calculate(), which validates the inputs, picks one of three branches, writes the solved value
 * back into its field and fills the result views. Every click reads all values fresh from the
 * views; nothing is kept between clicks.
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
import android.widget.Toast;

import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.R;
import com.obtebex.cuae.ui.base.BaseFragment;
import com.obtebex.cuae.util.CalculatorUtil;
import com.obtebex.cuae.util.ThemeUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class AutoLoanCalculatorFragment extends BaseFragment {

    public static final String TAG = AutoLoanCalculatorFragment.class.getSimpleName();
    private static final String FRAGMENT_TITLE = "Auto Loan Calculator";
    /**
     * Amount, interest and payment are the three candidates for the unknown; the extra payment
     * field is optional and is never solved for.
     */
    private EditText amountEditText;
    private EditText extraPaymentEditText;
    private EditText interestEditText;
    private EditText paymentEditText;
    private Button calculateButton;
    private Spinner frequencySpinner;
    private Spinner termSpinner;
    /**
     * Result views for the extra-payment schedule. They are filled only when the extra payment
     * text is numeric and cleared otherwise.
     */
    private TextView extraNumberOfPaymentsTextView;
    private TextView extraPaymentTextView;
    private TextView extraTotalInterestTextView;
    private TextView extraTotalPaidTextView;
    private TextView savingInterestTitle;
    private TextView savingInterestValue;
    /**
     * Result views for the base schedule, rewritten on every calculation that gets past
     * validation.
     */
    private TextView numberOfPaymentsTextView;
    private TextView paymentTextView;
    private TextView totalInterestTextView;
    private TextView totalPaidTextView;

    @Override
    public String getFragmentTitle() {
        return FRAGMENT_TITLE;
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auto_loan_calculator, container, false);

        // Each view is stored through its setter, and calculate() later reads it back through the
        // private getters. Every view must therefore be bound here before the button can fire.
        setCalculateButton((Button) view.findViewById(R.id.autoLoanCalculator_button_calculate));
        setAmountEditText((EditText) view.findViewById(R.id.autoLoanCalculator_editText_amount));
        setInterestEditText((EditText) view.findViewById(R.id.autoLoanCalculator_editText_interestRate));
        setPaymentEditText((EditText) view
                .findViewById(R.id.autoLoanCalculator_editText_payment));
        setExtraPaymentEditText((EditText) view
                .findViewById(R.id.autoLoanCalculator_editText_extraPayment));
        setFrequencySpinner((Spinner) view
                .findViewById(R.id.autoLoanCalculator_spinner_frequency));
        setTermSpinner((Spinner) view
                .findViewById(R.id.autoLoanCalculator_spinner_term));
        setExtraPaymentTextView((TextView) view
                .findViewById(R.id.autoLoanCalculator_textView_extraPayment));
        setPaymentTextView((TextView) view
                .findViewById(R.id.autoLoanCalculator_textView_payment));
        setExtraNumberOfPaymentsTextView((TextView) view
                .findViewById(R.id.autoLoanCalculator_textView_extraNumberOfPayments));
        setNumberOfPaymentsTextView((TextView) view
                .findViewById(R.id.autoLoanCalculator_textView_numberOfPayments));
        setExtraTotalInterestTextView((TextView) view
                .findViewById(R.id.autoLoanCalculator_textView_extraTotalInterest));
        setExtraTotalPaidTextView((TextView) view
                .findViewById(R.id.autoLoanCalculator_textView_extraTotalPaid));
        setTotalPaidTextView((TextView) view
                .findViewById(R.id.autoLoanCalculator_textView_totalPaid));
        setTotalInterestTextView((TextView) view
                .findViewById(R.id.autoLoanCalculator_textView_totalInterest));
        setSavingInterestTitle((TextView) view
                .findViewById(R.id.autoLoanCalculator_textView_savingInterest));
        setSavingInterestValue((TextView) view
                .findViewById(R.id.autoLoanCalculator_textView_savingInterestValue));

        // Only the four editable fields take the theme's secondary text colour.
        getAmountEditText().setTextColor(ThemeUtil.parseColor(getTheme().getSecondaryText()));
        getInterestEditText().setTextColor(ThemeUtil.parseColor(getTheme().getSecondaryText()));
        getPaymentEditText().setTextColor(ThemeUtil.parseColor(getTheme().getSecondaryText()));
        getExtraPaymentEditText().setTextColor(ThemeUtil.parseColor(getTheme().getSecondaryText()));

        // The spinners show labels from term_months and loan_frequency. calculate() reads
        // term_month_values and loan_frequency_values at the same selected position, so each label
        // array and its values array must match in length and order.
        getTermSpinner().setAdapter(ThemeUtil.setCalculatorSpinnerAdapter(getActivity(), R.array.term_months));
        getFrequencySpinner().setAdapter(ThemeUtil.setCalculatorSpinnerAdapter(getActivity(), R.array.loan_frequency));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is attached once the view exists; each click recomputes from the current
        // field contents.
        getCalculateButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculate();
            }
        });
    }

    /**
     * Counts how many of amount, interest and payment fail Strings.isNumeric. If more than one
     * fails, it shows a toast listing them; otherwise it computes. With none missing it falls
     * through to the payment branch and overwrites the payment that was typed.
     */
    private void calculate() {
        String interestString = getInterestEditText().getText().toString();
        String amountString = getAmountEditText().getText().toString();
        String paymentString = getPaymentEditText().getText().toString();
        String extraPaymentString = getExtraPaymentEditText().getText().toString();
        // Checked once up front; the extra payment never counts as a missing field.
        boolean hasExtraPayment = Strings.isNumeric(extraPaymentString);
        int nullFields = 0;
        // The toast text starts from missing_toast and gains one line per missing field, for
        // example the prefix followed by the loan amount and interest rate labels.
        String missing = getString(R.string.missing_toast);

        if (!Strings.isNumeric(amountString)) {
            nullFields++;
            missing = missing + "\n" + getString(R.string.loan_amount);
        }
        if (!Strings.isNumeric(interestString)) {
            nullFields++;
            missing = missing + "\n" + getString(R.string.interest_rate);
        }
        if (!Strings.isNumeric(paymentString)) {
            nullFields++;
            missing = missing + "\n" + getString(R.string.payment);
        }

        // When exactly one field is missing, the branch is chosen by the order of the checks
        // below: amount first, then interest, then payment.
        if (nullFields > 1) {
            Toast.makeText(getActivity(), missing, Toast.LENGTH_SHORT).show();
        } else {
            double amount;
            int numberOfPayments;
            double rate;
            double payment;
            double totalPaid;
            double totalInterest;

            // The term is a month count and the frequency is payments per year, both parsed from
            // the values arrays at the spinners' selected positions.
            double term = Double.parseDouble(getResources().getStringArray(R.array.term_month_values)[getTermSpinner().getSelectedItemPosition()]);
            double frequency = Double.parseDouble(getResources().getStringArray(R.array.loan_frequency_values)[getFrequencySpinner().getSelectedItemPosition()]);

            // df writes plain numbers back with at most two decimals and no grouping, so 1234.5
            // stays "1234.5" and still passes Strings.isNumeric on the next click. nf formats
            // currency in the default locale for the result views.
            DecimalFormat df = new DecimalFormat("#.##");
            NumberFormat nf = NumberFormat.getCurrencyInstance();

            if (!Strings.isNumeric(amountString)) {
                // Calculate amount
                payment = Double.parseDouble(paymentString);
                // The payment count is rounded up. For example, a 63-month term at 26 payments per
                // year gives 63 / 12 * 26 = 136.5, which becomes 137.
                numberOfPayments = (int) Math.ceil(term / 12 * frequency);
                // Converts the annual percentage to a per-period fraction, for example 6 at
                // frequency 12 gives 6 / 1200 = 0.005.
                rate = Double.parseDouble(interestString) / (100 * frequency);
                amount = CalculatorUtil.calculatePrincipal(payment, rate,
                        numberOfPayments);
                totalPaid = CalculatorUtil.calculateTotalPaid(payment, numberOfPayments);
                // Interest is the total paid minus the principal that was just solved from the
                // payment.
                totalInterest = CalculatorUtil.calculateTotalInterest(totalPaid, amount);

                getAmountEditText().setText(df.format(amount));
            } else if (!Strings.isNumeric(interestString)) {
                // Calculate rate
                amount = Double.parseDouble(amountString);
                payment = Double.parseDouble(paymentString);
                numberOfPayments = (int) Math.ceil(term / 12 * frequency);
                // The result of CalculatorUtil.calculateInterest is divided by frequency to get
                // the per-period rate used by the extra-payment section. The field multiplies it
                // back by 100 and frequency, so it shows that result times 100.
                rate = CalculatorUtil.calculateInterest(payment, amount, numberOfPayments, frequency) / frequency;
                totalPaid = CalculatorUtil.calculateTotalPaid(payment, numberOfPayments);
                totalInterest = CalculatorUtil.calculateTotalInterest(totalPaid, amount);

                getInterestEditText().setText(df.format(rate * 100 * frequency));
            } else {
                // Calculate payment
                amount = Double.parseDouble(amountString);
                numberOfPayments = (int) Math.ceil(term / 12 * frequency);
                rate = Double.parseDouble(interestString) / (100 * frequency);
                // Payment for the given principal at the per-period rate over the rounded-up
                // payment count.
                payment = CalculatorUtil.calculatePayment(amount, rate,
                        numberOfPayments);
                totalPaid = CalculatorUtil.calculateTotalPaid(payment, numberOfPayments);
                totalInterest = CalculatorUtil.calculateTotalInterest(totalPaid, amount);

                getPaymentEditText().setText(df.format(payment));
            }

            // Runs for every branch, using whichever of amount, rate and payment was solved above.
            getNumberOfPaymentsTextView().setText(String.valueOf(numberOfPayments));
            getPaymentTextView().setText(nf.format(payment));
            getTotalPaidTextView().setText(nf.format(totalPaid));
            getTotalInterestTextView().setText(nf.format(totalInterest));

            if (hasExtraPayment) {
                // The extra amount is added to the base payment. The number of payments is then
                // solved again from the same per-period rate and amount, so a larger payment gives
                // a shorter schedule.
                double newPayment = Double.parseDouble(getExtraPaymentEditText().getText().toString()) + payment;
                int newNumberOfPayments = CalculatorUtil.calculateNumberOfPayments(newPayment, rate, amount);
                double newTotalPaid = CalculatorUtil.calculateTotalPaid(newPayment, newNumberOfPayments);
                double newTotalInterest = CalculatorUtil.calculateTotalInterest(newTotalPaid, amount);
                // The saving is base interest minus the extra schedule's interest, for example
                // 3000 and 2400 give 600.
                double savingInterest = totalInterest - newTotalInterest;

                getExtraPaymentTextView().setText(nf.format(newPayment));
                getExtraNumberOfPaymentsTextView().setText(String.valueOf(newNumberOfPayments));
                getExtraTotalInterestTextView().setText(nf.format(newTotalInterest));
                getExtraTotalPaidTextView().setText(nf.format(newTotalPaid));
                getSavingInterestTitle().setVisibility(View.VISIBLE);
                getSavingInterestValue().setText(nf.format(savingInterest));
            } else {
                // Clearing these keeps figures from an earlier extra-payment run from sitting
                // beside new base results. INVISIBLE hides the title but keeps its space in the
                // layout.
                getExtraPaymentTextView().setText("");
                getExtraNumberOfPaymentsTextView().setText("");
                getExtraTotalInterestTextView().setText("");
                getExtraTotalPaidTextView().setText("");
                getSavingInterestTitle().setVisibility(View.INVISIBLE);
                getSavingInterestValue().setText("");
            }
        }
    }

    /**
     * Getters are private and setters public; onCreateLayout calls all seventeen setters, one per
     * view field.
     */
    private Button getCalculateButton() {
        return calculateButton;
    }

    public void setCalculateButton(Button calculateButton) {
        this.calculateButton = calculateButton;
    }

    private EditText getAmountEditText() {
        return amountEditText;
    }

    public void setAmountEditText(EditText amountEditText) {
        this.amountEditText = amountEditText;
    }

    private EditText getInterestEditText() {
        return interestEditText;
    }

    public void setInterestEditText(EditText interestEditText) {
        this.interestEditText = interestEditText;
    }

    private EditText getPaymentEditText() {
        return paymentEditText;
    }

    public void setPaymentEditText(EditText paymentEditText) {
        this.paymentEditText = paymentEditText;
    }

    private EditText getExtraPaymentEditText() {
        return extraPaymentEditText;
    }

    public void setExtraPaymentEditText(EditText extraPaymentEditText) {
        this.extraPaymentEditText = extraPaymentEditText;
    }

    private Spinner getFrequencySpinner() {
        return frequencySpinner;
    }

    public void setFrequencySpinner(Spinner frequencySpinner) {
        this.frequencySpinner = frequencySpinner;
    }

    private Spinner getTermSpinner() {
        return termSpinner;
    }

    public void setTermSpinner(Spinner termSpinner) {
        this.termSpinner = termSpinner;
    }

    private TextView getExtraPaymentTextView() {
        return extraPaymentTextView;
    }

    public void setExtraPaymentTextView(TextView extraPaymentTextView) {
        this.extraPaymentTextView = extraPaymentTextView;
    }

    private TextView getPaymentTextView() {
        return paymentTextView;
    }

    public void setPaymentTextView(TextView paymentTextView) {
        this.paymentTextView = paymentTextView;
    }

    private TextView getExtraNumberOfPaymentsTextView() {
        return extraNumberOfPaymentsTextView;
    }

    public void setExtraNumberOfPaymentsTextView(TextView extraNumberOfPaymentsTextView) {
        this.extraNumberOfPaymentsTextView = extraNumberOfPaymentsTextView;
    }

    private TextView getNumberOfPaymentsTextView() {
        return numberOfPaymentsTextView;
    }

    public void setNumberOfPaymentsTextView(TextView numberOfPaymentsTextView) {
        this.numberOfPaymentsTextView = numberOfPaymentsTextView;
    }

    private TextView getExtraTotalInterestTextView() {
        return extraTotalInterestTextView;
    }

    public void setExtraTotalInterestTextView(TextView extraTotalInterestTextView) {
        this.extraTotalInterestTextView = extraTotalInterestTextView;
    }

    private TextView getTotalInterestTextView() {
        return totalInterestTextView;
    }

    public void setTotalInterestTextView(TextView totalInterestTextView) {
        this.totalInterestTextView = totalInterestTextView;
    }

    private TextView getSavingInterestTitle() {
        return savingInterestTitle;
    }

    public void setSavingInterestTitle(TextView savingInterestTitle) {
        this.savingInterestTitle = savingInterestTitle;
    }

    private TextView getSavingInterestValue() {
        return savingInterestValue;
    }

    public void setSavingInterestValue(TextView savingInterestValue) {
        this.savingInterestValue = savingInterestValue;
    }

    private TextView getTotalPaidTextView() {
        return totalPaidTextView;
    }

    public void setTotalPaidTextView(TextView totalPaidTextView) {
        this.totalPaidTextView = totalPaidTextView;
    }

    private TextView getExtraTotalPaidTextView() {
        return extraTotalPaidTextView;
    }

    public void setExtraTotalPaidTextView(TextView extraTotalPaidTextView) {
        this.extraTotalPaidTextView = extraTotalPaidTextView;
    }
}
