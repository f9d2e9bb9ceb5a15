/*
 * Computes a tip from a bill amount and a percentage entered in two EditText fields and shows it
 * formatted as currency. Every button funnels into calculate. The three preset buttons first write
 * 10, 15 or 20 into the percentage field, so the preset replaces whatever was typed there.
 * calculate checks both fields with Strings.isNumeric, lists each failing one in a toast, and
 * otherwise writes the tip into tipTextView.
 */
package com.obtebex.cuae.ui.plugin.calculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.R;
import com.obtebex.cuae.ui.base.BaseFragment;

import java.text.NumberFormat;

public class SimpleTipCalculatorFragment extends BaseFragment {

    public static final String TAG = SimpleTipCalculatorFragment.class.getSimpleName();

    private EditText amountEditText;
    private EditText percentEditText;

    private Button calculateButton;

    private Button tenButton;
    private Button fifteenButton;
    private Button twentyButton;

    private TextView tipTextView;

    /**
     * Stores the views in fields that onViewCreated and calculate read later, so it must run
     * first.
     */
    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tip_calculator, container, false);

        setAmountEditText((EditText) root.findViewById(R.id.tipCalculator_editText_amount));
        setPercentEditText((EditText) root.findViewById(R.id.tipCalculator_editText_interestRate));
        setTipTextView((TextView) root.findViewById(R.id.tipCalculator_textView_tip));

        setTenButton((Button) root.findViewById(R.id.tipCalculator_button_tenPercent));
        setFifteenButton((Button) root.findViewById(R.id.tipCalculator_button_fifteenPercent));
        setTwentyButton((Button) root.findViewById(R.id.tipCalculator_button_twentyPercent));

        setCalculateButton((Button) root.findViewById(R.id.tipCalculator_button_calculate));

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each preset sets the text before calculating because calculate reads the percentage only
        // from the field.
        getTenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPercentEditText().setText("10");
                calculate();
            }
        });

        getFifteenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPercentEditText().setText("15");
                calculate();
            }
        });

        getTwentyButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPercentEditText().setText("20");
                calculate();
            }
        });

        getCalculateButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculate();
            }
        });
    }

    /**
     * Reads both fields on each call and keeps no state between calls. nullFields counts the
     * fields that fail Strings.isNumeric; the toast puts one line per failing field under the
     * missing_toast text, and nothing is computed. Example: amount 40 and percentage 15 give 15 /
     * 100 = 0.15 and a tip of 40 × 0.15 = 6.0.
     */
    private void calculate() {
        String amountString = getAmountEditText().getText().toString();
        String tipString = getPercentEditText().getText().toString();

        int nullFields = 0;
        String missing = getString(R.string.missing_toast);

        if (!Strings.isNumeric(amountString)) {
            nullFields++;
            missing += "\n" + getString(R.string.loan_amount);
        }

        if (!Strings.isNumeric(tipString)) {
            nullFields++;
            missing += "\n" + getString(R.string.tip_percentage);
        }

        if (nullFields >= 1) {
            Toast.makeText(getActivity(), missing, Toast.LENGTH_SHORT).show();
            // if both fields have values
        } else {
            double amount = Double.parseDouble(amountString);
            double tip = Double.parseDouble(tipString) / 100;

            // getCurrencyInstance follows the device's default locale, so the symbol, separators
            // and number of decimal places depend on it.
            NumberFormat moneyFormat = NumberFormat.getCurrencyInstance();

            double tipAmount = amount * tip;

            // The formatted amount fills the placeholder in tip_amount_and_value. When validation
            // fails this line is skipped and the earlier text stays.
            getTipTextView().setText(getString(R.string.tip_amount_and_value, moneyFormat.format(tipAmount)));
        }
    }

    @Override
    public String getFragmentTitle() {
        return "Simple Tip Calculator";
    }

    /**
     * Plain accessors for the views, with no checks.
     */
    private EditText getAmountEditText() {
        return amountEditText;
    }

    private void setAmountEditText(EditText amountEditText) {
        this.amountEditText = amountEditText;
    }

    private EditText getPercentEditText() {
        return percentEditText;
    }

    private void setPercentEditText(EditText percentEditText) {
        this.percentEditText = percentEditText;
    }

    private Button getCalculateButton() {
        return calculateButton;
    }

    private void setCalculateButton(Button calculateButton) {
        this.calculateButton = calculateButton;
    }

    private Button getTenButton() {
        return tenButton;
    }

    private void setTenButton(Button tenButton) {
        this.tenButton = tenButton;
    }

    private Button getFifteenButton() {
        return fifteenButton;
    }

    private void setFifteenButton(Button fifteenButton) {
        this.fifteenButton = fifteenButton;
    }

    private Button getTwentyButton() {
        return twentyButton;
    }

    private void setTwentyButton(Button twentyButton) {
        this.twentyButton = twentyButton;
    }

    private TextView getTipTextView() {
        return tipTextView;
    }

    private void setTipTextView(TextView tipTextView) {
        this.tipTextView = tipTextView;
    }
}
