/*
 * Maps a selected language code to the language set on K9 and to a boolean written through
 * AppPrefs.setBsnlLanguage, then calls K9.saveSettings. Which codes are accepted depends on the
 * platform: before Lollipop only hi, ar, bn, en, mr, ru, ta, te and ur are accepted, while
 * Lollipop and later also accept zh, gu, pa, si, th and ko. On either branch, any code outside the
 * accepted set becomes English with the flag false.
 */
package com.melletix.k9.utility;

import android.content.Context;
import android.os.Build;

import com.melletix.k9.K9;

public class LanguageSettings {
    /**
     * selectedLv must not be null, because the first equals call would throw. The flag is true for
     * hi, bn, mr, ta, te, ur, gu and pa, and false for every other code, including the fallback.
     * For example, "gu" on an API 19 device falls through to English with false, while on API 21
     * it sets "gu" with true.
     */
    public static void setLanguage(Context context, String selectedLv) {

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            if(selectedLv.equals("hi")){
                K9.setLanguage("hi");
                AppPrefs.setBsnlLanguage(context, true);
            } else if(selectedLv.equals("ar")) {
                K9.setLanguage("ar");
                AppPrefs.setBsnlLanguage(context, false);
            } else if(selectedLv.equals("bn")) {
                K9.setLanguage("bn");
                AppPrefs.setBsnlLanguage(context, true);
            } else if(selectedLv.equals("en")) {
                K9.setLanguage("en");
                AppPrefs.setBsnlLanguage(context, false);
            } else if(selectedLv.equals("mr")) {
                K9.setLanguage("mr");
                AppPrefs.setBsnlLanguage(context, true);
            } else if(selectedLv.equals("ru")) {
                K9.setLanguage("ru");
                AppPrefs.setBsnlLanguage(context, false);
            } else if(selectedLv.equals("ta")) {
                K9.setLanguage("ta");
                AppPrefs.setBsnlLanguage(context, true);
            } else if(selectedLv.equals("te")) {
                K9.setLanguage("te");
                AppPrefs.setBsnlLanguage(context, true);
            } else if(selectedLv.equals("ur")) {
                K9.setLanguage("ur");
                AppPrefs.setBsnlLanguage(context, true);
            }else{
                K9.setLanguage("en");
                AppPrefs.setBsnlLanguage(context, false);
            }

        } else{
            if(selectedLv.equals("hi")){
                K9.setLanguage("hi");
                AppPrefs.setBsnlLanguage(context, true);
            } else if(selectedLv.equals("ar")) {
                K9.setLanguage("ar");
                AppPrefs.setBsnlLanguage(context, false);
            } else if(selectedLv.equals("bn")) {
                K9.setLanguage("bn");
                AppPrefs.setBsnlLanguage(context, true);
            } else if(selectedLv.equals("zh")) {
                K9.setLanguage("zh");
                AppPrefs.setBsnlLanguage(context, false);
            } else if(selectedLv.equals("en")) {
            K9.setLanguage("en");
            AppPrefs.setBsnlLanguage(context, false);
            } else if(selectedLv.equals("gu")) {
                K9.setLanguage("gu");
                AppPrefs.setBsnlLanguage(context, true);
            } else if(selectedLv.equals("mr")) {
            K9.setLanguage("mr");
            AppPrefs.setBsnlLanguage(context, true);
            } else if(selectedLv.equals("pa")) {
            K9.setLanguage("pa");
            AppPrefs.setBsnlLanguage(context, true);
            } else if(selectedLv.equals("ru")) {
            K9.setLanguage("ru");
            AppPrefs.setBsnlLanguage(context, false);
            } else if(selectedLv.equals("ta")) {
            K9.setLanguage("ta");
            AppPrefs.setBsnlLanguage(context, true);
            } else if(selectedLv.equals("te")) {
            K9.setLanguage("te");
            AppPrefs.setBsnlLanguage(context, true);
            } else if(selectedLv.equals("ur")) {
            K9.setLanguage("ur");
            AppPrefs.setBsnlLanguage(context, true);
            }else if(selectedLv.equals("si")) {
                K9.setLanguage("si");
                AppPrefs.setBsnlLanguage(context, false);
            }else if(selectedLv.equals("th")) {
                K9.setLanguage("th");
                AppPrefs.setBsnlLanguage(context, false);
            }else if(selectedLv.equals("ko")) {
                K9.setLanguage("ko");
                AppPrefs.setBsnlLanguage(context, false);
            }else{
                K9.setLanguage("en");
                AppPrefs.setBsnlLanguage(context, false);
            }
        }
        // Runs once after either branch, so every path, including the English fallback, ends with
        // this same call.
        K9.saveSettings();
    }
}
