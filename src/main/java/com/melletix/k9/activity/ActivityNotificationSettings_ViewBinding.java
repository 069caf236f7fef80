/*
 * Fills the activity's switch and progress fields from the inflated layout by view id, and clears
 * them again on unbind. findRequiredViewAsType throws an exception naming the field if a view is
 * missing or of the wrong type. A layout that drops one of these ids therefore fails here at bind
 * time.
 */
package com.melletix.k9.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xgenplus.pata.R;

public class ActivityNotificationSettings_ViewBinding implements Unbinder {
  private ActivityNotificationSettings target;

  public ActivityNotificationSettings_ViewBinding(ActivityNotificationSettings target,
      View source) {
    this.target = target;

    target.swDataradio = Utils.findRequiredViewAsType(source, R.id.sw_dataradio, "field 'swDataradio'", Switch.class);
    target.swNewmailNotification = Utils.findRequiredViewAsType(source, R.id.sw_newmail_notification, "field 'swNewmailNotification'", Switch.class);
    target.swMaildeliveryNotification = Utils.findRequiredViewAsType(source, R.id.sw_maildelivery_notification, "field 'swMaildeliveryNotification'", Switch.class);
    target.swPasswordNotification = Utils.findRequiredViewAsType(source, R.id.sw_password_notification, "field 'swPasswordNotification'", Switch.class);
    target.swEmailreadNotification = Utils.findRequiredViewAsType(source, R.id.sw_emailread_notification, "field 'swEmailreadNotification'", Switch.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ActivityNotificationSettings target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call hits this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swDataradio = null;
    target.swNewmailNotification = null;
    target.swMaildeliveryNotification = null;
    target.swPasswordNotification = null;
    target.swEmailreadNotification = null;
    target.progress = null;
  }
}
