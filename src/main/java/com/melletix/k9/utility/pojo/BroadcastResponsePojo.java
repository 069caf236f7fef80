/*
 * Gives callers the two fields of the broadcast reply, which Gson reads through the SerializedName
 * keys. @Keep stops code shrinking from renaming them.
 */
package com.melletix.k9.utility.pojo;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the radio server's reply to a broadcast; status is text such as "success".
 */
@Keep
public class BroadcastResponsePojo {

    @SerializedName("status")
    @Expose
    private String status="";
    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
