package com.renvinia.android;

import android.os.Looper;
import com.squareup.picasso.Picasso;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Base of the Robolectric tests: the app as its manifest starts it. Robolectric makes a new
 * Application for each test method in one class loader, so what the app sets once per process
 * (the Picasso singleton, ORMLite's shared database helper) is cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestApp {
    protected static CLZApplicationComics app() {
        return (CLZApplicationComics) RuntimeEnvironment.getApplication();
    }

    /** Runs what the main looper has queued. */
    protected static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void clearPicassoSingleton() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        TestAppStore.releaseDatabase();
    }
}
