package com.melletix.k9.radio.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.melletix.k9.callback.ActionCallbacks;
import com.melletix.k9.l.presenter.MailPresenter;
import com.melletix.k9.utility.AppPrefs;
import com.melletix.k9.utility.NotificationHelper;
import com.melletix.k9.utility.ToastUtils;
import com.melletix.k9.utility.model.UserModel;
import com.melletix.k9.utility.pojo.SendQueryPojo;
import com.melletix.k9.utility.pojo.ShowMsgPojo;
import com.google.gson.Gson;
import com.xgenplus.pata.R;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Mails the text typed into a notification ("TXT") to the sender of the notified message
 * ("pojo"), through MailPresenter. The notification shows the sending and is cleared after it.
 */
public class ServiceRadioReply extends JobIntentService implements ActionCallbacks.WriteListener {

    private CountDownLatch answered;
    private int notifyId;
    private ShowMsgPojo pojo;

    public static void enqueue(Context context, Intent work) {
        enqueueWork(context, ServiceRadioReply.class, 26, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        pojo = intent.getParcelableExtra("pojo");
        notifyId = intent.getIntExtra(NotificationHelper.notifyIdKey, 0);
        UserModel user = AppPrefs.getUserModel(getApplicationContext());
        answered = new CountDownLatch(1);
        new MailPresenter(this).sendMail(user.getEmailId(), user.getPassword(), pojo.getEmailId(), pojo.getSubject(), intent.getStringExtra("TXT"));
        try {
            // the answer comes on the main thread; the work ends once it is there
            answered.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showProgress() {
        // replaces the notification with the reply field, so its input stops waiting
        NotificationManagerCompat.from(this).notify(notifyId, new NotificationCompat.Builder(this, "pataradio")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(pojo.getSubject())
                .setContentText(getString(R.string.reply_sending))
                .setProgress(0, 0, true)
                .build());
    }

    @Override
    public void hideProgress() {
        NotificationManagerCompat.from(this).cancel(notifyId);
    }

    @Override
    public void onMailSent(String response) {
        SendQueryPojo sendQueryPojo = new Gson().fromJson(response, SendQueryPojo.class);
        if (sendQueryPojo != null && (sendQueryPojo.getStatus()
                || "SUCCESS".equalsIgnoreCase(sendQueryPojo.getResponse()))) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.query_sent_message));
        } else {
            ToastUtils.showToast(getApplicationContext(), sendQueryPojo != null && !TextUtils.isEmpty(sendQueryPojo.getMessage()) ? sendQueryPojo.getMessage() : "error occured");
        }
        answered.countDown();
    }

    @Override
    public void onError(String error) {
        ToastUtils.showToast(getApplicationContext(), error);
        answered.countDown();
    }
}
