/*
 * Holds the relative paths of the server's web API and rewrites absolute URLs so that they point
 * at the configured server.
 */
package com.melletix.k9.utility;

/**
 * Server paths, and the one server setting: the system property "pata.server" (for example
 * "http://127.0.0.1:8089"). When it is set, every request goes to that server with its own path
 * and query; when it is unset or empty, URLs stay as written.
 */
public class ApiConstants {

    public static final String OPERATION_ENDPOINT = "webapi/notification/pns.jsp";
    public static final String SEND_MAIL_PATH = "webapi/mail/sendMail.jsp";
    public static final String SERVICE_PATH = "webapi/service/service.jsp";
    public static final String RADIO_MESSAGE_PATH = "webapi/radio/broadcast.jsp";

    public static String url(String url) {
        String server = System.getProperty("pata.server");
        if (server == null || server.isEmpty())
            return url;
        return server + url.substring(url.indexOf('/', url.indexOf("://") + 3));
    }
}
