/*
 * Shows a single CheckBox under the label that the base constructor may add, and reports its
 * checked state as the component's Boolean data. Any state, checked or not, is an acceptable
 * answer, so validation passes for every instance whatever the required flag says.
 */
package com.obtebex.cuae.ui.view.form;

import android.content.Context;
import android.widget.CheckBox;

import com.obtebex.cuae.model.FormComponent;

public class CheckBoxFormComponentView extends AbstractFormComponentView<Boolean> {

    @SuppressWarnings("hiding")
    public static final String TAG = CheckBoxFormComponentView.class.getSimpleName();

    // ************************************************************************
    // INSTANCE MEMBERS
    // ************************************************************************

    private CheckBox widget;

    // ************************************************************************
    // CONSTRUCTORS
    // ************************************************************************

    public CheckBoxFormComponentView(Context context, FormComponent formComponent, FormComponentParent parent) {
        // The base constructor must run first: it injects members, sets vertical orientation and
        // adds the label when one is set, so the box added below lands beneath that label.
        super(context, formComponent, parent);

        CheckBox widget = new CheckBox(context);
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
    public Boolean getData() {
        // Reads the live widget state on each call, so the value reflects the box at the moment
        // the form is collected; the constructor sets the widget, so it is present here.
        return new Boolean(getWidget().isChecked());
    }

    @Override
    public boolean hasValidContent() {
        // We don't worry about the presence of a check or not
        return true;
    }

    // ************************************************************************
    // PROPERTIES
    // ************************************************************************

    private CheckBox getWidget() {
        return widget;
    }

    private void setWidget(CheckBox widget) {
        this.widget = widget;
    }
}
