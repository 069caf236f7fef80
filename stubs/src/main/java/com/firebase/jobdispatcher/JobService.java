// Stand-in for com.firebase.jobdispatcher.JobService (firebase-jobdispatcher, not on Maven
// Central). Without Google Play services to dispatch jobs, a job runs when its service is started:
// the intent's "tag" extra names it (the class name when absent). GooglePlayDriver.cancel stops it.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public abstract class JobService extends Service {
    /** Running jobs by tag; services run on the main thread, so no locking. */
    private static final Map<String, JobService> running = new HashMap<>();
    private final Map<String, Integer> startIds = new HashMap<>();

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String tag = intent != null && intent.hasExtra("tag") ? intent.getStringExtra("tag") : getClass().getName();
        JobParameters job = new JobParameters(tag);
        startIds.put(tag, startId);
        running.put(tag, this);
        // false: the job has no more work, true: it ends later through jobFinished.
        if (!onStartJob(job)) {
            jobFinished(job, false);
        }
        return START_NOT_STICKY;
    }

    /** Ends the job; one that asks to be rescheduled is started again. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        Integer startId = startIds.remove(job.getTag());
        if (startId == null) {
            return;
        }
        running.remove(job.getTag());
        if (needsReschedule) {
            // The job is started again at once, unlike the library, which reschedules through its
            // driver after the retry strategy's backoff.
            startService(new Intent(this, getClass()).putExtra("tag", job.getTag()));
        }
        stopSelf(startId);
    }

    static void stop(String tag) {
        JobService service = running.get(tag);
        if (service != null) {
            JobParameters job = new JobParameters(tag);
            service.jobFinished(job, service.onStopJob(job));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This stub returns no binder, unlike the library, where Google Play services binds to the
        // service to run jobs.
        return null;
    }
}
