/*
 * Verifies a one-time password for the number in the stored UserModel and falls back to SMS
 * verification once resending has been used up. onCreate reads the expected, encrypted OTP from
 * the intent's "data" parcel. onResume starts a 30-second resend countdown and an SmsRetriever
 * listener, and onPause stops both. The OTP presenter answers through onSuccess and onError, which
 * store a fresh OTP or count failures. A matching entry either returns result 666 in the
 * "verify_otp" flow or finishes account setup from otpData; once resendCount is non-zero, the
 * resend button reports the failure and opens ActivityVerifySMS instead.
 */
package com.melletix.k9.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melletix.k9.activity.setup.AccountSetupBasics;
import com.melletix.k9.contract.presenter.OtpPresenter;
import com.melletix.k9.contract.view.OtpView;
import com.melletix.k9.l.presenter.OtpPresenterImpl;
import com.melletix.k9.receivers.SMSBroadcastReceiver;
import com.melletix.k9.service.CallApiService;
import com.melletix.k9.utility.AppPrefs;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.RadioUtils;
import com.melletix.k9.utility.ToastUtils;
import com.melletix.k9.utility.crypto.CryptoUtils;
import com.melletix.k9.utility.model.UserModel;
import com.melletix.k9.utility.pojo.ROTPPojo;
import com.melletix.k9.utility.pojo.SOTPPojo;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.xgenplus.pata.R;

import org.json.JSONObject;

public class ActivityVerifyOtp extends K9Activity implements OtpView {
    @BindView(R.id.mobileNumber)
    TextInputLayout mobileNumber;
    @BindView(R.id.countryCode)
    TextInputLayout countryCode;
    @BindView(R.id.editNumber)
    ImageButton editNumber;
    @BindView(R.id.layoutVerifyNumber)
    CardView layoutVerifyNumber;
    @BindView(R.id.resendOtp)
    Button resendOtp;
    @BindView(R.id.otp)
    TextInputLayout otp;
    @BindView(R.id.verifyOtp)
    Button verifyOtp;
    @BindView(R.id.progress)
    RelativeLayout progress;
    /**
     * Replaced by every startResendCountdown call; it is cancelled only in onPause.
     */
    private CountDownTimer resendTimer;
    /**
     * resendCount above 0 turns the resend button into the SMS fallback; it rises on each
     * successful send and on the second failure. failedCount counts failed send replies and acts
     * only when it equals exactly 2.
     */
    private int resendCount = 0, failedCount = 0;
    /**
     * Empty unless the launching intent had an action; compared with "verify_otp" to choose
     * between returning a result and completing setup.
     */
    private String action = "";
    private Activity activity;
    private UserModel userModel;
    private OtpPresenter presenter;
    /**
     * Set only when the intent carried a "data" parcel; onSuccess overwrites its OTP in place, so
     * verification always checks the latest code received.
     */
    private SOTPPojo otpData;
    private SMSBroadcastReceiver smsReceiver;

