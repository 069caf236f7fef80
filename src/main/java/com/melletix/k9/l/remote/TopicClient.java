/*
 * Sends mail by posting a Map payload to the mail-sending path and reports the reply text, or an
 * error message, to a TopicListener.
 */
package com.melletix.k9.l.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melletix.k9.callback.JsonCallbacks.MapCallback;
import com.melletix.k9.callback.StringCallbacks.TopicListener;
import com.melletix.k9.utility.ApiConstants;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.http.ApiClient;

import java.util.Map;

/**
 * Posts a Map payload to SEND_MAIL_PATH and passes the raw response string, unparsed, to
 * TopicListener.onMailSent(String).
 */
public class TopicClient implements MapCallback {

    /**
     * Set once in the constructor and used by every sendMail call.
     */
    private TopicListener callback;

    public TopicClient(TopicListener callback) {
        this.callback = callback;
    }

    @Override
    public void sendMail(Map data) {
        // Same path as ProfileFetcher.sendQuery; the two differ only in the listener that receives
        // the reply.
        ApiClient.post("https://mail-api.example/" + ApiConstants.SEND_MAIL_PATH, data, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onMailSent(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });
    }
}
