/*
 * Presents the component's fixed list of values in a Spinner and returns the chosen value or
 * values as a String array. The constructor picks one of two adapters from the multiselect flag.
 * getData reads back through the same flag: a multi-select view reads the selection list of the
 * adapter kept here, while a single-select view reads the Spinner's selected item. Validation only
 * inspects that array when the component is required.
 */
package com.obtebex.cuae.ui.view.form;

import android.content.Context;
import android.widget.Spinner;

import com.obtebex.cuae.adapter.FormMultipleChoiceSpinnerAdapter;
import com.obtebex.cuae.adapter.SingleChoiceSpinnerAdapter;
import com.obtebex.cuae.model.FormComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChoiceFormComponentView extends AbstractFormComponentView<String[]> {

    @SuppressWarnings("hiding")
    public static final String TAG = ChoiceFormComponentView.class.getSimpleName();

    // ************************************************************************
    // INSTANCE MEMBERS
    // ************************************************************************

    private Spinner widget;
    /**
     * Set only for multi-select components, where the selection lives in the adapter rather than
     * in the Spinner; it stays null for single-select views.
     */
    private FormMultipleChoiceSpinnerAdapter spinnerAdapter;

    // ************************************************************************
    // CONSTRUCTORS
    // ************************************************************************

    public ChoiceFormComponentView(Context context, FormComponent formComponent, FormComponentParent parent) {
        super(context, formComponent, parent);

        Spinner widget = new Spinner(context);
        // Copies the values into a modifiable list for the adapters. getTheme can return null when
        // no ThemeProcessor was injected, and that null is handed to the adapter as is.
        ArrayList<String> labels = new ArrayList<String>(Arrays.asList(getFormComponent().getValues()));
        if (getFormComponent().getMultiselect()) {
            setMultiChoiceSpinnerAdapter(new FormMultipleChoiceSpinnerAdapter(getTheme(), labels));
            widget.setAdapter(getMultiChoiceSpinnerAdapter());
        } else {
            widget.setAdapter(new SingleChoiceSpinnerAdapter(labels, getTheme()));
        }
        setWidget(widget);
        addView(getWidget());
    }

    // ************************************************************************
    // IMPLEMENTED ABSTRACT METHODS
    // ************************************************************************

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public String[] getData() {
        List<String> selectedValues;
        if (getFormComponent().getMultiselect()) {
            selectedValues = getMultiChoiceSpinnerAdapter().getSelectedItems();
        } else {
            // Single-select wraps the Spinner's one selection in a one-element list; with no
            // values the Spinner has no selected item, so the list holds null.
            selectedValues = new ArrayList<String>(1);
            selectedValues.add((String) getWidget().getSelectedItem());
        }

        String[] selectedArray = new String[selectedValues.size()];
        return selectedValues.toArray(selectedArray);
    }

    @Override
    public boolean hasValidContent() {
        boolean required = getFormComponent().getRequired();

        boolean valid;
        if (!required) {
            valid = true;
        } else {
            String[] data = getData();
            // Example: a required single-select with no values yields [null] and is invalid; a
            // multi-select whose adapter reports no selected items yields a zero-length array and
            // is invalid too.
            valid = data.length > 0 && data[0] != null;
        }

        return valid;
    }

    // ************************************************************************
    // PROPERTIES
    // ************************************************************************

    public FormMultipleChoiceSpinnerAdapter getMultiChoiceSpinnerAdapter() {
        return spinnerAdapter;
    }

    public void setMultiChoiceSpinnerAdapter(FormMultipleChoiceSpinnerAdapter spinnerAdapter) {
        this.spinnerAdapter = spinnerAdapter;
    }

    public Spinner getWidget() {
        return widget;
    }

    public void setWidget(Spinner widget) {
        this.widget = widget;
    }

}
