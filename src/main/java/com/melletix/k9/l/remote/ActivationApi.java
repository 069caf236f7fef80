/*
 * Posts a request to resend a code to the signup endpoint and forwards the JSON reply to a
 * FolderListener. The body arrives already built. Request errors are turned into a message by
 * NetworkUtils.getErrorMessage before onError is called.
 */
package com.melletix.k9.l.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melletix.k9.callback.JsonCallbacks.SingleCallback;
import com.melletix.k9.callback.StringCallbacks.FolderListener;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.http.ApiClient;

import org.json.JSONObject;

public class ActivationApi implements SingleCallback {

    /**
     * This endpoint is shared with ConfirmationApi, SignupApi and SmsApi.verifyNumber.
     */
    String url = "https://mail.example/webapi/createuser/signupMail.jsp";
    private FolderListener callback;


    public ActivationApi(FolderListener callback) {
        this.callback = callback;
    }

    @Override
    public void resendOtp(JSONObject result) {
        ApiClient.post(url, result, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onOtpResent(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });
    }
}
