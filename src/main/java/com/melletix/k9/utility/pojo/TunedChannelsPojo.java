/*
 * Maps a JSON reply with a status flag and a list of Channel entries, each holding only a group
 * name under the "group_name" key.
 */
package com.melletix.k9.utility.pojo;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class TunedChannelsPojo {

    /**
     * Starts null, unlike the empty list in AllChannelsPojo, so getMessage returns null when the
     * reply has no "message" key.
     */
    @SerializedName("message")
    @Expose
    private List<Channel> message = null;
    /**
     * Starts false, so a reply missing the "status" key reads as false.
     */
    @SerializedName("status")
    @Expose
    private Boolean status=false;

    public List<Channel> getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setMessage(List<Channel> message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
/**
 * Channel is a non-static inner class, so constructing one directly needs an enclosing
 * TunedChannelsPojo instance.
 */
@Keep
    public class Channel {

        @SerializedName("group_name")
        @Expose
        private String groupName;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

    }
}
