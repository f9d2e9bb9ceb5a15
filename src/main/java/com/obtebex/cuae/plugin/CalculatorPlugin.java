package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.calculator.CalculatorListFragment;

/**
 * Opens the calculator list.
 */
public class CalculatorPlugin implements Plugin {

    @Override
    public Class<?> getTargetClass() {
        return CalculatorListFragment.class;
    }

    @Override
    public String getTag() {
        return CalculatorListFragment.TAG;
    }
}
