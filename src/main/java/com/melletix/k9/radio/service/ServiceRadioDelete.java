package com.melletix.k9.radio.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationManagerCompat;

import com.melletix.k9.radio.message.GroupDatabase;
import com.melletix.k9.utility.NotificationHelper;
import com.melletix.k9.utility.pojo.ShowMsgPojo;

/**
 * Notification actions other than reply: "ACT" "SHR" shares the notified text ("MESSAGE"), any
 * other deletes the received message ("pojo"). The notification is cleared either way.
 */
public class ServiceRadioDelete extends JobIntentService {

    public static void enqueue(Context context, Intent work) {
        enqueueWork(context, ServiceRadioDelete.class, 27, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        ShowMsgPojo pojo = intent.getParcelableExtra("pojo");
        NotificationManagerCompat.from(this).cancel(intent.getIntExtra(NotificationHelper.notifyIdKey, 0));
        if ("SHR".equals(intent.getStringExtra("ACT"))) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, pojo.getSubject());
            shareIntent.putExtra(Intent.EXTRA_TEXT, intent.getStringExtra("MESSAGE"));
            startActivity(Intent.createChooser(shareIntent, "Share via").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            GroupDatabase.getInstance(this).deleteReceivedMessageById(pojo.getId());
        }
    }
}
