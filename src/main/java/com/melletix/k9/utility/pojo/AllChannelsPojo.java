/*
 * Carries a JSON reply made of a status flag and a list of ChannelPojo entries, mapped through the
 * "message" and "status" keys.
 */
package com.melletix.k9.utility.pojo;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class AllChannelsPojo {

    /**
     * Starts as an empty list, so getMessage stays non-null when the reply omits the key. An
     * explicit JSON null or setMessage(null) still replaces it.
     */
    @SerializedName("message")
    @Expose
    private List<ChannelPojo> message = new ArrayList<>();
    @SerializedName("status")
    @Expose
    private Boolean status = false;

    public List<ChannelPojo> getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setMessage(List<ChannelPojo> message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

}
