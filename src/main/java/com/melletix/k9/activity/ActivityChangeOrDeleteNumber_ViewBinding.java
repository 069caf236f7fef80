/*
 * Connects the views of ActivityChangeOrDeleteNumber's layout to that activity's fields and sends
 * taps on the submit button to onViewClicked, through Butter Knife. The constructor needs the
 * layout to be already set. unbind clears every reference exactly once, so the activity holds no
 * views afterwards.
 */
package com.melletix.k9.activity;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xgenplus.pata.R;

public class ActivityChangeOrDeleteNumber_ViewBinding implements Unbinder {
  private ActivityChangeOrDeleteNumber target;

  /**
   * Kept so that unbind can remove the click listener after the target's field has been cleared.
   */
  private View btnSubmitView;

  public ActivityChangeOrDeleteNumber_ViewBinding(final ActivityChangeOrDeleteNumber target, View source) {
    this.target = target;

    View view;
    // Fails with this description when the id is missing from the layout, so a renamed id shows up
    // as soon as the screen opens.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // DebouncingOnClickListener ignores taps that come in quick succession, so a double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.countrySpinnerOld = Utils.findRequiredViewAsType(source, R.id.countrySpinnerOld, "field 'countrySpinnerOld'", Spinner.class);
    target.countrySpinner = Utils.findRequiredViewAsType(source, R.id.countrySpinner, "field 'countrySpinner'", Spinner.class);
    target.newMobileNumber = Utils.findRequiredViewAsType(source, R.id.newMobileNumber, "field 'newMobileNumber'", TextInputLayout.class);
    target.mobileNumber = Utils.findRequiredViewAsType(source, R.id.mobileNumber, "field 'mobileNumber'", TextInputLayout.class);
    target.cardlayoutChangeMob = Utils.findRequiredViewAsType(source, R.id.cardlayoutChangeMob, "field 'cardlayoutChangeMob'", CardView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ActivityChangeOrDeleteNumber target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubmit = null;
    target.countrySpinnerOld = null;
    target.countrySpinner = null;
    target.newMobileNumber = null;
    target.mobileNumber = null;
    target.cardlayoutChangeMob = null;
    target.progress = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
