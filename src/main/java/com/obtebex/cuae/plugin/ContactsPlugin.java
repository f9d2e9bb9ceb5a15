package com.obtebex.cuae.plugin;

import com.obtebex.cuae.ui.plugin.contacts.ContactsListFragment;

/**
 * Opens the global contact list.
 */
public class ContactsPlugin implements Plugin {

    @Override
    public Class<?> getTargetClass() {
        return ContactsListFragment.class;
    }

    @Override
    public String getTag() {
        return ContactsListFragment.TAG;
    }
}
