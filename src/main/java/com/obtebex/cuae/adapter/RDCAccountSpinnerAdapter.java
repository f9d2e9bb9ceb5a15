/*
 * Backs a single-choice account spinner whose first row is a fixed prompt. The constructor copies
 * the given account names into a new array one slot longer and puts the deposit_account string at
 * index 0, so each account sits one position later than in the input. getView shows the chosen
 * entry in a plain layout. getDropDownView paints each row with the theme's table cell background
 * and hides the checkbox in the shared dropdown layout.
 */
package com.obtebex.cuae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.util.ThemeUtil;

public class RDCAccountSpinnerAdapter extends SimpleThemedSpinnerAdapter {

    private String[] accounts;

    public RDCAccountSpinnerAdapter(Context context, String[] items, Theme theme) {
        super(theme);
        // A null array is treated as empty, so the spinner then holds only the prompt and has a
        // count of 1.
        if(items==null) {
            items = new String[0];
        }

        // For example, input {"A","B"} becomes {prompt,"A","B"}, where position 2 is "B" and the
        // count is 3.
        String[] array = new String[items.length+1];
        array[0] = context.getString(R.string.deposit_account);
        for(int i =1; i<array.length; i++) {
            array[i] = items[i-1];
        }
        setAccounts(array);
    }

    @Override
    public int getCount() {
        return getAccounts().length;
    }

    @Override
    public Object getItem(int position) {
        return getAccounts()[position];
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so the prompt has id 0 and the accounts have ids 1 and up.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_spinner_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        String account = getAccounts()[position];
        text.setText(account);
        return convertView;
    }

    @Override
    public boolean isEmpty() {
        // The constructor always stores at least the prompt, so this returns false for any adapter
        // built here.
        return getAccounts().length == 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_dropdown_item, parent, false);
        }

        convertView.setBackgroundColor(ThemeUtil.parseColor(getTheme().getTableCellBackground()));
        // The same dropdown layout is used by the multi-choice adapter, which needs the checkbox.
        // Here it is hidden on every bind.
        convertView.findViewById(android.R.id.checkbox).setVisibility(View.GONE);

        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        String account = getAccounts()[position];
        text.setText(account);
        return convertView;
    }

    private String[] getAccounts() {
        return accounts;
    }

    private void setAccounts(String[] accounts) {
        this.accounts = accounts;
    }
}
