package com.melletix.k9.radio.message;

/**
 * Plain data holder for one channel. id is 0 until set, and every other field is null until set.
 * status is text here, while TuneChannelPojo's status is used as a boolean.
 */
public class ChannelInfo {

    private long id;
    private String message;
    private String name;
    private String status;
    private String tag;
    private String type;
    private String url;
    private String createdAt;
    private  String ownerEmail;
    private  String ownerMobile;
    private String ownerName;

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOwnerEmail() {
        return ownerEmail;
    }

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }

    public String getOwnerMobile() {
        return ownerMobile;
    }

    public void setOwnerMobile(String ownerMobile) {
        this.ownerMobile = ownerMobile;
    }

    public long getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    /**
     * createdAt has a setter but no getter, so it cannot be read back through this class.
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
