/*
 * Reads the account list from a private SharedPreferences file named "accounts" and builds Account
 * objects from it. Each getPreferences call makes a new wrapper; it is built on the application
 * context, so it holds no screen.
 */
package com.melletix.k9;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The mail accounts, kept in their own SharedPreferences file. "accountUuids" lists the uuids
 * in the order the accounts were added; each account keeps its fields under "uuid.field".
 */
public class Preferences {

    private SharedPreferences storage;

    private Preferences(Context context) {
        storage = context.getApplicationContext().getSharedPreferences("accounts", Context.MODE_PRIVATE);
    }

    public static Preferences getPreferences(Context context) {
        return new Preferences(context);
    }

    public SharedPreferences getStorage() {
        return storage;
    }

    public List<Account> getAccounts() {
        List<Account> accounts = new ArrayList<>();
        // An empty or missing list gives "", which splits to one empty element; the isEmpty check
        // skips it, so the result is an empty list.
        for (String uuid : storage.getString("accountUuids", "").split(",")) {
            if (!TextUtils.isEmpty(uuid))
                accounts.add(new Account(this, uuid));
        }
        return accounts;
    }

    /**
     * The account with this uuid, or null when there is none.
     */
    public Account getAccount(String uuid) {
        // Builds every account, reading all of its fields, just to compare uuids.
        for (Account account : getAccounts()) {
            if (account.getUuid().equals(uuid))
                return account;
        }
        return null;
    }

    /**
     * Removes every account.
     */
    public void clear() {
        storage.edit().clear().apply();
    }
}
