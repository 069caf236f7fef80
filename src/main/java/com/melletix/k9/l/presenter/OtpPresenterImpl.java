/*
 * Sends the OTP request through its own ActivationApi, which calls back onOtpResent or onError.
 * Both callbacks turn progress off before reaching the view.
 */
package com.melletix.k9.l.presenter;

import org.json.JSONObject;

import com.melletix.k9.callback.JsonCallbacks.SingleCallback;
import com.melletix.k9.callback.StringCallbacks.FolderListener;
import com.melletix.k9.contract.presenter.OtpPresenter;
import com.melletix.k9.contract.view.OtpView;
import com.melletix.k9.l.remote.ActivationApi;
import com.melletix.k9.utility.crypto.Hasher;

/**
 * Asks the server to send the OTP again. The answer carries the new OTP encrypted.
 */
public class OtpPresenterImpl implements OtpPresenter, FolderListener {
    private OtpView view;
    private SingleCallback api;

    public OtpPresenterImpl(OtpView view) {
        this.view = view;
        api = new ActivationApi(this);
    }

    @Override
    public void sendOtp(String mobile, String domain) {
        // The first send also goes out with the "resendOtp" flag, so both calls make the same
        // request.
        resendOtp(mobile, domain);
    }

    @Override
    public void resendOtp(String mobile, String domain) {
        view.showProgress();
        try {
            JSONObject json = new JSONObject();
            json.put("flag", "resendOtp");
            json.put("source", "mo");
            json.put("mn", mobile);
            json.put("dn", domain);
            // The key input is the flag, number and domain joined, as in
            // NumberPresenterImpl.sendOtp.
            json.put("key", Hasher.hash("resendOtp" + mobile + domain));
            json.put("encr", true);
            api.resendOtp(json);
        } catch (Exception e) {
            e.printStackTrace();
            // A build or send failure turns progress off without calling onError.
            view.hideProgress();
        }
    }

    @Override
    public void onOtpResent(JSONObject result) {
        view.hideProgress();
        // The answer is passed on unparsed through onSuccess.
        view.onSuccess(result);
    }

    @Override
    public void onError(String error) {
        view.hideProgress();
        view.onError(error);
    }
}
