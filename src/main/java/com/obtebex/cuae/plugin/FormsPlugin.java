package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.forms.FormDetailFragment;
import com.obtebex.cuae.ui.plugin.forms.FormsListFragment;

/**
 * Opens the form list, or one form by the id in "<schema>://forms/<id>".
 */
public class FormsPlugin implements PluginSubItem {

    @Override
    public Class<?> getTargetClass() {
        return FormsListFragment.class;
    }

    @Override
    public String getTag() {
        return FormsListFragment.TAG;
    }

    @Override
    public Class<?> getSubItemTargetClass() {
        return FormDetailFragment.class;
    }

    @Override
    public String getSubItemTag() {
        return FormDetailFragment.TAG;
    }

    @Override
    public String getSubItemBundleKey() {
        return FormDetailFragment.KEY_FORM_ID;
    }
}
