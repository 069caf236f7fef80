// Stand-in for com.firebase.jobdispatcher.FirebaseJobDispatcher (firebase-jobdispatcher, not on
// Maven Central): hands job requests to its driver.
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {
    public static final int CANCEL_RESULT_SUCCESS = 0;

    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public int cancel(String tag) {
        return driver.cancel(tag);
    }
}
