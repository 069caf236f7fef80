package com.melletix.k9.l.presenter;

import java.util.HashMap;
import java.util.Map;

import com.melletix.k9.callback.DeleteListener;
import com.melletix.k9.callback.MapTextCallback;
import com.melletix.k9.callback.ProfileListener;
import com.melletix.k9.l.remote.ProfileFetcher;

public class MailQueryPresenter implements ProfileListener {

    private DeleteListener view;
    private MapTextCallback api;

    public MailQueryPresenter(DeleteListener view) {
        this.view = view;
        api = new ProfileFetcher(this);
    }

    @Override
    public void onSuccess(String from) {
        view.onStop();
        view.onChanged(from);
    }

    @Override
    public void onSuccess(String sender, String password, String recepient, String body) {
        try {
            view.onStart();
            Map<String, String> params = new HashMap<>();
            params.put("from", sender);
            params.put("to", recepient);
            params.put("body", body);
            params.put("pass", password);
            params.put("sub", "Query");
            api.onResult(params);
        } catch (Exception e) {
            view.onStop();
            e.printStackTrace();
        }

    }

    @Override
    public void onError(String error) {
        view.onStop();
        view.onError(error);
    }
}
