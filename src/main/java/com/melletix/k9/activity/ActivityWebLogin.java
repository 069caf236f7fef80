/*
 * Builds one WebView with JavaScript and DOM storage turned on and gives it a client that answers
 * HTTP authentication, then loads the page. Every value comes from the UserModel read once in
 * onCreate.
 */
package com.melletix.k9.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melletix.k9.utility.AppPrefs;
import com.melletix.k9.utility.model.UserModel;
import com.xgenplus.pata.R;

/**
 * The user's web mail in a WebView: the saved web URL, else the site of the mail domain. With the
 * "auto" extra and web login enabled, the site's sign-in is answered with the saved credentials.
 */
public class ActivityWebLogin extends K9Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_login);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.auto_login);

        final UserModel user = AppPrefs.getUserModel(this);
        // Boolean.TRUE.equals treats a null flag as disabled.
        final boolean autoLogin = getIntent().getBooleanExtra("auto", false) && Boolean.TRUE.equals(user.getWebLoginEnabled());

        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // false once the saved credentials were refused, so they are offered only once
                if (autoLogin && handler.useHttpAuthUsernamePassword()) {
                    handler.proceed(user.getEmailId(), user.getPassword());
                } else {
                    // The default handling cancels the authentication request.
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            }
        });

        String emailId = user.getEmailId();
        webView.loadUrl(!TextUtils.isEmpty(user.getWebUrl()) ? user.getWebUrl()
                : "https://" + emailId.substring(emailId.indexOf('@') + 1) + "/");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true marks the up tap as handled.
        finish();
        return true;
    }
}
