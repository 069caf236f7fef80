/*
 * Links a tuned-channel row's title and its share, eye and delete image views to the holder, and
 * releases them in unbind.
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

public class DatamailAdapter$ViewHolderTuned_ViewBinding implements Unbinder {
    private DatamailAdapter.ViewHolderTuned target;

    @UiThread
    public DatamailAdapter$ViewHolderTuned_ViewBinding(DatamailAdapter.ViewHolderTuned target, View source) {
        this.target = target;

        // Each lookup throws when its id is absent under source or names a view of another class,
        // so construction fails before the holder can be bound with only some of its views.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.imgbtnShare = Utils.findRequiredViewAsType(source, R.id.imgbtnShare, "field 'imgbtnShare'", ImageView.class);
        target.imgbtnEye = Utils.findRequiredViewAsType(source, R.id.imgbtnEye, "field 'imgbtnEye'", ImageView.class);
        target.imgbtnDelete = Utils.findRequiredViewAsType(source, R.id.imgbtnDelete, "field 'imgbtnDelete'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target before the fields makes a repeated unbind throw rather than run twice.
        DatamailAdapter.ViewHolderTuned target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.imgbtnShare = null;
        target.imgbtnEye = null;
        target.imgbtnDelete = null;
    }
}
