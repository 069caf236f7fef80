/*
 * Reads and saves a user's push notification setting through an OperationClient and reports to a
 * FetchListener view. Both request methods show progress and build a JSON body marked encr, with a
 * key hashed from the flag and fields, then send it. The client calls back onNotificationSettings,
 * onNotificationSettingSaved or onError on this presenter. Each of these hides progress before
 * forwarding the result.
 */
package com.melletix.k9.l.presenter;

import org.json.JSONObject;

import com.melletix.k9.callback.ActionCallbacks.FetchListener;
import com.melletix.k9.callback.JsonCallbacks.OperationCallback;
import com.melletix.k9.callback.StringCallbacks.AccountListener;
import com.melletix.k9.l.remote.OperationClient;
import com.melletix.k9.utility.crypto.Hasher;

public class PnsPresenter implements AccountListener {
    private FetchListener view;
    private OperationCallback api;

    public PnsPresenter(FetchListener view) {
        this.view = view;
        api = new OperationClient(this);
    }

    @Override
    public void fetchNotificationSettings(String userName) {
        view.showProgress();

        try {
            // The key for reading the pns setting hashes only the flag and the user name.
            String token = Hasher.hash("pns" + userName);
            JSONObject json=new JSONObject();
            json.put("flag","pns");
            json.put("source","mo");
            json.put("eid",userName);
            json.put("key",token);
            json.put("encr",true);
            api.fetchNotificationSettings(json);
        } catch (Exception e) {
            view.hideProgress();
            e.printStackTrace();
        }

    }

    @Override
    public void saveNotificationSetting(String pinKey, String pinKeySign, String userName) {
        view.showProgress();
        try {
            JSONObject json=new JSONObject();
            json.put("flag","pn");
            json.put("source","mo");
            json.put("eid",userName);
            // The hash order is flag, user name, pinKeySign, pinKey, while the body stores
            // pinKeySign under pnt and pinKey under pns. Keep the hash and the body in step if
            // either changes.
            json.put("key", Hasher.hash("pn"+userName+pinKeySign+pinKey));
            json.put("pnt", pinKeySign);
            json.put("pns",pinKey );
            json.put("encr", true);
            api.saveNotificationSetting(json);

        } catch (Exception e) {
            view.hideProgress();
            e.printStackTrace();
        }


    }

    @Override
    public void onNotificationSettingSaved(JSONObject result) {
        view.hideProgress();
        view.onNotificationSettingSaved(result);

    }

    @Override
    public void onNotificationSettings(JSONObject result) {
        view.hideProgress();
        view.onNotificationSettings(result);

    }

    @Override
    public void onError(String error) {
        view.hideProgress();
        view.onError(error);
    }
}
