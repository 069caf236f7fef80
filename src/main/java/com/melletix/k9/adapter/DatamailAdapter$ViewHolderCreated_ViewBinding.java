/*
 * Links the five views of a created-channel row to their holder. The constructor looks up each id
 * under source and assigns it to the matching field, and unbind later sets those fields back to
 * null.
 */
package com.melletix.k9.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xgenplus.pata.R;

public class DatamailAdapter$ViewHolderCreated_ViewBinding implements Unbinder {
    private DatamailAdapter.ViewHolderCreated target;

    @UiThread
    public DatamailAdapter$ViewHolderCreated_ViewBinding(DatamailAdapter.ViewHolderCreated target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing under source or the view found has another type,
        // so the row layout must hold all five views.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.imgbtnShare = Utils.findRequiredViewAsType(source, R.id.imgbtnShare, "field 'imgbtnShare'", ImageView.class);
        target.imgbtnDelete = Utils.findRequiredViewAsType(source, R.id.imgbtnDelete, "field 'imgbtnDelete'", ImageView.class);
        target.imgbtnwifi = Utils.findRequiredViewAsType(source, R.id.imgbtnwifi, "field 'imgbtnwifi'", ImageView.class);
        target.imgbtnList = Utils.findRequiredViewAsType(source, R.id.imgbtnList, "field 'imgbtnList'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied to a local and the field is cleared first, so a second unbind finds
        // null and throws instead of clearing twice.
        DatamailAdapter.ViewHolderCreated target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.imgbtnShare = null;
        target.imgbtnDelete = null;
        target.imgbtnwifi = null;
        target.imgbtnList = null;
    }
}
