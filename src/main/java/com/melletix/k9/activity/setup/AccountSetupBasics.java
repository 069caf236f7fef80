/*
 * Makes sure an Account exists for the address in the saved UserModel, creating and storing one
 * when none matches, then hands it to ActivityAccountInfo. It finishes right away, so it never
 * stays in the back stack.
 */
package com.melletix.k9.activity.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melletix.k9.Account;
import com.melletix.k9.Preferences;
import com.melletix.k9.activity.ActivityAccountInfo;
import com.melletix.k9.activity.K9Activity;
import com.melletix.k9.utility.AppPrefs;
import com.melletix.k9.utility.model.UserModel;

import java.util.UUID;

/**
 * Sets up the mail account of the signed-in user from the saved UserModel, then opens the
 * account info screen for its names and signature. It shows nothing itself.
 */
public class AccountSetupBasics extends K9Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountSetupBasics.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserModel userModel = AppPrefs.getUserModel(this);
        String email = userModel.getEmailId();
        Preferences preferences = Preferences.getPreferences(this);
        // Signing in again with the same address keeps the account that is already there.
        Account account = null;
        for (Account existing : preferences.getAccounts()) {
            // There is no break, so when several accounts share one address the last one in stored
            // order is used.
            if (email.equals(existing.getEmail()))
                account = existing;
        }
        if (account == null) {
            // A random uuid names the storage keys of the new account.
            account = new Account(preferences, UUID.randomUUID().toString());
            account.setEmail(email);
            account.setName(email.split("@")[0]);
            account.setDescription(email);
            account.save(preferences);
        }
        ActivityAccountInfo.start(this, account);
        finish();
    }
}
