/*
 * Turns a remote-control broadcast into queued background work and applies it off the main thread.
 * processIntent copies the incoming intent, points it at this service, adds the receiver's wake
 * lock id and enqueues it. onHandleWork later reads the extras, updates the matching accounts and
 * saves each one. It then gives the id back to CoreReceiver, so the lock ends together with the
 * work.
 */
package com.melletix.k9.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.melletix.k9.Account;
import com.melletix.k9.Preferences;

/**
 * Applies a "com.xgenplus.pata.K9RemoteControl.set" broadcast. The account settings it carries
 * (display name, signature, description) go to the account named by "accountUuid", or to every
 * account when "allAccounts" is true. The receiver's wake lock is held until the work is done.
 */
public class RemoteControlService extends JobIntentService {

    private static final String PREFIX = "com.xgenplus.pata.K9RemoteControl.";
    private static final String EXTRA_WAKE_LOCK_ID = "wakeLockId";

    public static void processIntent(Context context, Intent intent, Integer wakeLockId) {
        // Working on a copy leaves the broadcast intent unchanged while the target class and lock
        // id are added to the copy.
        Intent work = new Intent(intent);
        work.setClass(context, RemoteControlService.class);
        work.putExtra(EXTRA_WAKE_LOCK_ID, wakeLockId);
        enqueueWork(context, RemoteControlService.class, 28, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        try {
            Preferences preferences = Preferences.getPreferences(getApplicationContext());
            String uuid = intent.getStringExtra(PREFIX + "accountUuid");
            boolean allAccounts = intent.getBooleanExtra(PREFIX + "allAccounts", false);
            for (Account account : preferences.getAccounts()) {
                // When allAccounts is false and no accountUuid extra is present, uuid is null and
                // equals never matches, so no account changes. Only settings present as extras are
                // written, and an absent extra keeps the account's current value.
                if (allAccounts || account.getUuid().equals(uuid)) {
                    if (intent.hasExtra(PREFIX + "displayName")) {
                        account.setDisplayName(intent.getStringExtra(PREFIX + "displayName"));
                    }
                    if (intent.hasExtra(PREFIX + "signature")) {
                        account.setSignature(intent.getStringExtra(PREFIX + "signature"));
                    }
                    if (intent.hasExtra(PREFIX + "description")) {
                        account.setDescription(intent.getStringExtra(PREFIX + "description"));
                    }
                    // Every matching account is saved, even when the intent carried none of the
                    // three settings.
                    account.save(preferences);
                }
            }
        } finally {
            // This runs in finally, so the lock is released even when a setter or save throws. A
            // missing extra gives -1, which no id matches, because ids start at 0 and count up.
            CoreReceiver.releaseWakeLock(intent.getIntExtra(EXTRA_WAKE_LOCK_ID, -1));
        }
    }
}
