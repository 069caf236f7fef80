/*
 * Maps a JSON verification reply with "message", "status", "codestatus", "D" and "mnverified" keys
 * to plain getters and setters.
 */
package com.melletix.k9.utility.pojo;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class SMSVerifyPojo {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Boolean status=false;
    /**
     * Unlike status, this field has no default and stays null when the key is missing. Unboxing it
     * into a primitive boolean would then throw NullPointerException.
     */
    @SerializedName("codestatus")
    @Expose
    private Boolean codestatus;
    /**
     * The JSON key is uppercase "D" while the field is lowercase d, and only the annotation links
     * them.
     */
    @SerializedName("D")
    @Expose
    private String d;

    @SerializedName("mnverified")
    @Expose
    private String mnverified;

    public Boolean getCodestatus() {
        return codestatus;
    }

    public String getD() {
        return d;
    }

    public String getMessage() {
        return message;
    }

    public String getMnverified() {
        return mnverified;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setCodestatus(Boolean codestatus) {
        this.codestatus = codestatus;
    }

    public void setD(String d) {
        this.d = d;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMnverified(String mnverified) {
        this.mnverified = mnverified;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

}
