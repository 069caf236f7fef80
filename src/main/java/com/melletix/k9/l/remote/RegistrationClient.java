/*
 * Fetches created channels and creates a channel by posting JSON payloads to the signup endpoint.
 * Each reply goes to its own RegisterListener method, and every failure goes to onError.
 */
package com.melletix.k9.l.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melletix.k9.callback.JsonCallbacks.OutcomeCallback;
import com.melletix.k9.callback.StringCallbacks.RegisterListener;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.http.ApiClient;

import org.json.JSONObject;

/**
 * Both methods post to the signup endpoint.
 */
public class RegistrationClient implements OutcomeCallback {

    /**
     * Shared by both requests; set once in the constructor.
     */
    private RegisterListener callback;

    public RegistrationClient(RegisterListener callback) {
        this.callback = callback;
    }

    @Override
    public void fetchCreatedChannels(JSONObject data) {
        // Uses the same URL as createChannel; the payload and the listener method receiving the
        // reply are the only differences.
        ApiClient.post("https://mail-api.example/webapi/createuser/signupUser.jsp", data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onCreatedChannels(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });
    }

    @Override
    public void createChannel(JSONObject data) {
        ApiClient.post("https://mail-api.example/webapi/createuser/signupUser.jsp", data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The reply is passed whole, and the listener must read any success flag inside
                // it.
                callback.onChannelCreated(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });
    }
}
