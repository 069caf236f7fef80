/*
 * Takes a user name and sends it, together with the mobile number, domain and phone details from
 * the saved UserModel, to UserCreatePresenter, then waits for that presenter's callbacks on this
 * screen. A good answer is merged into the stored UserModel, and account setup then reads the
 * address and password from it. Any other answer only shows its message and leaves the user here
 * to try again.
 */
package com.melletix.k9.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.melletix.k9.activity.setup.AccountSetupBasics;
import com.melletix.k9.callback.ActionCallbacks;
import com.melletix.k9.callback.StringCallbacks;
import com.melletix.k9.l.presenter.UserCreatePresenter;
import com.melletix.k9.utility.AppPrefs;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.RadioUtils;
import com.melletix.k9.utility.ToastUtils;
import com.melletix.k9.utility.crypto.CryptoUtils;
import com.melletix.k9.utility.model.UserModel;
import com.melletix.k9.utility.pojo.IntlPojo;
import com.google.gson.Gson;
import com.xgenplus.pata.R;

import org.json.JSONObject;

/**
 * Creates the mail address for a verified number that has none yet: the user picks the name, the
 * server makes the address in the chosen language's domain, and account setup follows.
 */
public class ActivityCreateUser extends K9Activity implements ActionCallbacks.ConnectListener {
    /**
     * Set to this in onCreate; all toasts and AppPrefs calls use it.
     */
    private Activity activity;
    private StringCallbacks.AttachmentListener presenter;
    private TextInputLayout userName;
    private RelativeLayout progress;

    /**
     * The checks run in order, each stopping with only a toast: first an empty name, then no
     * network. A name made only of spaces counts as empty after trim.
     */
    private void createUser(View view) {
        NetworkUtils.hideKeyboard(activity, view);
        String name = userName.getEditText().getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(activity, getString(R.string.enter_user_name));
        } else if (NetworkUtils.isNetworkAvailable(activity)) {
            UserModel userModel = AppPrefs.getUserModel(activity);
            // Every value except the name is read from AppPrefs at tap time rather than kept from
            // onCreate.
            presenter.createUser(name, userModel.getMobileNumber(), AppPrefs.getDomain(activity),
                    userModel.getStdCode(), userModel.getLandlineNumber());
        } else {
            ToastUtils.showToast(activity, getString(R.string.no_internet));
        }
    }

    @Override
    public void onError(String error) {
        ToastUtils.showToast(activity, error);
    }

    /**
     * The new address is stored as ActivityVerifyOtp stores a found one, then the account is set up.
     */
    @Override
    public void onSuccess(JSONObject response) {
        IntlPojo pojo = new Gson().fromJson(response.toString(), IntlPojo.class);
        // All three conditions must hold. A true status with an empty address or password is
        // treated as a failure and shows the server's message.
        if (pojo.getStatus() && !TextUtils.isEmpty(pojo.getEmailId()) && !TextUtils.isEmpty(pojo.getPassword())) {
            UserModel userModel = AppPrefs.getUserModel(activity);
            userModel.setEmailId(pojo.getEmailId());
            // The password and the domain aliases arrive encrypted and are stored decrypted; the
            // email aliases are stored as received.
            userModel.setPassword(CryptoUtils.decrypt(pojo.getPassword()));
            userModel.setEmailAliases(pojo.getAlias());
            userModel.setDomainAliases(CryptoUtils.decrypt(pojo.getDomainAlias()));
            userModel.setAutoDowngradingEmail(RadioUtils.pickValueByFlag(pojo.getDefualtAlias(), pojo.getAlias()));
            // Saved before AccountSetupBasics starts, because that screen reads the address from
            // AppPrefs in its onCreate.
            AppPrefs.saveUserModel(activity, userModel);
            AccountSetupBasics.start(activity);
            // Removes this screen, so going back from account setup does not return to it.
            finish();
        } else {
            ToastUtils.showToast(activity, pojo.getMessage());
        }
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_user);
        setTitle(R.string.label_create_user);
        activity = this;
        // Made with this screen as its callback, so answers arrive through onSuccess, onError and
        // the two progress methods.
        presenter = new UserCreatePresenter(this);
        userName = findViewById(R.id.userName);
        progress = findViewById(R.id.progress);
        findViewById(R.id.btnCreateUser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createUser(view);
            }
        });
    }
}
