/*
 * As Robolectric's shadow of Toast, makeText returns a toast whose view is a FrameLayout holding
 * one TextView that carries the platform message id.
 */
package com.melletix.k9;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * An app that targets SDK 28 gets toasts with a view on a device (ToastUtils styles it);
 * Robolectric's own shadow makes them without one. This one gives them the message view.
 */
@Implements(Toast.class)
public class ViewToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = new Toast(context);
        TextView message = new TextView(context);
        // Given android.R.id.message so that a lookup of that id in the toast's view finds this
        // TextView.
        message.setId(android.R.id.message);
        FrameLayout view = new FrameLayout(context);
        view.addView(message);
        toast.setView(view);
        toast.setDuration(duration);
        toast.setText(text);
        return toast;
    }
}
