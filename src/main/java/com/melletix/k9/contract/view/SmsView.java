/*
 * Callbacks a screen gets from number verification: parsed results, raw SMS status text, errors
 * and progress.
 */
package com.melletix.k9.contract.view;

import org.json.JSONObject;

public interface SmsView {
    void onError(String error);
    void onSuccess(JSONObject response);
    /**
     * Gets the SMS server's status text unparsed.
     */
    void onSmsStatus(String response);
    void showProgress();
    void hideProgress();
}
