/*
 * Computes a loan's periodic payment and total interest from an amount, a yearly rate, a term and
 * a payment frequency, and can list how each payment splits between interest and principal.
 * onCreateLayout inflates and binds the views and fills both spinners, and onActivityCreated wires
 * the button to calculate. calculate validates the input, delegates the payment formula to
 * CalculatorUtil and writes the results. When the check box is ticked, printAmortizationSchedule
 * adds a header and one row per payment to scheduleLayout, which calculate empties at the start of
 * each run.
 */
package com.obtebex.cuae.ui.plugin.calculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.R;
import com.obtebex.cuae.ui.base.BaseFragment;
import com.obtebex.cuae.util.CalculatorUtil;
import com.obtebex.cuae.util.ThemeUtil;

import java.text.NumberFormat;

public class LoanAmortizationCalculatorFragment extends BaseFragment {

    public static final String TAG = LoanAmortizationCalculatorFragment.class.getSimpleName();

    private static final String FRAGMENT_TITLE = "Loan Amortization Calculator";

    private Button calculateButton;
    private CheckBox showScheduleCheckBox;
    private EditText amountEditText;
    private EditText interestRateEditText;
    private Spinner frequencySpinner;
    private Spinner termSpinner;
    private TextView monthlyPaymentTextView;
    private TextView totalInterestTextView;
    private LinearLayout scheduleLayout;

    /**
     * Formats the payment, the total interest and every schedule cell in the device's default
     * locale currency.
     */
    private final NumberFormat CURRENCY_FORMATTER = NumberFormat.getCurrencyInstance();

    /**
     * Cached header row, handed out and re-inflated by getScheduleHeaders.
     */
    private View scheduleHeaders;

    @Override
    public String getFragmentTitle() {
        return FRAGMENT_TITLE;
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loan_amortization_calculator, container, false);

        setCalculateButton((Button) view.findViewById(R.id.loanAmortization_button_calculate));
        setShowScheduleCheckBox((CheckBox) view.findViewById(R.id.loanAmortization_checkBox_showSchedule));
        setAmountEditText((EditText) view.findViewById(R.id.loanAmortization_editText_amount));
        setInterestRateEditText((EditText) view.findViewById(R.id.loanAmortization_editText_interestRate));
        setFrequencySpinner((Spinner) view.findViewById(R.id.loanAmortization_spinner_frequency));
        setTermSpinner((Spinner) view.findViewById(R.id.loanAmortization_spinner_term));
        setMonthlyPaymentTextView((TextView) view.findViewById(R.id.loanAmortization_textView_monthlyPayment));
        setTotalInterestTextView((TextView) view.findViewById(R.id.loanAmortization_textView_totalInterest));
        setScheduleLayout((LinearLayout) view.findViewById(R.id.loanAmortization_layout_schedule));

        getAmountEditText().setTextColor(ThemeUtil.parseColor(getTheme().getSecondaryText()));
        getInterestRateEditText().setTextColor(ThemeUtil.parseColor(getTheme().getSecondaryText()));
        getShowScheduleCheckBox().setTextColor(ThemeUtil.parseColor(getTheme().getSecondaryText()));

