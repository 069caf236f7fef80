/*
 * Binds the spinner, number field, submit button and progress layout into the login activity by
 * id. Button clicks go to onViewClicked through ButterKnife's DebouncingOnClickListener, which
 * drops a rapid repeat click. unbind clears the fields and removes the click listener, and throws
 * if called a second time.
 */
package com.melletix.k9.activity;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xgenplus.pata.R;

public class ActivityUserLogin_ViewBinding implements Unbinder {
  private ActivityUserLogin target;

  /**
   * Kept so unbind can detach the click listener from the button.
   */
  private View clickView;

  public ActivityUserLogin_ViewBinding(ActivityUserLogin target, View source) {
    this.target = target;

    target.countrySpinner = Utils.findRequiredViewAsType(source, R.id.countrySpinner, "field 'countrySpinner'", Spinner.class);
    target.mobileNumber = Utils.findRequiredViewAsType(source, R.id.mobileNumber, "field 'mobileNumber'", TextInputLayout.class);
    // One lookup serves both the field and the click binding, so the description names both.
    View view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    this.clickView = view;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ActivityUserLogin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countrySpinner = null;
    target.mobileNumber = null;
    target.btnSubmit = null;
    target.progress = null;

    // Removing the listener stops a late click from calling into an activity whose fields are
    // already null.
    this.clickView.setOnClickListener(null);
    this.clickView = null;
  }
}
