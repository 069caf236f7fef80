/*
 * Lists the channels a user has created and creates new ones, and reports the results to a
 * SaveListener view. Each request method shows progress and builds a JSON body whose key hashes
 * the flag followed by the other fields. It hands that body to a RegistrationClient that was built
 * with this presenter as its listener. Replies come back through onCreatedChannels,
 * onChannelCreated or onError, and each hides progress before notifying the view. If building the
 * body throws, progress is hidden at once and nothing is sent.
 */
package com.melletix.k9.l.presenter;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import com.melletix.k9.callback.ActionCallbacks.SaveListener;
import com.melletix.k9.callback.JsonCallbacks.OutcomeCallback;
import com.melletix.k9.callback.StringCallbacks.RegisterListener;
import com.melletix.k9.l.remote.RegistrationClient;
import com.melletix.k9.utility.crypto.Hasher;

public class GroupAddPresenter implements RegisterListener {
    private SaveListener view;
    private OutcomeCallback api;

    public GroupAddPresenter(SaveListener view) {
        this.view = view;
        api = new RegistrationClient(this);
    }


    @Override
    public void fetchCreatedChannels(String sender, String recipient) {
        try {
            view.showProgress();
            JSONObject json = new JSONObject();
            json.put("flag", "allGrp");
            json.put("eid", recipient);
            json.put("mn", sender);
            // The hash takes recipient before sender, which is the reverse of the argument order
            // (sender, recipient).
            json.put("key", Hasher.hash("allGrp" + recipient + sender));
            json.put("source", "mo");
            api.fetchCreatedChannels(json);
        } catch (Exception e) {
            e.printStackTrace();
            view.hideProgress();
        }
    }

    @Override
    public void createChannel(String body, String recipient, String sender) {
        try {
            view.showProgress();
            JSONObject json = new JSONObject();
            json.put("flag", "addGrp");
            json.put("eid", recipient);
            json.put("mn", sender);
            json.put("grpnm", body);
            // The hash input is the flag, then recipient, sender and group name, in that order.
            json.put("key", Hasher.hash("addGrp" + recipient + sender + body));
            json.put("source", "mo");

            api.createChannel(json);
        } catch (Exception e) {
            e.printStackTrace();
            view.hideProgress();
        }
    }

    @Override
    public void onChannelCreated(JSONObject json) {
        view.hideProgress();
        view.onChannelCreated(json);
    }

    @Override
    public void onCreatedChannels(JSONObject json) {
        view.hideProgress();
        try {
            // A missing or empty message field is replaced by an empty JSONArray, so the view
            // finds a list there rather than an empty string. A null reply skips this step and
            // goes straight to the view.
            if (json != null && TextUtils.isEmpty(json.optString("message")))
                json.put("message", new JSONArray());
            view.onCreatedChannels(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        view.hideProgress();
        view.onError(error);
    }
}
