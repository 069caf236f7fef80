/*
 * Binds and releases the single TextView of an alias row. The constructor finds R.id.nameAlias
 * under source and stores it in the holder's nameAlias field, failing if it is absent or not a
 * TextView. unbind clears the target reference before nulling the field, so a second call throws.
 */
package com.melletix.k9.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xgenplus.pata.R;

public class DatamailAdapter$ViewHolderAlias_ViewBinding implements Unbinder {
    private DatamailAdapter.ViewHolderAlias target;

    @UiThread
    public DatamailAdapter$ViewHolderAlias_ViewBinding(DatamailAdapter.ViewHolderAlias target, View source) {
        this.target = target;

        target.nameAlias = Utils.findRequiredViewAsType(source, R.id.nameAlias, "field 'nameAlias'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DatamailAdapter.ViewHolderAlias target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameAlias = null;
    }
}
