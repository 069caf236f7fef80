/*
 * Fetches the channels a user has created or joined and removes the user from a channel, and
 * reports to a SendListener view. Requests go to an AccountSignupClient that was built with this
 * presenter as its listener. Its callbacks hide the progress that the request showed and then
 * forward the reply. removeTunedChannel stores the list position in a field so that
 * onTunedChannelRemoved can return it with the reply.
 */
package com.melletix.k9.l.presenter;

import android.text.TextUtils;

import com.melletix.k9.callback.ActionCallbacks.SendListener;
import com.melletix.k9.callback.JsonCallbacks.AccountCallback;
import com.melletix.k9.callback.StringCallbacks.SessionListener;
import com.melletix.k9.l.remote.AccountSignupClient;
import com.melletix.k9.utility.crypto.Hasher;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupPresenter implements SessionListener {
    private SendListener view;
    private AccountCallback api;
    /**
     * Position of the channel being removed. removeTunedChannel sets it and onTunedChannelRemoved
     * reads it back, so a second removal started before the first reply arrives overwrites it.
     */
    private int position;

    public GroupPresenter(SendListener view) {
        this.view = view;
        api = new AccountSignupClient(this);
    }


    @Override
    public void fetchCreatedChannels(String sender, String recipient) {
        try {
            view.showProgress();
            JSONObject json = new JSONObject();
            json.put("flag", "allGrp");
            json.put("eid", recipient);
            json.put("mn", sender);
            json.put("key", Hasher.hash("allGrp" + recipient + sender));
            json.put("source", "mo");
            api.fetchCreatedChannels(json);
        } catch (Exception e) {
            e.printStackTrace();
            view.hideProgress();
        }
    }

    @Override
    public void removeTunedChannel(String sender, String recipient, String body, int position) {
        // The position is stored before the try block, so it is recorded even when building the
        // request fails.
        this.position = position;
        try {
            view.showProgress();
            JSONObject json = new JSONObject();
            json.put("flag", "removeUsersInGrp");
            json.put("eid", recipient);
            json.put("mn", sender);
            json.put("grpnm", body);
            // The recipient is sent twice, as eid and as ugrp. It also appears twice in the hash
            // input, which runs flag, recipient, sender, group name, recipient.
            json.put("ugrp", recipient);
            json.put("key", Hasher.hash("removeUsersInGrp" + recipient + sender + body + recipient));
            json.put("source", "mo");
            api.removeTunedChannel(json);
        } catch (Exception e) {
            e.printStackTrace();
            view.hideProgress();
        }
    }

    @Override
    public void onCreatedChannels(JSONObject json) {
        view.hideProgress();
        try {
            // An empty or absent message becomes an empty JSONArray before the view sees it, and a
            // null reply passes through unchanged.
            if (json != null && TextUtils.isEmpty(json.optString("message")))
                json.put("message", new JSONArray());
            view.onCreatedChannels(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchTunedChannels(String sender, String recipient) {
        try {
            view.showProgress();
            JSONObject json = new JSONObject();
            // The joinGrp body uses the same fields as allGrp, and its key hashes the flag,
            // recipient and sender in that order.
            json.put("flag", "joinGrp");
            json.put("eid", recipient);
            json.put("mn", sender);
            json.put("key", Hasher.hash("joinGrp" + recipient + sender));
            json.put("source", "mo");
            api.fetchTunedChannels(json);
        } catch (Exception e) {
            e.printStackTrace();
            view.hideProgress();
        }
    }

    @Override
    public void onTunedChannels(JSONObject json) {
        view.hideProgress();
        view.onTunedChannels(json);
    }

    @Override
    public void onTunedChannelRemoved(JSONObject json) {
        view.hideProgress();
        view.onTunedChannelRemoved(json, position);
    }

    @Override
    public void onError(String error) {
        view.hideProgress();
        view.onError(error);
    }
}
