/*
 * Runs a one-operation calculator whose only working state is the text of numberTextView plus
 * three fields. Each click goes through onClick to one handler that reads the displayed string,
 * edits it and writes it back. Digit, decimal, sign and delete handlers only edit text, while
 * operationPressed and equalsPressed parse it with Float.parseFloat. operationPressed stores the
 * shown value in firstNumber and the button's view id in operation. equalsPressed combines them
 * with the new display and sets isDisplayingResult so the next digit starts a new number.
 * onCreateLayout must fill the view fields before onViewCreated attaches the listeners.
 */
package com.obtebex.cuae.ui.plugin.calculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.ui.base.BaseFragment;

/**
 * The fragment is the single click listener for every button, so all input funnels through
 * onClick.
 */
public class SimpleCalculatorFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = SimpleCalculatorFragment.class.getSimpleName();

    /**
     * Holds the number being typed, or the last result, as text. This is the only place the
     * current operand lives, and the handlers parse it when they need it.
     */
    private TextView numberTextView;

    private Button clearButton;
    private Button deleteButton;
    private Button divideButton;
    private Button multiplyButton;
    private Button subtractButton;
    private Button addButton;
    private Button equalsButton;
    private Button decimalButton;

    private Button zeroButton;
    private Button oneButton;
    private Button twoButton;
    private Button threeButton;
    private Button fourButton;
    private Button fiveButton;
    private Button sixButton;
    private Button sevenButton;
    private Button eightButton;
    private Button nineButton;

    private Button signButton;

    /**
     * DECIMAL and SIGN serve both as text to insert and as substrings to search for in the
     * display.
     */
    private static final String DECIMAL = ".";
    private static final String SIGN = "-";

    /**
     * Left operand, captured from the display by operationPressed and reset to 0 by clear;
     * equalsPressed reads it but never changes it.
     */
    float firstNumber = 0;
    // view id of the pending operation button, 0 if none
    int operation = 0;
    /**
     * True right after equalsPressed, and appendNumber then discards the shown result instead of
     * extending it; operationPressed, clear and appendNumber set it back to false.
     */
    boolean isDisplayingResult = false;

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_simple_calculator, container, false);

        setNumberTextView((TextView) root.findViewById(R.id.simpleCalculator_textView_number));

        setClearButton((Button) root.findViewById(R.id.simpleCalculator_button_clear));
        setDeleteButton((Button) root.findViewById(R.id.simpleCalculator_button_delete));
        setDivideButton((Button) root.findViewById(R.id.simpleCalculator_button_divide));
        setMultiplyButton((Button) root.findViewById(R.id.simpleCalculator_button_multiply));
        setSubtractButton((Button) root.findViewById(R.id.simpleCalculator_button_subtract));
        setAddButton((Button) root.findViewById(R.id.simpleCalculator_button_add));
        setEqualsButton((Button) root.findViewById(R.id.simpleCalculator_button_equals));
        setDecimalButton((Button) root.findViewById(R.id.simpleCalculator_button_decimal));

        setZeroButton((Button) root.findViewById(R.id.simpleCalculator_button_zero));
        setOneButton((Button) root.findViewById(R.id.simpleCalculator_button_one));
        setTwoButton((Button) root.findViewById(R.id.simpleCalculator_button_two));
        setThreeButton((Button) root.findViewById(R.id.simpleCalculator_button_three));
        setFourButton((Button) root.findViewById(R.id.simpleCalculator_button_four));
        setFiveButton((Button) root.findViewById(R.id.simpleCalculator_button_five));
        setSixButton((Button) root.findViewById(R.id.simpleCalculator_button_six));
        setSevenButton((Button) root.findViewById(R.id.simpleCalculator_button_seven));
        setEightButton((Button) root.findViewById(R.id.simpleCalculator_button_eight));
        setNineButton((Button) root.findViewById(R.id.simpleCalculator_button_nine));

        setSignButton((Button) root.findViewById(R.id.simpleCalculator_button_sign));

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getClearButton().setOnClickListener(this);
        getDeleteButton().setOnClickListener(this);
        getDivideButton().setOnClickListener(this);
        getMultiplyButton().setOnClickListener(this);
        getSubtractButton().setOnClickListener(this);
        getAddButton().setOnClickListener(this);
        getEqualsButton().setOnClickListener(this);
        getDecimalButton().setOnClickListener(this);

        getZeroButton().setOnClickListener(this);
        getOneButton().setOnClickListener(this);
        getTwoButton().setOnClickListener(this);
        getThreeButton().setOnClickListener(this);
        getFourButton().setOnClickListener(this);
        getFiveButton().setOnClickListener(this);
        getSixButton().setOnClickListener(this);
        getSevenButton().setOnClickListener(this);
        getEightButton().setOnClickListener(this);
        getNineButton().setOnClickListener(this);

        getSignButton().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.simpleCalculator_button_clear) {
            clear();
        } else if (viewId == R.id.simpleCalculator_button_delete) {
            delete();
        } else if (viewId == R.id.simpleCalculator_button_divide) {
            operationPressed(R.id.simpleCalculator_button_divide);
        } else if (viewId == R.id.simpleCalculator_button_multiply) {
            operationPressed(R.id.simpleCalculator_button_multiply);
        } else if (viewId == R.id.simpleCalculator_button_subtract) {
            operationPressed(R.id.simpleCalculator_button_subtract);
        } else if (viewId == R.id.simpleCalculator_button_add) {
            operationPressed(R.id.simpleCalculator_button_add);
        } else if (viewId == R.id.simpleCalculator_button_equals) {
            equalsPressed();
        } else if (viewId == R.id.simpleCalculator_button_decimal) {
            addDecimal();
        } else if (viewId == R.id.simpleCalculator_button_zero) {
            appendNumber("0");
        } else if (viewId == R.id.simpleCalculator_button_one) {
            appendNumber("1");
        } else if (viewId == R.id.simpleCalculator_button_two) {
            appendNumber("2");
        } else if (viewId == R.id.simpleCalculator_button_three) {
            appendNumber("3");
        } else if (viewId == R.id.simpleCalculator_button_four) {
            appendNumber("4");
        } else if (viewId == R.id.simpleCalculator_button_five) {
            appendNumber("5");
        } else if (viewId == R.id.simpleCalculator_button_six) {
            appendNumber("6");
        } else if (viewId == R.id.simpleCalculator_button_seven) {
            appendNumber("7");
        } else if (viewId == R.id.simpleCalculator_button_eight) {
            appendNumber("8");
        } else if (viewId == R.id.simpleCalculator_button_nine) {
            appendNumber("9");
        } else if (viewId == R.id.simpleCalculator_button_sign) {
            changeSign();
        }
    }

    /**
     * Applies the stored operation to firstNumber and the displayed number. Example: 12, +, 3, =
     * stores 12 and the add id, shows "3", and prints "15.0" via String.valueOf. Float division by
     * zero gives Infinity or NaN rather than an exception, and that text becomes the display.
     */
    private void equalsPressed() {
        String currentNumber = getNumberTextView().getText().toString();
        float firstNumber = getFirstNumber();
        float secondNumber = Float.parseFloat(currentNumber);
        float result;

        if (getOperation() == R.id.simpleCalculator_button_add) {
            result = firstNumber + secondNumber;
        } else if (getOperation() == R.id.simpleCalculator_button_subtract) {
            result = firstNumber - secondNumber;
        } else if (getOperation() == R.id.simpleCalculator_button_divide) {
            result = firstNumber / secondNumber;
        } else if (getOperation() == R.id.simpleCalculator_button_multiply) {
            result = firstNumber * secondNumber;
        } else {
            // no pending operation, keep the displayed number
            result = secondNumber;
        }

        // Clearing the operation means a second = press takes the else branch and leaves the shown
        // result unchanged.
        setOperation(0);
        isDisplayingResult = true;
        getNumberTextView().setText(String.valueOf(result));
    }

    /**
     * Captures the shown number as firstNumber and the pressed operator's id as operation. Only
     * the latest operator and the number shown at that moment are kept, so pressing + after 2 + 3
     * stores 3 as firstNumber. Pressing an operator right after a result uses that result as the
     * left operand.
     */
    private void operationPressed(int operation) {
        String currentNumber = getNumberTextView().getText().toString();
        float number = Float.parseFloat(currentNumber);

        setFirstNumber(number);
        setOperation(operation);
        isDisplayingResult = false;
        // This "0" is a placeholder that appendNumber replaces with the first digit typed.
        getNumberTextView().setText("0");
    }

    /**
     * Sets the display to "0" and returns the three state fields to their declared initial values,
     * which also drops any pending operation.
     */
    private void clear() {
        getNumberTextView().setText("0");
        setFirstNumber(0);
        setOperation(0);
        isDisplayingResult = false;
    }

    /**
     * Removes the last character but never leaves the display empty: "7" becomes "0", "-5" becomes
     * "-0" so the sign is kept, and "12.5" becomes "12.". It does not touch isDisplayingResult, so
     * after a result the next digit still replaces the shortened text.
     */
    private void delete() {
        String currentNumber = getNumberTextView().getText().toString();
        boolean isNegative = currentNumber.contains(SIGN);
        int length = currentNumber.length();
        String newNumber;

        if (isNegative && length == 2) {
            newNumber = "-0";
        } else if (length == 1) {
            newNumber = "0";
        } else {
            newNumber = currentNumber.substring(0, currentNumber.length() - 1);
        }

        getNumberTextView().setText(newNumber);
    }

    /**
     * Appends a point only when none is present, so "0" becomes "0." while a result such as "15.0"
     * is left as it is.
     */
    private void addDecimal() {
        String currentNumber = getNumberTextView().getText().toString();

        // if number doesn't already contain a decimal point
        if (!currentNumber.contains(DECIMAL)) {
            getNumberTextView().setText(currentNumber + DECIMAL);
        }
    }

    /**
     * Toggles a leading minus. Removing the sign strips only the leading "-".
     */
    private void changeSign() {
        String currentNumber = getNumberTextView().getText().toString();

        // if number is negative
        if (currentNumber.startsWith(SIGN)) {
            // Example: "-12" becomes "12", and "0" becomes "-0", which appendNumber treats as a
            // placeholder.
            currentNumber = currentNumber.substring(SIGN.length());
        } else {
            currentNumber = SIGN + currentNumber;
        }

        getNumberTextView().setText(currentNumber);
    }

    /**
     * Adds one digit to the display. When a result is shown, the text is first replaced by "0" so
     * the digit starts a new number rather than extending the result: with "15.0" shown, pressing
     * 4 gives "4".
     */
    private void appendNumber(String number) {
        String currentNumber = getNumberTextView().getText().toString();

        if (isDisplayingResult) {
            currentNumber = "0";
            isDisplayingResult = false;
        }

        // The zero of either placeholder is dropped, so the first digit replaces it and "-0" keeps
        // its sign. "0." is not a placeholder and keeps its digits.
        if (currentNumber.equals("0") || currentNumber.equals("-0")) {
            currentNumber = currentNumber.substring(0, currentNumber.length() - 1);
        }

        getNumberTextView().setText(currentNumber + number);
    }

    @Override
    public String getFragmentTitle() {
        return "Simple Calculator";
    }

    /**
     * The private accessors below wrap each view and state field with no checks or side effects.
     */
    private TextView getNumberTextView() {
        return this.numberTextView;
    }

    private void setNumberTextView(TextView numberTextView) {
        this.numberTextView = numberTextView;
    }

    private Button getClearButton() {
        return this.clearButton;
    }

    private void setClearButton(Button clearButton) {
        this.clearButton = clearButton;
    }

    private Button getDeleteButton() {
        return this.deleteButton;
    }

    private void setDeleteButton(Button deleteButton) {
        this.deleteButton = deleteButton;
    }

    private Button getDivideButton() {
        return this.divideButton;
    }

    private void setDivideButton(Button divideButton) {
        this.divideButton = divideButton;
    }

    private Button getMultiplyButton() {
        return this.multiplyButton;
    }

    private void setMultiplyButton(Button multiplyButton) {
        this.multiplyButton = multiplyButton;
    }

    private Button getSubtractButton() {
        return this.subtractButton;
    }

    private void setSubtractButton(Button subtractButton) {
        this.subtractButton = subtractButton;
    }

    private Button getAddButton() {
        return this.addButton;
    }

    private void setAddButton(Button addButton) {
        this.addButton = addButton;
    }

    private Button getEqualsButton() {
        return this.equalsButton;
    }

    private void setEqualsButton(Button equalsButton) {
        this.equalsButton = equalsButton;
    }

    private Button getDecimalButton() {
        return this.decimalButton;
    }

    private void setDecimalButton(Button decimalButton) {
        this.decimalButton = decimalButton;
    }

    private Button getZeroButton() {
        return this.zeroButton;
    }

    private void setZeroButton(Button zeroButton) {
        this.zeroButton = zeroButton;
    }

    private Button getOneButton() {
        return this.oneButton;
    }

    private void setOneButton(Button oneButton) {
        this.oneButton = oneButton;
    }

    private Button getTwoButton() {
        return this.twoButton;
    }

    private void setTwoButton(Button twoButton) {
        this.twoButton = twoButton;
    }

    private Button getThreeButton() {
        return this.threeButton;
    }

    private void setThreeButton(Button threeButton) {
        this.threeButton = threeButton;
    }

    private Button getFourButton() {
        return this.fourButton;
    }

    private void setFourButton(Button fourButton) {
        this.fourButton = fourButton;
    }

    private Button getFiveButton() {
        return this.fiveButton;
    }

    private void setFiveButton(Button fiveButton) {
        this.fiveButton = fiveButton;
    }

    private Button getSixButton() {
        return this.sixButton;
    }

    private void setSixButton(Button sixButton) {
        this.sixButton = sixButton;
    }

    private Button getSevenButton() {
        return this.sevenButton;
    }

    private void setSevenButton(Button sevenButton) {
        this.sevenButton = sevenButton;
    }

    private Button getEightButton() {
        return this.eightButton;
    }

    private void setEightButton(Button eightButton) {
        this.eightButton = eightButton;
    }

    private Button getNineButton() {
        return this.nineButton;
    }

    private void setNineButton(Button nineButton) {
        this.nineButton = nineButton;
    }

    private Button getSignButton() {
        return signButton;
    }

    private void setSignButton(Button signButton) {
        this.signButton = signButton;
    }

    private float getFirstNumber() {
        return this.firstNumber;
    }

    private void setFirstNumber(float firstNumber) {
        this.firstNumber = firstNumber;
    }

    /**
     * setOperation(0) is how the code marks that no operation is pending, and equalsPressed then
     * falls through to its else branch.
     */
    private int getOperation() {
        return this.operation;
    }

    private void setOperation(int operation) {
        this.operation = operation;
    }

}
