/*
 * Finds each view of ActivityVerifyOtp by id, assigns it to the matching annotated field, and
 * sends clicks on editNumber, resendOtp and verifyOtp to onViewClicked. The constructor runs once
 * when the activity binds. unbind undoes it by nulling the fields and removing the click
 * listeners, and it may be called only once per instance.
 */
package com.melletix.k9.activity;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xgenplus.pata.R;

public class ActivityVerifyOtp_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private ActivityVerifyOtp target;

    /**
     * The clickable views are kept here so unbind can detach their listeners after the activity's
     * fields have been cleared.
     */
    private View editNumberView;

    private View resendOtpView;

    private View verifyOtpView;

    /**
     * Each required lookup throws if the id is missing from the inflated layout and names the
     * field in the message, and castView fails the same way on a wrong type.
     * DebouncingOnClickListener ignores further clicks until the first has been handled, so a
     * double tap runs onViewClicked only once.
     */
    public ActivityVerifyOtp_ViewBinding(final ActivityVerifyOtp target, View source) {
        this.target = target;

        View view;
        target.mobileNumber = Utils.findRequiredViewAsType(source, R.id.mobileNumber, "field 'mobileNumber'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.editNumber, "field 'editNumber' and method 'onViewClicked'");
        target.editNumber = Utils.castView(view, R.id.editNumber, "field 'editNumber'", ImageButton.class);
        editNumberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.resendOtp, "field 'resendOtp' and method 'onViewClicked'");
        target.resendOtp = Utils.castView(view, R.id.resendOtp, "field 'resendOtp'", Button.class);
        resendOtpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.otp = Utils.findRequiredViewAsType(source, R.id.otp, "field 'otp'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.verifyOtp, "field 'verifyOtp' and method 'onViewClicked'");
        target.verifyOtp = Utils.castView(view, R.id.verifyOtp, "field 'verifyOtp'", Button.class);
        verifyOtpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", RelativeLayout.class);
        target.layoutVerifyNumber = Utils.findRequiredViewAsType(source, R.id.layoutVerifyNumber, "field 'layoutVerifyNumber'", CardView.class);
        target.countryCode = Utils.findRequiredViewAsType(source, R.id.countryCode, "field 'countryCode'", TextInputLayout.class);
    }

    @Override
    public void unbind() {
        ActivityVerifyOtp target = this.target;
        // A second call fails at once rather than using the view references that were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mobileNumber = null;
        target.editNumber = null;
        target.resendOtp = null;
        target.otp = null;
        target.verifyOtp = null;
        target.progress = null;
        target.layoutVerifyNumber = null;
        target.countryCode = null;

        // The listeners come off after the fields are nulled, so clicks cannot reach a released
        // activity.
        editNumberView.setOnClickListener(null);
        editNumberView = null;
        resendOtpView.setOnClickListener(null);
        resendOtpView = null;
        verifyOtpView.setOnClickListener(null);
        verifyOtpView = null;
    }
}
