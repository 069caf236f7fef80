/*
 * Gives callers the status and message of the reply, which Gson reads by key. @Keep stops
 * shrinking from renaming them.
 */
package com.melletix.k9.utility.pojo;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the reply to a number change or an account deletion.
 */
@Keep
public class ChangeDeletenumPojo {

    @SerializedName("status")
    @Expose
    private Boolean status=false;
    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }
}
