package com.renvinia.android;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.renvinia.android.activity.PreMaintenanceActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command (not part of the test run): starts the manifest's launcher activity (on
 * through the first screen to the main screen), or the activity that -Dapp.activity names, lets it run for two seconds, saves target/screen.png and prints the text
 * that shows. It starts the local stand-in server (stubs/) first, and does the host's part that Robolectric
 * leaves out: the manifest's content providers start and its services can be bound.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner extends TestApp {
    @Test
    public void run() throws Exception {
        // the local stand-in for the maker's servers, unless -Drenvinia.server.base names another
        com.renvinia.stubs.StubServer server = System.getProperty("renvinia.server.base") == null ? com.renvinia.stubs.StubServer.start() : null;
        // Providers start before any service or activity, as on a device where they start with the
        // process.
        startProviders();
        String pkg = app().getPackageName();
        // Every service in the manifest is made bindable, so a bind from the app finds a binder.
        // Class.forName throws if a listed class is not on the test classpath.
        for (ServiceInfo service : app().getPackageManager().getPackageInfo(pkg, PackageManager.GET_SERVICES).services) {
            bindable(Class.forName(service.name).asSubclass(Service.class), new Intent());
        }
        // the Play Store that the billing library binds to; the app connected at its start, before it was there
        com.renvinia.stubs.PlayStoreBilling.install(app());
        // The listener is a Kotlin function, so the Java lambda has to return kotlin.Unit.
        app().getIapHelper().startServiceConnection(() -> kotlin.Unit.INSTANCE);
        // This waits at most 50 × 100 ms = 5 s for the yearly product. If it never comes, the run
        // goes on without it.
        for (int i = 0; i < 50 && app().getIapHelper().getYearlyProduct() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        String name = System.getProperty("app.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        } else {
            // A name starting with "." is relative to the app's package: ".activity.MainComic"
            // becomes "com.renvinia.android.activity.MainComic".
            intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name.startsWith(".") ? "com.renvinia.android" + name : name));
        }
        Activity activity = start(intent);
        // The first screen opens the main screen, and finishes, once its upkeep (on another thread) is done.
        while (activity instanceof PreMaintenanceActivity) {
            ShadowActivity shadow = Shadows.shadowOf(activity);
            // Each first screen gets up to 20 s. If it opens nothing by then, the loop stops and
            // that screen is the one saved.
            long end = System.currentTimeMillis() + 20000;
            while (shadow.peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            if (shadow.peekNextStartedActivity() == null) break;
            // peekNextStartedActivity leaves the intent queued, and getNextStartedActivity takes
            // it off the queue.
            activity = start(shadow.getNextStartedActivity());
        }
        // what other threads (server answers, the store) post back to the screen for a while
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        File png = new File(System.getProperty("app.screen", "target/screen.png"));
        savePicture(root, png);
        System.out.println("Activity: " + activity.getClass().getName() + "  screen: " + png.getAbsolutePath());
        printText(root);
        if (server != null) server.stop();
    }

    /** Saves what the window of that root view shows as a PNG (real pictures need @GraphicsMode(NATIVE) on the test). */
    public static void savePicture(View root, File png) throws java.io.IOException {
        // createBitmap throws IllegalArgumentException if the window was never laid out and its
        // size is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name a component, since an implicit one makes getComponent() null here.
        // setup() runs the activity through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void printText(View view) {
        // A view that is not VISIBLE is skipped along with its whole subtree, and empty texts are
        // not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printText(((ViewGroup) view).getChildAt(i));
        }
    }
}
