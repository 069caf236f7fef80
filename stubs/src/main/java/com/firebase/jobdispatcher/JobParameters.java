// Stand-in for com.firebase.jobdispatcher.JobParameters (firebase-jobdispatcher, not on Maven
// Central): names the job that a JobService runs.
package com.firebase.jobdispatcher;

public class JobParameters {
    private final String tag;

    public JobParameters(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
