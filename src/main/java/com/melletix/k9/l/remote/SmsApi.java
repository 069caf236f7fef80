/*
 * Talks to two endpoints for the SMS flow. checkSmsStatus posts a form map to the SMS service and
 * returns its reply as plain text. verifyNumber posts a JSON body to the signup endpoint and
 * returns JSON. Both report to one SearchListener, and failures are converted to text by
 * NetworkUtils.getErrorMessage and sent to onError.
 */
package com.melletix.k9.l.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melletix.k9.callback.JsonCallbacks.MixedCallback;
import com.melletix.k9.callback.StringCallbacks.SearchListener;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.http.ApiClient;

import java.util.Map;

import org.json.JSONObject;

public class SmsApi implements MixedCallback {

    /**
     * url serves the form-based status check, and newhost is the signup endpoint used for number
     * verification.
     */
    String url = "https://sms.example/api/dm.jsp";
    String newhost = "https://mail.example/webapi/createuser/signupMail.jsp";
    private SearchListener callback;

    public SmsApi(SearchListener callback) {
        this.callback = callback;
    }

    @Override
    public void checkSmsStatus(Map params) {
        ApiClient.post(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The status reply reaches onSmsStatus as an unparsed string.
                callback.onSmsStatus(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });

    }

    @Override
    public void verifyNumber(JSONObject result) {

        ApiClient.post(newhost, result, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onNumberVerified(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });

    }
}
