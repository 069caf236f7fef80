/*
 * Picks a display format by the runtime type of the value, checking Date before Number.
 */
package com.melletix.k9.helper;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.NumberFormat;
import java.util.Date;

/**
 * Formats a value for display in the user's locale: dates with the device's date and time
 * formats, numbers with the locale's grouping; anything else as its text.
 */
public class LocalizedFormatter {

    public static String format(Context context, Object value) {
        if (value instanceof Date) {
            Date date = (Date) value;
            // Date, then time, joined by one space, each in the device's short format.
            return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
        }
        if (value instanceof Number) {
            return NumberFormat.getInstance(context.getResources().getConfiguration().locale).format(value);
        }
        // Any other value uses its toString, and null gives "null".
        return String.valueOf(value);
    }
}
