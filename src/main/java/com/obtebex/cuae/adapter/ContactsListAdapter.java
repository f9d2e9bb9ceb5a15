package com.obtebex.cuae.adapter;

import android.content.Context;

import com.obtebex.cuae.model.Contact;
import com.obtebex.cuae.model.Theme;

import java.util.List;

/**
 * Lists contacts, two lines each: the name, then the phone number or email address.
 */
public class ContactsListAdapter extends TwoLineListAdapter<Contact> {

    public ContactsListAdapter(List<Contact> contacts, Theme theme) {
        super(contacts, theme);
    }

    @Override
    protected String getText(Contact contact, Context context) {
        return contact.getName();
    }

    @Override
    protected String getSecondText(Contact contact) {
        return contact.getValue();
    }
}
