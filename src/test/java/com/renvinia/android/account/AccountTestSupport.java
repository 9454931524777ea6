package com.renvinia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.renvinia.R;
import com.renvinia.android.ServerTestApp;
import com.renvinia.android.activity.CloudSyncActivity;
import com.renvinia.android.activity.CloudSyncActivityComics;
import com.renvinia.android.activity.MainComic;
import com.renvinia.android.freemode.WelcomeActivityComics;
import com.renvinia.android.fragment.CloudSyncFragment;
import com.renvinia.android.service.CloudSyncService;
import com.renvinia.android.service.CloudSyncServiceComics;
import com.renvinia.android.util.Prefs;
import com.renvinia.android.util.PrefsKtKt;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** The account tests run against the local stand-in server; requests finish on other threads. */
public abstract class AccountTestSupport extends ServerTestApp {

    /** The main screen as the launcher starts it; the welcome screen an unpaid start opens on top is closed. */
    public static MainComic startMain() {
        return startMainScreen().get();
    }

    /** As startMain, the screen's controller. */
    public static ActivityController<MainComic> startMainScreen() {
        // as the launcher's first screen opens it once the store is up to date
        ActivityController<MainComic> main = Robolectric.buildActivity(MainComic.class,
                app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup();
        // Runs the looper so the first screen's start-up work, including opening the welcome
        // screen, is done before the queue of started screens is read.
        idle();
        ShadowActivity shadow = Shadows.shadowOf(main.get());
        // Only peeked, so any other started screen stays queued for the test to read.
        ShadowActivity.IntentForResult first = shadow.peekNextStartedActivityForResult();
        if (first != null && WelcomeActivityComics.class.getName().equals(first.intent.getComponent().getClassName())) {
            // Robolectric records a start-for-result in both queues. Dropping it from both lets
            // the next getNextStartedActivity return the screen the test starts.
            shadow.getNextStartedActivityForResult();
            shadow.getNextStartedActivity();
        }
        return main;
    }

    /** Opens the drawer with the toolbar's menu button; it slides open as the screen draws its frames. */
    public static void openDrawer(MainComic main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The navigation button has no id. It is found as the toolbar's own ImageButton whose
        // description matches the navigation description.
        tap(findOrNull(toolbar, v -> v instanceof ImageButton && v.getParent() == toolbar
                && TextUtils.equals(v.getContentDescription(), toolbar.getNavigationContentDescription())));
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        View root = main.getWindow().getDecorView();
        // DrawerLayout moves its slide in computeScroll, which only runs while the tree draws. So
        // every frame is drawn into this screen-sized bitmap.
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // At most 100 frames of 16 ms each, about 1.6 s of animation time. The loop stops as soon
        // as the drawer is open.
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            root.draw(frame);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue("the drawer opens", drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Scrolls whatever scrolls around the view until it lies on the screen, as a finger would. */
    public static void scrollTo(View view) {
        // True asks for an immediate scroll, so there is no smooth-scroll animation left to wait
        // for.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle();
    }

    /** Taps the drawer entry of that name and returns the intent of the screen it starts. */
    public static Intent tapDrawerEntry(MainComic main, String entry) {
        openDrawer(main);
        // isShown skips hidden views that carry the same text as the entry.
        View item = findOrNull(main.findViewById(R.id.drawerContentContainer),
                v -> v instanceof TextView && entry.equals(((TextView) v).getText().toString()) && v.isShown());
        scrollTo(item);
        tap(item);
        // Null if the tap started no screen.
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    /** The screen the intent names, started as the system starts it. */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // Fails at once if the intent names a different screen than the one to be built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /** Scrolls the settings list to the preference's row and taps it. */
    public static void tapPreference(PreferenceFragmentCompat screen, Preference preference) {
        RecyclerView list = screen.getListView();
        // The settings list's adapter answers positions for preferences.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(preference);
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the list scrolls
        // and idles first.
        list.scrollToPosition(position);
        idle();
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Logs in on the server and stores the token and user name directly, without going through the
     * login screens.
     */
    protected void loggedIn(String user, String password) {
        String token = server.cloudAccounts.logIn(user, password);
        Prefs prefs = app().getPrefs();
        PrefsKtKt.setAccessToken(prefs, token);
        prefs.setClzUserName(user);
    }

    /** Opens the sync screen as the app does, waits for the cloud state, taps Sync, waits for the end. */
    protected CloudSyncFragment syncFromTheSyncScreen() {
        return syncFromTheSyncScreen(screen -> { });
    }

    /** whenDone looks at the sync screen before it closes. */
    protected CloudSyncFragment syncFromTheSyncScreen(java.util.function.Consumer<CloudSyncFragment> whenDone) {
        return syncFromTheSyncScreen(new Intent(app(), CloudSyncActivityComics.class), whenDone);
    }

    /** Opens the sync screen with this intent; one that asks for an immediate sync starts without the tap. */
    protected CloudSyncFragment syncFromTheSyncScreen(Intent intent, java.util.function.Consumer<CloudSyncFragment> whenDone) {
        // Made bindable before the screen is built, since the screen binds the service during
        // setup.
        ServiceController<CloudSyncServiceComics> service = bindable(CloudSyncServiceComics.class, new Intent());

        ActivityController<CloudSyncActivityComics> controller =
                Robolectric.buildActivity(CloudSyncActivityComics.class, intent).setup();
        CloudSyncFragment fragment = syncFragment(controller.get());
        // the tap runs the looper on: a short sync may start and end within it
        AtomicBoolean started = new AtomicBoolean();
        // A proxy implements the listener without writing every callback. Any other callback that
        // returns a primitive would fail on the null returned here.
        service.get().addSyncServiceListener((CloudSyncService.SyncServiceListener) Proxy.newProxyInstance(
                CloudSyncService.SyncServiceListener.class.getClassLoader(), new Class<?>[]{CloudSyncService.SyncServiceListener.class},
                (listener, method, args) -> {
                    switch (method.getName()) {
                        // Identity equals and hashCode let the service's listener list find this
                        // listener again.
                        case "equals": return listener == args[0];
                        case "hashCode": return System.identityHashCode(listener);
                        case "toString": return "test listener";
                        // A short sync can start and end inside the tap's looper run, so isRunning
                        // alone could miss it.
                        case "syncServiceWillSync": started.set(true); return null;
                        default: return null;
                    }
                }));
        // An immediate-sync intent starts the sync itself, and tapping Sync as well would be one
        // tap too many.
        if (!intent.getBooleanExtra(CloudSyncActivity.INTENT_INPUT_SYNC_IMMEDIATELY, false)) {
            Button sync = fragment.requireView().findViewById(R.id.syncButton);
            waitFor("the cloud's sync state to enable Sync", sync::isEnabled);
            tap(sync);
        }
        waitFor("the sync to start", () -> started.get() || service.get().isRunning());
        waitFor("the sync to end", () -> !service.get().isRunning());
        // Lets the end of the sync reach the screen before whenDone looks at it.
        idle();
        whenDone.accept(fragment);
        // The screen is torn down before the service, so it unbinds from a service that still
        // exists.
        controller.pause().stop().destroy();
        service.destroy();
        return fragment;
    }

    private static CloudSyncFragment syncFragment(CloudSyncActivityComics activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CloudSyncFragment) {
                return (CloudSyncFragment) f;
            }
        }
        throw new AssertionError("no sync fragment");
    }
}
