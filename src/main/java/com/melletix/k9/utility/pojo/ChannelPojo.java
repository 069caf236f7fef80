/*
 * Describes one channel by group name and user count, read from JSON through Gson keys and passed
 * between Android components as a Parcelable. A Parcel is read back by position. writeToParcel and
 * the Parcel constructor therefore have to handle the fields in the same order: groupName, then
 * noofuser.
 */
package com.melletix.k9.utility.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class ChannelPojo implements Parcelable {

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel and to
     * allocate typed arrays of them.
     */
    public final static Parcelable.Creator<ChannelPojo> CREATOR = new Creator<ChannelPojo>() {


        @SuppressWarnings({
                "unchecked"
        })
        public ChannelPojo createFromParcel(Parcel in) {
            return new ChannelPojo(in);
        }

        public ChannelPojo[] newArray(int size) {
            return (new ChannelPojo[size]);
        }

    };
    @SerializedName("group_name")
    @Expose
    private String groupName;
    @SerializedName("noofuser")
    @Expose
    private Integer noofuser;

    protected ChannelPojo(Parcel in) {
        this.groupName = in.readString();
        // readValue with the Integer class loader brings back a null count as null, which a
        // primitive read could not do. It pairs with the writeValue call in writeToParcel.
        this.noofuser = ((Integer) in.readValue((Integer.class.getClassLoader())));
    }

    public ChannelPojo() {
    }

    public int describeContents() {
        return 0;
    }

    public String getGroupName() {
        return groupName;
    }

    public Integer getNoofuser() {
        return noofuser;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setNoofuser(Integer noofuser) {
        this.noofuser = noofuser;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupName);
        // Written after groupName to match the read order in the Parcel constructor; writeValue
        // keeps a null Integer as null.
        dest.writeValue(noofuser);
    }

}
