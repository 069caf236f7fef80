/*
 * Holds a user's account and contact settings in plain fields that are read and written through
 * getters and setters. Two getters derive their result from the shared phone state. getCountryCode
 * stores "+91" into countryCode when a mobile number exists but no code does. getMobileNumber adds
 * a prefix only when countryCode is non-empty and differs from "+91". The Boolean flags and the
 * two landline fields start with non-null defaults, and every other String starts null.
 */
package com.melletix.k9.utility.model;

import android.support.annotation.Keep;
import android.text.TextUtils;

@Keep
public class UserModel {
    private String alternateEmailId;
    private String autoDowngradingEmail;
    private String countryCode;
    private String domainAliases;
    private String emailAliases;
    private String emailId;
    private String mobileNumber;
    private String password;
    private String readRcptSuffix;
    private String secretKeeperPasskey;
    private String webUrl;

    /**
     * These two start as empty strings, so their getters return "" rather than null until a setter
     * passes null.
     */
    private String stdCode="";
    private String landlineNumber="";

    /**
     * The Boolean wrappers start false, so getters return false rather than null unless a setter
     * is called with null.
     */
    private Boolean isWebLoginEnabled = false;
    private Boolean isFingerpringAuthEnabled = false;
    private Boolean isContactSync=false;
    private Boolean isCalendarSync=false;
    public String getAlternateEmailId() {
        return alternateEmailId;
    }

    public String getAutoDowngradingEmail() {
        return autoDowngradingEmail;
    }

    public Boolean getCalendarSync() {
        return isCalendarSync;
    }

    public Boolean getContactSync() {
        return isContactSync;
    }

    /**
     * This getter also writes the field: the "+91" fill is stored and not just returned, so later
     * calls and getMobileNumber see it. Example: mobileNumber "12345" with countryCode null
     * returns "+91" and leaves countryCode "+91". With mobileNumber empty or null, the field is
     * returned as is and can be null.
     */
    public String getCountryCode() {
        if(!TextUtils.isEmpty(mobileNumber)&&TextUtils.isEmpty(countryCode))
            countryCode="+91";
        return countryCode;
    }

    public String getDomainAliases() {
        return domainAliases;
    }

    public String getEmailAliases() {
        return emailAliases;
    }

    public String getEmailId() {
        return emailId;
    }

    public Boolean getFingerpringAuthEnabled() {
        return isFingerpringAuthEnabled;
    }

    public String getLandlineNumber() {
        return landlineNumber;
    }

    /**
     * Returns "" when mobileNumber is null or empty, and otherwise joins code and number with no
     * separator. Example: countryCode "+44" with mobileNumber "12345" gives "+4412345". A code of
     * "+91" in any case, or an empty or null code, gives "12345".
     */
    public String getMobileNumber() {
        return !TextUtils.isEmpty(mobileNumber)?
                (!TextUtils.isEmpty(countryCode)&&!countryCode.equalsIgnoreCase("+91"))?
                        countryCode+mobileNumber: mobileNumber: "";
    }

    public String getPassword() {
        return password;
    }

    public String getReadRcptSuffix() {
        return readRcptSuffix;
    }

    public String getSecretKeeperPasskey() {
        return secretKeeperPasskey;
    }

    public String getStdCode() {
        return stdCode;
    }

    public Boolean getWebLoginEnabled() {
        return isWebLoginEnabled;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setAlternateEmailId(String alternateEmailId) {
        this.alternateEmailId = alternateEmailId;
    }

    public void setAutoDowngradingEmail(String autoDowngradingEmail) {
        this.autoDowngradingEmail = autoDowngradingEmail;
    }

    public void setCalendarSync(Boolean calendarSync) {
        isCalendarSync = calendarSync;
    }

    public void setContactSync(Boolean contactSync) {
        isContactSync = contactSync;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDomainAliases(String domainAliases) {
        this.domainAliases = domainAliases;
    }

    public void setEmailAliases(String emailAliases) {
        this.emailAliases = emailAliases;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setFingerpringAuthEnabled(Boolean fingerpringAuthEnabled) {
        isFingerpringAuthEnabled = fingerpringAuthEnabled;
    }

    public void setLandlineNumber(String landlineNumber) {
        this.landlineNumber = landlineNumber;
    }

    /**
     * Stores the number exactly as given. getMobileNumber may return it prefixed, so passing that
     * result back here stores the prefix as part of the number.
     */
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setReadRcptSuffix(String readRcptSuffix) {
        this.readRcptSuffix = readRcptSuffix;
    }

    public void setSecretKeeperPasskey(String secretKeeperPasskey) {
        this.secretKeeperPasskey = secretKeeperPasskey;
    }

    public void setStdCode(String stdCode) {
        this.stdCode = stdCode;
    }

    public void setWebLoginEnabled(Boolean webLoginEnabled) {
        isWebLoginEnabled = webLoginEnabled;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
