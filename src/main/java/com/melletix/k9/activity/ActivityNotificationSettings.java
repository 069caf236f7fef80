/*
 * Shows five notification switches and keeps them in step with a cached settings object and the
 * server. On open, cached settings fill the switches. With no cache, the presenter fetches them by
 * the user's email, onNotificationSettings caches them and loadSettings runs again. With neither
 * cache nor email, the user is logged out. Flipping a switch records it as currentSwitch with a
 * numeric setting type and a 0/1 value, detaches every listener and saves to the server; the
 * result callbacks either flip the cached field or put the switch back, then reattach listeners,
 * so only one toggle is in flight at a time.
 */
package com.melletix.k9.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melletix.k9.K9;
import com.melletix.k9.callback.ActionCallbacks;
import com.melletix.k9.callback.StringCallbacks;
import com.melletix.k9.l.presenter.PnsPresenter;
import com.melletix.k9.utility.AppPrefs;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.ToastUtils;
import com.melletix.k9.utility.model.UserModel;
import com.melletix.k9.utility.pojo.NotificationSettingPojo;
import com.google.gson.Gson;
import com.xgenplus.pata.R;

import org.json.JSONObject;

public class ActivityNotificationSettings extends K9Activity implements CompoundButton.OnCheckedChangeListener, ActionCallbacks.FetchListener {
    private StringCallbacks.AccountListener presenter;
    private Activity activity;
    private UserModel userModel;
    /**
     * Last switch the user flipped; the failure paths and the offline path revert it by inverting
     * its checked state.
     */
    private Switch currentSwitch;
    /**
     * Setting key 1 to 5 and the 0/1 value of the pending save, set in onCheckedChanged and read
     * again when the save result arrives.
     */
    private int settingType, checkedValue;
    @BindView(R.id.sw_dataradio)
    Switch swDataradio;
    @BindView(R.id.sw_newmail_notification)
    Switch swNewmailNotification;
    @BindView(R.id.sw_maildelivery_notification)
    Switch swMaildeliveryNotification;
    @BindView(R.id.sw_password_notification)
    Switch swPasswordNotification;
    @BindView(R.id.sw_emailread_notification)
    Switch swEmailreadNotification;
    @BindView(R.id.progress)
    RelativeLayout progress;

    private void loadSettings() {
        // The switches are set before attachListeners, so filling them from the cache does not
        // fire onCheckedChanged and send saves.
        NotificationSettingPojo pojo = AppPrefs.getNotificationSetting(activity);
        if (pojo != null) {
            swDataradio.setChecked(pojo.isDataRadio());
            swNewmailNotification.setChecked(pojo.isNewMail());
            swMaildeliveryNotification.setChecked(pojo.isMailDelivery());
            swPasswordNotification.setChecked(pojo.isPassword());
            swEmailreadNotification.setChecked(pojo.isEmailRead());
            attachListeners();
        } else if (userModel != null && !TextUtils.isEmpty(userModel.getEmailId())) {
            // The answer arrives in onNotificationSettings, which caches it and calls this method
            // again.
            presenter.fetchNotificationSettings(userModel.getEmailId());
        } else {
            K9.logout(activity, true);
        }
    }

