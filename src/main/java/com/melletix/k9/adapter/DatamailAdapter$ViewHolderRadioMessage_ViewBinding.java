/*
 * Attaches the nine views of a radio-message row to their holder fields and detaches them again in
 * unbind. The constructor resolves each id under source, and unbind nulls the target reference
 * before clearing the same nine fields.
 */
package com.melletix.k9.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xgenplus.pata.R;

public class DatamailAdapter$ViewHolderRadioMessage_ViewBinding implements Unbinder {
    private DatamailAdapter.ViewHolderRadioMessage target;

    @UiThread
    public DatamailAdapter$ViewHolderRadioMessage_ViewBinding(DatamailAdapter.ViewHolderRadioMessage target,
            View source) {
        this.target = target;

        // Every lookup is required. A layout that lacks any of these ids, or holds one with a
        // different view class, makes construction throw, so the nine ids and types here must
        // match the holder's declared fields.
        target.channelNameNDate = Utils.findRequiredViewAsType(source, R.id.channelNameNDate, "field 'channelNameNDate'", TextView.class);
        target.channelSubject = Utils.findRequiredViewAsType(source, R.id.channelSubject, "field 'channelSubject'", TextView.class);
        target.imgbtnReply = Utils.findRequiredViewAsType(source, R.id.imgbtnReply, "field 'imgbtnReply'", ImageView.class);
        target.imgbtnReBroadcast = Utils.findRequiredViewAsType(source, R.id.imgbtnReBroadcast, "field 'imgbtnReBroadcast'", ImageView.class);
        // Looked up as a CheckBox to match the holder, whose adapter listens for its
        // checked-change events.
        target.chPlayPause = Utils.findRequiredViewAsType(source, R.id.chPlayPause, "field 'chPlayPause'", CheckBox.class);
        target.picMessage = Utils.findRequiredViewAsType(source, R.id.picMessage, "field 'picMessage'", TextView.class);
        target.channelContent = Utils.findRequiredViewAsType(source, R.id.channelContent, "field 'channelContent'", TextView.class);
        target.imgbtnShare = Utils.findRequiredViewAsType(source, R.id.imgbtnShare, "field 'imgbtnShare'", ImageView.class);
        target.imgbtnDelete = Utils.findRequiredViewAsType(source, R.id.imgbtnDelete, "field 'imgbtnDelete'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target null and throws, because the field is cleared before the
        // view fields.
        DatamailAdapter.ViewHolderRadioMessage target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.channelNameNDate = null;
        target.channelSubject = null;
        target.imgbtnReply = null;
        target.imgbtnReBroadcast = null;
        target.chPlayPause = null;
        target.picMessage = null;
        target.channelContent = null;
        target.imgbtnShare = null;
        target.imgbtnDelete = null;
    }
}
