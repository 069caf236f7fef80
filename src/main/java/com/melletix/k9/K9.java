/*
 * Application object kept in a static so the static methods have a context. onCreate prepares the
 * network client and notification channels and loads the chosen language before any screen starts.
 * The language lives in a static field that K9Activity reads each time a screen is created.
 * setLanguage changes it only in memory until saveSettings stores it, and logout wipes all stored
 * state.
 */
package com.melletix.k9;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.melletix.k9.activity.ActivitySelectLanguage;
import com.melletix.k9.radio.message.GroupDatabase;
import com.melletix.k9.utility.AppPrefs;
import com.melletix.k9.utility.NotificationHelper;
import com.melletix.k9.utility.http.ApiClient;

/**
 * The application: holds the chosen app language and hands its context to ApiClient.
 */
public class K9 extends Application {

    private static K9 app;
    private static String language = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because saveSettings later uses it as the context for AppPrefs.
        app = this;
        ApiClient.init(this);
        NotificationHelper.createNotificationChannels(this);
        language = AppPrefs.getPreferences(this).getString("k9_language", "");
    }

    /**
     * The language code the screens use, "" for the device language.
     */
    public static String getLanguage() {
        return language;
    }

    public static void setLanguage(String nextLanguage) {
        language = nextLanguage;
    }

    /**
     * Stores the language set with setLanguage.
     */
    public static void saveSettings() {
        AppPrefs.getPreferences(app).edit().putString("k9_language", language).apply();
    }

    /**
     * Ends the session: the accounts, the app settings and the radio messages are removed. With
     * restart the first screen opens as a new task, so no screen of the session stays behind.
     */
    public static void logout(Context context, boolean restart) {
        Preferences.getPreferences(context).clear();
        AppPrefs.clearPreferences(context);
        GroupDatabase.getInstance(context).deleteDatabase();
        // Cleared in memory too, so screens opened after logout use the device language.
        language = "";
        if (restart) {
            Intent intent = new Intent(context, ActivitySelectLanguage.class);
            // NEW_TASK also lets a context that is not an activity start the screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
