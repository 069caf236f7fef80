/*
 * Runs one of two flows, chosen by the launching Intent's action: "change_number" moves the
 * signed-in user to a new mobile number, and "delete_number" deletes the account. Submit first
 * checks the number against a whitelist through the presenter. A whitelisted number is looked up
 * at once; any other number is verified by OTP in ActivityVerifyOtp or, for non-OTP countries, by
 * SMS in ActivityVerifySMS. The presenter answers through the OpenListener callbacks, and the
 * verify screens answer through onActivityResult. The action string, both dial codes and both full
 * numbers are shared fields, set before the calls that read them.
 */
package com.melletix.k9.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melletix.k9.K9;
import com.melletix.k9.adapter.CountryAdapter;
import com.melletix.k9.callback.ActionCallbacks;
import com.melletix.k9.callback.StringCallbacks;
import com.melletix.k9.l.presenter.NumberPresenterImpl;
import com.melletix.k9.utility.AppPrefs;
import com.melletix.k9.utility.CountryUtil;
import com.melletix.k9.utility.DialogUtils;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.ToastUtils;
import com.melletix.k9.utility.model.UserModel;
import com.melletix.k9.utility.pojo.ChangeDeletenumPojo;
import com.melletix.k9.utility.pojo.Country;
import com.melletix.k9.utility.pojo.IntlPojo;
import com.melletix.k9.utility.pojo.SOTPPojo;
import com.melletix.k9.utility.pojo.WhiteListPojo;
import com.xgenplus.pata.R;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

