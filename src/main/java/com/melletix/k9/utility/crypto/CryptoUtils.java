/*
 * Encrypts and decrypts short texts for the sign-up exchange with one fixed AES key, and builds an
 * authorization header map. encrypt makes a fresh 16-byte IV on every call, so the same text gives
 * different output each time. decrypt reverses the layout by reading the IV from the first 16
 * bytes. Any exception, such as bad Base64, a wrong length or bad padding, is printed and turned
 * into null, so callers must check for null.
 */
package com.melletix.k9.utility.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Secrets exchanged with the sign-up server: AES/CBC/PKCS5Padding with a random IV that goes in
 * front of the ciphertext, the whole as Base64. Text that cannot be handled gives null.
 */
public class CryptoUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final SecretKeySpec KEY = new SecretKeySpec("k9-signup-secret".getBytes(StandardCharsets.UTF_8), "AES");

    public static String encrypt(String plainText) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // Bytes 0-15 hold the IV and the ciphertext follows. copyOf grows the IV array to the
            // full size and arraycopy fills in the rest. For a 5-byte text, PKCS5 padding gives 16
            // bytes of ciphertext, so the total is 32 bytes, which is 44 Base64 chars.
            byte[] data = Arrays.copyOf(iv, iv.length + encrypted.length);
            System.arraycopy(encrypted, 0, data, iv.length, encrypted.length);
            // NO_WRAP keeps line breaks out of the output.
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String encryptedText) {
        try {
            // DEFAULT decoding accepts the NO_WRAP output as well as line-wrapped input.
            byte[] data = Base64.decode(encryptedText, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Input shorter than 16 bytes fails here in IvParameterSpec, and the catch returns
            // null.
            cipher.init(Cipher.DECRYPT_MODE, KEY, new IvParameterSpec(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Header map for a server that takes its key as "Authorization: key=...".
     */
    public static Map<String, String> getAuthorizationHeader(String key) {
        // A new mutable map is made on each call. The key goes in as given, so null becomes
        // "key=null".
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "key=" + key);
        return headers;
    }
}
