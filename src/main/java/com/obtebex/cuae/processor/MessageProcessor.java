/*
 * Caches messages in the messages table and serves them all at once, one at a time by message_id,
 * or filtered to those whose display window covers the current time. getDateFilteredMessageList
 * builds on getMessageList: it drops messages outside their appear and disappear dates, then sorts
 * the rest by appear date.
 */
package com.obtebex.cuae.processor;

import android.database.Cursor;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.obtebex.cuae.cache.CreditUnionDbHelper;
import com.obtebex.cuae.model.Message;
import com.obtebex.cuae.model.list.MessageList;
import com.obtebex.cuae.util.DateTimeUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

@Singleton
public class MessageProcessor {

    public static final String TAG = MessageProcessor.class.getSimpleName();
    
    @Inject
    private CreditUnionDbHelper dbHelper;

    /**
     * Replaces all stored messages and returns insertList's count.
     */
    public long insertMessageList(List<Message> list) {
        
        getDbHelper().delete("messages", null, null);
        
        return getDbHelper().insertList("messages", list);
    }
    
    public MessageList getDateFilteredMessageList() {
        
        // Taken once, so every message is compared with the same instant.
        Calendar currentDate = GregorianCalendar.getInstance(Locale.getDefault());
        
        MessageList messageList = getMessageList();
        // An explicit Iterator lets messages be removed while looping; removing inside a for-each
        // loop over the list would throw ConcurrentModificationException.
        Iterator<Message> iterator = messageList.getList().iterator();
        while (iterator.hasNext()) {
            Message msg = iterator.next();
            
            Calendar appearDate = DateTimeUtil.parseISO8601Date(msg.getAppearAt());
            Calendar disappearDate = DateTimeUtil.parseISO8601Date(msg.getDisappearAt());
            
            // A message is kept when now lies within its window, bounds included. With appear at
            // 09:00 and disappear at 17:00, it is kept at exactly 09:00 and dropped at 17:01.
            if ( currentDate.before(appearDate) || currentDate.after(disappearDate) ) {
                iterator.remove();
            }
        }
        
        messageList.sortByAppearAt();
        return messageList;
    }
    
    public MessageList getMessageList() {
        MessageList list = new MessageList();
        
        Cursor messageCursor = getDbHelper().query("messages", null, null, null, null, null, null);
        
        while (messageCursor.moveToNext()) {
            Message message = new Message(messageCursor);
            list.getList().add(message);
        }
        
        messageCursor.close();
        
        return list;
    }
    
    /**
     * Matches an existing row by the message_id column; the boolean comes straight from
     * insertOrUpdateResource.
     */
    public boolean updateOrInsertMessage(Message message) {
        return getDbHelper().insertOrUpdateResource("messages", message, "message_id");
    }

    /**
     * Returns null when no row has the id; only the first matching row is read.
     */
    public Message getMessage(long messageId) {
    	Message message = null;
        String where = "message_id = ?";
        String[] selectionArgs = { String.valueOf(messageId) };
        Cursor messageCursor = getDbHelper().query("messages", null, where, selectionArgs, null, null, null);
        if (messageCursor.moveToNext()) {
            message = new Message(messageCursor);
        }
        messageCursor.close();
        return message;
    }
    
    private CreditUnionDbHelper getDbHelper() {
        return dbHelper;
    }

    void setDbHelper(CreditUnionDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }
}
