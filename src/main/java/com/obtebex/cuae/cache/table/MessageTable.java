/*
 * Names the cached messages table; the ID constant maps to "message_id" and MESSAGE_BODY to
 * "body", beside push alert text, appear and disappear times, a read flag and a reply address.
 */
package com.obtebex.cuae.cache.table;

public interface MessageTable extends Table {
    public final static String TABLE_NAME = "messages";

    //Columns
    public final static String NAME = "name";
    public final static String ID = "message_id";
    public final static String MESSAGE_BODY = "body";
    public final static String PUSH_ALERT_MESSAGE = "push_alert";
    public final static String APPEAR_AT = "APPEAR_AT";
    public final static String DISAPPEAR_AT = "disappear_at";
    public final static String READ = "read";
    public final static String REPLY_TO_ADDRESS = "reply_to";
}
