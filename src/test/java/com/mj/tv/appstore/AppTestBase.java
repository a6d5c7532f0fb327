package com.mj.tv.appstore;

import android.os.Looper;

import com.mj.sdk.net.ApiConfig;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test under Robolectric against the backend replacement, started once per sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer server;

    @Before
    public void pointAtServer() {
        if (server == null) {
            server = BackendServer.start();
        }
        ApiConfig.BASE_URL = server.url();
    }

    /** Runs the main looper until the worker threads' replies make the condition true. */
    protected static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idleFor(25);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Runs the main looper for about the given time, its clock moving with it. */
    protected static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }
}
