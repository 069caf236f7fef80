package com.melletix.k9.mail;

import android.text.TextUtils;

/**
 * One mail address with an optional personal name.
 */
public class Address {

    private final String address;
    private final String personal;

    public Address(String address, String personal) {
        this.address = address;
        this.personal = personal;
    }

    public String getAddress() {
        return address;
    }

    public String getPersonal() {
        return personal;
    }

    /**
     * "Personal Name <address>", or the bare address when there is no personal name.
     */
    @Override
    public String toString() {
        return TextUtils.isEmpty(personal) ? address : personal + " <" + address + ">";
    }

    /**
     * The addresses joined by ", "; empty for none.
     */
    public static String join(Address[] addresses) {
        if (addresses == null) {
            return "";
        }
        return TextUtils.join(", ", addresses);
    }
}
