/*
 * Adds a user to a named channel and reports the reply to a MoveListener view. tuneChannel shows
 * progress and posts a signed JSON body through a MailboxClient. The client calls back
 * onChannelTuned or onError on this presenter, and both hide progress first.
 */
package com.melletix.k9.l.presenter;

import org.json.JSONObject;

import com.melletix.k9.callback.ActionCallbacks.MoveListener;
import com.melletix.k9.callback.JsonCallbacks.JsonCallback;
import com.melletix.k9.callback.StringCallbacks.SignInListener;
import com.melletix.k9.l.remote.MailboxClient;
import com.melletix.k9.utility.crypto.Hasher;

public class GroupUserPresenter implements SignInListener {
    private MoveListener view;
    private JsonCallback api;

    public GroupUserPresenter(MoveListener view) {
        this.view = view;
        api = new MailboxClient(this);
    }

    @Override
    public void tuneChannel(String body, String recipient, String sender) {
        try {
            view.showProgress();
            JSONObject json = new JSONObject();
            json.put("flag", "addUsersInGrp");
            json.put("eid", recipient);
            json.put("mn", sender);
            json.put("grpnm", body);
            // Both eid and ugrp carry the recipient. The hash input is flag, recipient, sender,
            // group name, recipient, in that order.
            json.put("ugrp", recipient);
            json.put("key", Hasher.hash("addUsersInGrp" + recipient + sender + body + recipient));
            json.put("source", "mo");
            api.tuneChannel(json);
        } catch (Exception e) {
            view.hideProgress();
            e.printStackTrace();
        }

    }

    @Override
    public void onChannelTuned(JSONObject result) {
        view.hideProgress();
        view.onSuccess(result);

    }

    @Override
    public void onError(String error) {
        view.hideProgress();
        view.onError(error);
    }
}
