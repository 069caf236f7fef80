/*
 * Maps a JSON reply holding a status flag, a message and a list of ServiceDetail records. Each
 * record keeps its sdata value as raw JSON text rather than as an object. getSdata parses that
 * text into an SDetail each time it is called. Decoding therefore happens in two stages: the outer
 * reply through the SerializedName keys, and the nested payload lazily on access.
 */
package com.melletix.k9.utility.pojo;

import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class AllSecretPojo {


    /**
     * Starts null, so getData returns null when the reply has no "data" key, and callers must
     * check before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<ServiceDetail> data = null;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Boolean status = false;

    public List<ServiceDetail> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setData(List<ServiceDetail> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
    /**
     * Target type for the parse in getSdata, read from the "sd" and "update_At" keys of the JSON
     * text stored in ServiceDetail.sdata.
     */
    @Keep
    public class SDetail {

        @SerializedName("sd")
        @Expose
        private String sd;
        @SerializedName("update_At")
        @Expose
        private String updateAt;

        public String getSd() {
            return sd;
        }

        public String getUpdateAt() {
            return updateAt;
        }

        public void setSd(String sd) {
            this.sd = sd;
        }

        public void setUpdateAt(String updateAt) {
            this.updateAt = updateAt;
        }
    }
    @Keep
    public class ServiceDetail {

        /**
         * Holds JSON text rather than a parsed object; getSdata turns it into an SDetail.
         */
        @SerializedName("sdata")
        @Expose
        private String sdata;
        @SerializedName("sid")
        @Expose
        private String sid;
        @SerializedName("sname")
        @Expose
        private String sname;

        /**
         * Creates a new Gson and parses sdata on every call, so each call returns a fresh SDetail,
         * and edits to it are not written back to sdata. A null sdata gives null, and text that is
         * not valid JSON makes fromJson throw.
         */
        public SDetail getSdata() {

            return new Gson().fromJson(sdata,SDetail.class);
        }

        public String getSid() {
            return sid;
        }

        public String getSname() {
            return sname;
        }

        /**
         * Expects JSON text in the SDetail shape, because getSdata parses whatever is stored here.
         */
        public void setSdata(String sdata) {
            this.sdata = sdata;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setSname(String sname) {
            this.sname = sname;
        }
    }
}
