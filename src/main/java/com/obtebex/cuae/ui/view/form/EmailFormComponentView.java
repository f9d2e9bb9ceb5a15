/*
 * Collects an email address in a single-line themed EditText whose input type asks the keyboard
 * for email-style entry, optionally prefilled from the component's default value. getData returns
 * the text exactly as typed, and validation for a required component only rejects blank text,
 * leaving the address format unchecked.
 */
package com.obtebex.cuae.ui.view.form;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.model.FormComponent;
import com.obtebex.cuae.ui.view.ThemedEditText;

public class EmailFormComponentView extends AbstractFormComponentView<String> {

    @SuppressWarnings("hiding")
    public static final String TAG = EmailFormComponentView.class.getSimpleName();

    // ************************************************************************
    // INSTANCE MEMBERS
    // ************************************************************************

    private EditText widget;

    // ************************************************************************
    // CONSTRUCTORS
    // ************************************************************************

    public EmailFormComponentView(Context context, FormComponent formComponent, FormComponentParent parent) {
        super(context, formComponent, parent);

        EditText widget = new ThemedEditText(context);
        widget.setSingleLine();
        // Combines the text class with the email-address variation; this shapes the soft keyboard
        // layout but does not limit which characters can be entered.
        widget.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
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
        if (required) {
            // Optional components pass even when empty; required ones pass for any text that
            // Strings.isNullOrWhiteSpace does not flag, such as "abc", which has no @.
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
