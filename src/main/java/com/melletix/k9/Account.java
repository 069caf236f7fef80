/*
 * Holds one mail account's address, names, signature and description, loaded once from the account
 * storage under keys built from its uuid. Setters change only this in-memory copy; nothing reaches
 * storage until save writes all five fields in one edit and registers the uuid in the shared
 * account list. Two Account objects for the same uuid are separate snapshots, and the later save
 * wins.
 */
package com.melletix.k9;

import android.content.SharedPreferences;

import java.util.Arrays;

/**
 * A mail account. Its fields are read from Preferences' storage when it is made and written back
 * by save.
 */
public class Account {

    /**
     * How a reply quotes the original: a prefix in front of each line, or a header block above it.
     */
    public enum QuoteStyle {
        PREFIX,
        HEADER
    }

    /**
     * Fixed prefix of every stored key: the field name follows the uuid and a dot, so uuid "a1"
     * keeps its email under "a1.email".
     */
    private final String uuid;
    private String email;
    private String name;
    private String displayName;
    private String signature;
    private String description;

    public Account(Preferences preferences, String uuid) {
        this.uuid = uuid;
        SharedPreferences storage = preferences.getStorage();
        // A field never saved reads as null, so every getter may return null for a fresh uuid.
        email = storage.getString(uuid + ".email", null);
        name = storage.getString(uuid + ".name", null);
        displayName = storage.getString(uuid + ".displayName", null);
        signature = storage.getString(uuid + ".signature", null);
        description = storage.getString(uuid + ".description", null);
    }

    public String getUuid() {
        return uuid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Writes the fields, and adds the uuid to the account list the first time.
     */
    public void save(Preferences preferences) {
        SharedPreferences storage = preferences.getStorage();
        String uuids = storage.getString("accountUuids", "");
        SharedPreferences.Editor editor = storage.edit();
        // The check matches whole elements, so "a1,a12" does not count as containing "a1". An
        // empty list "" splits to one empty element and the uuid becomes the whole value;
        // otherwise it is appended, so "a1" becomes "a1,a2".
        if (!Arrays.asList(uuids.split(",")).contains(uuid))
            editor.putString("accountUuids", uuids.isEmpty() ? uuid : uuids + "," + uuid);
        // A null field is passed through, which removes that key from storage.
        editor.putString(uuid + ".email", email);
        editor.putString(uuid + ".name", name);
        editor.putString(uuid + ".displayName", displayName);
        editor.putString(uuid + ".signature", signature);
        editor.putString(uuid + ".description", description);
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so a getAccounts right after this already sees the account.
        editor.apply();
    }
}
