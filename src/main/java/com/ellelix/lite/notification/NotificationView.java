/*
 * Remote view for the warning notification: it sets the warn icon and one line of text that
 * summarises the detected settings. The text names the first setting, then adds either a count of
 * the rest or a detected suffix, and ends with a period; a null or empty list leaves the text
 * empty.
 */
package com.ellelix.lite.notification;

import android.content.Context;
import android.widget.RemoteViews;

import com.ellelix.lite.R;
import com.ellelix.lite.settings.SettingsEnum;

import java.util.List;

/**
 * App specific Notification view (i.e., RemoteViews)
 * 
 */
public class NotificationView extends RemoteViews {

        public NotificationView(int layoutId, Context context, List<SettingsEnum> settings) {
            super(context.getPackageName(), layoutId);
            init(context, settings);
        }

        public void init(Context context, List<SettingsEnum> settings) {
            setImageViewResource(R.id.wb_notification_indicator, R.drawable.warn);
            final StringBuilder text = new StringBuilder();
            if(settings != null && settings.size() > 0) {
                text.append(context.getString(settings.get(0).getNameStringId()));
                // Example: three settings give the first name, _and_, "2" and _other_settings; two
                // give _and_, "1" and _other_setting; one gives the name followed by _detected.
                if(settings.size() > 2) {
                    text.append(context.getString(R.string._and_) + Integer.toString(settings.size() - 1) + context.getString(R.string._other_settings));
                } else if(settings.size() == 2) {
                    text.append(context.getString(R.string._and_) + Integer.toString(settings.size() - 1) + context.getString(R.string._other_setting));
                } else {
                    text.append(context.getString(R.string._detected));
                }
                text.append(".");
            }
            setTextViewText(R.id.wb_notification_text, text.toString());
        }
    }
