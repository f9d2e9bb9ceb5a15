package com.obtebex.cuae.adapter;

import android.content.Context;

import com.obtebex.cuae.model.Theme;
import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.model.cachet.list.TransactionList;

import java.text.NumberFormat;

/**
 * Lists deposit transactions, two lines each: the account and the amount, then the submitted date
 * and the status. A null list (a failed fetch) shows no rows.
 */
public class HistoryListAdapter extends TwoLineListAdapter<Transaction> {

    public HistoryListAdapter(TransactionList transactions, Theme theme) {
        super(transactions != null ? transactions.getList() : null, theme);
    }

    @Override
    protected String getText(Transaction transaction, Context context) {
        String amount = "";
        if (transaction.getEnteredAmount() != null) {
            amount = NumberFormat.getCurrencyInstance().format(Transaction.centsToDollars(transaction.getEnteredAmount()));
        }
        return transaction.getAccountNickname() + "  " + amount;
    }

    @Override
    protected String getSecondText(Transaction transaction) {
        return transaction.getSubmittedDate() + "  " + transaction.getSummaryStatus();
    }
}
