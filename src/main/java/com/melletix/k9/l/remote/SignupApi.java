package com.melletix.k9.l.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melletix.k9.callback.JsonCallbacks.ActionCallback;
import com.melletix.k9.callback.StringCallbacks.MailboxListener;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.http.ApiClient;

import org.json.JSONObject;

public class SignupApi implements ActionCallback {

    String url = "https://mail.example/webapi/createuser/signupMail.jsp";
    private MailboxListener callback;


    public SignupApi(MailboxListener callback) {
        this.callback = callback;
    }

    @Override
    public void checkWhitelist(JSONObject result) {

        ApiClient.post(url, result, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onWhitelistChecked((JSONObject) response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });

    }

    @Override
    public void fetchUser(JSONObject result) {
        ApiClient.post(url, result, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onUserFetched((JSONObject) response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });

    }

    @Override
    public void sendOtp(JSONObject result) {
        ApiClient.post(url, result, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onOtpSent((JSONObject) response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });


    }

    @Override
    public void deleteAccount(JSONObject result) {
        ApiClient.post(url, result, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onAccountDeleted((JSONObject) response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });

    }

    @Override
    public void changeNumber(JSONObject result) {
        ApiClient.post(url, result, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onNumberChanged((JSONObject) response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });

    }



}
