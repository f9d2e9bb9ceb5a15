package com.obtebex.cuae.model.list;

import com.obtebex.cuae.model.Message;
import com.obtebex.cuae.util.DateTimeUtil;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of messages; each JSON array element becomes one Message.
 */
public class MessageList extends ListResource<Message> {

    public MessageList() {

    }

    public MessageList(final JSONArray jsonArray) throws JSONException {

        super(jsonArray);
    }

    @Override
    public Message fromJson(final JSONObject obj) throws JSONException {
        return new Message(obj);
    }

    /**
     * Sorts in place by appear date, latest first, as the news list is. Messages whose date is
     * missing or does not parse go last; the sort is stable, so ties keep their order.
     */
    public void sortByAppearAt() {
        Collections.sort(getList(), new Comparator<Message>() {

            @Override
            public int compare(final Message lhs, final Message rhs) {
                final Calendar lhsDate = DateTimeUtil.parseISO8601Date(lhs.getAppearAt());
                final Calendar rhsDate = DateTimeUtil.parseISO8601Date(rhs.getAppearAt());
                if (lhsDate == null || rhsDate == null) {
                    return lhsDate == rhsDate ? 0 : lhsDate == null ? 1 : -1;
                }
                return rhsDate.compareTo(lhsDate);
            }
        });
    }

}
