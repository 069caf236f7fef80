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
        void fetchCreatedChannels(String mobile, String email);
        void fetchTunedChannels(String mobile, String email);
        void removeTunedChannel(String mobile, String email, String channelName, int position);
        void onSuccess(JSONObject data);
        void onChanged(JSONObject data);
        void onDone(JSONObject data);
    }

    interface AccountListener extends BaseListener {
        void fetchNotificationSettings(String email);
        void saveNotificationSetting(String value, String settingType, String email);
        void onSuccess(JSONObject data);
        void onChanged(JSONObject data);
    }

    interface ProfileListener extends BaseListener {
        void onSuccess(String value);
        void sendQuery(String from, String password, String to, String body);
    }

    interface MailboxListener extends BaseListener {
        void checkWhitelist(String mobile);
        void fetchUser(String mobile, String domain);
        void sendOtp(String mobile, String domain);
        void changeNumber(String email, String oldMobile, String newMobile);
        void deleteAccount(String email, String mobile);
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
        void sendMail(String from, String password, String to, String subject, String body);
    }

    interface ThreadListener extends BaseListener {
        void addAlias(String email, String alias);
        void onSuccess(JSONObject data);
    }

    interface FolderListener extends BaseListener {
        void resendOtp(String mobile, String domain);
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
        void fetchCreatedChannels(String mobile, String email);
        void postText(String value1, String value2, String value3,
                       String value4, String value5, String value6);
        void postAudio(String value1, String value2, String value3,
                       String value4, String value5, String value6);
        void postPicture(String value1, String value2, String value3,
                       String value4, String value5, String value6);
        void onSuccess(JSONObject data);
    }

    interface RegisterListener extends BaseListener {
        void fetchCreatedChannels(String mobile, String email);
        void createChannel(String channelName, String email, String mobile);
        void onSuccess(JSONObject data);
        void onChanged(JSONObject data);
    }

    interface SignInListener extends BaseListener {
        void tuneChannel(String channelName, String email, String mobile);
        void onSuccess(JSONObject data);
    }

    interface PushListener extends BaseListener {
        void sendPush(String token);
        void onSuccess(JSONObject data);
    }

    interface SearchListener extends BaseListener {
        void onSuccess(String value);
        void verifyNumber(String mobile, String domain);
        void checkSmsStatus(String mobile, String smsHash, String count);
        void onSuccess(JSONObject data);
    }

    /**
     * Used by ProfileUpdater, which calls only onSuccess(JSONObject) and onError.
     */
    interface AttachmentListener extends BaseListener {
        void createUser(String userName, String mobile, String domain, String stdCode, String landline);
        void onSuccess(JSONObject data);
    }

}
