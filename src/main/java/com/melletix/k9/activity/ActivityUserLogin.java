/*
 * Handles sign-in or sign-up by mobile number. The country spinner sets the dial code and button
 * label. A number of at least 10 characters is saved as a fresh user record and checked against a
 * whitelist. A negative answer sends an OTP for OTP countries or opens SMS verification. A
 * positive one fetches the user, leading to account creation when email or password is missing,
 * account setup for a supported email domain, or an info dialog. At start the device id is stored
 * once phone-state and contacts permissions are held.
 */
package com.melletix.k9.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melletix.k9.activity.setup.AccountSetupBasics;
import com.melletix.k9.adapter.CountryAdapter;
import com.melletix.k9.callback.ActionCallbacks;
import com.melletix.k9.callback.StringCallbacks;
import com.melletix.k9.l.presenter.NumberPresenterImpl;
import com.melletix.k9.utility.AppPrefs;
import com.melletix.k9.utility.CountryUtil;
import com.melletix.k9.utility.DialogUtils;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.PermissionUtils;
import com.melletix.k9.utility.RadioUtils;
import com.melletix.k9.utility.ToastUtils;
import com.melletix.k9.utility.crypto.CryptoUtils;
import com.melletix.k9.utility.model.UserModel;
import com.melletix.k9.utility.pojo.Country;
import com.melletix.k9.utility.pojo.IntlPojo;
import com.melletix.k9.utility.pojo.SOTPPojo;
import com.melletix.k9.utility.pojo.WhiteListPojo;
import com.google.gson.Gson;
import com.xgenplus.pata.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class ActivityUserLogin extends K9Activity implements ActionCallbacks.OpenListener {
    private ActivityUserLogin activity;
    /**
     * Dial code of the spinner's current country, set in onItemSelected; it is read when a
     * negative whitelist answer arrives, so it reflects the spinner at that moment.
     */
    private String dialCode;
    private StringCallbacks.MailboxListener presenter;
    @BindView(R.id.countrySpinner)
    Spinner countrySpinner;
    @BindView(R.id.mobileNumber)
    TextInputLayout mobileNumber;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.progress)
    RelativeLayout progress;

    private void submitMobileNumber(View view) {
        NetworkUtils.hideKeyboard(activity, view);
        // Re-reads the field rather than taking the value checked in onViewClicked; the two match
        // because both trim the same text.
        String number = mobileNumber.getEditText().getText().toString().trim();
        // A new UserModel replaces any saved one and holds only dial code and number; the later
        // callbacks read it back from preferences and add to it.
        UserModel user = new UserModel();
        user.setCountryCode(dialCode);
        user.setMobileNumber(number);
        AppPrefs.saveUserModel(activity, user);
        checkWhitelist(user.getMobileNumber());
    }

    private void checkWhitelist(String mobileNo) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // Only the number is sent; the dial code stays in the saved record.
            presenter.checkWhitelist(mobileNo);
        } else {
            ToastUtils.showToast(activity, getString(R.string.no_internet));
        }
    }

    private void loginWithSavedNumber() {
        String domain = AppPrefs.getDomain(activity);
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // Uses the number from the record written by submitMobileNumber.
            presenter.fetchUser(AppPrefs.getUserModel(activity).getMobileNumber(), domain);
        } else {
            ToastUtils.showToast(activity, getString(R.string.no_internet));
        }
    }

    private void readDeviceId() {
        String permission[] = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS};
        // Both permissions are needed; if either is missing, both are requested with code 10 and
        // the id is read in onRequestPermissionsResult instead.
        if (!PermissionUtils.hasPermissions(activity, permission)) {
            PermissionUtils.requestPermissions(activity, permission, 10);
        } else {
            TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
            // API 26 and later use getImei, older versions getDeviceId.
            AppPrefs.setImeiNo(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephonyManager.getImei() : telephonyManager.getDeviceId());
        }
    }

    private void showInfoDialog() {
        DialogUtils.createDialog(activity, getString(R.string.info), getString(R.string.str_pata_user), getString(R.string.okay_action), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK clears the number field so another number can be entered.
                mobileNumber.getEditText().setText("");
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onError(String message) {
        ToastUtils.showToast(activity, message);
    }

    @Override
    public void onWhitelistChecked(JSONObject obj) {
        WhiteListPojo pojo = new Gson().fromJson(obj.toString(), WhiteListPojo.class);
        // A false status starts the new-number path; a true one goes on to fetch the existing
        // user.
        if (pojo == null || !pojo.getStatus()) {
            UserModel user = AppPrefs.getUserModel(activity);
            String domain = AppPrefs.getDomain(activity);
            // For an OTP country the server is asked for an OTP and onOtpSent follows; otherwise
            // SMS verification opens and this screen stays.
            if (CountryUtil.isOtpCountry(dialCode)) {
                presenter.sendOtp(user.getMobileNumber(), domain);
            } else {
                startActivity(new Intent(activity, ActivityVerifySMS.class));
            }
        } else {
            loginWithSavedNumber();
        }
    }

    @Override
    public void onNumberChanged(JSONObject response, String mobileNumber) {
    }

    @Override
    public void onUserFetched(JSONObject obj) {
        IntlPojo intlPojo = new Gson().fromJson(obj.toString(), IntlPojo.class);
        if (intlPojo == null || !intlPojo.getStatus()) {
            ToastUtils.showToast(activity, intlPojo.getMessage());
        } else {
            UserModel model = AppPrefs.getUserModel(activity);
            // A missing email or password means there is no usable mailbox yet, so only the
            // encrypted domain alias is kept and account creation opens.
            if (TextUtils.isEmpty(intlPojo.getEmailId()) || TextUtils.isEmpty(intlPojo.getPassword())) {
                model.setDomainAliases(CryptoUtils.encrypt(intlPojo.getDomainAlias()));
                AppPrefs.saveUserModel(activity, model);
                startActivity(new Intent(activity, ActivityCreateUser.class));
                finish();
            } else {
                // Credentials are stored only for a supported email domain. Password and domain
                // alias are stored encrypted and aliases as received. The auto-downgrading address
                // is chosen by pickValueByFlag from the default alias and alias values.
                if (RadioUtils.isSupportedEmailDomain(intlPojo.getEmailId())) {
                    model.setEmailId(intlPojo.getEmailId());
                    model.setPassword(CryptoUtils.encrypt(intlPojo.getPassword()));
                    model.setEmailAliases(intlPojo.getAlias());
                    model.setDomainAliases(CryptoUtils.encrypt(intlPojo.getDomainAlias()));
                    model.setAutoDowngradingEmail(RadioUtils.pickValueByFlag(intlPojo.getDefualtAlias(), intlPojo.getAlias()));
                    AppPrefs.saveUserModel(activity, model);
                    AccountSetupBasics.start(activity);
                    finish();
                } else {
                    showInfoDialog();
                }
            }
        }
    }

    @Override
    public void onOtpSent(JSONObject obj) {
        SOTPPojo pojo = new Gson().fromJson(obj.toString(), SOTPPojo.class);
        if (pojo == null || !pojo.getStatus()) {
            ToastUtils.showToast(activity, pojo.getMessage());
        } else {
            // An empty email still continues to OTP verification, and only a present email on an
            // unsupported domain shows the info dialog. The whole response object goes to the next
            // screen under "data".
            if (TextUtils.isEmpty(pojo.getEmailId()) || RadioUtils.isSupportedEmailDomain(pojo.getEmailId())) {
                Intent intent = new Intent(activity, ActivityVerifyOtp.class);
                intent.putExtra("data", pojo);
                startActivity(intent);
            } else {
                showInfoDialog();
            }
        }
    }

    @Override
    public void onAccountDeleted(JSONObject obj) {
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up and back both lead to language selection, and this screen is finished rather than
        // left on the stack.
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

    @Override
    public void onBackPressed() {
        startActivity(new Intent(activity, ActivitySelectLanguage.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        setTitle(getString(R.string.label_login_signup));
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity = this;
        presenter = new NumberPresenterImpl(this);
        // Final so the listener can index it by the selected position.
        final ArrayList<Country> countries = CountryUtil.getCountries();
        CountryAdapter adapter = new CountryAdapter(countries);
        countrySpinner.setAdapter(adapter);

        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                dialCode = countries.get(position).getDialCode();
                // The button label shows whether submitting leads to an OTP or an SMS.
                btnSubmit.setText(CountryUtil.isOtpCountry(countries.get(position).getDialCode()) ? getString(R.string.get_otp) : getString(R.string.send_sms));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Requests permissions when they are missing; when they are already granted, the id is
        // stored at once.
        readDeviceId();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 10) {
            boolean permissionsGranted = grantResults.length > 0;
            // A cancelled (empty) result or a single denial skips reading the device id. Other
            // request codes go to the superclass.
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    permissionsGranted = false;
                    break;
                }
            }
            if (permissionsGranted) {
                TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                AppPrefs.setImeiNo(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephonyManager.getImei() : telephonyManager.getDeviceId());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @OnClick(R.id.btnSubmit)
    public void onViewClicked(View v) {
        String mobileNo = mobileNumber.getEditText().getText().toString().trim();
        // Only length is checked; for example, "98765" is rejected, while any 10 or more
        // characters, digits or not, pass.
        if (TextUtils.isEmpty(mobileNo) || mobileNo.length() < 10) {
            ToastUtils.showToast(activity, getString(R.string.error_mobile_no));
        } else {
            submitMobileNumber(v);
        }
    }
}
