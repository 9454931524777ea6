package com.renvinia.android;

import static org.junit.Assert.fail;

import com.renvinia.android.iap.IapHelper;
import com.renvinia.stubs.StubServer;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import org.junit.After;
import org.junit.Before;

/** Base of the tests that run against the local stand-in server; the app's requests finish on other threads. */
public abstract class ServerTestApp extends TestApp {
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the app's requests answer on IO threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Free mode as the app gets it: asks the server for the free-mode token and stores it. */
    protected static void storeFreeModeTokenFromServer() {
        AtomicReference<String> token = new AtomicReference<>();
        IapHelper.requestFreeModeAccessToken(app(), app().getAppConstants().getConnectUtilAppName(), (accessToken, error) -> {
            token.set(accessToken);
            return Unit.INSTANCE;
        });
        waitFor("the free-mode token", () -> token.get() != null);
        app().getPrefs().setFreeModeAccessToken(token.get());
    }
}
