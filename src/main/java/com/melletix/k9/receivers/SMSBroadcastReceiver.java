/*
 * Listens for SMS Retriever broadcasts and, on success, pulls the first six-digit code out of the
 * message text. It then reopens the OTP verification screen with that code. The receiver is built
 * around an activity, and it only acts when that activity is the verification screen. An SMS with
 * no six-digit run still opens the screen, with an empty code.
 */
package com.melletix.k9.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melletix.k9.activity.ActivityVerifyOtp;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSBroadcastReceiver extends BroadcastReceiver {

    /**
     * The activity this receiver was created for; it is checked only for its type, never called.
     */
    Activity activity;

    public SMSBroadcastReceiver(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

            // Only SUCCESS is handled, so timeouts and any other status codes are ignored without
            // effect.
            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    // Get SMS message contents

                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    String otp = extractOtp(message);
                    // The screen is started only when this receiver belongs to the verification
                    // activity.
                    if (activity instanceof ActivityVerifyOtp) {
                        Intent mIntent = new Intent(context, ActivityVerifyOtp.class);
                        mIntent.putExtra("rcvdOtp", otp);
                        context.startActivity(mIntent);
                    }
                    break;
            }
        }
    }

    /**
     * Returns the first run of six digits, or "" for empty text or no match. For "Code 123456
     * expires", the result is "123456"; for "12345678", the result is the first six digits,
     * "123456".
     */
    private String extractOtp(String message) {
        String otpValue = "";
        if (!TextUtils.isEmpty(message)) {
            Pattern pattern = Pattern.compile("(\\d{6})");
            Matcher matcher = pattern.matcher(message);
            if (matcher.find()) {
                otpValue = matcher.group(1);
            }
        }
        return otpValue;
    }
}
