/*
 * Posts a prepared JSON body to the signup endpoint and hands the reply to a MessageListener.
 * onResult does nothing beyond the network call. A success goes to onSuccess, and any Volley error
 * is reduced to a message string by NetworkUtils.getErrorMessage and passed to onError.
 */
package com.melletix.k9.l.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melletix.k9.callback.JsonCallbacks.DataCallback;
import com.melletix.k9.callback.StringCallbacks.MessageListener;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.http.ApiClient;

import org.json.JSONObject;

public class ConfirmationApi implements DataCallback {

    String url = "https://mail.example/webapi/createuser/signupMail.jsp";
    private MessageListener callback;

    public ConfirmationApi(MessageListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(JSONObject params) {
        ApiClient.post(url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure reaches the listener only as the text from getErrorMessage,
                // whatever its cause.
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });
    }
}
