/*
 * Verifies a mobile number by having the user send an SMS from the messaging app and then polling
 * the server to see whether it arrived. launchSmsApp builds the body and opens the app. Its return
 * starts polling through the presenter, whose replies reach onSmsStatus and are retried every 6 s.
 * A matching hash or a server-verified number leads to requestVerification. Its answer in
 * onSuccess either returns result 999 with the number in the "verify_sms" flow, or saves account
 * data and moves on to setup or user creation.
 */
package com.melletix.k9.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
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
import com.melletix.k9.contract.presenter.SmsPresenter;
import com.melletix.k9.contract.view.SmsView;
import com.melletix.k9.l.presenter.SmsPresenterImpl;
import com.melletix.k9.utility.AppPrefs;
import com.melletix.k9.utility.CountryUtil;
import com.melletix.k9.utility.DialogUtils;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.RadioUtils;
import com.melletix.k9.utility.ToastUtils;
import com.melletix.k9.utility.crypto.CryptoUtils;
import com.melletix.k9.utility.model.UserModel;
import com.melletix.k9.utility.pojo.IntlPojo;
import com.melletix.k9.utility.pojo.SMSVerifyPojo;
import com.google.gson.Gson;
import com.xgenplus.pata.R;

import org.json.JSONObject;

public class ActivityVerifySMS extends K9Activity implements SmsView {
    /**
     * Passed to startActivityForResult for the SMS app; onActivityResult does not check it.
     */
    public final int requestCode = 529;
    @BindView(R.id.editNumber)
    ImageButton editNumber;
    @BindView(R.id.mobileNumber)
    TextInputLayout mobileNumber;
    @BindView(R.id.countryCode)
    TextInputLayout countryCode;
    @BindView(R.id.btn_send_sms)
    Button btnSendSMS;
    @BindView(R.id.progress)
    RelativeLayout progress;
    private String sentAction = "sms.sent", deliverAction = "sms.deliver";
    /**
     * Both are recreated on each retry, and cancelRetryTimer removes the callback of the latest
     * pair only.
     */
    private Handler retryHandler;
    private Runnable retryRunnable;
    /**
     * retryCount counts timer-driven polls in the current round and returns to 0 when a round
     * gives up or the user retries. sendAttempts counts retries chosen in the dialog; at 2 the
     * dialog offers a fresh SMS instead.
     */
    private int retryCount = 0, sendAttempts = 0;
    /**
     * The body last put into the SMS. It is rebuilt from the stored number before every poll, and
     * a status reply must echo it.
     */
    private String smsHash = "";
    private SmsPresenter presenter;

    public String action = "";
    private Activity activity;
    private UserModel userModel;
    /**
     * Set only by the confirmation dialog in onSmsStatus, with a "+91" prefix removed; it is
     * returned to the caller as "mo".
     */
    public String verifiedNumber = "";
    /**
     * An empty number is turned away with the same toast as a missing network. Otherwise the reply
     * arrives in onSuccess or onError.
     */
    private void requestVerification(String number) {
        if (NetworkUtils.isNetworkAvailable(activity) && !TextUtils.isEmpty(number))
            presenter.verifyNumber(number, AppPrefs.getDomain(activity));
        else
            ToastUtils.showToast(activity, getString(R.string.no_internet));
    }

    /**
     * Strips the prefix the same way as ActivityVerifyOtp: code "+1" and number "+12345" show as
     * "2345".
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
     * Schedules one poll 6000 ms later. Each run raises retryCount before polling, and onSmsStatus
     * schedules the next run only while the count is below 10, so one round lasts about 60 s at
     * most.
     */
    private void startRetryTimer() {
        retryHandler = new Handler();
        retryRunnable = new Runnable() {
            @Override
            public void run() {
                retryCount++;
                pollSmsStatus();
            }
        };
        retryHandler.postDelayed(retryRunnable, 1000 * 6);
    }

