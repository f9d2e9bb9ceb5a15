package com.obtebex.cuae.adapter;

import android.content.Context;

import com.obtebex.cuae.R;
import com.obtebex.cuae.model.Calculator;
import com.obtebex.cuae.model.Theme;

import java.util.List;

/**
 * Lists calculators. Calculator names are keys such as "auto_loan"; each known key is shown by its
 * label, an unknown one as it is.
 */
public class CalculatorListAdapter extends SimpleListAdapter<Calculator> {

    private static final String[] KEYS = {
            "auto_loan", "loan_amortization", "mortgage_payment", "simple_loan", "simple_tip", "simple_calculator"
    };

    private static final int[] LABELS = {
            R.string.plugins_calculator_auto_loan, R.string.plugins_calculator_loan_amortization, R.string.plugins_calculator_mortgage_payment,
            R.string.plugins_calculator_simple_loan, R.string.plugins_calculator_simple_tip, R.string.plugins_calculator_simple_calculator
    };

    public CalculatorListAdapter(List<Calculator> calculators, Theme theme) {
        super(calculators, theme);
    }

    @Override
    protected String getText(Calculator calculator, Context context) {
        String name = calculator.getName();
        for (int i = 0; i < KEYS.length; i++) {
            if (KEYS[i].equals(name)) {
                return context.getString(LABELS[i]);
            }
        }
        return name;
    }
}
