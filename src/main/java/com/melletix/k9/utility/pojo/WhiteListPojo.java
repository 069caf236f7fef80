/*
 * Gson reads the single status flag of the reply into this class.
 */
package com.melletix.k9.utility.pojo;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the whitelist check. status defaults to false, so a reply without it counts as not whitelisted.
 */
@Keep
public class WhiteListPojo {

    @SerializedName("status")
    @Expose
    private Boolean status=false;

    /**
     * Boxed, so a reply with "status": null returns null, and unboxing it in a condition throws
     * NullPointerException.
     */
    public Boolean getStatus() {
        return status;
    }
}
