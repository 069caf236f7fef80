/*
 * Combines an account reply (email id, alias, password, domain alias, default alias, message) with
 * an otp and a status flag. The values are read from JSON through Gson keys and passed between
 * Android components as a Parcelable. The fields match IntlPojo's plus otp. A Parcel is read back
 * by position, so writeToParcel and the Parcel constructor must list all eight fields in one
 * order: emailId, otp, defualtAlias, status, alias, password, domainAlias, message.
 */
package com.melletix.k9.utility.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class SOTPPojo implements Parcelable {

    public final static Parcelable.Creator<SOTPPojo> CREATOR = new Creator<SOTPPojo>() {


        @SuppressWarnings({
                "unchecked"
        })
        public SOTPPojo createFromParcel(Parcel in) {
            return new SOTPPojo(in);
        }

        public SOTPPojo[] newArray(int size) {
            return (new SOTPPojo[size]);
        }

    };
    @SerializedName("emailId")
    @Expose
    private String emailId;
    @SerializedName("otp")
    @Expose
    private String otp;
    /**
     * Gson matches the key "defualtAlias" exactly as spelled, so the annotation string decides
     * which JSON value lands here.
     */
    @SerializedName("defualtAlias")
    @Expose
    private String defualtAlias;
    /**
     * Starts false for objects built with the no-arg constructor or by Gson when the key is
     * absent; the Parcel constructor replaces it with the written value.
     */
    @SerializedName("status")
    @Expose
    private Boolean status=false;
    @SerializedName("alias")
    @Expose
    private String alias;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("domainAlias")
    @Expose
    private String domainAlias;
    @SerializedName("message")
    @Expose
    private String message;


    /**
     * Reads the fields in the order writeToParcel writes them; swapping two reads would quietly
     * put values into neighbouring fields. status uses readValue, so a null Boolean survives, and
     * readString also returns null for a string written as null.
     */
    protected SOTPPojo(Parcel in) {
        this.emailId = in.readString();
        this.otp = in.readString();
        this.defualtAlias = in.readString();
        this.status = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        this.alias = in.readString();
        this.password = in.readString();
        this.domainAlias = in.readString();
        this.message = in.readString();
    }

    public SOTPPojo() {
    }

    public int describeContents() {
        return 0;
    }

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

    public String getOtp() {
        return otp;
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

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * status goes through writeValue rather than a primitive write so that a null is kept. Each
     * write's position must match the read at the same position in the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(emailId);
        dest.writeString(otp);
        dest.writeString(defualtAlias);
        dest.writeValue(status);
        dest.writeString(alias);
        dest.writeString(password);
        dest.writeString(domainAlias);
        dest.writeString(message);
    }

}
