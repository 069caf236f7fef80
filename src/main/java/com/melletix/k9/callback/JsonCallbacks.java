package com.melletix.k9.callback;

import java.util.Map;

import org.json.JSONObject;

/**
 * Callback interfaces that hand a request payload to an implementation, either as JSON or as a
 * Map. MapCallback and MapTextCallback have identical methods but are separate types, so one
 * cannot be used where the other is expected.
 */
public interface JsonCallbacks {

    interface ActionCallback {
        void onSuccess(JSONObject data);
        void onComplete(JSONObject data);
        void onUpdate(JSONObject data);
        void onDelete(JSONObject data);
        void onCancel(JSONObject data);
    }

    interface JsonCallback {
        void onResult(JSONObject data);
    }

    interface MapCallback {
        void onResult(Map data);
    }

    interface MapTextCallback {
        void onResult(Map data);
    }

    interface ReplyCallback {
        void onResult(JSONObject data);
    }

    interface ProfileCallback {
        void onResult(JSONObject data);
    }

    interface AccountCallback {
        void onSuccess(JSONObject data);
        void onComplete(JSONObject data);
        void onUpdate(JSONObject data);
    }

    interface OperationCallback {
        void onSuccess(JSONObject data);
        void onComplete(JSONObject data);
    }

    interface OutcomeCallback {
        void onSuccess(JSONObject data);
        void onComplete(JSONObject data);
    }

    interface PushCallback {
        void onResult(JSONObject data, String authorization);
    }

    interface ContentCallback {
        void onContent(String username, String subject, String pinned,
                       String message, String media, String caption, String contentType);
        void onResult(JSONObject data);
    }

    /**
     * onResult is overloaded by parameter type, so a bare null argument does not compile without a
     * cast.
     */
    interface MixedCallback {
        void onResult(Map data);
        void onResult(JSONObject data);
    }

    interface SingleCallback {
        void onResult(JSONObject data);
    }

    interface DataCallback {
        void onResult(JSONObject data);
    }
}
