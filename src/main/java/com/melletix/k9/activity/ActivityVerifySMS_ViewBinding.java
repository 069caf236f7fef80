/*
 * Connects ActivityVerifySMS to its layout. It finds the number fields, the progress overlay and
 * the two buttons by id, stores them in the activity's fields, and sends clicks on editNumber and
 * btn_send_sms to onViewClicked. unbind clears those fields and listeners and may run only once
 * per binding.
 */
package com.melletix.k9.activity;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xgenplus.pata.R;

public class ActivityVerifySMS_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so a repeated unbind call throws instead of running twice.
     */
    private ActivityVerifySMS target;

    private View editNumberView;

    /**
     * Kept so unbind can remove the send button's listener after the activity's btnSendSMS field
     * is cleared.
     */
    private View sendSmsView;

    /**
     * Each required lookup throws if the id is missing from the inflated layout, naming the field.
     * The debouncing listeners ignore repeat clicks until the first has been handled, so
     * launchSmsApp is not started twice from one double tap.
     */
    public ActivityVerifySMS_ViewBinding(final ActivityVerifySMS target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.editNumber, "field 'editNumber' and method 'onViewClicked'");
        target.editNumber = Utils.castView(view, R.id.editNumber, "field 'editNumber'", ImageButton.class);
        editNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.countryCode = Utils.findRequiredViewAsType(source, R.id.countryCode, "field 'countryCode'", TextInputLayout.class);
        target.mobileNumber = Utils.findRequiredViewAsType(source, R.id.mobileNumber, "field 'mobileNumber'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_send_sms, "field 'btnSendSMS' and method 'onViewClicked'");
        target.btnSendSMS = Utils.castView(view, R.id.btn_send_sms, "field 'btnSendSMS'", Button.class);
        sendSmsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ActivityVerifySMS target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editNumber = null;
        target.countryCode = null;
        target.mobileNumber = null;
        target.btnSendSMS = null;
        target.progress = null;

        // The listeners are removed last, after every activity field has been nulled.
        editNumberView.setOnClickListener(null);
        editNumberView = null;
        sendSmsView.setOnClickListener(null);
        sendSmsView = null;
    }
}
