/*
 * Lists a user's created channels and posts text, audio or picture content to a channel, reporting
 * to a SearchListener view. Every call shows progress and goes to a ContentDispatcher that was
 * built with this presenter as its listener. The matching callback (onTextPosted, onAudioPosted,
 * onPicturePosted, onCreatedChannels or onError) hides progress and forwards the reply. The three
 * post methods differ only in the content type string they pass to the shared postContent call.
 */
package com.melletix.k9.l.presenter;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import com.melletix.k9.callback.ActionCallbacks.SearchListener;
import com.melletix.k9.callback.JsonCallbacks.ContentCallback;
import com.melletix.k9.callback.StringCallbacks.ContentListener;
import com.melletix.k9.l.remote.ContentDispatcher;
import com.melletix.k9.utility.crypto.Hasher;

public class MediaGroupPresenter implements ContentListener {
    private SearchListener view;
    private ContentCallback api;

    public MediaGroupPresenter(SearchListener view) {
        this.view= view;
        api = new ContentDispatcher(this);
    }


    @Override
    public void onTextPosted(String response) {
        view.hideProgress();
        view.onTextPosted(response);
    }

    @Override
    public void fetchCreatedChannels(String sender, String recepient) {
        view.showProgress();
        try {
            JSONObject json=new JSONObject();
            json.put("flag","allGrp");
            json.put("eid",recepient);
            json.put("mn",sender);
            // This is the same allGrp body the group presenters build, with a key that hashes
            // flag, recipient and sender in that order.
            json.put("key", Hasher.hash("allGrp"+recepient+sender));
            json.put("source","mo");
            api.fetchCreatedChannels(json);
        } catch (Exception e) {
            e.printStackTrace();
            view.hideProgress();
        }


    }


    @Override
    public void postText(String fileName, String subject, String message, String replyOption,
                          String email, String groupName) {

        view.showProgress();

        // postContent receives the fields unchanged plus the type text. Hiding the progress shown
        // here is left to the dispatcher's onTextPosted or onError callback.
        api.postContent(fileName, subject, message, replyOption, email, groupName,"text");


    }

    @Override
    public void onCreatedChannels(JSONObject json) {

        view.hideProgress();
        try {
            // An absent or empty message becomes an empty JSONArray before the view reads it, and
            // a null reply passes through as it is.
            if (json != null && TextUtils.isEmpty(json.optString("message")))
                json.put("message", new JSONArray());
            view.onCreatedChannels(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAudioPosted(String response) {
        view.hideProgress();

        view.onAudioPosted(response);
    }

    @Override
    public void postAudio(String fileName, String subject, String message, String replyOption,
                          String email, String groupName) {
        view.showProgress();

        // This is the same call as postText but with type audio, and the reply returns through
        // onAudioPosted.
        api.postContent(fileName, subject, message, replyOption, email, groupName,"audio");

    }


    @Override
    public void onPicturePosted(String response) {
        view.hideProgress();
        view.onPicturePosted(response);
    }

    @Override
    public void postPicture(String fileName, String subject, String message, String replyOption,
                       String email, String groupName) {
        view.showProgress();

        // This call uses type picture, and the reply returns through onPicturePosted.
        api.postContent(fileName, subject, message, replyOption, email, groupName,"picture");
    }

    @Override
    public void onError(String error) {
        view.hideProgress();
        view.onError(error);
    }
}
