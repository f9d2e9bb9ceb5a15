/*
 * Collects a number in a single-line themed EditText that asks for a decimal-capable number
 * keyboard, optionally prefilled from the component's default value. getData parses the text on
 * each call, and validation for a required component passes only when that parse succeeds.
 */
package com.obtebex.cuae.ui.view.form;

import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;

import com.obtebex.cuae.model.FormComponent;
import com.obtebex.cuae.ui.view.ThemedEditText;

public class NumberFormComponentView extends AbstractFormComponentView<Number> {

    @SuppressWarnings("hiding")
    public static final String TAG = NumberFormComponentView.class.getSimpleName();

    // ************************************************************************
    // INSTANCE MEMBERS
    // ************************************************************************

    private EditText widget;

    // ************************************************************************
    // CONSTRUCTORS
    // ************************************************************************

    public NumberFormComponentView(Context context, FormComponent formComponent, FormComponentParent parent) {
        super(context, formComponent, parent);

        EditText widget = new ThemedEditText(context);
        widget.setSingleLine();
        widget.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (getFormComponent().getDefaultValue() != null
                && formComponent.getDefaultValue().length() > 0) {
            widget.setText(formComponent.getDefaultValue());
        }
        addView(widget);
        setWidget(widget);
    }

    // ************************************************************************
    // IMPLEMENTED ABSTRACT METHODS
    // ************************************************************************

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public Number getData() {
        String data = getWidget().getText().toString();
        
        Number number = null;
        try {
            // Tries a whole number first, then falls back to Double: "42" gives Long 42, "3.5"
            // fails as Long and gives Double 3.5, and "99999999999999999999" overflows Long and
            // gives 1.0E20.
            number = Long.parseLong(data);
        } catch (NumberFormatException e) {
            Log.d(TAG, "getData(): Failed to parse \"" + data + "\" as a Long");
            try {
                number = Double.parseDouble(data);
            } catch (NumberFormatException e1) {
                // When both parses fail, for example on empty text, null is returned instead of an
                // exception, and the failure is only logged at debug level.
                Log.d(TAG, "getData(): Failed to parse \"" + data + "\" as a Double");
            }
        }

        return number;
    }

    @Override
    public boolean hasValidContent() {
        boolean required = getFormComponent().getRequired();
        // Parses even for optional components, so an optional field with unparseable text still
        // passes but logs the failed parse attempts.
        Number data = getData();
        boolean valid;
        if(!required) {
            valid = true;
        } else {
            valid = data != null;
        }
        return valid;
    }

    // ************************************************************************
    // PROPERTIES
    // ************************************************************************

    private EditText getWidget() {
        return widget;
    }

    private void setWidget(EditText widget) {
        this.widget = widget;
    }
    
}
