/*
 * Binds the reply screen's subject, message, submit and progress views onto an
 * ActivityReplyRadioMsg. Clicks on submit go to the target's onViewClicked(). unbind clears those
 * fields and detaches the listener, and it may run only once.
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

public class ActivityReplyRadioMsg_ViewBinding implements Unbinder {
  private ActivityReplyRadioMsg target;

  private View submitView;

  /**
   * A missing id or a view of the wrong type makes the lookup throw, and fields assigned before it
   * stay set.
   */
  public ActivityReplyRadioMsg_ViewBinding(final ActivityReplyRadioMsg target, View source) {
    this.target = target;

    View view;
    target.etSubject = Utils.findRequiredViewAsType(source, R.id.et_subject, "field 'etSubject'", TextInputLayout.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    submitView = view;
    // The debouncing listener ignores clicks that follow the previous one too quickly, so a fast
    // double tap sends the reply once.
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
    ActivityReplyRadioMsg target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSubject = null;
    target.etMessage = null;
    target.submit = null;
    target.progress = null;

    // submitView is kept because the listener captures target and must come off the view itself.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
