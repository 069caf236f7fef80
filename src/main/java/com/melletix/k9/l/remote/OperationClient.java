/*
 * Sends two notification-setting requests, a save and a fetch, to one shared endpoint, and reports
 * each reply to the AccountListener given at construction.
 */
package com.melletix.k9.l.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melletix.k9.callback.JsonCallbacks.OperationCallback;
import com.melletix.k9.callback.StringCallbacks.AccountListener;
import com.melletix.k9.utility.ApiConstants;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.http.ApiClient;

import org.json.JSONObject;

/**
 * Both methods post the payload to OPERATION_ENDPOINT. Failures from either go to onError with
 * the message taken from the Volley error.
 */
public class OperationClient implements OperationCallback {

    private AccountListener callback;

    public OperationClient(AccountListener callback) {
        this.callback = callback;
    }

    @Override
    public void saveNotificationSetting(JSONObject data) {
        // The URL is rebuilt on every call from the fixed base and
        // ApiConstants.OPERATION_ENDPOINT; the two methods differ only in the payload passed in
        // and in the listener method that gets the reply.
        ApiClient.post("https://mail-api.example/" + ApiConstants.OPERATION_ENDPOINT, data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The parsed reply is passed on as is; nothing here checks its fields for success.
                callback.onNotificationSettingSaved(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });
    }

    @Override
    public void fetchNotificationSettings(JSONObject data) {
        ApiClient.post("https://mail-api.example/" + ApiConstants.OPERATION_ENDPOINT, data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // This uses the same endpoint as the save request, so only the payload tells the
                // two requests apart.
                callback.onNotificationSettings(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });
    }
}
