package com.obtebex.cuae.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtebex.cuae.model.Contact;
import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.util.ThemeUtil;

import java.util.List;

/**
 * Lists contacts, two lines each: the name, then the phone number or email address.
 */
public class ContactsListAdapter extends ThemedAdapter {

    private List<Contact> contacts;

    public ContactsListAdapter(List<Contact> contacts, Theme theme) {
        super(theme);
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Contact getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(android.R.layout.simple_list_item_2, viewGroup, false);
            ThemeUtil.applyTableCellBackground(view, getTheme());
        }

        Contact contact = getItem(position);
        TextView name = (TextView) view.findViewById(android.R.id.text1);
        TextView value = (TextView) view.findViewById(android.R.id.text2);
        if (getTheme() != null) {
            name.setTextColor(ThemeUtil.parseColor(getTheme().getPrimaryText()));
            value.setTextColor(ThemeUtil.parseColor(getTheme().getSecondaryText()));
        }
        name.setText(contact.getName());
        value.setText(contact.getValue());

        return view;
    }
}
