package com.melletix.k9.l.presenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.melletix.k9.callback.JsonCallbacks.MixedCallback;
import com.melletix.k9.callback.StringCallbacks.SearchListener;
import com.melletix.k9.contract.presenter.SmsPresenter;
import com.melletix.k9.contract.view.SmsView;
import com.melletix.k9.l.remote.SmsApi;
import com.melletix.k9.utility.crypto.Hasher;

/**
 * Polls the SMS server for the text the user sent, and then looks up the account of the number
 * that proved itself. The progress stays on while polling; the view hides it when polling ends.
 */
public class SmsPresenterImpl implements SmsPresenter, SearchListener {
    private SmsView view;
    private MixedCallback api;

    public SmsPresenterImpl(SmsView view) {
        this.view = view;
        api = new SmsApi(this);
    }

    @Override
    public void verifyNumber(String number, String domain) {
        view.showProgress();
        try {
            JSONObject json = new JSONObject();
            json.put("flag", "verifyMn");
            json.put("source", "mo");
            json.put("mn", number);
            json.put("dn", domain);
            json.put("key", Hasher.hash("verifyMn" + number + domain));
            json.put("encr", true);
            api.verifyNumber(json);
        } catch (Exception e) {
            e.printStackTrace();
            view.hideProgress();
        }
    }

    @Override
    public void checkSmsStatus(String mobile, String smsHash, String count) {
        view.showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("flag", "smsStatus");
        params.put("source", "mo");
        params.put("mn", mobile);
        params.put("code", smsHash);
        params.put("count", count);
        params.put("key", Hasher.hash("smsStatus" + mobile + smsHash + count));
        api.checkSmsStatus(params);
    }

    @Override
    public void onSmsStatus(String response) {
        view.onSmsStatus(response);
    }

    @Override
    public void onNumberVerified(JSONObject result) {
        view.hideProgress();
        view.onSuccess(result);
    }

    @Override
    public void onError(String error) {
        view.hideProgress();
        view.onError(error);
    }
}
