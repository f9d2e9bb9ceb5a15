/*
 * Displays the component's label as large bold heading text; it collects no input, so getData
 * throws instead of returning a value.
 */
package com.obtebex.cuae.ui.view.form;

import android.content.Context;
import android.graphics.Typeface;

import com.obtebex.cuae.model.FormComponent;

public class LabelFormComponentView extends AbstractFormComponentView<Void> {

    @SuppressWarnings("hiding")
    public static final String TAG = LabelFormComponentView.class.getSimpleName();

    public LabelFormComponentView(Context context, FormComponent formComponent, FormComponentParent parent) {
        super(context, formComponent, parent);
        
        // The base constructor creates a label only for non-empty text; otherwise one is made
        // here, with an empty string for a null label, so the styling calls below never act on
        // null.
        if(getLabel() == null) {
            String label = getFormComponent().getLabel() != null ? getFormComponent().getLabel() : "";
            setLabel(makeLabel(context, label));
        }

        getLabel().setTextAppearance(context, android.R.style.TextAppearance_Large);
        getLabel().setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public Void getData() {
        throw new RuntimeException(new NoSuchMethodException(TAG + " has no data"));
    }

    @Override
    public boolean hasValidContent() {
        return false;
    }

}
