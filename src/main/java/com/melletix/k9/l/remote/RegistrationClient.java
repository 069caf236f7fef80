package com.melletix.k9.l.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melletix.k9.callback.JsonCallbacks.OutcomeCallback;
import com.melletix.k9.callback.StringCallbacks.RegisterListener;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.http.ApiClient;

import org.json.JSONObject;

/**
 * Both methods post to the signup endpoint, but the names cross over. onSuccess reports the
 * response through onChanged, and onComplete reports it through onSuccess. Callers must go by the
 * listener method, not by which method they called.
 */
public class RegistrationClient implements OutcomeCallback {

    private RegisterListener callback;

    public RegistrationClient(RegisterListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject data) {
        ApiClient.post("https://mail-api.example/webapi/createuser/signupUser.jsp", data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onChanged(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });
    }

    @Override
    public void onComplete(JSONObject data) {
        ApiClient.post("https://mail-api.example/webapi/createuser/signupUser.jsp", data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });
    }
}
