/*
 * Mutable bean for one channel message. It holds a numeric id, plus the group name, subject, text,
 * file URL and local path, sender email, list type, reply type, reply email and time, all as
 * strings. Each value is set and read on its own through plain accessors. No setter validates or
 * cross-checks its input, so callers must keep related values, such as the URL and the path,
 * consistent themselves.
 */
package com.melletix.k9.radio.message;

/**
 * Plain data holder for one channel. id is 0 until set, and every other field is null until set.
 */
public class ChannelInfo {

    /**
     * A long id; setId stores any value, including negatives, without checks.
     */
    private long id;
    private String groupName;
    private String subject;
    private String message;
    /**
     * A remote location kept separate from filePath; setting one never changes the other.
     */
    private String fileUrl;
    private String filePath;
    private String emailId;
    private String listType;
    private  String replyType;
    private  String replyEmailId;
    /**
     * The time is kept as plain text; it is neither parsed nor format-checked, so any string is
     * accepted.
     */
    private String time;

    public String getTime() {
        return time;
    }

    /**
     * Null is accepted and is returned unchanged by getTime.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getReplyType() {
        return replyType;
    }

    public void setReplyType(String replyType) {
        this.replyType = replyType;
    }

    public String getReplyEmailId() {
        return replyEmailId;
    }

    public void setReplyEmailId(String replyEmailId) {
        this.replyEmailId = replyEmailId;
    }

    public long getId() {
        return id;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Null clears the URL; the field is stored exactly as given, with no trimming.
     */
    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * listType has a setter but no getter, so it cannot be read back through this class.
     */
    public void setListType(String listType) {
        this.listType = listType;
    }
}
