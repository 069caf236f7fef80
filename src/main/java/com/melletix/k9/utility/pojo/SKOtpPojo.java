/*
 * Holds a "sec_password" value, an otp and a status flag read from JSON by Gson, and can be passed
 * between Android components as a Parcelable. writeToParcel writes secPassword, otp and status in
 * that order, and the Parcel constructor reads them back in the same order. Adding a field means
 * changing both methods at matching positions.
 */
package com.melletix.k9.utility.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class SKOtpPojo implements Parcelable {

    public final static Parcelable.Creator<SKOtpPojo> CREATOR = new Creator<SKOtpPojo>() {


        @SuppressWarnings({
                "unchecked"
        })
        public SKOtpPojo createFromParcel(Parcel in) {
            return new SKOtpPojo(in);
        }

        public SKOtpPojo[] newArray(int size) {
            return (new SKOtpPojo[size]);
        }

    };
    @SerializedName("sec_password")
    @Expose
    private String secPassword;
    @SerializedName("otp")
    @Expose
    private String otp;
    /**
     * The false default applies only to objects built with the no-arg constructor, or by Gson when
     * the key is absent. The Parcel constructor overwrites it with whatever was written, including
     * null.
     */
    @SerializedName("status")
    @Expose
    private Boolean status=false;

    protected SKOtpPojo(Parcel in) {
        this.secPassword = in.readString();
        this.otp = in.readString();
        // readValue restores the Boolean exactly as written by writeValue, so null stays null and
        // false stays false.
        this.status = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
    }


    public SKOtpPojo() {
    }

    public int describeContents() {
        return 0;
    }

    public String getOtp() {
        return otp;
    }

    public String getSecPassword() {
        return secPassword;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setSecPassword(String secPassword) {
        this.secPassword = secPassword;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(secPassword);
        dest.writeString(otp);
        dest.writeValue(status);
    }

}
