package com.obtebex.cuae.adapter;

import android.content.Context;

import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.model.cachet.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the remote deposit accounts by name.
 */
public class AccountListAdapter extends SimpleListAdapter<Account> {

    public AccountListAdapter(List<Account> accounts, Theme theme) {
        super(accounts, theme);
    }

    /**
     * Replaces the list; the caller calls notifyDataSetChanged.
     */
    public void setAccounts(ArrayList<Account> accounts) {
        setItems(accounts);
    }

    @Override
    protected String getText(Account account, Context context) {
        return account.getAccountName();
    }
}
