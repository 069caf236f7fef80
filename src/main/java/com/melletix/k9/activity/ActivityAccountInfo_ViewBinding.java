/*
 * ButterKnife-style binding for ActivityAccountInfo. The constructor finds the four
 * TextInputLayouts and the share button by id, and it fails if any of them is missing or has the
 * wrong type. It wires the button's click to onViewClicked through a debouncing listener. unbind
 * nulls the activity's fields, detaches that listener and can run only once.
 */
package com.melletix.k9.activity;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xgenplus.pata.R;

public class ActivityAccountInfo_ViewBinding implements Unbinder {
  private ActivityAccountInfo target;

  /**
   * The button is kept here as well as in target.shareEmail, because unbind nulls the activity's
   * field but still needs the view to remove its click listener.
   */
  private View shareEmailView;

  public ActivityAccountInfo_ViewBinding(final ActivityAccountInfo target, View source) {
    this.target = target;

    View view;
    target.userEmailAddress = Utils.findRequiredViewAsType(source, R.id.userEmailAddress, "field 'userEmailAddress'", TextInputLayout.class);
    target.displayName = Utils.findRequiredViewAsType(source, R.id.displyName, "field 'displayName'", TextInputLayout.class);
    target.accountName = Utils.findRequiredViewAsType(source, R.id.accountName, "field 'accountName'", TextInputLayout.class);
    target.userSignature = Utils.findRequiredViewAsType(source, R.id.userSignature, "field 'userSignature'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.shareEmail, "field 'shareEmail' and method 'onViewClicked'");
    target.shareEmail = Utils.castView(view, R.id.shareEmail, "field 'shareEmail'", ImageButton.class);
    shareEmailView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it has re-enabled itself, so a
    // quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityAccountInfo target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userEmailAddress = null;
    target.displayName = null;
    target.accountName = null;
    target.userSignature = null;
    target.shareEmail = null;

    shareEmailView.setOnClickListener(null);
    shareEmailView = null;
  }
}
