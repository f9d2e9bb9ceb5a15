package com.obtebex.cuae.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.model.cachet.list.TransactionList;
import com.obtebex.cuae.util.ThemeUtil;

import java.text.NumberFormat;

/**
 * Lists deposit transactions, two lines each: the account and the amount, then the submitted date
 * and the status. A null list (a failed fetch) shows no rows.
 */
public class HistoryListAdapter extends ThemedAdapter {

    private TransactionList transactions;

    public HistoryListAdapter(TransactionList transactions, Theme theme) {
        super(theme);
        this.transactions = transactions;
    }

    @Override
    public int getCount() {
        return transactions != null ? transactions.getList().size() : 0;
    }

    @Override
    public Transaction getItem(int position) {
        return transactions.getList().get(position);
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

        Transaction transaction = getItem(position);
        TextView account = (TextView) view.findViewById(android.R.id.text1);
        TextView status = (TextView) view.findViewById(android.R.id.text2);
        if (getTheme() != null) {
            account.setTextColor(ThemeUtil.parseColor(getTheme().getPrimaryText()));
            status.setTextColor(ThemeUtil.parseColor(getTheme().getSecondaryText()));
        }

        String amount = "";
        if (transaction.getEnteredAmount() != null) {
            amount = NumberFormat.getCurrencyInstance().format(Transaction.centsToDollars(transaction.getEnteredAmount()));
        }
        account.setText(transaction.getAccountNickname() + "  " + amount);
        status.setText(transaction.getSubmittedDate() + "  " + transaction.getSummaryStatus());

        return view;
    }
}
