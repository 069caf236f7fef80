/*
 * Stores app settings and cached objects as key-value pairs in the default SharedPreferences,
 * through public getters and setters that each fix one key and its default. Every setter goes
 * through a private write helper that opens an editor and calls apply(), so readers see the new
 * value at once while the disk write finishes in the background. The user model and notification
 * settings are kept as Gson JSON strings under their own keys and rebuilt on each read.
 * getOrCreateImei is the only method that both reads and writes: it creates a random value on
 * first use and reuses it after that.
 */
package com.melletix.k9.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.melletix.k9.utility.model.UserModel;
import com.melletix.k9.utility.pojo.NotificationSettingPojo;
import com.google.gson.Gson;

import java.util.UUID;

public class AppPrefs {

    public static void setLocale(Context context, String locale) {
        writeString(context, "locale", locale);
    }

    public static void setLanguage(Context context, String language) {
        writeString(context, "language", language);
    }

    public static void setLanguageId(Context context, int language_id) {
        writeInt(context, "language_id", language_id);
    }

    public static void setDomain(Context context, String domain) {
        writeString(context, "domain", domain);
    }

    public static void setAliasCreated(Context context, boolean created) {
        writeBoolean(context, "is_alias_created_ft", created);
    }

    public static void setPasswdChanged(Context context, boolean changed) {
        writeBoolean(context, "passwd_changed", changed);
    }

    public static void setAppVersion(Context context, int version) {
        writeInt(context, "app_version", version);
    }

    public static String getLocale(Context context) {
        return readString(context, "locale", "");
    }

    public static String getMobile(Context context) {
        return readString(context, "mobile", "");
    }

    public static String getDomain(Context context) {
        return readString(context, "domain", "");
    }

    public static boolean isAliasCreated(Context context) {
        return readBoolean(context, "is_alias_created_ft", false);
    }

    public static boolean isPasswdChanged(Context context) {
        return readBoolean(context, "passwd_changed", false);
    }

    public static void setImeiNo(Context context, String imeiNo) {
        writeString(context, "imeiNo", imeiNo);
    }

    /**
     * Reads "imeiNo" with a null default, so a missing key and a stored empty string both count as
     * absent. In either case a random UUID string is generated and saved, and every later call
     * returns that same value until the preferences are cleared.
     */
    public static String getOrCreateImei(Context context) {
        String imeiNo = readString(context, "imeiNo", null);

        if (TextUtils.isEmpty(imeiNo)) {
            imeiNo = generateUuid(context);
            setImeiNo(context, imeiNo);
        }

        return imeiNo;
    }

    public static void setIsdOtp(Context context, int isd_otp) {
        writeInt(context, "isd_otp", isd_otp);
    }

    public static void setSignedUp(Context context, boolean isSignedUp) {
        writeBoolean(context, "issingup", isSignedUp);
    }

    public static void setIsdOtpTimestamp(Context context, long timestamp) {
        writeLong(context, "isd_otp_timestamp", timestamp);
    }

    public static void setBsnlLanguage(Context context, boolean is_bsnl_lang) {
        writeBoolean(context, "is_bsnl_languaage", is_bsnl_lang);
    }

    /**
     * Returns -1 when nothing has been stored under "language_id".
     */
    public static int getLanguageId(Context context) {
        return readInt(context, "language_id", -1);
    }

    public static long getIsdOtpTimestamp(Context context) {
        return readLong(context, "isd_otp_timestamp", 0);
    }

    public static int getIsdOtp(Context context) {
        return readInt(context, "isd_otp", -1);
    }

    /**
     * With no stored JSON the key reads as "", which Gson turns into null, so callers must handle
     * a null model before the first saveUserModel.
     */
    public static UserModel getUserModel(Context context) {
        return new Gson().fromJson(readString(context, "_userdata", ""), UserModel.class);
    }

    /**
     * A null model is ignored rather than erasing the stored one; only clearPreferences removes
     * it.
     */
    public static void saveUserModel(Context context, UserModel model) {
        if (model != null) {
            writeString(context, "_userdata", new Gson().toJson(model));
        }
    }

    public static NotificationSettingPojo getNotificationSetting(Context context) {
        return new Gson().fromJson(readString(context, "notification_setting", ""), NotificationSettingPojo.class);
    }

    public static void saveNotificationSetting(Context context, NotificationSettingPojo model) {
        if (model != null) {
            writeString(context, "notification_setting", new Gson().toJson(model));
        }
    }

    /* PREFERENCE */

    private static void writeString(Context context, String key, String value) {
        editor(context).putString(key, value).apply();
    }

    private static String readString(Context context, String key, String defValue) {
        return getPreferences(context)
                .getString(key, defValue);
    }

    private static void writeInt(Context context, String key, int value) {
        editor(context).putInt(key, value).apply();
    }

    private static int readInt(Context context, String key, int defValue) {
        return getPreferences(context)
                .getInt(key, defValue);
    }

    private static void writeLong(Context context, String key, long value) {
        editor(context).putLong(key, value).apply();
    }

    private static long readLong(Context context, String key, long defValue) {
        return getPreferences(context)
                .getLong(key, defValue);
    }

    private static void writeBoolean(Context context, String key, boolean value) {
        editor(context).putBoolean(key, value).apply();
    }

    private static boolean readBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context)
                .getBoolean(key, defValue);
    }

    /**
     * Removes every key in the default preferences, including any written by other code through
     * getPreferences. The stored device value goes with them, so getOrCreateImei generates a new
     * one on its next call.
     */
    public static void clearPreferences(Context context) {
        editor(context).clear().apply();
    }

    private static SharedPreferences.Editor editor(Context context) {
        return getPreferences(context).edit();
    }

    /**
     * Every read and write here goes through this one app-wide default instance, so all keys share
     * a single namespace.
     */
    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static synchronized String generateUuid(Context context) {
        return UUID.randomUUID().toString();
    }

}
