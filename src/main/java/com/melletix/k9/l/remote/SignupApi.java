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
    public void onSuccess(JSONObject result) {

        ApiClient.post(url, result, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onSuccess((JSONObject) response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });

    }

    @Override
    public void onComplete(JSONObject result) {
        ApiClient.post(url, result, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onChanged((JSONObject) response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });

    }

    @Override
    public void onUpdate(JSONObject result) {
        ApiClient.post(url, result, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onDone((JSONObject) response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });


    }

    @Override
    public void onDelete(JSONObject result) {
        ApiClient.post(url, result, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onFailed((JSONObject) response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });

    }

    @Override
    public void onCancel(JSONObject result) {
        ApiClient.post(url, result, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                callback.onCancelled((JSONObject) response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });

    }



}
