// Stand-in for com.firebase.jobdispatcher.GooglePlayDriver (firebase-jobdispatcher, not on Maven
// Central). Google Play services is not there to hold jobs; this driver works on the jobs of this
// process (see JobService).
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {

    public GooglePlayDriver(Context context) {
        // The jobs live in this process (JobService keeps them), so the context is not needed.
    }

    /** Stops the running job with this tag, if any; nothing waits to be run, so that is all. */
    int cancel(String tag) {
        JobService.stop(tag);
        return FirebaseJobDispatcher.CANCEL_RESULT_SUCCESS;
    }
}