    /**
     * The body is kept in smsHash so later status replies can be checked against it.
     * "exit_on_sent" asks the messaging app to come back after sending, and its return triggers
     * onActivityResult.
     */
    private void launchSmsApp() {
        smsHash = NetworkUtils.buildSmsBody(activity, userModel.getMobileNumber());
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
        smsIntent.setData(Uri.parse("smsto:+910000000000"));
        smsIntent.putExtra("address", "+910000000000");
        smsIntent.putExtra("sms_body", smsHash);
        smsIntent.putExtra("exit_on_sent", true);
        startActivityForResult(smsIntent, requestCode);
    }

    /**
     * Does nothing if no timer was started; otherwise it drops the pending poll so no more status
     * requests go out.
     */
    private void cancelRetryTimer() {
        if (retryHandler != null && retryRunnable != null) {
            try {
                retryHandler.removeCallbacks(retryRunnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Without a network, only a toast is shown and no reply arrives to schedule the next timer, so
     * the round ends here.
     */
    private void pollSmsStatus() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            smsHash = NetworkUtils.buildSmsBody(activity, userModel.getMobileNumber());
            presenter.checkSmsStatus(userModel.getMobileNumber(), smsHash, "6");
        } else
            ToastUtils.showToast(activity, getString(R.string.no_internet));
    }

    /**
     * Any presenter error also cancels the pending poll, which ends the current round.
     */
    @Override
    public void onError(String error) {
        ToastUtils.showToast(activity, error);
        cancelRetryTimer();
    }

    /**
     * In the "verify_sms" flow the caller gets result code 999 with "mo", plus "accountExist" true
     * when both an email and a password came back. Otherwise this is the same split as
     * ActivityVerifyOtp.completeSetup: an existing account saves its decrypted credentials and
     * goes to AccountSetupBasics, and a new one saves only the domain aliases and opens
     * ActivityCreateUser.
     */
    @Override
    public void onSuccess(JSONObject response) {
        IntlPojo responseData = new Gson().fromJson(response.toString(), IntlPojo.class);
        if (responseData != null && responseData.getStatus()) {
            UserModel userModel = AppPrefs.getUserModel(activity);
            if (action.equals("verify_sms")) {
                if (!TextUtils.isEmpty(responseData.getEmailId()) && !TextUtils.isEmpty(responseData.getPassword())) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("accountExist", true);
                    // verifiedNumber is still empty when verification came through the hash match
                    // rather than the dialog.
                    bundle.putString("mo", verifiedNumber);
                    setResult(999, new Intent().putExtras(bundle));
                } else
                    setResult(999, new Intent().putExtra("mo", verifiedNumber));
                finish();
            } else {
                if (!TextUtils.isEmpty(responseData.getEmailId()) && !TextUtils.isEmpty(responseData.getPassword())) {
                    userModel.setEmailId(responseData.getEmailId());
                    userModel.setPassword(CryptoUtils.decrypt(responseData.getPassword()));
                    userModel.setEmailAliases(responseData.getAlias());
                    userModel.setDomainAliases(CryptoUtils.decrypt(responseData.getDomainAlias()));
                    userModel.setAutoDowngradingEmail(RadioUtils.pickValueByFlag(responseData.getDefualtAlias(), responseData.getAlias()));
                    AppPrefs.saveUserModel(activity, userModel);
                    AccountSetupBasics.start(activity);
                    finish();
                } else {
                    userModel.setDomainAliases(CryptoUtils.decrypt(responseData.getDomainAlias()));
                    AppPrefs.saveUserModel(activity, userModel);
                    Intent intent = new Intent(activity, ActivityCreateUser.class);
                    finishAffinity();
                    startActivity(intent);
                    finish();
                }
            }
        } else
            ToastUtils.showToast(activity, responseData.getMessage());
    }

    /**
     * Checked in this order. With neither status nor codestatus set, another poll is scheduled
     * until retryCount reaches 10, then a dialog appears. Its positive button starts a new round
     * when sendAttempts is 0 or 1, and at 2 it resets the counter and reopens the SMS app. With
     * status true, the returned string must equal smsHash, ignoring case. With codestatus true,
     * the server's verified number is confirmed by the user.
     */
    @Override
    public void onSmsStatus(String response) {
        SMSVerifyPojo smsVerifyPojo = new Gson().fromJson(response, SMSVerifyPojo.class);
        if (smsVerifyPojo != null && !smsVerifyPojo.getStatus() && !smsVerifyPojo.getCodestatus()) {
            if (retryCount < 10)
                startRetryTimer();
            else {
                hideProgress();
                retryCount = 0;
                if (!isFinishing())
                    DialogUtils.createDialog(activity, getString(R.string.info),
                            getString(R.string.sms_veri_msg), sendAttempts == 2 ? getString(R.string.send_sms) : getString(R.string.retry),
                            getString(R.string.cancel_action), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (sendAttempts == 2) {
                                        sendAttempts = 0;
                                        launchSmsApp();
                                    } else {
                                        sendAttempts++;
                                        retryCount = 0;
                                        pollSmsStatus();
                                    }
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
            }
        } else if (smsVerifyPojo != null && smsVerifyPojo.getStatus()) {
            hideProgress();
            String responseSmsHash = smsVerifyPojo.getD();
            // A missing or different string schedules no further poll, so polling stops here.
            if (!TextUtils.isEmpty(responseSmsHash) && !TextUtils.isEmpty(smsHash) && responseSmsHash.equalsIgnoreCase(smsHash)) {
                cancelRetryTimer();
                requestVerification(userModel.getMobileNumber());
            }
        } else if (smsVerifyPojo != null && smsVerifyPojo.getCodestatus()) {
            hideProgress();
            String mnVerified = smsVerifyPojo.getMnverified();
            // An empty number or a finishing activity shows no dialog and leaves any pending poll
            // in place.
            if (TextUtils.isEmpty(mnVerified))
                return;
            if (isFinishing())
                return;
            cancelRetryTimer();
            String msg = getString(R.string.txt_verify_sms1) + " " + mnVerified + ". " + getString(R.string.txt_verify_sms2);
            DialogUtils.createDialog(activity, getString(R.string.info), msg,
                    getString(R.string.okay_action), getString(R.string.cancel_action), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only a number that contains "+91" loses its first three characters,
                            // so "+9112345" becomes "12345". The stored model instead splits on
                            // the code that CountryUtil returns, which must be a prefix of
                            // mnVerified because its length is cut from the front.
                            verifiedNumber = mnVerified.contains("+91") ? mnVerified.substring(3, mnVerified.length()) : mnVerified;
                            UserModel userModel = AppPrefs.getUserModel(activity);
                            String cc = CountryUtil.getCountryCode(mnVerified);
                            userModel.setCountryCode(cc);
                            userModel.setMobileNumber(mnVerified.substring(cc.length(), mnVerified.length()));
                            AppPrefs.saveUserModel(activity, userModel);
                            requestVerification(verifiedNumber);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).show();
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
     * Polls whatever the request and result codes are, so coming back from the SMS app, whether
     * sent or backed out, starts a round.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        pollSmsStatus();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * The cc and mo extras replace the number only in memory; only the values from the
     * confirmation dialog in onSmsStatus are written to AppPrefs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_sms);
        ButterKnife.bind(this);
        this.setTitle(R.string.label_verify_number);
        activity = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        presenter = new SmsPresenterImpl(this);
        userModel = AppPrefs.getUserModel(activity);
        if (!TextUtils.isEmpty(getIntent().getAction())) {
            action = getIntent().getAction();
            userModel.setCountryCode(getIntent().getStringExtra("cc"));
            userModel.setMobileNumber(getIntent().getStringExtra("mo"));
        }
        if (userModel != null && !TextUtils.isEmpty(userModel.getMobileNumber()))
            populateNumber();
        else
            Log.d("TAG", "onCreate: intent is null");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending poll so no status request runs after the screen is destroyed.
        cancelRetryTimer();
    }

    /**
     * editNumber only closes this screen; btn_send_sms opens the messaging app, and polling begins
     * when it returns.
     */
    @OnClick({R.id.editNumber, R.id.btn_send_sms})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.editNumber:
                finish();
                break;
            case R.id.btn_send_sms:
                launchSmsApp();
                break;
        }
    }
}
