/*
 * Adds an alias by posting a prepared JSON payload to the signup endpoint and reports back to the
 * ThreadListener given at construction.
 */
package com.melletix.k9.l.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melletix.k9.callback.JsonCallbacks.ReplyCallback;
import com.melletix.k9.callback.StringCallbacks.ThreadListener;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.http.ApiClient;

import org.json.JSONObject;

/**
 * Posts the JSON payload to the signup endpoint. The parsed response goes to onAliasAdded(JSONObject)
 * and failures go to onError.
 */
public class ThreadCreator implements ReplyCallback {

    /**
     * Set once; receives every result and error.
     */
    private ThreadListener callback;

    public ThreadCreator(ThreadListener callback) {
        this.callback = callback;
    }

    @Override
    public void addAlias(JSONObject data) {
        // Returns straight after handing the request to ApiClient; one of the two listeners below
        // fires later.
        ApiClient.post("https://mail-api.example/webapi/createuser/signupUser.jsp", data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onAliasAdded(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same error conversion as every other client in this package.
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });
    }
}
