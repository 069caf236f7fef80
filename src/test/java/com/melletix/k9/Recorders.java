/*
 * Robolectric shadows that record what the app hands to the platform, so tests can inspect it or
 * run it later. Each record sits in a static field that the shadow itself never empties, so the
 * tests clear or drain it: runWork drains the work list, and the print test clears the jobs before
 * use. A shadow applies only where a test names it in @Config.
 */
package com.melletix.k9;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.support.v4.app.JobIntentService;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Shadows that keep what the platform was handed: job work, the last web view loaded, print jobs. */
public class Recorders {

    /** JobScheduler keeps the work that JobIntentService.enqueueWork hands it, for runWork. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class Jobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Each entry is a pair: the JobInfo naming the service class, then the JobWorkItem holding
         * the intent.
         */
        static final List<Object[]> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.add(new Object[]{job, item});
            // The call still goes on to the default shadow, so the scheduler's own bookkeeping
            // sees the job too.
            return super.enqueue(job, item);
        }

        /** Runs the enqueued work as the system would: each in its service, then drops it. */
        static int runWork() throws Exception {
            // onHandleWork is protected in JobIntentService, so it is reached through reflection.
            Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            handle.setAccessible(true);
            // The list is copied and emptied before the loop, so work enqueued while a handler
            // runs is kept for the next call instead of changing the list during iteration.
            List<Object[]> queued = new ArrayList<>(work);
            work.clear();
            for (Object[] w : queued) {
                Class<? extends JobIntentService> type = Class.forName(((JobInfo) w[0]).getService().getClassName())
                        .asSubclass(JobIntentService.class);
                // Each item gets a newly created service of the class named in its JobInfo; the
                // return value is the number of items run.
                handle.invoke(Robolectric.buildService(type).create().get(), ((JobWorkItem) w[1]).getIntent());
            }
            return queued.size();
        }
    }

    @Implements(WebView.class)
    public static class Web extends ShadowWebView {
        static WebView last;
        @RealObject WebView real;

        @Implementation
        @Override
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            // The view is remembered here, and the default shadow still records the data that
            // getLastLoadDataWithBaseURL returns.
            last = real;
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    @Implements(PrintManager.class)
    public static class Print {
        static final List<Object[]> jobs = new ArrayList<>();

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            // The job name and adapter are kept, and null is returned in place of a PrintJob.
            jobs.add(new Object[]{name, adapter});
            return null;
        }
    }
}
