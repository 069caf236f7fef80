/*
 * Posts user content through RadioUtils.postMessage off the main thread and reports the returned
 * string to a ContentListener. It picks the text, audio or picture callback from contentType. It
 * also fetches created channels from the signup endpoint over Volley, passing the JSON reply or an
 * error message to the same listener.
 */
package com.melletix.k9.l.remote;

import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melletix.k9.callback.JsonCallbacks.ContentCallback;
import com.melletix.k9.callback.StringCallbacks.ContentListener;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.RadioUtils;
import com.melletix.k9.utility.http.ApiClient;

import org.json.JSONObject;

public class ContentDispatcher implements ContentCallback {

    private ContentListener callback;

    public ContentDispatcher(ContentListener callback) {
        this.callback = callback;
    }

    @Override
    public void postContent(final String fileName, final String subject, final String message,
                          final String replyOption, final String email, final String groupName, final String contentType) {
        // postMessage runs in doInBackground, away from the main thread; onPostExecute then runs
        // on the main thread, so the listener is called there.
        new AsyncTask<Void, Void, Void>() {

            // Written in doInBackground and read in onPostExecute; AsyncTask runs those two in
            // that order.
            String result = "";

            @Override
            protected Void doInBackground(Void... params) {
                // contentType is not passed on; postMessage receives the other six arguments in
                // their declared order.
                result = RadioUtils.postMessage(fileName, subject, message, replyOption, email, groupName);
                return null;
            }

            @Override
            protected void onPostExecute(Void param) {
                super.onPostExecute(param);
                // The content type selects which callback receives the result.
                switch (contentType) {
                    // Matching is case-sensitive; any other contentType still posts the message
                    // but calls no listener method.
                    case "text":
                        callback.onTextPosted(result);
                        break;
                    case "audio":
                        callback.onAudioPosted(result);
                        break;
                    case "picture":
                        callback.onPicturePosted(result);
                        break;
                }
            }
        }.execute();
    }

    @Override
    public void fetchCreatedChannels(JSONObject data) {
        ApiClient.post("https://mail-api.example/webapi/createuser/signupUser.jsp", data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onCreatedChannels(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(NetworkUtils.getErrorMessage(error));
            }
        });
    }
}
