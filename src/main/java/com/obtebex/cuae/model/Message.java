/*
 * Message converts among three forms: a JSON object from a server, a database row (read from a
 * Cursor, written as ContentValues) and a Parcel. The JSON keys differ from the column names, so
 * each form keeps its own key set. The column names in toContentValues must match those the Cursor
 * constructor reads, and writeToParcel must write fields in the order the Parcel constructor reads
 * them. equals and hashCode both cover all seven fields, so two messages with the same id but
 * different text are not equal.
 */
package com.obtebex.cuae.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Message implements Parcelable, Resource {

    public static final String TAG = Message.class.getSimpleName();

    /**
     * JSON keys only; for example the JSON "message" value is stored in the "body" column and
     * "start_date" in the "APPEAR_AT" column.
     */
    private static final String KEY_MESSAGE_BODY = "message";
    private static final String KEY_REPLY_TO_ADDRESS = "email";
    private static final String KEY_APPEAR_AT = "start_date";
    private static final String KEY_DISAPPEAR_AT = "end_date";
    private static final String KEY_PUSH_ALERT_MESSAGE = "push_message";

    private long id;
    private String name;
    private String pushAlertText;
    private String replyToEmailAddress;
    private String appearAt;
    private String disappearAt;
    private String messageBody;

    public Message() {
    }

    /**
     * "id" and "name" are required, and getLong or getString throws JSONException when either is
     * missing. The other five keys are optional. isNull is true both for an absent key and for a
     * JSON null, and in either case the field stays null instead of being set.
     */
    public Message(JSONObject messageObject) throws JSONException {
        setId(messageObject.getLong("id"));
        setName(messageObject.getString("name"));

        if (!messageObject.isNull(KEY_MESSAGE_BODY)) {
            setMessageBody(messageObject.getString(KEY_MESSAGE_BODY));
        }

        if (!messageObject.isNull(KEY_REPLY_TO_ADDRESS)) {
            setReplyToEmailAddress(messageObject.optString(KEY_REPLY_TO_ADDRESS));
        }

        if (!messageObject.isNull(KEY_PUSH_ALERT_MESSAGE)) {
            setPushAlertText(messageObject.optString(KEY_PUSH_ALERT_MESSAGE));
        }

        if (!messageObject.isNull(KEY_APPEAR_AT)) {
            setAppearAt(messageObject.optString(KEY_APPEAR_AT));
        }

        if (!messageObject.isNull(KEY_DISAPPEAR_AT)) {
            setDisappearAt(messageObject.optString(KEY_DISAPPEAR_AT));
        }
    }

    /**
     * The cursor must already point at a row. getColumnIndexOrThrow throws
     * IllegalArgumentException if a column is absent, so the query must select all seven columns
     * named in toContentValues.
     */
    public Message(Cursor cursor) {
        setId(cursor.getLong(cursor.getColumnIndexOrThrow("message_id")));
        setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        setMessageBody(cursor.getString(cursor.getColumnIndexOrThrow("body")));
        setReplyToEmailAddress(cursor.getString(cursor.getColumnIndexOrThrow("reply_to")));
        setPushAlertText(cursor.getString(cursor.getColumnIndexOrThrow("push_alert")));
        setAppearAt(cursor.getString(cursor.getColumnIndexOrThrow("APPEAR_AT")));
        setDisappearAt(cursor.getString(cursor.getColumnIndexOrThrow("disappear_at")));
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A long first, then six strings.
     * Reordering one side without the other silently shifts values into the wrong fields.
     */
    public Message(Parcel in) {
        setId(in.readLong());
        setName(in.readString());
        setMessageBody(in.readString());
        setReplyToEmailAddress(in.readString());
        setPushAlertText(in.readString());
        setAppearAt(in.readString());
        setDisappearAt(in.readString());
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();

        // Keys here are the column names the Cursor constructor reads back, including the
        // upper-case "APPEAR_AT". Null fields are put as SQL NULL.
        cv.put("message_id", getId());
        cv.put("name", getName());
        cv.put("body", getMessageBody());
        cv.put("reply_to", getReplyToEmailAddress());
        cv.put("push_alert", getPushAlertText());
        cv.put("APPEAR_AT", getAppearAt());
        cv.put("disappear_at", getDisappearAt());

        return cv;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay in step with the Parcel constructor.
        dest.writeLong(getId());
        dest.writeString(getName());
        dest.writeString(getMessageBody());
        dest.writeString(getReplyToEmailAddress());
        dest.writeString(getPushAlertText());
        dest.writeString(getAppearAt());
        dest.writeString(getDisappearAt());
    }

    /**
     * Android rebuilds a Message from a Parcel through this static field. It must be public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    /**
     * Combines the same fields that equals compares, with 31 as the multiplier. A null field adds
     * 0. The long id is folded to an int by XOR of its high and low 32 bits; for id 5 the high
     * half is 0, so it adds 5.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((appearAt == null) ? 0 : appearAt.hashCode());
        result = prime * result + ((disappearAt == null) ? 0 : disappearAt.hashCode());
        result = prime * result + (int) (id ^ (id >>> 32));
        result = prime * result + ((messageBody == null) ? 0 : messageBody.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((pushAlertText == null) ? 0 : pushAlertText.hashCode());
        result = prime * result + ((replyToEmailAddress == null) ? 0 : replyToEmailAddress.hashCode());
        return result;
    }

    /**
     * getClass is compared exactly, so a subclass instance never equals a Message. Each String
     * field is compared null-safely: two nulls match, and null against non-null does not.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Message other = (Message) obj;
        if (appearAt == null) {
            if (other.appearAt != null)
                return false;
        } else if (!appearAt.equals(other.appearAt))
            return false;
        if (disappearAt == null) {
            if (other.disappearAt != null)
                return false;
        } else if (!disappearAt.equals(other.disappearAt))
            return false;
        if (id != other.id)
            return false;
        if (messageBody == null) {
            if (other.messageBody != null)
                return false;
        } else if (!messageBody.equals(other.messageBody))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (pushAlertText == null) {
            if (other.pushAlertText != null)
                return false;
        } else if (!pushAlertText.equals(other.pushAlertText))
            return false;
        if (replyToEmailAddress == null) {
            if (other.replyToEmailAddress != null)
                return false;
        } else if (!replyToEmailAddress.equals(other.replyToEmailAddress))
            return false;
        return true;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public String getReplyToEmailAddress() {
        return replyToEmailAddress;
    }

    public void setReplyToEmailAddress(String replyToEmailAddress) {
        this.replyToEmailAddress = replyToEmailAddress;
    }

    public String getPushAlertText() {
        return pushAlertText;
    }

    public void setPushAlertText(String pushAlertText) {
        this.pushAlertText = pushAlertText;
    }

    public String getAppearAt() {
        return appearAt;
    }

    public void setAppearAt(String appearAt) {
        this.appearAt = appearAt;
    }

    public String getDisappearAt() {
        return disappearAt;
    }

    public void setDisappearAt(String disappearAt) {
        this.disappearAt = disappearAt;
    }

}
