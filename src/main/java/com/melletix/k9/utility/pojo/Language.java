/*
 * Gson reads each entry of the language list into one of these, and callers only read it back
 * through the getters.
 */
package com.melletix.k9.utility.pojo;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One language of the selection list: its name, script id, locale and mail domain.
 */
@Keep
public class Language {

    @SerializedName("langName")
    @Expose
    private String langName;
    @SerializedName("langId")
    @Expose
    private int langId;
    @SerializedName("langLocale")
    @Expose
    private String langLocale;
    @SerializedName("langDomain")
    @Expose
    private String langDomain;

    public String getLangDomain() {
        return langDomain;
    }

    public int getLangId() {
        return langId;
    }

    public String getLangLocale() {
        return langLocale;
    }

    public String getLangName() {
        return langName;
    }
}
