/*
 * Connects ActivityAllChannels to its layout. The constructor finds each required view in source,
 * stores it in the activity's fields and gives the three clickable views listeners. unbind undoes
 * this. All three listeners forward to onViewClicked, which tells them apart by view id.
 */
package com.melletix.k9.radio;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melletix.k9.view.EmptyRecyclerView;
import com.xgenplus.pata.R;

public class ActivityAllChannels_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private ActivityAllChannels target;

    /**
     * Kept so that unbind can remove the listener from the same view it was set on.
     */
    private View createdChannelsView;

    private View tunedChannelsView;

    private View emptyButtonView;

    public ActivityAllChannels_ViewBinding(ActivityAllChannels target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description text when the id is missing from source,
        // and castView throws when the view has another type.
        view = Utils.findRequiredView(source, R.id.createdChannels, "field 'createdChannels' and method 'onViewClicked'");
        target.createdChannels = Utils.castView(view, R.id.createdChannels, "field 'createdChannels'", ImageView.class);
        createdChannelsView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.textCreatedChannels = Utils.findRequiredViewAsType(source, R.id.textCreatedChannels, "field 'textCreatedChannels'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tunedChannels, "field 'tunedChannels' and method 'onViewClicked'");
        target.tunedChannels = Utils.castView(view, R.id.tunedChannels, "field 'tunedChannels'", ImageView.class);
        tunedChannelsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.textTunedChannels = Utils.findRequiredViewAsType(source, R.id.textTunedChannels, "field 'textTunedChannels'", TextView.class);
        target.listViewChannels = Utils.findRequiredViewAsType(source, R.id.listViewChannels, "field 'listViewChannels'", EmptyRecyclerView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", RelativeLayout.class);
        target.imageEmptyView = Utils.findRequiredViewAsType(source, R.id.image_empty_view, "field 'imageEmptyView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.button_empty_click, "field 'buttonEmptyClick' and method 'onViewClicked'");
        target.buttonEmptyClick = Utils.castView(view, R.id.button_empty_click, "field 'buttonEmptyClick'", Button.class);
        emptyButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.emptyViewContainer = Utils.findRequiredViewAsType(source, R.id.emptyViewContainer, "field 'emptyViewContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ActivityAllChannels target = this.target;
        // target is read into a local and then nulled, so a second call to unbind fails this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields are nulled so that it holds no view references after unbind.
        target.createdChannels = null;
        target.textCreatedChannels = null;
        target.tunedChannels = null;
        target.textTunedChannels = null;
        target.listViewChannels = null;
        target.progress = null;
        target.imageEmptyView = null;
        target.buttonEmptyClick = null;
        target.emptyViewContainer = null;

        // Listeners are removed before the stored views are dropped, so these views no longer call
        // into the activity.
        createdChannelsView.setOnClickListener(null);
        createdChannelsView = null;
        tunedChannelsView.setOnClickListener(null);
        tunedChannelsView = null;
        emptyButtonView.setOnClickListener(null);
        emptyButtonView = null;
    }
}
