/*
 * Builds AlertDialogs with a title, a message and one or two buttons. The overloads go from a
 * plain OK button that only dismisses, to one positive button with the caller's text and listener,
 * to a positive and a negative button. create() returns the dialog without showing it.
 */
package com.melletix.k9.utility;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Builds the app's alert dialogs. The caller shows them.
 */
public class DialogUtils {

    /**
     * These are shared mutable defaults. The builders here take title as a parameter, which hides
     * this field, and they read neither field.
     */
    public static String title = "Information";
    public static String dialogType = "Alert";

    public static AlertDialog createDialog(Context context, String title, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public static AlertDialog createDialog(Context context, String title, String message, String positiveText,
                                           DialogInterface.OnClickListener positiveListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .create();
    }

    public static AlertDialog createDialog(Context context, String title, String message, String positiveText,
                                           String negativeText, DialogInterface.OnClickListener positiveListener,
                                           DialogInterface.OnClickListener negativeListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }
}
