/*
 * Maps a JSON reply carrying an otp string, a message and a status flag through the "otp",
 * "message" and "status" keys. The status starts false, so a reply without that key reads as false
 * rather than null.
 */
package com.melletix.k9.utility.pojo;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class ROTPPojo {

    @SerializedName("otp")
    @Expose
    private String otp;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Boolean status=false;

    public String getMessage() {
        return message;
    }

    public String getOtp() {
        return otp;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

}
