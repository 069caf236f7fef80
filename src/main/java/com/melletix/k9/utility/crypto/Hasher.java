/*
 * Turns text into a stable 64-character lowercase hex key through SHA-256. NetworkUtils builds its
 * SMS text from this digest.
 */
package com.melletix.k9.utility.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request keys: the SHA-256 digest of the UTF-8 text, as lowercase hex.
 */
public class Hasher {

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros and formats the signed byte as its low 8 bits, so -1
                // becomes "ff" and 10 becomes "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected. It is rethrown
            // unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
