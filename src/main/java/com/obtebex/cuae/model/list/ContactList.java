package com.obtebex.cuae.model.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtebex.cuae.model.Contact;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of contacts, passable in a Parcel so that a Location can carry its own contacts.
 */
public class ContactList extends ListResource<Contact> implements Parcelable {

    public ContactList() {
    }

    public ContactList(final JSONArray jsonArray) throws JSONException {

        super(jsonArray);
    }

    /**
     * Reads the contacts in the order writeToParcel wrote them.
     */
    public ContactList(final Parcel dataIn) {

        ArrayList<Contact> list = new ArrayList<>();
        dataIn.readList(list, Contact.class.getClassLoader());
        setList(list);
    }

    @Override
    public Contact fromJson(final JSONObject obj) throws JSONException {
        return new Contact(obj);
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        dest.writeList(getList());
    }

    public static final Parcelable.Creator<ContactList> CREATOR = new Parcelable.Creator<ContactList>() {
        @Override
        public ContactList createFromParcel(final Parcel in) {
            return new ContactList(in);
        }

        @Override
        public ContactList[] newArray(final int size) {
            return new ContactList[size];
        }
    };

}
