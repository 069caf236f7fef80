/*
 * Binds the create-channel screen's views onto an ActivityCreateChannel and routes its create
 * button's clicks to the target's onViewClicked(). The constructor fills the target's fields from
 * the source layout. unbind clears those fields and the click listener, and it may run only once
 * per binding.
 */
package com.melletix.k9.radio;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xgenplus.pata.R;

public class ActivityCreateChannel_ViewBinding implements Unbinder {
  private ActivityCreateChannel target;

  private View btnCreateChannelView;

  /**
   * Each lookup throws if the id is absent or the view has another type, and the quoted text names
   * the field in that error.
   */
  public ActivityCreateChannel_ViewBinding(final ActivityCreateChannel target, View source) {
    this.target = target;

    View view;
    target.channelName = Utils.findRequiredViewAsType(source, R.id.channelName, "field 'channelName'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btnCreateChannel, "field 'btnCreateChannel' and method 'onViewClicked'");
    target.btnCreateChannel = Utils.castView(view, R.id.btnCreateChannel, "field 'btnCreateChannel'", Button.class);
    btnCreateChannelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ActivityCreateChannel target = this.target;
    // target doubles as the released flag, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelName = null;
    target.btnCreateChannel = null;
    target.progress = null;

    // The anonymous listener captures target, so removing it here drops the view's last hold on
    // the activity.
    btnCreateChannelView.setOnClickListener(null);
    btnCreateChannelView = null;
  }
}
