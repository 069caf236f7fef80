/*
 * Shows one styled toast at a time: a static field holds the last toast, which is cancelled before
 * the next one is created, so rapid calls replace the message rather than queue.
 */
package com.melletix.k9.utility;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.xgenplus.pata.R;

public class ToastUtils {
    private static Toast toast = null;
    private static Snackbar snackbar = null;

    public static void showToast(Context context, String message) {
        showToastWithLength(context, message, false);
    }

    public static void showToastWithLength(Context context, String message, boolean isShort) {
        try {
            if (toast != null) {
                toast.cancel();
            }

            // A null or empty message shows a fixed fallback text. isShort picks LENGTH_SHORT,
            // otherwise LENGTH_LONG, and showToast always uses the long one.
            toast = Toast.makeText(context, TextUtils.isEmpty(message) ? "error occured !" : message, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
            toast.getView().setBackgroundResource(R.drawable.rounded_button);
            TextView text = toast.getView().findViewById(android.R.id.message);
            text.setTextColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.tv_text_toast));
            toast.show();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
