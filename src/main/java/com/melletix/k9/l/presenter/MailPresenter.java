/*
 * Sends a mail as a map of form parameters and reports the server's text reply to a WriteListener
 * view. sendMail shows progress, then fills a string map with sender, recipient, body, password
 * and subject. It passes the map to a TopicClient that was built with this presenter as its
 * listener. The client answers through onMailSent or onError, and each hides progress before
 * forwarding.
 */
package com.melletix.k9.l.presenter;

import java.util.HashMap;
import java.util.Map;

import com.melletix.k9.callback.ActionCallbacks.WriteListener;
import com.melletix.k9.callback.JsonCallbacks.MapCallback;
import com.melletix.k9.callback.StringCallbacks.TopicListener;
import com.melletix.k9.l.remote.TopicClient;

public class MailPresenter implements TopicListener {

    private WriteListener view;
    private MapCallback api;

    public MailPresenter(WriteListener view) {
        this.view = view;
        api = new TopicClient(this);
    }



    @Override
    public void onMailSent(String response) {
        view.hideProgress();
        view.onMailSent(response);
    }

    @Override
    public void sendMail(String sender, String password, String recepient, String subject, String body) {
        try {
            view.showProgress();
            Map<String, String> params = new HashMap<>();
            params.put("from", sender);
            params.put("to", recepient);
            params.put("body", body);
            // The sender's password travels in the same map under pass. Unlike the JSON
            // presenters, no hashed key is added.
            params.put("pass", password);
            params.put("sub", subject);
            api.sendMail(params);
        } catch (Exception e) {
            view.hideProgress();
            e.printStackTrace();
        }

    }


    @Override
    public void onError(String error) {
        view.hideProgress();
        view.onError(error);
    }
}
