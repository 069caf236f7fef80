/*
 * Sends a query given as a Map to the mail-sending path, then reports the reply text or an error
 * message to the ProfileListener given at construction.
 */
package com.melletix.k9.l.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melletix.k9.callback.JsonCallbacks.MapTextCallback;
import com.melletix.k9.callback.StringCallbacks.ProfileListener;
import com.melletix.k9.utility.ApiConstants;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.http.ApiClient;

import java.util.Map;

/**
 * Posts a Map payload and passes the raw response string, unparsed, to
 * ProfileListener.onQuerySent(String).
 */
public class ProfileFetcher implements MapTextCallback {

    /**
     * Set once in the constructor; every response and error goes to it.
     */
    private ProfileListener callback;

    public ProfileFetcher(ProfileListener callback) {
        this.callback = callback;
    }

    @Override
    public void sendQuery(Map data) {
        // The path comes from ApiConstants.SEND_MAIL_PATH, the same path TopicClient uses.
        ApiClient.post("https://mail-api.example/" + ApiConstants.SEND_MAIL_PATH, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply stays a string, so the listener must read any status inside it.
                callback.onQuerySent(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });
    }
}
