package com.obtebex.cuae.model.cachet.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtebex.cuae.model.cachet.Account;
import com.obtebex.cuae.model.list.ListResource;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Cachet user's accounts, passable in a Parcel as part of a User.
 */
public class AccountList extends ListResource<Account> implements Parcelable {

    public AccountList() {
    }

    /**
     * Reads the accounts in the order writeToParcel wrote them.
     */
    public AccountList(final Parcel dataIn) {

        ArrayList<Account> list = new ArrayList<>();
        dataIn.readList(list, Account.class.getClassLoader());
        setList(list);
    }

    @Override
    public Account fromJson(final JSONObject obj) throws JSONException {
        return new Account(obj);
    }

    /**
     * One Account.toJSONObject() per account, in list order.
     */
    public JSONArray getJSONArray() throws JSONException {
        final JSONArray jsonArray = new JSONArray();
        for (final Account account : getList()) {
            jsonArray.put(account.toJSONObject());
        }
        return jsonArray;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        dest.writeList(getList());
    }

    public static final Parcelable.Creator<AccountList> CREATOR = new Parcelable.Creator<AccountList>() {
        @Override
        public AccountList createFromParcel(final Parcel in) {
            return new AccountList(in);
        }

        @Override
        public AccountList[] newArray(final int size) {
            return new AccountList[size];
        }
    };

}
