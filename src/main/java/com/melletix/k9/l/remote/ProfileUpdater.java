/*
 * Creates a user by posting a prepared JSON payload to the signup endpoint and reports back to an
 * AttachmentListener given at construction.
 */
package com.melletix.k9.l.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melletix.k9.callback.JsonCallbacks.ProfileCallback;
import com.melletix.k9.callback.StringCallbacks.AttachmentListener;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.http.ApiClient;

import org.json.JSONObject;

/**
 * Posts the JSON payload to the signup endpoint. The response goes to
 * AttachmentListener.onUserCreated(JSONObject) and errors go to onError.
 */
public class ProfileUpdater implements ProfileCallback {

    /**
     * Set once in the constructor and used by every createUser call.
     */
    private AttachmentListener callback;

    public ProfileUpdater(AttachmentListener callback) {
        this.callback = callback;
    }

    @Override
    public void createUser(JSONObject data) {
        // Returns once the request is handed to ApiClient; user creation succeeds or fails later
        // and is reported through the two anonymous listeners below.
        ApiClient.post("https://mail-api.example/webapi/createuser/signupUser.jsp", data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onUserCreated(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });
    }
}
