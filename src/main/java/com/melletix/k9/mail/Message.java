package com.melletix.k9.mail;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

/**
 * A mail message's headers: subject, sender, TO and CC recipients, sent date, and the headers
 * beyond those (name to value, in the map's order).
 */
public class Message {

    public enum RecipientType {
        TO, CC
    }

    private final String subject;
    private final Address[] from;
    private final Address[] to;
    private final Address[] cc;
    private final Date sentDate;
    private final Map<String, Object> extraHeaders;

    public Message(String subject, Address[] from, Address[] to, Address[] cc, Date sentDate,
            Map<String, Object> extraHeaders) {
        this.subject = subject;
        this.from = from;
        this.to = to;
        this.cc = cc;
        this.sentDate = sentDate;
        this.extraHeaders = extraHeaders != null ? extraHeaders : Collections.<String, Object>emptyMap();
    }

    public String getSubject() {
        return subject;
    }

    public Address[] getFrom() {
        return from;
    }

    public Address[] getRecipients(RecipientType type) {
        return type == RecipientType.CC ? cc : to;
    }

    public Date getSentDate() {
        return sentDate;
    }

    public boolean hasExtraHeaders() {
        return !extraHeaders.isEmpty();
    }

    public Map<String, Object> getExtraHeaders() {
        return extraHeaders;
    }
}
