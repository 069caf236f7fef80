package com.melletix.k9.quote;

import android.content.res.Resources;

import com.melletix.k9.mail.Message;

import java.text.DateFormat;

/**
 * The sent date of a message in the long date and time form of the resources' locale, or "" when
 * the message has no sent date.
 */
public class SentDateFormatter {

    public static String format(Resources resources, Message message) {
        if (message.getSentDate() == null) {
            return "";
        }
        return DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG,
                resources.getConfiguration().locale).format(message.getSentDate());
    }
}
