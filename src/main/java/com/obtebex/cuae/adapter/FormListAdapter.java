package com.obtebex.cuae.adapter;

import android.content.Context;

import com.obtebex.cuae.model.FormDetails;
import com.obtebex.cuae.model.Theme;

import java.util.List;

/**
 * Lists forms by name.
 */
public class FormListAdapter extends SimpleListAdapter<FormDetails> {

    public FormListAdapter(List<FormDetails> forms, Theme theme) {
        super(forms, theme);
    }

    @Override
    protected String getText(FormDetails form, Context context) {
        return form.getName();
    }
}
