/*
 * Lists messages with a title, a plain-text preview of the body capped at 140 characters, and a
 * reply button shown only when the message has a reply-to address. The constructor builds one
 * click listener shared by every row. getView stores each message in its reply view's tag, and the
 * listener reads it back to open the email app for that address through DeviceUtil, using the
 * activity given to the constructor.
 */
package com.obtebex.cuae.adapter;

import android.app.Activity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtebex.android.util.text.Strings;
import com.obtebex.cuae.R;
import com.obtebex.cuae.model.Message;
import com.obtebex.cuae.util.DeviceUtil;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

    /**
     * Maximum preview length in characters, counted after tags are removed and HTML entities
     * decoded.
     */
    private static final int PREVIEW_TEXT_LENGTH = 140;

    private List<Message> messages;
    private Activity activity;
    private OnClickListener emailReplyClickListener;

    public MessageAdapter(Activity activity, List<Message> messages) {
        setMessages(messages);
        setActivity(activity);

        setEmailReplyClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag set in getView tells the shared listener which message was tapped; a
                // view without one does nothing.
                Message message = (Message) view.getTag();
                if (null != message) {
                    String address = message.getReplyToEmailAddress();
                    Log.d(MessageAdapter.class.getSimpleName(), "Opening email app with addresss " + address);
                    DeviceUtil.sendEmail(getActivity(), address);
                }
            }
        });
    }

    @Override
    public int getCount() {
        return getMessages().size();
    }

    @Override
    public Message getItem(int position) {
        return getMessages().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View rowView;
        Message message = getItem(position);

        if (view == null) {
            // inflate the layout
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            rowView = inflater.inflate(R.layout.item_message, viewGroup, false);

        } else {
            rowView = view;
        }

        TextView title = (TextView) rowView.findViewById(R.id.message_title);
        title.setText(message.getName());

        TextView summary = (TextView) rowView.findViewById(R.id.message_summary);

        // Strip HTML tags before building the preview text
        String body = message.getMessageBody().replaceAll("\\<.*?>", "");
        summary.setText(constructBodyPreview(body));

        View replyToEmailAddress = rowView.findViewById(R.id.message_email_reply);
        // A null or whitespace-only address hides the button; otherwise the shared listener and
        // this message are attached, replacing whatever a recycled row held.
        if (!Strings.isNullOrWhiteSpace(message.getReplyToEmailAddress())) {
            replyToEmailAddress.setOnClickListener(getEmailReplyClickListener());
            replyToEmailAddress.setTag(message);
            replyToEmailAddress.setVisibility(View.VISIBLE);
        } else {
            replyToEmailAddress.setVisibility(View.GONE);
        }

        return rowView;
    }

    private String constructBodyPreview(String body) {
        // Html.fromHtml turns entities such as &amp; into characters, so the length check measures
        // visible text.
        String bodyPreview = Html.fromHtml(body).toString();
        int length = bodyPreview.length();
        // A 200-character preview keeps characters 0 to 139 and gets an ellipsis appended; a
        // 140-character one is kept whole with none; an empty body gives an empty preview.
        int subStringLength = Math.min(length, PREVIEW_TEXT_LENGTH);
        bodyPreview = bodyPreview.substring(0, subStringLength);
        if (length > PREVIEW_TEXT_LENGTH) {
            // \u2026 is the ellipses character
            bodyPreview += Html.fromHtml("&#8230;");
        }

        return bodyPreview;
    }


    private OnClickListener getEmailReplyClickListener() {
        return emailReplyClickListener;
    }

    private void setEmailReplyClickListener(OnClickListener emailReplyClickListener) {
        this.emailReplyClickListener = emailReplyClickListener;
    }

    private Activity getActivity() {
        return activity;
    }

    void setActivity(Activity activity) {
        this.activity = activity;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }
}
