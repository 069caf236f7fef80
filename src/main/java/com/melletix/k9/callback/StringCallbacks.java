package com.melletix.k9.callback;

import org.json.JSONObject;

/**
 * Listener interfaces that receive results as strings or JSON. Each one has several abstract
 * methods, so none can be written as a lambda; an implementer must supply every method, including
 * onError.
 */
public interface StringCallbacks {

    /**
     * Every listener below inherits this single error path. The clients send a message derived
     * from the Volley error here.
     */
    interface BaseListener {
        void onError(String error);
    }

    /**
     * Used by AccountSignupClient: its onSuccess result goes to onSuccess(JSONObject), onComplete
     * to onChanged, and onUpdate to onDone.
     */
    interface SessionListener extends BaseListener {
        void onSuccess(String value1, String value2);
        void onChanged(String value1, String value2);
        void onSuccess(String value1, String value2, String value3, int value4);
        void onSuccess(JSONObject data);
        void onChanged(JSONObject data);
        void onDone(JSONObject data);
    }

    interface AccountListener extends BaseListener {
        void onSuccess(String value);
        void onSuccess(String value1, String value2, String value3);
        void onSuccess(JSONObject data);
        void onChanged(JSONObject data);
    }

    interface ProfileListener extends BaseListener {
        void onSuccess(String value);
        void onSuccess(String value1, String value2, String value3, String value4);
    }

    interface MailboxListener extends BaseListener {
        void onSuccess(String value);
        void onSuccess(String value1, String value2);
        void onChanged(String value1, String value2);
        void onSuccess(String value1, String value2, String value3);
        void onDone(String value1, String value2);
        void onSuccess(JSONObject data);
        void onChanged(JSONObject data);
        void onDone(JSONObject data);
        void onFailed(JSONObject data);
        void onCancelled(JSONObject data);
    }

    interface MessageListener extends BaseListener {
        void onSuccess(String value1, String value2);
        void onSuccess(JSONObject data);
    }

    interface TopicListener extends BaseListener {
        void onSuccess(String value);
        void onSuccess(String value1, String value2, String value3, String value4, String value5);
    }

    interface ThreadListener extends BaseListener {
        void onSuccess(String value1, String value2);
        void onSuccess(JSONObject data);
    }

    interface FolderListener extends BaseListener {
        void onSuccess(String value1, String value2);
        void onSuccess(JSONObject data);
    }

    /**
     * ContentDispatcher delivers the posted-content result through the single-string methods.
     * onSuccess is used for "text", onChanged for "audio" and onDone for "picture".
     */
    interface ContentListener extends BaseListener {
        void onSuccess(String value);
        void onChanged(String value);
        void onDone(String value);
        void onSuccess(String value1, String value2);
        void onSuccess(String value1, String value2, String value3,
                       String value4, String value5, String value6);
        void onChanged(String value1, String value2, String value3,
                       String value4, String value5, String value6);
        void onDone(String value1, String value2, String value3,
                       String value4, String value5, String value6);
        void onSuccess(JSONObject data);
    }

    interface RegisterListener extends BaseListener {
        void onSuccess(String value1, String value2);
        void onSuccess(String value1, String value2, String value3);
        void onSuccess(JSONObject data);
        void onChanged(JSONObject data);
    }

    interface SignInListener extends BaseListener {
        void onSuccess(String value1, String value2, String value3);
        void onSuccess(JSONObject data);
    }

    interface PushListener extends BaseListener {
        void onSuccess(String value);
        void onSuccess(JSONObject data);
    }

    interface SearchListener extends BaseListener {
        void onSuccess(String value);
        void onSuccess(String value1, String value2);
        void onSuccess(String value1, String value2, String value3);
        void onSuccess(JSONObject data);
    }

    /**
     * Used by ProfileUpdater, which calls only onSuccess(JSONObject) and onError.
     */
    interface AttachmentListener extends BaseListener {
        void onSuccess(String value1, String value2, String value3, String value4, String value5);
        void onSuccess(JSONObject data);
    }

}
