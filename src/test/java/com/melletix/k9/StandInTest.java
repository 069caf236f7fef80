/*
 * Base for tests that talk to a StandInServer: one server runs per test class, and its url is
 * published as the pata.server system property. Each test first resets the server and re-arms
 * ButterKnife clicks. waitFor pumps the main looper until an asynchronous answer has landed.
 */
package com.melletix.k9;

import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests that reach the servers: the app's requests go to the stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    /**
     * Static and shared by every test of a subclass; the class-level hooks below start and stop
     * it.
     */
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("pata.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("pata.server");
        server.stop();
    }

    @Before
    public void reset() {
        // Every test starts from the server's reset state, so channels or mails seeded by an
        // earlier test do not show up in the next.
        server.control("/_test/reset");
        // ButterKnife takes no click until the main looper ran after the last one; a test that
        // ended right after a click must not cost the next one its first click.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Volley answers on the main looper: runs it until the condition holds, for 10 s at most. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked first, so one that already holds costs no idling. Each pass
        // runs what Volley posted to the main looper, then sleeps 20 ms so the server can answer.
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Evaluated once more after the deadline, so a condition met on the last pass still
        // passes.
        assertTrue("condition not reached in time", done.call());
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
