package com.renvinia.android;

import android.app.Service;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.squareup.picasso.Picasso;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Assert;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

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

    /**
     * The flag is static, so it lasts as long as the class loader, across all tests' Applications.
     */
    private static boolean providersStarted;

    /**
     * Starts the manifest's content providers (ML Kit's), as a device does when the app's process starts;
     * Robolectric runs none. Here one process holds many tests' Applications and what a provider set up
     * (ML Kit's context) stays, so they start once.
     */
    protected static void startProviders() throws Exception {
        if (providersStarted) {
            return;
        }
        // The flag is set before the loop, so a provider that throws is not retried by later
        // tests.
        providersStarted = true;
        ProviderInfo[] providers = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // providers is null when the manifest declares none.
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    /**
     * The service of that class, created, whose binder a bind of it receives, as on a device (Robolectric
     * binds only services handed to it); onBind gets the intent with the extras given.
     */
    protected static <T extends Service> ServiceController<T> bindable(Class<T> type, Intent extras) {
        // The extras are copied into an explicit intent, and the app's own bind has to match this
        // component.
        Intent intent = new Intent(extras).setClass(app(), type);
        ServiceController<T> service = Robolectric.buildService(type, intent).create();
        // onBind runs once here, and every later bind receives that same binder.
        Shadows.shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.get().onBind(intent));
        return service;
    }

    /**
     * Taps the view as a finger would: it must show (above 0 wide and high, on the screen of its window),
     * and the touch goes to its middle through the window's root, so what lies on top there takes it.
     */
    protected static void tap(View view) {
        Rect shown = new Rect();
        // getGlobalVisibleRect is false when the view is wholly clipped, for example scrolled out
        // of view.
        Assert.assertTrue(view + " shows", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(shown));
        View root = view.getRootView();
        long time = SystemClock.uptimeMillis();
        // The visible rect is in the root's coordinates, so the root can dispatch it directly.
        // Down and up come 50 ms apart at one point, well under the long-press timeout, so the
        // touch reads as a tap.
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0);
        MotionEvent up = MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // 500 ms lets the click, which the view posts, run along with what it posts in turn.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Runs the main looper on and draws the window of the view, as the next frames do on a device (a sliding pager moves on when it is drawn). */
    protected static void settle(View view) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = view.getRootView();
        // createBitmap rejects a width or height of 0, so a window that was never laid out is not
        // drawn.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The first WebView in the view tree, depth first; null when there is none. */
    protected static WebView findWebView(View v) {
        return (WebView) findOrNull(v, view -> view instanceof WebView);
    }

    /** The first view in the tree, depth first, that passes the test; null when there is none. */
    protected static View findOrNull(View root, Predicate<View> test) {
        // The root is tested before its children, so an enclosing match wins over one inside it.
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
        // Picasso keeps its instance in a private static field named "singleton". Clearing it
        // makes the next test's Application build a new one with its own context. If the field is
        // renamed, this throws NoSuchFieldException.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        TestAppStore.releaseDatabase();
    }
}
