/*
 * Receives notification action broadcasts and passes them on as queued background work, copying
 * every extra from the incoming intent so the target service sees the same data the notification
 * carried.
 */
package com.melletix.k9.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.RemoteInput;

import com.melletix.k9.radio.service.ServiceRadioDelete;
import com.melletix.k9.radio.service.ServiceRadioReply;
import com.melletix.k9.utility.NotificationHelper;

/**
 * Turns a notification action into queued work: "REPLY" with typed text goes to the reply service
 * (one without text is dropped), and every other action goes to the delete service.
 */
public class RadioDeleteReplyShareReceiver extends BroadcastReceiver {

    /**
     * Reads the text typed into the notification's inline reply field; returns null when the
     * intent carries no remote-input results or nothing is stored under the reply key.
     */
    private CharSequence getReplyText(Intent intent) {
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        if (remoteInput != null) {
            return remoteInput.getCharSequence(NotificationHelper.textReplyKey);
        }
        return null;
    }



    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {

            // The action is compared with a plain equals, so the match is case-sensitive and any
            // action other than exactly "REPLY" takes the delete branch.
            if (intent.getAction().equals("REPLY")) {
                CharSequence message = getReplyText(intent);
                // A reply action without typed text ends here, so nothing is queued.
                if (message == null) return;
                String messageBody = message.toString();
                Intent actIntent = new Intent(context, ServiceRadioReply.class);
                actIntent.putExtras(intent.getExtras());
                // The typed text is added under "TXT" after the copied extras, so it replaces any
                // "TXT" value the notification already held.
                actIntent.putExtra("TXT", messageBody);
                ServiceRadioReply.enqueue(context, actIntent);

            } else {
                Intent actIntent = new Intent(context, ServiceRadioDelete.class);
                actIntent.putExtras(intent.getExtras());

                ServiceRadioDelete.enqueue(context, actIntent);
            }

        }
    }





}
