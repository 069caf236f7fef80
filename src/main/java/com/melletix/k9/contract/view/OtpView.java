/*
 * Callbacks a screen gets from an OTP request: result, error and progress.
 */
package com.melletix.k9.contract.view;

import org.json.JSONObject;

public interface OtpView {
    void onError(String error);
    void onSuccess(JSONObject response);
    void showProgress();
    void hideProgress();
}
