/*
 * Looks up the language RecyclerView by id into the activity's field at bind time and clears it on
 * unbind.
 */
package com.melletix.k9.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xgenplus.pata.R;

public class ActivitySelectLanguage_ViewBinding implements Unbinder {
  private ActivitySelectLanguage target;

  public ActivitySelectLanguage_ViewBinding(ActivitySelectLanguage target, View source) {
    this.target = target;

    target.languageList = Utils.findRequiredViewAsType(source, R.id.languageList, "field 'languageList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivitySelectLanguage target = this.target;
    // target is nulled first, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.languageList = null;
  }
}
