package com.obtebex.cuae.model.list;

import com.obtebex.cuae.model.AccountType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Remote-deposit account types (the manifest's cachet_accounts); each JSON array element becomes
 * one AccountType.
 */
public class AccountTypesList extends ListResource<AccountType> {

    public AccountTypesList() {

    }

    public AccountTypesList(final JSONArray jsonArray) throws JSONException {

        super(jsonArray);
    }

    public AccountTypesList(final String json) throws JSONException {

        super(json);
    }

    @Override
    public AccountType fromJson(final JSONObject obj) throws JSONException {
        return new AccountType(obj);
    }

}
