/*
 * Collects a date as free text in a single-line themed EditText, optionally prefilled with the
 * component's default value. The entered text is returned unparsed, and validation, when the
 * component is required, only asks that it is not null or whitespace.
 */
package com.obtebex.cuae.ui.view.form;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.model.FormComponent;
import com.obtebex.cuae.ui.view.ThemedEditText;

public class DateFormComponentView extends AbstractFormComponentView<String> {

    @SuppressWarnings("hiding")
    public static final String TAG = DateFormComponentView.class.getSimpleName();

    // ************************************************************************
    // INSTANCE MEMBERS
    // ************************************************************************

    private EditText widget;

    // ************************************************************************
    // CONSTRUCTORS
    // ************************************************************************

    public DateFormComponentView(Context context, FormComponent formComponent, FormComponentParent parent) {
        super(context, formComponent, parent);
        
        setOrientation(LinearLayout.VERTICAL);
        
        EditText widget = new ThemedEditText(context);
        widget.setSingleLine();
        // setRawInputType changes only the content type integer and leaves the field's other
        // state, such as its text transformation, untouched.
        widget.setRawInputType(Configuration.KEYBOARD_12KEY);
        // A null or empty default leaves the field blank rather than setting empty text.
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
    public String getData() {
        return getWidget().getText().toString();
    }

    @Override
    public boolean hasValidContent() {
        boolean required = getFormComponent().getRequired();

        boolean valid = true;
        if(required) {
             // Relies on Strings.isNullOrWhiteSpace to reject blank text; no date format is
             // checked, so any text it accepts passes.
             valid = !Strings.isNullOrWhiteSpace(getData());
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
