/*
 * Declares the request-side contracts: most methods take a ready payload, either a JSONObject or a
 * raw Map, and start one remote call. The clients in the remote package implement these and report
 * back through StringCallbacks listeners, so each pairing fixes which request feeds which result.
 */
package com.melletix.k9.callback;

import java.util.Map;

import org.json.JSONObject;

/**
 * Callback interfaces that hand a request payload to an implementation, either as JSON or as a
 * Map.
 */
public interface JsonCallbacks {

    interface ActionCallback {
        void checkWhitelist(JSONObject data);
        void fetchUser(JSONObject data);
        void sendOtp(JSONObject data);
        void deleteAccount(JSONObject data);
        void changeNumber(JSONObject data);
    }

    interface JsonCallback {
        void tuneChannel(JSONObject data);
    }

    /**
     * In TopicClient and ProfileFetcher, the Map payloads of this interface and MapTextCallback go
     * out through ApiClient with a string reply listener, not a JSON one.
     */
    interface MapCallback {
        void sendMail(Map data);
    }

    interface MapTextCallback {
        void sendQuery(Map data);
    }

    interface ReplyCallback {
        void addAlias(JSONObject data);
    }

    interface ProfileCallback {
        void createUser(JSONObject data);
    }

    interface AccountCallback {
        void fetchCreatedChannels(JSONObject data);
        void fetchTunedChannels(JSONObject data);
        void removeTunedChannel(JSONObject data);
    }

    interface OperationCallback {
        void saveNotificationSetting(JSONObject data);
        void fetchNotificationSettings(JSONObject data);
    }

    interface OutcomeCallback {
        void fetchCreatedChannels(JSONObject data);
        void createChannel(JSONObject data);
    }

    interface PushCallback {
        /**
         * PushNotifier turns authorization into a request header through CryptoUtils before
         * posting data.
         */
        void onResult(JSONObject data, String authorization);
    }

    interface ContentCallback {
        /**
         * ContentDispatcher uses contentType only to choose the listener method; the other six
         * strings go to RadioUtils.postMessage.
         */
        void postContent(String fileName, String subject, String message,
                       String replyOption, String email, String groupName, String contentType);
        void fetchCreatedChannels(JSONObject data);
    }

    interface MixedCallback {
        void checkSmsStatus(Map data);
        void verifyNumber(JSONObject data);
    }

    interface SingleCallback {
        void resendOtp(JSONObject data);
    }

    interface DataCallback {
        void onResult(JSONObject data);
    }
}
