package com.renvinia.android;

import static org.junit.Assert.fail;

import com.renvinia.stubs.StubServer;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;

/** Base of the tests that run against the local stand-in server; the app's requests finish on other threads. */
public abstract class ServerTestApp extends TestApp {
    protected StubServer server;

    @Before
    public void startServer() {
        // Each test gets a new server, and stopServer ends it after the test.
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the app's requests answer on IO threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is 20 s. The condition is checked after each idle, so replies posted by IO
        // threads have run before it is read.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // This restores the interrupt flag; the wait still goes on to the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Free mode: stores a free-mode token as the app does once it has one (the stand-in licence server refuses it). */
    protected static void storeFreeModeToken() {
        app().getPrefs().setFreeModeAccessToken("freemode-test");
    }
}
