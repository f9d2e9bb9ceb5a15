package com.obtebex.cuae.adapter;

import com.obtebex.cuae.model.AccountType;
import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.model.list.AccountTypesList;

/**
 * Spinner of the remote deposit account types, shown by name.
 */
public class AccountTypesAdapter extends SimpleThemedSpinnerAdapter {

    private AccountTypesList accountTypes;

    public AccountTypesAdapter(AccountTypesList accountTypes, Theme theme) {
        super(theme);
        this.accountTypes = accountTypes;
    }

    @Override
    public int getCount() {
        return accountTypes.getList().size();
    }

    @Override
    public AccountType getItem(int position) {
        return accountTypes.getList().get(position);
    }

    @Override
    protected String getItemText(int position) {
        return getItem(position).getName();
    }
}
