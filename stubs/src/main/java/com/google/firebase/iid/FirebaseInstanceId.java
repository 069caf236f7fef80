// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid). On a device the token
// comes from Google Play services, which is not here: this one issues a random instance token,
// kept for the life of the process.
package com.google.firebase.iid;

import java.security.SecureRandom;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** The instance token: an instance id, a colon and a random key, in URL-safe characters. */
    public synchronized String getToken() {
        // The token is made at once and is never null, unlike the library, where getToken can
        // return null until a token has been fetched.
        if (token == null) {
            token = randomText(11) + ":" + randomText(140);
        }
        return token;
    }

    private static String randomText(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
        SecureRandom random = new SecureRandom();
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            text.append(chars.charAt(random.nextInt(chars.length())));
        }
        return text.toString();
    }
}
