package com.melletix.k9.mailstore;

import com.melletix.k9.mail.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A message with its displayed body text (HTML) and its extra headers as rows.
 */
public class MessageDetails {

    public final Message message;
    public final String text;
    public final List<HeaderRow> extraHeaders = new ArrayList<>();

    public MessageDetails(Message message, String text) {
        this.message = message;
        this.text = text;
        for (Map.Entry<String, Object> header : message.getExtraHeaders().entrySet()) {
            extraHeaders.add(new HeaderRow(header.getKey(), header.getValue()));
        }
    }
}
