package com.obtebex.cuae.model.cachet.list;

import com.obtebex.cuae.model.cachet.Transaction;
import com.obtebex.cuae.model.cachet.TransactionStatus;
import com.obtebex.cuae.model.list.ListResource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's check deposits, from the "Transactions" array of the history reply.
 */
public class TransactionList extends ListResource<Transaction> {

    public TransactionList() {

    }

    public TransactionList(final JSONArray jsonArray) throws JSONException {

        super(jsonArray);
    }

    @Override
    public Transaction fromJson(final JSONObject obj) throws JSONException {
        return new Transaction(obj);
    }

    /**
     * A new list holding, in order, the transactions whose summary status maps to the given
     * status. This list is left unchanged.
     */
    public TransactionList getSubList(final TransactionStatus status) {
        final TransactionList subList = new TransactionList();
        for (final Transaction transaction : getList()) {
            if (TransactionStatus.fromString(transaction.getSummaryStatus()) == status) {
                subList.getList().add(transaction);
            }
        }
        return subList;
    }

}
