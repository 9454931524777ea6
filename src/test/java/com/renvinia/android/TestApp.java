package com.renvinia.android;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.squareup.picasso.Picasso;
import java.lang.reflect.Field;
import java.util.function.Predicate;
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

    /** The first WebView in the view tree, depth first; null when there is none. */
    protected static WebView findWebView(View v) {
        return (WebView) findOrNull(v, view -> view instanceof WebView);
    }

    /** The first view in the tree, depth first, that passes the test; null when there is none. */
    protected static View findOrNull(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findOrNull(group.getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @After
    public void clearPicassoSingleton() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        TestAppStore.releaseDatabase();
    }
}
