/*
 * Binds a secret row's service-name and date TextViews, found by text_service_name and text_date,
 * to the holder's textServiceName and textDate fields. Either lookup throws if its view is missing
 * or not a TextView. unbind clears target first and then both fields, so calling it twice throws.
 */
package com.melletix.k9.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xgenplus.pata.R;

public class DatamailAdapter$ViewHolderSecret_ViewBinding implements Unbinder {
    private DatamailAdapter.ViewHolderSecret target;

    @UiThread
    public DatamailAdapter$ViewHolderSecret_ViewBinding(DatamailAdapter.ViewHolderSecret target, View source) {
        this.target = target;

        target.textServiceName = Utils.findRequiredViewAsType(source, R.id.text_service_name, "field 'textServiceName'", TextView.class);
        target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DatamailAdapter.ViewHolderSecret target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textServiceName = null;
        target.textDate = null;
    }
}
