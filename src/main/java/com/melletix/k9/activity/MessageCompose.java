/*
 * Reads recipient, subject and body from three text fields, checks them, and hands them with the
 * stored address and password to MailPresenter. The presenter reports back through showProgress,
 * hideProgress and onMailSent, which gets the raw JSON and parses it here. Only a success closes
 * the screen, so after a failure the draft stays for another try.
 */
package com.melletix.k9.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.melletix.k9.Account;
import com.melletix.k9.Preferences;
import com.melletix.k9.callback.ActionCallbacks;
import com.melletix.k9.callback.StringCallbacks;
import com.melletix.k9.l.presenter.MailPresenter;
import com.melletix.k9.utility.AppPrefs;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.ToastUtils;
import com.melletix.k9.utility.model.UserModel;
import com.melletix.k9.utility.pojo.SendQueryPojo;
import com.google.gson.Gson;
import com.xgenplus.pata.R;

import java.util.List;

/**
 * Writes a new mail from the user's address and sends it through MailPresenter. The body starts
 * with the first account's signature; the answer comes back through onMailSent or onError.
 */
public class MessageCompose extends K9Activity implements ActionCallbacks.WriteListener {

    private Activity activity;
    private TextInputLayout etTo;
    private TextInputLayout etSubject;
    private TextInputLayout etMessage;
    private RelativeLayout progress;
    private StringCallbacks.TopicListener presenter;
    /**
     * Read once in onCreate, so the sender stays the address that was saved when the screen
     * opened.
     */
    private UserModel user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_compose);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.compose_action);
        activity = this;
        etTo = findViewById(R.id.et_to);
        etSubject = findViewById(R.id.et_subject);
        etMessage = findViewById(R.id.et_message);
        progress = findViewById(R.id.progress);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMail();
            }
        });
        presenter = new MailPresenter(this);
        user = AppPrefs.getUserModel(activity);

        List<Account> accounts = Preferences.getPreferences(activity).getAccounts();
        // Only the first stored account's signature is used. With no accounts or an empty
        // signature, the body starts empty.
        if (!accounts.isEmpty() && !TextUtils.isEmpty(accounts.get(0).getSignature())) {
            // Two blank lines come before the signature, so "Regards" gives the body "\n\nRegards"
            // with room above it to type.
            etMessage.getEditText().setText("\n\n" + accounts.get(0).getSignature());
        }
    }

    private void sendMail() {
        String to = etTo.getEditText().getText().toString().trim();
        String subject = etSubject.getEditText().getText().toString().trim();
        // Trimmed, so an untouched body loses the blank lines in front of the signature; a body
        // holding only the signature still passes the empty check.
        String message = etMessage.getEditText().getText().toString().trim();

        // The checks run in this order and stop at the first failure, showing one toast.
        if (TextUtils.isEmpty(to)) {
            ToastUtils.showToast(activity, "Recipient cannot be empty");
        } else if (TextUtils.isEmpty(subject)) {
            ToastUtils.showToast(activity, "Subject cannot be empty");
        } else if (TextUtils.isEmpty(message)) {
            ToastUtils.showToast(activity, "Message cannot be empty");
        } else if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, getString(R.string.no_internet));
        } else {
            // Placed after the checks, so the keyboard stays up while a field still needs fixing.
            NetworkUtils.hideKeyboard(activity, etMessage.getEditText());
            // the body is sent as HTML, like the replies of ActivityReplyRadioMsg
            presenter.sendMail(user.getEmailId(), user.getPassword(), to, subject, message.replace("\n", "<br/>"));
        }
    }

    @Override
    public void onMailSent(String response) {
        // Gson returns null for an empty response, and the checks below treat that as a failure.
        SendQueryPojo sendQueryPojo = new Gson().fromJson(response, SendQueryPojo.class);
        // Either a true status or a response of "SUCCESS", in any letter case, counts as sent.
        if (sendQueryPojo != null && (sendQueryPojo.getStatus()
                || "SUCCESS".equalsIgnoreCase(sendQueryPojo.getResponse()))) {
            ToastUtils.showToast(activity, getString(R.string.mail_sent));
            finish();
        } else {
            // Falls back to a fixed text when nothing was parsed or the answer has no message.
            ToastUtils.showToast(activity, sendQueryPojo != null && !TextUtils.isEmpty(sendQueryPojo.getMessage()) ? sendQueryPojo.getMessage() : "error occured");
        }
    }

    @Override
    public void onError(String error) {
        ToastUtils.showToast(activity, error);
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
