/*
 * Sends a query mail and passes the reply text to a DeleteListener view. sendQuery shows progress
 * and hands a parameter map to a ProfileFetcher that was created with this presenter as its
 * listener. The reply comes back through onQuerySent or onError, which hide progress before
 * notifying the view.
 */
package com.melletix.k9.l.presenter;

import java.util.HashMap;
import java.util.Map;

import com.melletix.k9.callback.ActionCallbacks.DeleteListener;
import com.melletix.k9.callback.JsonCallbacks.MapTextCallback;
import com.melletix.k9.callback.StringCallbacks.ProfileListener;
import com.melletix.k9.l.remote.ProfileFetcher;

public class MailQueryPresenter implements ProfileListener {

    private DeleteListener view;
    private MapTextCallback api;

    public MailQueryPresenter(DeleteListener view) {
        this.view = view;
        api = new ProfileFetcher(this);
    }

    @Override
    public void onQuerySent(String response) {
        view.hideProgress();
        view.onQuerySent(response);
    }

    @Override
    public void sendQuery(String sender, String password, String recepient, String body) {
        try {
            view.showProgress();
            Map<String, String> params = new HashMap<>();
            params.put("from", sender);
            params.put("to", recepient);
            params.put("body", body);
            params.put("pass", password);
            // The subject is always Query, so callers supply only sender, password, recipient and
            // body.
            params.put("sub", "Query");
            api.sendQuery(params);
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
