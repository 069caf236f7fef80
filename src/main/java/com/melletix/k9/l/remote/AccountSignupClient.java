/*
 * Sends three channel requests to one signup endpoint over Volley and reports each outcome to a
 * single SessionListener held from construction. Each method returns as soon as the request is
 * handed off. The listener hears of success or failure later, through the matching anonymous
 * response or error listener.
 */
package com.melletix.k9.l.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melletix.k9.callback.JsonCallbacks.AccountCallback;
import com.melletix.k9.callback.StringCallbacks.SessionListener;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.http.ApiClient;

import org.json.JSONObject;

/**
 * Adapts AccountCallback to a SessionListener. All three methods post the payload to the same
 * signup endpoint; they differ only in which listener method gets the JSON response. Every
 * failure goes to onError.
 */
public class AccountSignupClient implements AccountCallback {

    /**
     * Set once in the constructor and shared by all three requests; it is not null-checked, so a
     * null listener fails only when a response or error arrives.
     */
    private SessionListener callback;

    public AccountSignupClient(SessionListener callback) {
        this.callback = callback;
    }

    @Override
    public void fetchCreatedChannels(JSONObject data) {
        // The payload is handed to ApiClient as given; nothing here checks its fields.
        ApiClient.post("https://mail-api.example/webapi/createuser/signupUser.jsp", data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onCreatedChannels(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Turns the VolleyError into the message string onError expects; every client in
                // this package uses the same conversion.
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });
    }

    @Override
    public void fetchTunedChannels(JSONObject data) {
        ApiClient.post("https://mail-api.example/webapi/createuser/signupUser.jsp", data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onTunedChannels(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });
    }

    @Override
    public void removeTunedChannel(JSONObject data) {
        // The reply is passed on alone, since SessionListener.onTunedChannelRemoved takes only the
        // JSON.
        ApiClient.post("https://mail-api.example/webapi/createuser/signupUser.jsp", data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onTunedChannelRemoved(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });
    }
}
