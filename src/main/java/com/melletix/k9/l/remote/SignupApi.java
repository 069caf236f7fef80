/*
 * Sends the signup-flow requests to one endpoint: whitelist check, user lookup, code sending,
 * account deletion and number change. Each reply is routed to its own MailboxListener callback.
 * Every method posts the caller's JSON body unchanged, so only the body tells one request from
 * another; the methods differ only in which success callback gets the response. All failures go to
 * the shared onError once NetworkUtils.getErrorMessage has turned the Volley error into text, so
 * the listener cannot tell from the error which request failed.
 */
package com.melletix.k9.l.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melletix.k9.callback.JsonCallbacks.ActionCallback;
import com.melletix.k9.callback.StringCallbacks.MailboxListener;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.http.ApiClient;

import org.json.JSONObject;

public class SignupApi implements ActionCallback {

    /**
     * This is the single endpoint for all five requests.
     */
    String url = "https://mail.example/webapi/createuser/signupMail.jsp";
    private MailboxListener callback;


    public SignupApi(MailboxListener callback) {
        this.callback = callback;
    }

    @Override
    public void checkWhitelist(JSONObject result) {

        ApiClient.post(url, result, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The whitelist reply goes to onWhitelistChecked, and each other method follows
                // the same pattern with its own callback.
                callback.onWhitelistChecked(response);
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
        ApiClient.post(url, result, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onUserFetched(response);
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
        ApiClient.post(url, result, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onOtpSent(response);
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
        ApiClient.post(url, result, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The deletion reply is passed to onAccountDeleted as the raw server response. No
                // field is checked here, so a reply that describes a failure still arrives on this
                // success path.
                callback.onAccountDeleted(response);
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
        ApiClient.post(url, result, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // As with deleteAccount, the reply is passed to onNumberChanged without being
                // checked.
                callback.onNumberChanged(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });

    }



}
