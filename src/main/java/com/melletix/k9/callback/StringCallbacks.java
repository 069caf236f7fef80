/*
 * Declares listeners that pair request methods taking plain strings with result callbacks taking a
 * parsed JSONObject or a raw string. Every listener extends BaseListener, so one onError(String)
 * path handles failures for each of them. In the remote clients shown, only the result methods and
 * onError are called; the string-taking request methods are never invoked by them.
 */
package com.melletix.k9.callback;

import org.json.JSONObject;

public interface StringCallbacks {

    /**
     * Remote clients pass the output of NetworkUtils.getErrorMessage for the Volley error here.
     */
    interface BaseListener {
        void onError(String error);
    }

    interface SessionListener extends BaseListener {
        void fetchCreatedChannels(String mobile, String email);
        void fetchTunedChannels(String mobile, String email);
        /**
         * onTunedChannelRemoved below receives only the JSON; the position parameter appears in
         * the method of that name in ActionCallbacks.SendListener.
         */
        void removeTunedChannel(String mobile, String email, String channelName, int position);
        /**
         * AccountSignupClient calls these three with the signup endpoint's response.
         */
        void onCreatedChannels(JSONObject data);
        void onTunedChannels(JSONObject data);
        void onTunedChannelRemoved(JSONObject data);
    }

    interface AccountListener extends BaseListener {
        void fetchNotificationSettings(String email);
        void saveNotificationSetting(String value, String settingType, String email);
        /**
         * OperationClient delivers both replies from its shared endpoint to these two methods.
         */
        void onNotificationSettingSaved(JSONObject data);
        void onNotificationSettings(JSONObject data);
    }

    interface ProfileListener extends BaseListener {
        /**
         * Receives the unparsed response string from ProfileFetcher.
         */
        void onQuerySent(String value);
        void sendQuery(String from, String password, String to, String body);
    }

    interface MailboxListener extends BaseListener {
        void checkWhitelist(String mobile);
        void fetchUser(String mobile, String domain);
        void sendOtp(String mobile, String domain);
        void changeNumber(String email, String oldMobile, String newMobile);
        void deleteAccount(String email, String mobile);
        void onWhitelistChecked(JSONObject data);
        void onUserFetched(JSONObject data);
        void onOtpSent(JSONObject data);
        void onAccountDeleted(JSONObject data);
        void onNumberChanged(JSONObject data);
    }

    interface MessageListener extends BaseListener {
        void onSuccess(String value1, String value2);
        /**
         * Overloaded: one form takes two strings and the other a JSONObject, so implementers must
         * supply both.
         */
        void onSuccess(JSONObject data);
    }

    interface TopicListener extends BaseListener {
        /**
         * TopicClient passes the raw response body here.
         */
        void onMailSent(String value);
        void sendMail(String from, String password, String to, String subject, String body);
    }

    interface ThreadListener extends BaseListener {
        void addAlias(String email, String alias);
        /**
         * ThreadCreator delivers the signup endpoint's parsed reply here.
         */
        void onAliasAdded(JSONObject data);
    }

    interface FolderListener extends BaseListener {
        void resendOtp(String mobile, String domain);
        void onOtpResent(JSONObject data);
    }

    interface ContentListener extends BaseListener {
        /**
         * ContentDispatcher calls at most one of these three, chosen by its contentType, with the
         * result of RadioUtils.postMessage.
         */
        void onTextPosted(String value);
        void onAudioPosted(String value);
        void onPicturePosted(String value);
        void fetchCreatedChannels(String mobile, String email);
        void postText(String value1, String value2, String value3,
                       String value4, String value5, String value6);
        void postAudio(String value1, String value2, String value3,
                       String value4, String value5, String value6);
        void postPicture(String value1, String value2, String value3,
                       String value4, String value5, String value6);
        /**
         * Also called by ContentDispatcher with the signup endpoint's JSON reply.
         */
        void onCreatedChannels(JSONObject data);
    }

    interface RegisterListener extends BaseListener {
        void fetchCreatedChannels(String mobile, String email);
        void createChannel(String channelName, String email, String mobile);
        /**
         * RegistrationClient routes createChannel replies here and fetchCreatedChannels replies to
         * onCreatedChannels.
         */
        void onChannelCreated(JSONObject data);
        void onCreatedChannels(JSONObject data);
    }

    interface SignInListener extends BaseListener {
        void tuneChannel(String channelName, String email, String mobile);
        /**
         * Called by MailboxClient with the parsed reply to tuneChannel.
         */
        void onChannelTuned(JSONObject data);
    }

    interface PushListener extends BaseListener {
        void sendPush(String token);
        void onPushSent(JSONObject data);
    }

    interface SearchListener extends BaseListener {
        void onSmsStatus(String value);
        void verifyNumber(String mobile, String domain);
        void checkSmsStatus(String mobile, String smsHash, String count);
        void onNumberVerified(JSONObject data);
    }

    /**
     * Used by ProfileUpdater, which calls only onUserCreated(JSONObject) and onError.
     */
    interface AttachmentListener extends BaseListener {
        void createUser(String userName, String mobile, String domain, String stdCode, String landline);
        void onUserCreated(JSONObject data);
    }

}
