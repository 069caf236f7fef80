/*
 * Lets the user reply to one channel message received in the "data" intent extra. onCreate binds
 * views, creates the presenter, loads the stored user and prefills the subject. A submit click
 * checks both fields, and sendReply then mails the typed text plus a quoted summary of the
 * original to showMsg's email id, using the stored user's credentials. The presenter reports back
 * through the WriteListener methods: showProgress and hideProgress toggle the overlay, and
 * onMailSent closes the screen only on a successful response.
 */
package com.melletix.k9.radio;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melletix.k9.activity.K9Activity;
import com.melletix.k9.callback.ActionCallbacks;
import com.melletix.k9.callback.StringCallbacks;
import com.melletix.k9.l.presenter.MailPresenter;
import com.melletix.k9.utility.AppPrefs;
import com.melletix.k9.utility.NetworkUtils;
import com.melletix.k9.utility.ToastUtils;
import com.melletix.k9.utility.model.UserModel;
import com.melletix.k9.utility.pojo.SendQueryPojo;
import com.melletix.k9.utility.pojo.ShowMsgPojo;
import com.google.gson.Gson;
import com.xgenplus.pata.R;

/**
 * Composes a reply to one channel message (the "data" extra) and sends it through MailPresenter.
 * The outcome comes back through onMailSent or onError.
 */
public class ActivityReplyRadioMsg extends K9Activity implements ActionCallbacks.WriteListener {

    private Activity activity;
    /**
     * Declared as the TopicListener interface but holds a MailPresenter, and only sendMail is
     * called on it.
     */
    private StringCallbacks.TopicListener presenter;
    private UserModel user;
    private ShowMsgPojo showMsg;
    @BindView(R.id.progress)
    RelativeLayout progress;

    /**
     * With no network nothing reaches the presenter; the user only sees a toast.
     */
    private void sendReply(String subject, String message) {

        if (NetworkUtils.isNetworkAvailable(activity)) {
            presenter.sendMail(user.getEmailId(), user.getPassword(), showMsg.getEmailId(), subject, buildMessageBody(message));
        } else {
            ToastUtils.showToast(activity, getString(R.string.no_internet));
        }

    }

    /**
     * Appends a quoted summary of showMsg to the typed message. When showMsg has text, the quoted
     * part is whatever follows the last '|'. If there is no '|', lastIndexOf gives -1, so the
     * start is 0 and the whole text is kept. For "a|b|Hi" the result is message +
     * "<br/><br/><br/>Subject : ...<br/>Channel Name : ...<br/>Date : ...<br/>Message : Hi".
     */
    private String buildMessageBody(String message) {

        String body;

        String pipedBody;

        if (!TextUtils.isEmpty(showMsg.getMessage())) {

            // The text after the last '|' is the original message body
            pipedBody = showMsg.getMessage().substring(showMsg.getMessage().lastIndexOf('|') + 1, showMsg.getMessage().length());

            String subject = "Subject : " + showMsg.getSubject();

            String groupName = "Channel Name : " + showMsg.getGroupName();

            String date = "Date : " + NetworkUtils.formatDate(showMsg.getTime());

            String msg = "Message : " + pipedBody;

            body = "<br/>" + "<br/>" + "<br/>" + subject + "<br/>" + groupName + "<br/>" + date + "<br/>" + msg;

        } else {

            // With no text, a non-empty path not ending in ".wav" is described as a picture
            // message. An empty path or a ".wav" path is described as a voice message.
            pipedBody = !TextUtils.isEmpty(showMsg.getFilePath()) && !showMsg.getFilePath().endsWith(".wav") ? getString(R.string.txt_msg_picmessage) : getString(R.string.txt_msg_voicemessage);

            String subject = "Subject : " + showMsg.getSubject();

            String groupName = "Channel Name : " + showMsg.getGroupName();

            String date = "Date : " + NetworkUtils.formatDate(showMsg.getTime());

            String msg = "Message : " + pipedBody;

            body = "<br/>" + "<br/>" + "<br/>" + subject + "<br/>" + groupName + "<br/>" + date + "<br/>" + msg;
        }

        return message + body;
    }

    /**
     * Needs bound views and showMsg already read, so it runs last in onCreate. The selection puts
     * the cursor after the prefilled subject. Without a message, the title and subject keep their
     * defaults.
     */
    private void prefillSubject() {
        if (showMsg != null) {
            setTitle(showMsg.getGroupName()+" Reply");
            etSubject.getEditText().setText(showMsg.getSubject());
            etSubject.getEditText().setSelection(showMsg.getSubject().length());
        }
    }

    @Override
    public void onError(String error) {
        ToastUtils.showToast(activity, error);

    }

    @Override
    public void onMailSent(String s) {

        // A null or empty response string parses to null, which falls to the error branch with the
        // generic text.
        SendQueryPojo sendQueryPojo = new Gson().fromJson(s, SendQueryPojo.class);

        // Either a true status or a response of "SUCCESS" in any letter case counts as sent.
        // Otherwise the server's message is shown when it is present.
        if (sendQueryPojo != null && (sendQueryPojo.getStatus()
                || (!TextUtils.isEmpty(sendQueryPojo.getResponse()) && sendQueryPojo.getResponse().equalsIgnoreCase("SUCCESS")))) {
            ToastUtils.showToast(activity, getResources().getString(R.string.query_sent_message));
            finish();
        } else {
            ToastUtils.showToast(activity, sendQueryPojo != null && !TextUtils.isEmpty(sendQueryPojo.getMessage()) ? sendQueryPojo.getMessage() : "error occured");
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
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
    public void onBackPressed() {
        // Closes without setting any result.
        finish();
    }

    @BindView(R.id.et_subject)
    TextInputLayout etSubject;
    @BindView(R.id.et_message)
    TextInputLayout etMessage;
    @BindView(R.id.submit)
    Button submit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_radio_msg);

        ButterKnife.bind(this);

        activity = this;
        presenter = new MailPresenter(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        user = AppPrefs.getUserModel(activity);

        if (getIntent() != null) {
            // showMsg stays null when the extra is missing.
            showMsg = getIntent().getParcelableExtra("data");
        }

        prefillSubject();
    }

    @OnClick(R.id.submit)
    public void onViewClicked() {

        String subject = etSubject.getEditText().getText().toString().trim();

        String message = etMessage.getEditText().getText().toString().trim();

        // Both fields are trimmed first, so whitespace-only input counts as empty. When both are
        // empty, the subject error is the one shown.
        if (!TextUtils.isEmpty(subject) && !TextUtils.isEmpty(message)) {

            sendReply(subject, message);

        } else if (TextUtils.isEmpty(subject)) {
            ToastUtils.showToast(activity, "Subject cannot be empty");
        } else {
            ToastUtils.showToast(activity, "Message cannot be empty");
        }


    }
}
