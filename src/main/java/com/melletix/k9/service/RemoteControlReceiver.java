/*
 * Handles remote-control broadcasts for the mail accounts. A "set" action is passed on with its
 * wake lock id to RemoteControlService. A "requestAccounts" action answers in the broadcast's
 * result extras with two parallel arrays: account UUIDs and their descriptions. Other actions are
 * ignored, and the wake lock id is returned unchanged.
 */
package com.melletix.k9.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melletix.k9.Account;
import com.melletix.k9.Preferences;

import timber.log.Timber;

import java.util.List;

public class RemoteControlReceiver extends CoreReceiver {
    
    /**
     * Returns the wake lock id the caller should still release; null means it was passed on.
     */
    @Override
    public Integer receive(Context context, Intent intent, Integer tmpWakeLockId) {
        Timber.i("RemoteControlReceiver.onReceive %s", intent);
        if ("com.xgenplus.pata.K9RemoteControl.set".equals(intent.getAction())) {
            RemoteControlService.processIntent(context, intent, tmpWakeLockId);
            // The id has gone to processIntent, so null is returned and this receiver no longer
            // holds it.
            tmpWakeLockId = null;
        } else if ("com.xgenplus.pata.K9RemoteControl.requestAccounts".equals(intent.getAction())) {
            try {
                List<Account> accounts = Preferences.getPreferences(context).getAccounts();
                // The two arrays share indexes, so entry i of each describes the same account, in
                // the order getAccounts returns.
                String[] accountUuids = new String[accounts.size()];
                String[] accountDescriptions = new String[accounts.size()];
                for (int i = 0; i < accounts.size(); i++ ) {
                    final Account account = accounts.get(i);
                    accountUuids[i] = account.getUuid();
                    accountDescriptions[i] = account.getDescription();
                }

                // getResultExtras(true) creates the bundle if none exists, and these values reach
                // the sender of the ordered broadcast.
                Bundle b = getResultExtras(true);
                b.putStringArray("com.xgenplus.pata.K9RemoteControl.accountUuids", accountUuids);
                b.putStringArray("com.xgenplus.pata.K9RemoteControl.accountDescriptions", accountDescriptions);
            } catch (Exception e) {
                // On failure the sender gets whatever extras had been set before the exception.
                Timber.e(e, "Could not handle K9_RESPONSE_INTENT");
            }
        }
        return tmpWakeLockId;
    }
}