public class ActivityChangeOrDeleteNumber extends K9Activity implements ActionCallbacks.OpenListener {

    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.countrySpinnerOld)
    Spinner countrySpinnerOld;
    @BindView(R.id.countrySpinner)
    Spinner countrySpinner;
    @BindView(R.id.newMobileNumber)
    TextInputLayout newMobileNumber;
    @BindView(R.id.mobileNumber)
    TextInputLayout mobileNumber;
    @BindView(R.id.cardlayoutChangeMob)
    CardView cardlayoutChangeMob;
    @BindView(R.id.progress)
    RelativeLayout progress;
    private Activity activity;
    private UserModel userModel;
    /**
     * Empty until onCreate copies the Intent action into it. Branches test only for
     * "delete_number", so any other value takes the number-change path.
     */
    private String action = "";
    /**
     * Dial codes as picked in the spinners, such as "+91". oldCountryCode starts from the user's
     * stored code.
     */
    private String oldCountryCode, newCountryCode;
    /**
     * The user's current number, read again on each submit from UserModel, or from AppPrefs when
     * UserModel has none.
     */
    private String fullMobileNumber;
    private StringCallbacks.MailboxListener presenter;
    /**
     * The number to change to: the new dial code followed by the typed digits, except that with
     * "+91" only the bare digits are kept.
     */
    private String newFullNumber;

    /**
     * Handles the SMS verification result. Deletion always goes on to the confirm dialog. A change
     * is refused if an account already holds the number; otherwise the change request goes to the
     * presenter.
     */
    private void handleAccountCheck(boolean accountExists, String mobileNo) {
        // SMS verification hands a number back only when the SMS came from another one.
        mobileNo = TextUtils.isEmpty(mobileNo) ? newFullNumber : mobileNo;
        if (action.equals("delete_number")) {
            confirmAccountDeletion();
        } else {
            if (accountExists) {
                showSorryDialog(mobileNo);
            } else {
                presenter.changeNumber(userModel.getEmailId(), fullMobileNumber, mobileNo);
            }
        }
    }

    /**
     * Starts every network flow, and the presenter answers in onWhitelistChecked. When offline,
     * only a toast is shown and nothing else runs.
     */
    private void checkWhitelist(String mobileNo) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            presenter.checkWhitelist(mobileNo);
        } else {
            ToastUtils.showToast(activity, getString(R.string.no_internet));
        }
    }

    /**
     * Tells the user the number is already taken by placing it between two string resources. OK
     * only dismisses the dialog, so the user can try another number.
     */
    private void showSorryDialog(String s) {
        s = getString(R.string.sorry) + " " + s + " " + getString(R.string.sorry_);
        DialogUtils.createDialog(activity, DialogUtils.dialogType, s, getString(R.string.okay_action),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    /**
     * Any other action falls to default, so no title, spinner or number is set up.
     */
    private void applyAction() {
        switch (action) {
            case "change_number":
                setupChangeNumber();
                break;
            case "delete_number":
                setupDeleteAccount();
                break;
            default:
                break;
        }
    }

    /**
     * Change mode shows the new-number card, fills the old-number row and keeps newCountryCode in
     * step with the new spinner. The submit label switches between OTP and SMS wording to match
     * how the chosen country is verified.
     */
    private void setupChangeNumber() {
        setTitle(getString(R.string.change_mobile_number));
        setupOldCountrySpinner();
        cardlayoutChangeMob.setVisibility(View.VISIBLE);
        final ArrayList<Country> countries = CountryUtil.getCountries();
        countrySpinner.setAdapter(new CountryAdapter(countries));
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                newCountryCode = countries.get(position).getDialCode();

                if (CountryUtil.isOtpCountry(countries.get(position).getDialCode())) {
                    btnSubmit.setText(getString(R.string.get_otp));
                } else {
                    btnSubmit.setText(getString(R.string.send_sms));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        fillMobileNumber();
    }

    /**
     * Preselects the user's stored dial code. The loop does not stop at a match, so if two entries
     * share a code, the last one is selected. Both spinners rewrite the submit label, so in change
     * mode the label follows whichever spinner fired last.
     */
    private void setupOldCountrySpinner() {
        final ArrayList<Country> countries = CountryUtil.getCountries();
        countrySpinnerOld.setAdapter(new CountryAdapter(countries));

        oldCountryCode = userModel.getCountryCode();
        for (int i = 0; i < countries.size(); i++)
            if (countries.get(i).getDialCode().equals(oldCountryCode)) countrySpinnerOld.setSelection(i);

        countrySpinnerOld.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                oldCountryCode = countries.get(position).getDialCode();
                if (CountryUtil.isOtpCountry(countries.get(position).getDialCode())) {
                    btnSubmit.setText(getString(R.string.get_otp));
                } else {
                    btnSubmit.setText(getString(R.string.send_sms));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupDeleteAccount() {
        setTitle(getString(R.string.delete_account));
        setupOldCountrySpinner();
        fillMobileNumber();
    }

    /**
     * Deletion verifies the user's current number. A change first needs at least 10 typed
     * characters. For example, code "+44" with digits "7700900123" gives "+447700900123", while
     * "+91" with "9876543210" gives just "9876543210".
     */
    private void submitMobile() {
        if (action.equals("delete_number")) {
            checkWhitelist(fullMobileNumber);
        } else {
            String s = newMobileNumber.getEditText().getText().toString().trim();
            if (s.length() < 10) {
                ToastUtils.showToast(activity, getString(R.string.error_mobile_no));
            } else {
                if (!newCountryCode.equals("+91")) {
                    newFullNumber = newCountryCode + s;
                } else {
                    newFullNumber = s;
                }
                checkWhitelist(newFullNumber);
            }
        }
    }

    /**
     * Shows the stored number without its dial code and locks the field; for example, code "+91"
     * and number "+919876543210" display as "9876543210". The code's length is cut from the front
     * whenever the code appears anywhere in the number. With no stored number, the field stays
     * editable, and a saved AppPrefs number longer than 10 characters puts its last four digits in
     * the hint.
     */
    private void fillMobileNumber() {
        String mobile = userModel.getMobileNumber();
        if (!TextUtils.isEmpty(mobile)) {
            if (mobile.contains(userModel.getCountryCode())) {
                String mo = mobile.substring(userModel.getCountryCode().length(), mobile.length());
                mobileNumber.getEditText().setText(mo);
            } else {
                mobileNumber.getEditText().setText(userModel.getMobileNumber());
            }
            mobileNumber.setEnabled(false);
        } else {
            mobile = AppPrefs.getMobile(activity);
            if (!TextUtils.isEmpty(mobile) && mobile.length() > 10) {
                mobileNumber.getEditText().setHint("Enter Mobile ending with " + mobile.substring(mobile.length() - 4, mobile.length()));
            }
        }
    }

    /**
     * Reached after OTP verification passes. No taken-number check happens here, because onOtpSent
     * has already made it before it started verification.
     */
    private void proceedAfterVerify() {
        if (action.equals("delete_number")) {
            confirmAccountDeletion();
        } else {
            presenter.changeNumber(userModel.getEmailId(), fullMobileNumber, newFullNumber);
        }
    }

    /**
     * OK sends the delete request with the stored email and number. Cancel closes the whole
     * screen, not just the dialog.
     */
    private void confirmAccountDeletion() {
        String message = getString(R.string.acc_del_str1) + " " + userModel.getEmailId() + " " + getString(R.string.acc_del_str2);
        DialogUtils.createDialog(activity, DialogUtils.dialogType, message, getString(R.string.okay_action),
                getString(R.string.cancel_action), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        presenter.deleteAccount(userModel.getEmailId(), userModel.getMobileNumber());
                    }

                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                }).show();
    }

    /**
     * Sets the password-changed flag in AppPrefs before the dialog appears. The dialog can't be
     * cancelled, so tapping OK, which logs out, is the only way to leave it.
     */
    private void showNoAccountDialog() {
        AppPrefs.setPasswdChanged(activity,true);
        AlertDialog mAlertDialog = new AlertDialog.Builder(activity).setCancelable(false)
                .setMessage("No Postline account found on this number,may be deleted by admin.So logging you out.")
                .setPositiveButton(getString(R.string.okay_action), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        K9.logout(activity, true);
                    }
                }).create();
        mAlertDialog.show();
    }

    /**
     * The typed number is checked only when UserModel has no number: the saved AppPrefs number
     * must equal the selected old dial code plus the typed digits, ignoring case. For example,
     * "+919876543210" matches code "+91" with "9876543210".
     */
    @OnClick(R.id.btnSubmit)
    public void onViewClicked() {
        fullMobileNumber = userModel.getMobileNumber();
        if (TextUtils.isEmpty(fullMobileNumber)) {
            fullMobileNumber = AppPrefs.getMobile(activity);
            if (!fullMobileNumber.equalsIgnoreCase(oldCountryCode + mobileNumber.getEditText().getText())) {
                ToastUtils.showToast(activity, "Mobile Number Mismatch");
            } else {
                submitMobile();
            }
        } else {
            submitMobile();
        }
    }

    /**
     * Looks the number up for the current domain, using the old number for deletion and the new
     * one for a change. The answer arrives in onUserFetched.
     */
    private void lookUpAccount() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            presenter.fetchUser((action.equals("delete_number") ? fullMobileNumber : newFullNumber),
                    AppPrefs.getDomain(activity));
        } else {
            ToastUtils.showToast(activity, getString(R.string.no_internet));
        }
    }

    @Override
    public void onError(String error) {
        ToastUtils.showToast(activity, error);
    }

    /**
     * A whitelisted number skips verification and goes straight to lookup. Otherwise the dial code
     * of the number in play chooses between OTP, answered in onOtpSent, and SMS verification,
     * which returns through onActivityResult. For deletion, the SMS screen gets the stored number
     * with its first oldCountryCode.length() characters removed as the local digits.
     */
    @Override
    public void onWhitelistChecked(JSONObject response) {
        WhiteListPojo whiteListPojo = new Gson().fromJson(response.toString(), WhiteListPojo.class);
        if (whiteListPojo != null && whiteListPojo.getStatus()) {
            lookUpAccount();
        } else {
            if (CountryUtil.isOtpCountry(action.equals("delete_number") ? oldCountryCode : newCountryCode)) {
                presenter.sendOtp((action.equals("delete_number") ? fullMobileNumber : newFullNumber),
                        AppPrefs.getDomain(activity));
            } else {
                Intent intent = new Intent(activity, ActivityVerifySMS.class);
                intent.setAction("verify_sms");
                if (action.equals("delete_number")) {
                    intent.putExtra("cc", oldCountryCode);
                    intent.putExtra("mo", fullMobileNumber.substring(oldCountryCode.length(), fullMobileNumber.length()));
                } else {
                    intent.putExtra("cc", newCountryCode);
                    intent.putExtra("mo", newMobileNumber.getEditText().getText().toString().trim());
                }
                startActivityForResult(intent, 999);
            }
        }
    }

    /**
     * On success, the new dial code and the number without that code are stored in UserModel and
     * saved before the screen closes. For example, "+447700900123" with "+44" is saved as
     * "7700900123", while a "+91" number arrives without "+" and is kept as it is. The server
     * message, or a fallback text, is shown either way.
     */
    @Override
    public void onNumberChanged(JSONObject response, String mobileNumber) {
        ChangeDeletenumPojo changeDeletenumPojo = new Gson().fromJson(response.toString(), ChangeDeletenumPojo.class);
        if (changeDeletenumPojo != null && changeDeletenumPojo.getStatus()) {
            userModel.setCountryCode(newCountryCode);
            if (mobileNumber.startsWith("+")) {
                mobileNumber = mobileNumber.substring(newCountryCode.length(), mobileNumber.length());
            }
            userModel.setMobileNumber(mobileNumber);
            AppPrefs.saveUserModel(activity, userModel);
            finish();
        }
        ToastUtils.showToast(activity, !TextUtils.isEmpty(changeDeletenumPojo.getMessage()) ?
                changeDeletenumPojo.getMessage() : "error occured !");
    }

    /**
     * A non-empty email in the lookup response means an account holds the number. For deletion,
     * that account goes to the confirm dialog, and no account leads to the logout dialog. For a
     * change, an existing account blocks it; otherwise the change request is sent.
     */
    @Override
    public void onUserFetched(JSONObject response) {
        IntlPojo intlPojo = new Gson().fromJson(response.toString(), IntlPojo.class);
        if (intlPojo != null && intlPojo.getStatus()) {
            if (action.equals("delete_number")) {
                if (!TextUtils.isEmpty(intlPojo.getEmailId())) {
                    confirmAccountDeletion();
                } else {
                    showNoAccountDialog();
                }
            } else {
                if (!TextUtils.isEmpty(intlPojo.getEmailId())) {
                    showSorryDialog(newFullNumber);
                } else {
                    presenter.changeNumber(userModel.getEmailId(), fullMobileNumber, newFullNumber);
                }
            }
        } else {
            ToastUtils.showToast(activity, intlPojo.getMessage());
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
     * Only result codes 999 and 666 do anything: 999 carries the SMS check's accountExist and mo
     * extras, and 666 means the OTP check passed. The request code is not examined.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            switch (resultCode) {
                case 999:
                    boolean accountExist = false;
                    String mobileNo = "";
                    // With no extras, accountExist stays false and mobileNo stays empty, so
                    // handleAccountCheck falls back to newFullNumber.
                    if (data != null && data.getExtras() != null) {
                        accountExist = data.getExtras().getBoolean("accountExist");
                        mobileNo = data.getExtras().getString("mo");
                    }
                    handleAccountCheck(accountExist, mobileNo);
                    break;
                case 666:
                    proceedAfterVerify();
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            Log.d("TAG", "onActivityResult: ");
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Same email rule as onUserFetched, but success opens OTP entry with request 666 instead of
     * proceeding directly.
     */
    @Override
    public void onOtpSent(JSONObject response) {
        SOTPPojo otpPojo = new Gson().fromJson(response.toString(), SOTPPojo.class);
        if (otpPojo != null && otpPojo.getStatus()) {
            if (action.equals("delete_number")) {
                if (!TextUtils.isEmpty(otpPojo.getEmailId())) {
                    Intent intent = new Intent(activity, ActivityVerifyOtp.class);
                    intent.putExtra("data", (otpPojo));
                    intent.putExtra("cc", (action.equals("delete_number") ? oldCountryCode : newCountryCode));
                    String mobileNumber;
                    // The old dial code is stripped only when the stored number starts with "+".
                    if (fullMobileNumber.startsWith("+")) {
                        mobileNumber = fullMobileNumber.substring(oldCountryCode.length(), fullMobileNumber.length());
                    } else {
                        mobileNumber = fullMobileNumber;
                    }
                    intent.putExtra("mo", (action.equals("delete_number") ? mobileNumber :
                            newMobileNumber.getEditText().getText().toString().trim()));
                    intent.setAction("verify_otp");
                    startActivityForResult(intent, 666);
                } else {
                    showNoAccountDialog();
                }
            } else {
                // For a change, an email in the response means the new number already belongs to
                // an account, so verification is not started.
                if (!TextUtils.isEmpty(otpPojo.getEmailId())) {
                    showSorryDialog(action.equals("delete_number") ? fullMobileNumber : newFullNumber);
                } else {
                    Intent intent = new Intent(activity, ActivityVerifyOtp.class);
                    intent.putExtra("data", (otpPojo));
                    intent.putExtra("cc", (action.equals("delete_number") ? oldCountryCode : newCountryCode));
                    String mobileNumber;
                    if (fullMobileNumber.startsWith("+")) {
                        mobileNumber = fullMobileNumber.substring(oldCountryCode.length(), fullMobileNumber.length());
                    } else {
                        mobileNumber = fullMobileNumber;
                    }
                    intent.putExtra("mo", (action.equals("delete_number") ? mobileNumber :
                            newMobileNumber.getEditText().getText().toString().trim()));
                    intent.setAction("verify_otp");
                    startActivityForResult(intent, 666);
                }
            }

        } else {
            ToastUtils.showToast(activity, otpPojo.getMessage());
        }
    }

    /**
     * A successful delete logs the user out; the server message, or a fallback text, is shown
     * either way.
     */
    @Override
    public void onAccountDeleted(JSONObject response) {
        ChangeDeletenumPojo changeDeletenumPojo = new Gson().fromJson(response.toString(), ChangeDeletenumPojo.class);
        if (changeDeletenumPojo != null && changeDeletenumPojo.getStatus()) {
            K9.logout(activity, true);
        }
        ToastUtils.showToast(activity, !TextUtils.isEmpty(changeDeletenumPojo.getMessage()) ?
                changeDeletenumPojo.getMessage() : "error occured !");
    }

    /**
     * The presenter is built with this activity as its listener, and userModel is loaded before
     * applyAction, which reads it. With no action, the screen is left unconfigured.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_delete_number);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity = this;
        presenter = new NumberPresenterImpl(this);
        userModel = AppPrefs.getUserModel(activity);
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getAction())) {
            action = getIntent().getAction();
            applyAction();
        } else {
            Log.d("TAG", "onCreate: mAction null");
        }
    }
}