    private void saveSetting() {
        // Detaching first stops further toggles from starting a second save, and keeps the later
        // revert from firing onCheckedChanged.
        detachListeners();
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // Both values go as strings; for example, turning the password switch off sends "0"
            // and "5".
            presenter.saveNotificationSetting(checkedValue + "", settingType + "", userModel.getEmailId());
        } else {
            // Offline, the switch is put back 100 ms later rather than inside the listener call
            // that flipped it; listeners return only after that revert, so the revert sends
            // nothing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentSwitch.setChecked(!currentSwitch.isChecked());
                    attachListeners();
                }
            }, 100);

            ToastUtils.showToast(activity, getString(R.string.no_internet));
        }
    }

    private void attachListeners() {
        swDataradio.setOnCheckedChangeListener(this);
        swNewmailNotification.setOnCheckedChangeListener(this);
        swMaildeliveryNotification.setOnCheckedChangeListener(this);
        swPasswordNotification.setOnCheckedChangeListener(this);
        swEmailreadNotification.setOnCheckedChangeListener(this);
    }

    private void detachListeners() {
        swDataradio.setOnCheckedChangeListener(null);
        swNewmailNotification.setOnCheckedChangeListener(null);
        swMaildeliveryNotification.setOnCheckedChangeListener(null);
        swPasswordNotification.setOnCheckedChangeListener(null);
        swEmailreadNotification.setOnCheckedChangeListener(null);
    }

    @Override
    public void onError(String message) {
        ToastUtils.showToast(activity, message);
        // A failed save puts its switch back, like a refused one; either failure re-enables saving.
        if (currentSwitch != null)
            currentSwitch.setChecked(!currentSwitch.isChecked());
        attachListeners();
    }

    @Override
    public void onNotificationSettingSaved(JSONObject obj) {
        NotificationSettingPojo.Response response = new Gson().fromJson(obj.toString(), NotificationSettingPojo.Response.class);
        // A false status leaves the cache untouched and flips the switch back to its state before
        // the tap.
        if (response == null || !response.getStatus()) {
            ToastUtils.showToast(activity, !TextUtils.isEmpty(response.getMessage()) ? response.getMessage() : "error occured");
            currentSwitch.setChecked(!currentSwitch.isChecked());
        } else {
            if (!TextUtils.isEmpty(response.getMessage()))
                ToastUtils.showToast(activity, response.getMessage());
            NotificationSettingPojo pojo = AppPrefs.getNotificationSetting(activity);
            // The cached field for settingType is inverted rather than set from checkedValue; for
            // example, settingType 3 after a successful save flips mailDelivery from false to
            // true. Without a cache, nothing is stored.
            if (pojo != null) {
                switch (settingType) {
                    case 1:
                        pojo.setNewMail(!pojo.isNewMail());
                        break;
                    case 2:
                        pojo.setEmailRead(!pojo.isEmailRead());
                        break;
                    case 3:
                        pojo.setMailDelivery(!pojo.isMailDelivery());
                        break;
                    case 4:
                        pojo.setDataRadio(!pojo.isDataRadio());
                        break;
                    case 5:
                        pojo.setPassword(!pojo.isPassword());
                        break;
                }
                AppPrefs.saveNotificationSetting(activity, pojo);
            }
        }
        // Reattached on both outcomes, ending the pending-save state that saveSetting began.
        attachListeners();
    }

    @Override
    public void onNotificationSettings(JSONObject json) {
        try {
            NotificationSettingPojo pojo = new NotificationSettingPojo();
            // Keys "1" to "5" map to the same settings as settingType, and only a value of 1 means
            // on. A missing key reads as 0, so for {"1":1,"4":0} newMail is on and every other
            // setting is off.
            pojo.setDataRadio(json.optInt("4") == 1);
            pojo.setEmailRead(json.optInt("2") == 1);
            pojo.setPassword(json.optInt("5") == 1);
            pojo.setNewMail(json.optInt("1") == 1);
            pojo.setMailDelivery(json.optInt("3") == 1);
            AppPrefs.saveNotificationSetting(getApplicationContext(), pojo);
            loadSettings();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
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
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The cast holds because attachListeners registers this listener only on the five Switch
        // views.
        currentSwitch = (Switch) buttonView;
        // settingType uses the same keys as the server's settings response
        switch (buttonView.getId()) {
            case R.id.sw_dataradio:
                settingType = 4;
                if (isChecked) {
                    checkedValue = 1;
                } else {
                    checkedValue = 0;
                }
                break;
            case R.id.sw_newmail_notification:
                settingType = 1;
                if (isChecked) {
                    checkedValue = 1;
                } else {
                    checkedValue = 0;
                }
                break;
            case R.id.sw_maildelivery_notification:
                settingType = 3;
                if (isChecked) {
                    checkedValue = 1;
                } else {
                    checkedValue = 0;
                }
                break;
            case R.id.sw_password_notification:
                settingType = 5;
                if (isChecked) {
                    checkedValue = 1;
                } else {
                    checkedValue = 0;
                }
                break;
            case R.id.sw_emailread_notification:
                settingType = 2;
                if (isChecked) {
                    checkedValue = 1;
                } else {
                    checkedValue = 0;
                }
                break;
        }
        saveSetting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);
        // Binding must come before loadSettings, which touches the switches; userModel and
        // presenter are also set before it because its fallback branches use both.
        ButterKnife.bind(this);
        setTitle(R.string.label_notification_setting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity = this;
        userModel = AppPrefs.getUserModel(activity);
        presenter = new PnsPresenter(this);
        loadSettings();
    }
}
