package com.welrofen.jjread.hreader;

import android.os.Looper;

import com.welrofen.jjread.hreader.app.QReaderApplication;
import com.welrofen.jjread.hreader.db.QReaderDB;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;
import java.util.function.Function;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the app's tests: waiting for work that runs on real threads (the stand-in server
 * answers in real time) while the main looper is driven by hand, and a fresh database per test.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        // A 20 s wall-clock limit; the condition is tested before the clock, so one already true
        // never times out.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // idle runs what is due now on the main thread; the sleep gives other threads time to
            // answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs what was posted as the condition came true, so callers see the screen settled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The app keeps its database in a process-wide singleton, which would outlive Robolectric's
     * per-test application; this opens the database of the current test's application instead.
     */
    public static void freshDatabase() {
        // Clearing the field makes getInstance build anew on this test's application; the field is
        // found by name, so a rename fails only at run time.
        ReflectionHelpers.setStaticField(QReaderDB.class, "instance", null);
        QReaderApplication.mHReaderDB = QReaderDB.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Calls a test hook of the running stand-in server (see stub.StubServer.HOOKS). */
    @SuppressWarnings("unchecked")
    public static String serverHook(String... args) {
        // The server must have put a Function<String[], String> under "stub.hooks"; if none is
        // there, get returns null and this throws NullPointerException.
        return ((Function<String[], String>) System.getProperties().get("stub.hooks")).apply(args);
    }
}
