/*
 * Declares the listener contracts for asynchronous actions, nested in one interface. Every nested
 * listener extends ActionBase, so each one pairs progress show and hide calls and a string error
 * with its own success methods. Those success methods take either a plain string or a JSONObject
 * result. Several listeners share method names such as onCreatedChannels or onSuccess, so one
 * class can implement more than one of them.
 */
package com.melletix.k9.callback;

import org.json.JSONObject;

public interface ActionCallbacks {

    /**
     * Common base for every listener below; onError carries a message string rather than an
     * exception.
     */
    interface ActionBase {
        void showProgress();
        void hideProgress();
        void onError(String message);
    }

    interface SearchListener extends ActionBase {
        /**
         * These three report a string result for each kind of content, in the same shape as the
         * matching methods of StringCallbacks.ContentListener.
         */
        void onTextPosted(String value);
        void onAudioPosted(String value);
        void onPicturePosted(String value);
        void onCreatedChannels(JSONObject data);
    }

    interface DeleteListener extends ActionBase {
        void onQuerySent(String value);
    }

    interface SaveListener extends ActionBase {
        void onCreatedChannels(JSONObject data);
        void onChannelCreated(JSONObject data);
    }

    interface FetchListener extends ActionBase {
        void onNotificationSettings(JSONObject data);
        void onNotificationSettingSaved(JSONObject data);
    }

    interface ReadListener extends ActionBase {
        void onSuccess(JSONObject data);
    }

    interface WriteListener extends ActionBase {
        void onMailSent(String value);
    }

    interface MoveListener extends ActionBase {
        void onSuccess(JSONObject data);
    }

    interface SyncListener extends ActionBase {
        void onSuccess(JSONObject data);
    }

    interface ConnectListener extends ActionBase {
        void onSuccess(JSONObject data);
    }

    interface LoadListener extends ActionBase {
        void onSuccess(JSONObject data);
    }

    /**
     * Collects the results of account steps: user lookup, deletion, OTP sending, whitelist check
     * and number change.
     */
    interface OpenListener extends ActionBase {
        void onUserFetched(JSONObject data);
        void onAccountDeleted(JSONObject data);
        void onOtpSent(JSONObject data);
        void onWhitelistChecked(JSONObject data);
        /**
         * Pairs a JSON result with an extra string. The other methods take only the
         * JSON.
         */
        void onNumberChanged(JSONObject data, String newMobile);
    }

    interface SendListener extends ActionBase {
        void onTunedChannels(JSONObject data);
        void onCreatedChannels(JSONObject data);
        /**
         * Also carries the list position of the removed channel.
         */
        void onTunedChannelRemoved(JSONObject data, int position);
    }

    interface StartListener extends ActionBase {
        void onSuccess(JSONObject data);
    }

    interface SyncStateListener extends ActionBase {
        void onChanged(String value);
        void onSuccess(JSONObject data);
    }
}
