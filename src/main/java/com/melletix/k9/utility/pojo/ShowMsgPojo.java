/*
 * Bundles the nine String fields of one message record (subject, message, reply type, email id,
 * id, group name, time, list type and file path) and carries them between Android components as a
 * Parcelable. There are no Gson annotations. The fields are public and also have getters and
 * setters, so direct access and accessors change the same state. writeToParcel and the Parcel
 * constructor handle the nine strings in one fixed order, which both must keep.
 */
package com.melletix.k9.utility.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class ShowMsgPojo implements Parcelable {

    public final static Parcelable.Creator<ShowMsgPojo> CREATOR = new Creator<ShowMsgPojo>() {


        @SuppressWarnings({
                "unchecked"
        })
        public ShowMsgPojo createFromParcel(Parcel in) {
            return new ShowMsgPojo(in);
        }

        public ShowMsgPojo[] newArray(int size) {
            return (new ShowMsgPojo[size]);
        }

    };
    /**
     * Public fields let callers bypass the setters, and neither path checks or converts values.
     */
    public String subject;
    public String message;
    public String replyType;
    public String emailId;
    public String id;
    public String groupName;
    public String time;
    public String listType;
    public String filePath;
    /**
     * Reads the nine strings in the order writeToParcel writes them, subject first and filePath
     * last. Reordering one side alone would shift each value into a neighbouring field. A string
     * written as null comes back as null.
     */
    protected ShowMsgPojo(Parcel in) {
        this.subject = in.readString();
        this.message = in.readString();
        this.replyType = in.readString();
        this.emailId = in.readString();
        this.id = in.readString();
        this.groupName = in.readString();
        this.time = in.readString();
        this.listType = in.readString();
        this.filePath = in.readString();
    }


    public ShowMsgPojo() {
    }

    public int describeContents() {
        return 0;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getId() {
        return id;
    }

    public String getListType() {
        return listType;
    }

    public String getMessage() {
        return message;
    }

    public String getReplyType() {
        return replyType;
    }

    public String getSubject() {
        return subject;
    }

    public String getTime() {
        return time;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReplyType(String replyType) {
        this.replyType = replyType;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Writes the nine strings in the order the Parcel constructor reads them; the flags argument
     * is not used.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subject);
        dest.writeString(message);
        dest.writeString(replyType);
        dest.writeString(emailId);
        dest.writeString(id);
        dest.writeString(groupName);
        dest.writeString(time);
        dest.writeString(listType);
        dest.writeString(filePath);
    }

}
