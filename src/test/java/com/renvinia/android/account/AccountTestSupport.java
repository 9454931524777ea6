package com.renvinia.android.account;

import android.content.Intent;
import android.widget.Button;
import androidx.fragment.app.Fragment;
import com.renvinia.R;
import com.renvinia.android.ServerTestApp;
import com.renvinia.android.activity.CloudSyncActivity;
import com.renvinia.android.activity.CloudSyncActivityComics;
import com.renvinia.android.fragment.CloudSyncFragment;
import com.renvinia.android.service.CloudSyncServiceComics;
import com.renvinia.android.util.Prefs;
import com.renvinia.android.util.PrefsKtKt;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** The account tests run against the local stand-in server; requests finish on other threads. */
public abstract class AccountTestSupport extends ServerTestApp {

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
        ServiceController<CloudSyncServiceComics> service = bindable(CloudSyncServiceComics.class, new Intent());

        ActivityController<CloudSyncActivityComics> controller =
                Robolectric.buildActivity(CloudSyncActivityComics.class, intent).setup();
        CloudSyncFragment fragment = syncFragment(controller.get());
        if (!intent.getBooleanExtra(CloudSyncActivity.INTENT_INPUT_SYNC_IMMEDIATELY, false)) {
            Button sync = fragment.requireView().findViewById(R.id.syncButton);
            waitFor("the cloud's sync state to enable Sync", sync::isEnabled);
            sync.performClick();
        }
        waitFor("the sync to start", () -> service.get().isRunning());
        waitFor("the sync to end", () -> !service.get().isRunning());
        idle();
        whenDone.accept(fragment);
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
