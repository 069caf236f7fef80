package com.melletix.k9.mailstore;

/**
 * One header line as shown: its label and its value (text, a date or a number).
 */
public class HeaderRow {

    public final String label;
    public final Object value;

    public HeaderRow(String label, Object value) {
        this.label = label;
        this.value = value;
    }
}