    /**
     * The receiver is registered before the retriever starts, so a message that arrives at once
     * still has a listener. The success and failure callbacks only log.
     */
    private void startSmsListener() {
        smsReceiver = new SMSBroadcastReceiver(activity);
        this.registerReceiver(smsReceiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION));
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d("ActivityVerifyOtp", "onSuccess: ");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d("ActivityVerifyOtp", "onFailure: ");
            }
        });
    }

    /**
     * Shows the number without its country prefix: with code "+1" and stored number "+12345",
     * contains is true and substring(2) yields "2345". A number that lacks the code is shown
     * unchanged.
     */
    private void populateNumber() {
        countryCode.getEditText().setText(userModel.getCountryCode());
        if (userModel.getMobileNumber().contains(userModel.getCountryCode())) {
            String number = userModel.getMobileNumber().substring(userModel.getCountryCode().length(), userModel.getMobileNumber().length());
            mobileNumber.getEditText().setText(number);
        } else
            mobileNumber.getEditText().setText(userModel.getMobileNumber());
    }

    /**
     * Fires once per second for 30 s and shows the whole seconds left, so 29500 ms shows 29. On
     * finish the button is enabled again. With resendCount 0 it offers a normal resend; otherwise
     * the card is hidden and the label becomes the SMS option, which matches the non-zero branch
     * in onViewClicked.
     */
    private void startResendCountdown() {
        resendTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                resendOtp.setText("Resend in " + millisUntilFinished / 1000 + " seconds");
            }

            @Override
            public void onFinish() {
                if (resendCount == 0) {
                    resendOtp.setText(getString(R.string.resend_otp));
                    resendOtp.setEnabled(true);
                } else {
                    // an OTP was already resent: offer verification by SMS instead
                    layoutVerifyNumber.setVisibility(View.GONE);
                    resendOtp.setEnabled(true);
                    resendOtp.setText(getString(R.string.send_sms));
                }
            }
        }.start();
    }

    /**
     * Without a network only a toast appears and no counter changes; otherwise the reply arrives
     * in onSuccess or onError.
     */
    private void requestOtp() {
        if (NetworkUtils.isNetworkAvailable(activity))
            presenter.sendOtp(userModel.getMobileNumber(), AppPrefs.getDomain(activity));
        else
            ToastUtils.showToast(activity, getString(R.string.no_internet));
    }

    /**
     * An empty entry only raises a toast, and no otpData closes the screen. A mismatch keeps the
     * user here with a toast and leaves failedCount unchanged.
     */
    private void verifyEnteredOtp() {
        String enteredOtp = otp.getEditText().getText().toString().trim();
        if (TextUtils.isEmpty(enteredOtp)) {
            ToastUtils.showToast(activity, getString(R.string.enter_otp));
        } else {
            // the expected OTP is held encrypted in otpData
            if (otpData != null) {
                if (CryptoUtils.decrypt(otpData.getOtp()).equals(enteredOtp)) {
                    // In the "verify_otp" flow the caller gets result code 666 and no stored
                    // account data is changed.
                    if (action.equals("verify_otp")) {
                        setResult(666);
                        finish();
                    } else
                        completeSetup();
                } else
                    ToastUtils.showToast(activity, getString(R.string.otp_mismatch));
            } else
                finish();
        }
    }

    /**
     * Reads a fresh UserModel from AppPrefs that shadows the field, so edits made to the field's
     * copy in onCreate are not part of what is saved here.
     */
    private void completeSetup() {
        UserModel userModel = AppPrefs.getUserModel(activity);
        // An existing account needs both an email and a password. Its decrypted credentials and
        // aliases are saved, and AccountSetupBasics continues. Otherwise only the domain aliases
        // are saved.
        if (!TextUtils.isEmpty(otpData.getEmailId()) && !TextUtils.isEmpty(otpData.getPassword())) {
            userModel.setEmailId(otpData.getEmailId());
            userModel.setPassword(CryptoUtils.decrypt(otpData.getPassword()));
            userModel.setEmailAliases(otpData.getAlias());
            userModel.setDomainAliases(CryptoUtils.decrypt(otpData.getDomainAlias()));
            userModel.setAutoDowngradingEmail(RadioUtils.pickValueByFlag(otpData.getDefualtAlias(), otpData.getAlias()));
            AppPrefs.saveUserModel(activity, userModel);
            AccountSetupBasics.start(activity);
            finish();
        } else {
            userModel.setDomainAliases(CryptoUtils.decrypt(otpData.getDomainAlias()));
            AppPrefs.saveUserModel(activity, userModel);
            Intent intent = new Intent(activity, ActivityCreateUser.class);
            // finishAffinity closes this activity and those below it in the task before
            // ActivityCreateUser starts, so Back cannot return into verification.
            finishAffinity();
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onError(String error) {
        ToastUtils.showToast(activity, error);
    }

    /**
     * A true status stores the new encrypted OTP, counts it as a resend, disables the button and
     * restarts the 30 s countdown. On a failed reply, the second failure bumps resendCount and
     * offers the SMS option at once, without waiting for the timer. Later failures only show the
     * message.
     */
    @Override
    public void onSuccess(JSONObject response) {
        ROTPPojo otpResponse = new Gson().fromJson(response.toString(), ROTPPojo.class);
        if (otpResponse != null && otpResponse.getStatus()) {
            otpData.setOtp(otpResponse.getOtp());
            resendCount++;
            resendOtp.setEnabled(false);
            startResendCountdown();
        } else {
            failedCount++;
            if (failedCount == 2) {
                resendCount++;
                layoutVerifyNumber.setVisibility(View.GONE);
                resendOtp.setEnabled(true);
                resendOtp.setText(getString(R.string.send_sms));
            }
            ToastUtils.showToast(activity, otpResponse.getMessage());
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    /**
     * No result is set, so a caller that is waiting receives the default cancelled result.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * When the intent has an action, the cc and mo extras replace the number only in the in-memory
     * UserModel and are never saved. The fields are filled only when the "data" parcel is present.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        ButterKnife.bind(this);
        this.setTitle(R.string.label_verify_otp);
        activity = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        userModel = AppPrefs.getUserModel(activity);
        presenter = new OtpPresenterImpl(this);
        if (!TextUtils.isEmpty(getIntent().getAction())) {
            action = getIntent().getAction();
            userModel.setCountryCode(getIntent().getStringExtra("cc"));
            userModel.setMobileNumber(getIntent().getStringExtra("mo"));
        }
        if (getIntent() != null && getIntent().getParcelableExtra("data") != null) {
            otpData = getIntent().getParcelableExtra("data");
            populateNumber();
        } else
            Log.d("TAG", "onCreate: intent is null");
    }

    /**
     * A code delivered in the "rcvdOtp" extra is written into the field and checked at once, so a
     * match completes the flow without a tap.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("rcvdOtp"))) {
            otp.getEditText().setText(intent.getStringExtra("rcvdOtp"));
            verifyEnteredOtp();
        }
    }

    @OnClick({R.id.editNumber, R.id.resendOtp, R.id.verifyOtp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.editNumber:
                finish();
                break;
            case R.id.resendOtp:
                // Before any resend this requests a new OTP. After that it queues a failure report
                // through CallApiService, with the country code joined to the number, and moves to
                // ActivityVerifySMS.
                if (resendCount == 0)
                    requestOtp();
                else {
                    Intent intent = new Intent(activity, CallApiService.class);
                    intent.setAction("OTP_FAILED_REPORT");
                    intent.putExtra("mobile", userModel.getCountryCode() + userModel.getMobileNumber());
                    CallApiService.enqueue(activity, intent);

                    Intent verifyIntent = new Intent(activity, ActivityVerifySMS.class);
                    if (action.equals("verify_otp")) {
                        verifyIntent.setAction("verify_sms");
                        verifyIntent.putExtra("cc", userModel.getCountryCode());
                        verifyIntent.putExtra("mo", userModel.getMobileNumber());
                        // FLAG_ACTIVITY_FORWARD_RESULT hands this screen's pending result to
                        // ActivityVerifySMS, so its setResult reaches the original caller.
                        verifyIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        startActivity(verifyIntent);
                    } else
                        startActivity(verifyIntent);
                    finish();
                }
                break;
            case R.id.verifyOtp:
                verifyEnteredOtp();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because onResume restarts the countdown, every return to the screen begins again at 30
        // s.
        if (resendTimer != null)
            resendTimer.cancel();
        if (smsReceiver != null) {
            // unregisterReceiver throws if the receiver is not registered, so that exception is
            // swallowed.
            try {
                unregisterReceiver(smsReceiver);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startResendCountdown();
        startSmsListener();
    }
}
