/*
 * Maps a JSON reply carrying an email id, alias, password, domain alias and default alias,
 * together with a status flag and a message. Each value comes from the key in its SerializedName
 * annotation and passes through the getters and setters unchanged.
 */
package com.melletix.k9.utility.pojo;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class IntlPojo {

    @SerializedName("emailId")
    @Expose
    private String emailId;
    @SerializedName("alias")
    @Expose
    private String alias;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Starts false, so a reply without a "status" key reads as false rather than null.
     */
    @SerializedName("status")
    @Expose
    private Boolean status=false;
    @SerializedName("domainAlias")
    @Expose
    private String domainAlias;
    /**
     * Gson matches the key "defualtAlias" character for character, so the annotation string, not
     * the field name, decides which JSON value fills this field.
     */
    @SerializedName("defualtAlias")
    @Expose
    private String defualtAlias;

    public String getAlias() {
        return alias;
    }

    public String getDefualtAlias() {
        return defualtAlias;
    }

    public String getDomainAlias() {
        return domainAlias;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMessage() {
        return message;
    }

    public String getPassword() {
        return password;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setDefualtAlias(String defualtAlias) {
        this.defualtAlias = defualtAlias;
    }

    public void setDomainAlias(String domainAlias) {
        this.domainAlias = domainAlias;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

}
