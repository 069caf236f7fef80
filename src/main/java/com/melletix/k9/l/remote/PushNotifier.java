/*
 * Sends a push message through Firebase Cloud Messaging, authenticating with a header built from a
 * caller-supplied string. It then tells a PushListener whether the send succeeded.
 */
package com.melletix.k9.l.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melletix.k9.callback.JsonCallbacks.PushCallback;
import com.melletix.k9.callback.StringCallbacks.PushListener;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.http.ApiClient;
import com.melletix.k9.utility.crypto.CryptoUtils;

import org.json.JSONObject;

public class PushNotifier implements PushCallback {

    private PushListener callback;

    public PushNotifier(PushListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(JSONObject data, String authorization) {
        // CryptoUtils.getAuthorizationHeader turns the authorization argument into the header
        // value, which goes in as the extra argument of this ApiClient.post overload, ahead of the
        // body.
        ApiClient.post("https://fcm.googleapis.com/fcm/send",
                CryptoUtils.getAuthorizationHeader(authorization), data,
                new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Reports the payload that was sent, not the server response.
                callback.onPushSent(data);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including an HTTP error status, ends here.
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });
    }
}
