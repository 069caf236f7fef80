/*
 * Connects a language row's name TextView and its CardView container to the holder fields, and
 * unbind releases them. Each lookup fails if its view is missing or has another type. unbind may
 * run only once: the second call throws because target is already null.
 */
package com.melletix.k9.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xgenplus.pata.R;

public class DatamailAdapter$ViewHolderLanguage_ViewBinding implements Unbinder {
    private DatamailAdapter.ViewHolderLanguage target;

    @UiThread
    public DatamailAdapter$ViewHolderLanguage_ViewBinding(DatamailAdapter.ViewHolderLanguage target, View source) {
        this.target = target;

        target.nameLanguage = Utils.findRequiredViewAsType(source, R.id.nameLanguage, "field 'nameLanguage'", TextView.class);
        target.conatiner = Utils.findRequiredViewAsType(source, R.id.conatiner, "field 'conatiner'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DatamailAdapter.ViewHolderLanguage target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameLanguage = null;
        target.conatiner = null;
    }
}
