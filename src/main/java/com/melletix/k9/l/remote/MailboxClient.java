/*
 * Forwards a tune-channel request to the signup endpoint and hands the outcome to the
 * SignInListener given at construction.
 */
package com.melletix.k9.l.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melletix.k9.callback.JsonCallbacks.JsonCallback;
import com.melletix.k9.callback.StringCallbacks.SignInListener;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.http.ApiClient;

import org.json.JSONObject;

/**
 * Posts the JSON payload to the signup endpoint. The response goes to
 * SignInListener.onChannelTuned(JSONObject) and failures go to onError.
 */
public class MailboxClient implements JsonCallback {

    /**
     * Receives each response and error; it is set once and reused for every call.
     */
    private SignInListener callback;

    public MailboxClient(SignInListener callback) {
        this.callback = callback;
    }

    @Override
    public void tuneChannel(JSONObject data) {
        // Returns as soon as the request is handed to ApiClient; the listener is called later from
        // the Volley callbacks below.
        ApiClient.post("https://mail-api.example/webapi/createuser/signupUser.jsp", data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onChannelTuned(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });
    }
}
