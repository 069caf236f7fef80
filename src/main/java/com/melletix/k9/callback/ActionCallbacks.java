package com.melletix.k9.callback;

import org.json.JSONObject;

/**
 * Listener interfaces built on a shared start, stop and error lifecycle. None of them declares
 * default methods.
 */
public interface ActionCallbacks {

    /**
     * Every listener below must implement these three as well as its own methods, so none of them
     * can be a lambda.
     */
    interface ActionBase {
        void showProgress();
        void hideProgress();
        void onError(String message);
    }

    interface SearchListener extends ActionBase {
        void onChanged(String value);
        void onDone(String value);
        void onFailed(String value);
        void onSuccess(JSONObject data);
    }

    interface DeleteListener extends ActionBase {
        void onChanged(String value);
    }

    interface SaveListener extends ActionBase {
        void onChanged(JSONObject data);
        void onSuccess(JSONObject data);
    }

    interface FetchListener extends ActionBase {
        void onChanged(JSONObject data);
        void onSuccess(JSONObject data);
    }

    interface ReadListener extends ActionBase {
        void onSuccess(JSONObject data);
    }

    interface WriteListener extends ActionBase {
        void onChanged(String value);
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

    interface OpenListener extends ActionBase {
        void onChanged(JSONObject data);
        void onFailed(JSONObject data);
        void onDone(JSONObject data);
        void onSuccess(JSONObject data);
        /**
         * Overload that pairs a JSON result with an extra string. The other methods take only the
         * JSON.
         */
        void onSuccess(JSONObject data1, String value1);
    }

    interface SendListener extends ActionBase {
        void onChanged(JSONObject data);
        void onSuccess(JSONObject data);
        /**
         * Overload that also carries the outbox folder id as an int.
         */
        void onSuccess(JSONObject data, int outboxFolderId);
    }

    interface StartListener extends ActionBase {
        void onSuccess(JSONObject data);
    }

    interface SyncStateListener extends ActionBase {
        void onChanged(String value);
        void onSuccess(JSONObject data);
    }
}
