/*
 * Sends POST requests through one lazily built Volley queue that the whole app shares. init stores
 * the application context and drops any earlier queue, and the first post after that builds a new
 * queue from the context, so init must run before any post. The three post forms cover a JSON
 * body, form parameters, and a JSON body with custom headers. Answers and errors reach the
 * listeners, which Volley calls on the main thread.
 */
package com.melletix.k9.utility.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melletix.k9.utility.ApiConstants;

import org.json.JSONObject;

import java.util.Map;

/**
 * Posts requests through one Volley queue built on the application context that K9 hands over.
 * Every URL goes through ApiConstants.url, so the server setting applies to all of them.
 */
public class ApiClient {

    private static Context context;
    private static RequestQueue requestQueue;

    /**
     * Calling init again stops the old queue before replacing it, and the next post builds a fresh
     * one.
     */
    public static synchronized void init(Context appContext) {
        if (requestQueue != null)
            requestQueue.stop();
        requestQueue = null;
        // Keeping the application context, not an activity, stops the static field from holding a
        // screen in memory.
        context = appContext.getApplicationContext();
    }

    private static synchronized RequestQueue getRequestQueue() {
        // The queue is built on first use under the class lock. Before init the context is null,
        // and building the queue fails.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context);
        return requestQueue;
    }

    /**
     * Posts the JSON body and hands the JSON answer to the listener.
     */
    public static void post(String url, JSONObject body, Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener) {
        // The answer must be a JSON object, otherwise the error listener receives a parse error.
        getRequestQueue().add(new JsonObjectRequest(Request.Method.POST, ApiConstants.url(url), body, listener, errorListener));
    }

    /**
     * Posts the params as a form and hands the answer text to the listener.
     */
    public static void post(String url, final Map<String, String> params, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        getRequestQueue().add(new StringRequest(Request.Method.POST, ApiConstants.url(url), listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends the returned map as a URL-encoded form body.
                return params;
            }
        });
    }

    /**
     * Posts the JSON body with the given request headers and hands the JSON answer to the listener.
     */
    public static void post(String url, final Map<String, String> headers, JSONObject body,
                            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        getRequestQueue().add(new JsonObjectRequest(Request.Method.POST, ApiConstants.url(url), body, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                // These replace Volley's default request headers entirely, for example with the
                // map from CryptoUtils.getAuthorizationHeader.
                return headers;
            }
        });
    }
}
