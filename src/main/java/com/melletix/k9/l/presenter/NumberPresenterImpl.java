/*
 * Builds one JSON request per server step and sends it through the SignupApi instance it owns,
 * which calls back into this class. Every request turns progress on, names the step in "flag",
 * sets the source to "mo", and adds a "key" made by Hasher.hash over the flag followed by the
 * request's values in field order. Each answer and each error turns progress off before being
 * forwarded to the view.
 */
package com.melletix.k9.l.presenter;

import org.json.JSONObject;

import com.melletix.k9.callback.ActionCallbacks.OpenListener;
import com.melletix.k9.callback.JsonCallbacks.ActionCallback;
import com.melletix.k9.callback.StringCallbacks.MailboxListener;
import com.melletix.k9.l.remote.SignupApi;
import com.melletix.k9.utility.crypto.Hasher;

/**
 * Server steps of login and of changing or deleting the number. Each request goes through its own
 * SignupApi call, so each answer comes back to its own view method: whitelist check to
 * onWhitelistChecked, account lookup to onUserFetched, OTP to onOtpSent, deletion to
 * onAccountDeleted and number change to onNumberChanged with the new number.
 */
public class NumberPresenterImpl implements MailboxListener {
    private OpenListener view;
    private ActionCallback api;
    /**
     * The number from the last changeNumber call, held until its answer arrives; a second call
     * before then replaces it.
     */
    private String newMobile;

    public NumberPresenterImpl(OpenListener view) {
        this.view = view;
        api = new SignupApi(this);
    }

    @Override
    public void checkWhitelist(String mobile) {
        // Progress goes on before the request is built, so each answer or error path below turns
        // it off.
        view.showProgress();
        try {
            JSONObject json = new JSONObject();
            json.put("flag", "chkWl");
            json.put("source", "mo");
            json.put("mn", mobile);
            // The key covers the flag and the number: "chkWl" with "9876543210" hashes the string
            // "chkWl9876543210".
            json.put("key", Hasher.hash("chkWl" + mobile));
            api.checkWhitelist(json);
        } catch (Exception e) {
            e.printStackTrace();
            view.hideProgress();
        }
    }

    @Override
    public void fetchUser(String mobile, String domain) {
        view.showProgress();
        try {
            JSONObject json = new JSONObject();
            json.put("flag", "getUser");
            json.put("source", "mo");
            json.put("mn", mobile);
            json.put("dn", domain);
            // Same key pattern with the domain last: flag, number, domain.
            json.put("key", Hasher.hash("getUser" + mobile + domain));
            api.fetchUser(json);
        } catch (Exception e) {
            e.printStackTrace();
            view.hideProgress();
        }
    }

    @Override
    public void sendOtp(String mobile, String domain) {
        view.showProgress();
        try {
            JSONObject json = new JSONObject();
            json.put("flag", "sendOtp");
            json.put("source", "mo");
            json.put("mn", mobile);
            json.put("dn", domain);
            json.put("key", Hasher.hash("sendOtp" + mobile + domain));
            // Only this request and the resend in OtpPresenterImpl add "encr".
            json.put("encr", true);
            api.sendOtp(json);
        } catch (Exception e) {
            e.printStackTrace();
            view.hideProgress();
        }
    }

    @Override
    public void changeNumber(String email, String oldMobile, String newMobile) {
        view.showProgress();
        // Stored before the request so that onNumberChanged can return it.
        this.newMobile = newMobile;
        try {
            JSONObject json = new JSONObject();
            json.put("flag", "changeMn");
            json.put("source", "mo");
            json.put("eid", email);
            json.put("omn", oldMobile);
            json.put("nmn", newMobile);
            // The key follows the field order: flag, email, old number, new number.
            json.put("key", Hasher.hash("changeMn" + email + oldMobile + newMobile));
            api.changeNumber(json);
        } catch (Exception e) {
            e.printStackTrace();
            view.hideProgress();
        }
    }

    @Override
    public void deleteAccount(String email, String mobile) {
        view.showProgress();
        try {
            JSONObject json = new JSONObject();
            json.put("flag", "delAcc");
            json.put("source", "mo");
            json.put("eid", email);
            json.put("mn", mobile);
            // The key follows the field order: flag, email, number.
            json.put("key", Hasher.hash("delAcc" + email + mobile));
            api.deleteAccount(json);
        } catch (Exception e) {
            e.printStackTrace();
            view.hideProgress();
        }
    }

    @Override
    public void onWhitelistChecked(JSONObject result) {
        view.hideProgress();
        view.onWhitelistChecked(result);
    }

    @Override
    public void onUserFetched(JSONObject result) {
        view.hideProgress();
        view.onUserFetched(result);
    }

    @Override
    public void onOtpSent(JSONObject result) {
        view.hideProgress();
        view.onOtpSent(result);
    }

    @Override
    public void onAccountDeleted(JSONObject result) {
        view.hideProgress();
        view.onAccountDeleted(result);
    }

    @Override
    public void onNumberChanged(JSONObject result) {
        view.hideProgress();
        // The stored new number goes along with the answer, so the view need not remember what it
        // asked for.
        view.onNumberChanged(result, newMobile);
    }

    @Override
    public void onError(String error) {
        // One error path serves all five requests, so the view cannot tell from it which request
        // failed.
        view.hideProgress();
        view.onError(error);
    }
}
