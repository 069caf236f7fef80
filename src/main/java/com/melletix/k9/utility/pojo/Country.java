/*
 * Holds one country's name, code and dial code as read from JSON through the "name", "code" and
 * "dial_code" keys, with plain getters and setters that neither check nor convert values.
 */
package com.melletix.k9.utility.pojo;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class Country {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("code")
    @Expose
    private String code;

    /**
     * The Java name differs from the JSON key "dial_code", so the annotation string decides which
     * JSON value lands here.
     */
    @SerializedName("dial_code")
    @Expose
    private String dialCode;


    public String getCode() {
        return code;
    }

    public String getDialCode() {
        return dialCode;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDialCode(String dialCode) {
        this.dialCode = dialCode;
    }

    public void setName(String name) {
        this.name = name;
    }
}
