/*
 * ButterKnife binding for ActivityTuneChannel: the constructor looks up each required view in the
 * source view and stores it in the activity's fields, then wires the button's click to
 * onViewClicked. Unbind clears those fields and the click listener, and can run only once.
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

public class ActivityTuneChannel_ViewBinding implements Unbinder {
  private ActivityTuneChannel target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View btnTuneChannelView;

  public ActivityTuneChannel_ViewBinding(final ActivityTuneChannel target, View source) {
    this.target = target;

    View view;
    target.channelName = Utils.findRequiredViewAsType(source, R.id.channelName, "field 'channelName'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btnTuneChannel, "field 'btnTuneChannel' and method 'onViewClicked'");
    target.btnTuneChannel = Utils.castView(view, R.id.btnTuneChannel, "field 'btnTuneChannel'", Button.class);
    btnTuneChannelView = view;
    // A debouncing listener ignores taps that come while an earlier click is still being handled,
    // so a double tap sends one join.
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
    ActivityTuneChannel target = this.target;
    // A second unbind call fails here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelName = null;
    target.btnTuneChannel = null;
    target.progress = null;

    // Removing the listener stops a late click from calling into a finished activity.
    btnTuneChannelView.setOnClickListener(null);
    btnTuneChannelView = null;
  }
}
