/*
 * Registers a new user account through a ProfileUpdater and reports the reply to a ConnectListener
 * view. createUser shows progress and sends a JSON body with the user name, domain, mobile,
 * dialling code and phone number. The updater calls back onUserCreated or onError, and both hide
 * progress before notifying the view.
 */
package com.melletix.k9.l.presenter;

import org.json.JSONObject;

import com.melletix.k9.callback.ActionCallbacks.ConnectListener;
import com.melletix.k9.callback.JsonCallbacks.ProfileCallback;
import com.melletix.k9.callback.StringCallbacks.AttachmentListener;
import com.melletix.k9.l.remote.ProfileUpdater;
import com.melletix.k9.utility.crypto.Hasher;

public class UserCreatePresenter implements AttachmentListener {
    private ConnectListener view;
    private ProfileCallback api;

    public UserCreatePresenter(ConnectListener view) {
        this.view = view;
        api = new ProfileUpdater(this);
    }

    @Override
    public void createUser(String userName, String mobile, String domain, String code, String phoneNumber) {
        view.showProgress();
        try {
            JSONObject json = new JSONObject();
            json.put("flag", "cu");
            json.put("un", userName);
            json.put("dn", domain);
            json.put("mn", mobile);
            json.put("stdc", code);
            json.put("lln", phoneNumber);
            json.put("ut", "pm");
            // Only the flag, user name, domain and mobile feed the hash. The code, the phone
            // number and the fixed ut value are sent but are not covered by the key.
            json.put("key", Hasher.hash("cu" + userName + domain + mobile));
            json.put("encr", true);
            api.createUser(json);
        } catch (Exception e) {
            e.printStackTrace();
            view.hideProgress();
        }
    }

    @Override
    public void onUserCreated(JSONObject body) {
        view.hideProgress();
        view.onSuccess(body);
    }

    @Override
    public void onError(String error) {
        view.hideProgress();
        view.onError(error);
    }
}