        // Each spinner shows a display array, and calculate maps the selected position into a
        // parallel values array, so each pair must keep the same length and order.
        getTermSpinner().setAdapter(ThemeUtil.setCalculatorSpinnerAdapter(getActivity(), R.array.loan_term));
        getFrequencySpinner().setAdapter(ThemeUtil.setCalculatorSpinnerAdapter(getActivity(), R.array.loan_frequency));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        calculateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                calculate();
            }
        });
    }

    /**
     * Reads the amount and rate as text and validates both before touching the spinners or the
     * result views.
     */
    private void calculate() {
        String amount = amountEditText.getText().toString();
        String rate = interestRateEditText.getText().toString();

        // Blank or non-numeric text shows a toast and returns before any parsing, leaving the
        // earlier results and schedule on screen.
        if (Strings.isNullOrWhiteSpace(amount) || !Strings.isNumeric(amount)) {
            Toast.makeText(getActivity(), R.string.loan_amount_required, Toast.LENGTH_SHORT).show();
            return;
        }

        if (Strings.isNullOrWhiteSpace(rate) || !Strings.isNumeric(rate)) {
            Toast.makeText(getActivity(), R.string.interest_rate_required, Toast.LENGTH_SHORT).show();
            return;
        }

        double convertedAmount = Double.parseDouble(amount);
        // The rate is entered as a percent, so "6.5" becomes 0.065.
        double convertedRate = Double.parseDouble(rate) / 100;
        String[] termValues = getResources().getStringArray(R.array.loan_term_values);
        String[] frequenceyValues = getResources().getStringArray(R.array.loan_frequency_values);

        // Term is in years and frequency is payments per year, so values 5 and 12 give 60
        // payments.
        int term = Integer.parseInt(termValues[termSpinner.getSelectedItemPosition()]);
        int frequency = Integer.parseInt(frequenceyValues[frequencySpinner.getSelectedItemPosition()]);
        double payment = CalculatorUtil.calculateLoanAmortizationPayment(convertedAmount, convertedRate, term, frequency);
        // Total interest is everything paid minus the amount borrowed, with payment taken as the
        // amount per period: 60 payments of 200 on 10000 give 12000 - 10000 = 2000.
        double interest = ((double) term * frequency * payment) - convertedAmount;

        monthlyPaymentTextView.setText(getString(R.string.payment_and_value, CURRENCY_FORMATTER.format(payment)));
        totalInterestTextView.setText(getString(R.string.total_interest_and_value, CURRENCY_FORMATTER.format(interest)));

        // Cleared on every run, so an unticked box removes a schedule left from an earlier
        // calculation, and the old header is detached before getScheduleHeaders is asked for it
        // again.
        scheduleLayout.removeAllViews();
        if (showScheduleCheckBox.isChecked()) {
            printAmortizationSchedule(convertedRate, convertedAmount, payment, term, frequency);
        }
    }

    private void printAmortizationSchedule(double rate, double amount, double payment, int term, int frequency) {
        scheduleLayout.addView(getScheduleHeaders());

        double balance = amount;
        // The yearly rate is split evenly across the periods, so 0.12 with 12 payments a year
        // gives 0.01 per period.
        double paymentRate = rate / frequency;
        double interest;
        double principal;
        int number = 0;

        // Runs term × frequency times and numbers the payments from 1 to the total without
        // restarting each year.
        for (int year = 0; year < term; year++) {
            for (int paymentsPerYear = 0; paymentsPerYear < frequency; paymentsPerYear++) {
                number++;
                // Interest is charged on the balance before this payment, and the rest of the
                // payment reduces the balance: a balance of 1000 at 0.01 with a payment of 100
                // gives interest 10, principal 90 and a new balance of 910.
                interest = balance * paymentRate;
                principal = payment - interest;
                balance -= principal;

                // The running payment number is passed as the row's first argument.
                scheduleLayout.addView(inflateScheduleRow(number, interest, principal, balance));
            }
        }
    }

    /**
     * Builds one row from the same layout as the header, filling the number column as plain text
     * and the other three columns as currency.
     */
    private View inflateScheduleRow(int year, double interest, double principal, double balance) {
        LinearLayout row = (LinearLayout) View.inflate(getActivity(), R.layout.item_amortization_schedule, null);

        ((TextView) row.findViewById(R.id.amortizationSchedule_year)).setText(String.valueOf(year));
        ((TextView) row.findViewById(R.id.amortizationSchedule_balance)).setText(CURRENCY_FORMATTER.format(balance));
        ((TextView) row.findViewById(R.id.amortizationSchedule_interest)).setText(CURRENCY_FORMATTER.format(interest));
        ((TextView) row.findViewById(R.id.amortizationSchedule_principal)).setText(CURRENCY_FORMATTER.format(principal));

        return row;
    }

    /**
     * The header is the schedule row layout with its default texts. It is inflated once and
     * reused while it has no parent, which depends on calculate() removing it from scheduleLayout
     * before each re-add. If it is still attached to an earlier layout, a new one is inflated.
     */
    private View getScheduleHeaders() {
        if (scheduleHeaders == null || scheduleHeaders.getParent() != null) {
            scheduleHeaders = View.inflate(getActivity(), R.layout.item_amortization_schedule, null);
        }

        return scheduleHeaders;
    }

    /**
     * These accessors store the views found in onCreateLayout, while calculate and the schedule
     * code read the fields directly.
     */
    public Button getCalculateButton() {
        return calculateButton;
    }

    public void setCalculateButton(Button calculateButton) {
        this.calculateButton = calculateButton;
    }

    public CheckBox getShowScheduleCheckBox() {
        return showScheduleCheckBox;
    }

    public void setShowScheduleCheckBox(CheckBox showScheduleCheckBox) {
        this.showScheduleCheckBox = showScheduleCheckBox;
    }

    public EditText getAmountEditText() {
        return amountEditText;
    }

    public void setAmountEditText(EditText amountEditText) {
        this.amountEditText = amountEditText;
    }

    public EditText getInterestRateEditText() {
        return interestRateEditText;
    }

    public void setInterestRateEditText(EditText interestRateEditText) {
        this.interestRateEditText = interestRateEditText;
    }

    public Spinner getFrequencySpinner() {
        return frequencySpinner;
    }

    public void setFrequencySpinner(Spinner frequencySpinner) {
        this.frequencySpinner = frequencySpinner;
    }

    public Spinner getTermSpinner() {
        return termSpinner;
    }

    public void setTermSpinner(Spinner termSpinner) {
        this.termSpinner = termSpinner;
    }

    public TextView getMonthlyPaymentTextView() {
        return monthlyPaymentTextView;
    }

    public void setMonthlyPaymentTextView(TextView monthlyPaymentTextView) {
        this.monthlyPaymentTextView = monthlyPaymentTextView;
    }

    public TextView getTotalInterestTextView() {
        return totalInterestTextView;
    }

    public void setTotalInterestTextView(TextView totalInterestTextView) {
        this.totalInterestTextView = totalInterestTextView;
    }

    public LinearLayout getScheduleLayout() {
        return scheduleLayout;
    }

    public void setScheduleLayout(LinearLayout scheduleLayout) {
        this.scheduleLayout = scheduleLayout;
    }
}
