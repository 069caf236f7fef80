/*
 * Holds five on/off notification flags as primitive booleans, which start false and can never be
 * null. It also nests a Response type for a reply carrying a message and a status. The outer flags
 * have no SerializedName annotations, so Gson would map them by their field names.
 */
package com.melletix.k9.utility.pojo;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class NotificationSettingPojo {

    /**
     * Primitive boolean, so an unset flag reads as false, unlike the Boolean wrappers used for
     * status elsewhere.
     */
    private boolean newMail;
    private boolean mailDelivery;
    private boolean password;
    private boolean dataRadio;
    private boolean emailRead;

    public boolean isDataRadio() {
        return dataRadio;
    }

    public boolean isEmailRead() {
        return emailRead;
    }

    public boolean isMailDelivery() {
        return mailDelivery;
    }

    public boolean isNewMail() {
        return newMail;
    }

    public boolean isPassword() {
        return password;
    }

    public void setDataRadio(boolean dataRadio) {
        this.dataRadio = dataRadio;
    }

    public void setEmailRead(boolean emailRead) {
        this.emailRead = emailRead;
    }

    public void setMailDelivery(boolean mailDelivery) {
        this.mailDelivery = mailDelivery;
    }

    public void setNewMail(boolean newMail) {
        this.newMail = newMail;
    }

    public void setPassword(boolean password) {
        this.password = password;
    }

    /**
     * Response is a non-static inner class, so creating one with new needs an enclosing
     * NotificationSettingPojo instance, written as outer.new Response().
     */
    @Keep
    public class Response{

        @SerializedName("message")
        @Expose
        private String message;
        /**
         * Starts false, so a reply missing the "status" key reads as false.
         */
        @SerializedName("status")
        @Expose
        private Boolean status=false;

        public String getMessage() {
            return message;
        }

        public Boolean getStatus() {
            return status;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setStatus(Boolean status) {
            this.status = status;
        }

    }

}
