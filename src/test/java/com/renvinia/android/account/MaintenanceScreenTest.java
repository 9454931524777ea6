/*
 * Runs two maintenance actions through the maintenance screen opened from the main drawer. In
 * each, a logged-in user first syncs comics to the cloud, then a maintenance preference is tapped
 * and its confirmation dialog accepted with the positive button. Clearing the database must leave
 * no comics and a zero last-update count, and a following sync must restore both comics. Resetting
 * the cloud must open the sync screen, and the sync run from it must replace a locally changed
 * title with the cloud's title.
 */
package com.renvinia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.fragment.ThreeButtonDialogFragment;
import com.renvinia.android.maintenance.MaintenanceActivityComics;
import com.renvinia.android.maintenance.MaintenancePreferenceFragment;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 18: "Clear Database" on the maintenance screen empties the collection; the backup the app
 * keeps is the cloud, and a sync brings the collection back.
 */
public class MaintenanceScreenTest extends AccountTestSupport {

    @Test
    public void clearDatabaseOnTheMaintenanceScreenThenTheCloudBringsItBack() {
        loggedIn("tester", "secret");
        Comic first = TestAppStore.addComic("Saga", "1", "Chapter One");
        TestAppStore.addComic("Saga", "2", "Chapter Two");
        syncFromTheSyncScreen();

        ActivityController<MaintenanceActivityComics> screen = start(MaintenanceActivityComics.class, tapDrawerEntry(startMain(), "Maintenance"));
        MaintenancePreferenceFragment maintenance = maintenanceList(screen.get());
        assertNotNull(maintenance);
        Preference clear = maintenance.findPreference("clearDatabase");
        assertNotNull(clear);
        tapPreference(maintenance, clear);
        ThreeButtonDialogFragment confirm = (ThreeButtonDialogFragment) maintenance.getChildFragmentManager()
                .findFragmentByTag(MaintenancePreferenceFragment.FRAGMENT_TAG_DIALOG_CLEAR_DATABASE);
        assertNotNull(confirm);
        tap(((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Waits on both conditions, so the comics and the update counter are both cleared before
        // the screen is torn down.
        waitFor("the database to be cleared", () -> TestAppStore.count() == 0 && app().getPrefs().getLastUpdateCount() == 0);
        screen.pause().stop().destroy();

        syncFromTheSyncScreen();

        assertEquals(2, TestAppStore.count());
        assertEquals("Chapter One", ((Comic) TestAppStore.db().getCollectibleForConnectHash(first.getConnectHash())).getTitle());
    }

    @Test
    public void updateAllFromTheCloudGoesOnToASyncThatDownloadsTheWholeCollection() throws Exception {
        loggedIn("tester", "secret");
        Comic first = TestAppStore.addComic("Saga", "1", "Chapter One");
        syncFromTheSyncScreen();
        // changed here behind the sync's back: only a download of everything brings the cloud's title
        TestAppStore.db().getDaoForClass(Comic.class).updateRaw("UPDATE comic SET title = 'Changed' WHERE id = ?", "" + first.getId());

        ActivityController<MaintenanceActivityComics> screen = start(MaintenanceActivityComics.class, tapDrawerEntry(startMain(), "Maintenance"));
        MaintenancePreferenceFragment maintenance = maintenanceList(screen.get());
        tapPreference(maintenance, maintenance.findPreference("resetCloud"));
        ThreeButtonDialogFragment confirm = (ThreeButtonDialogFragment) maintenance.getChildFragmentManager()
                .findFragmentByTag(MaintenancePreferenceFragment.FRAGMENT_TAG_DIALOG_RESET_CLOUD);
        tap(((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AtomicReference<Intent> sync = new AtomicReference<>();
        // getNextStartedActivity removes the intent it returns, so updateAndGet keeps the first
        // non-null one; a later poll would otherwise get null and lose it.
        waitFor("the sync screen", () -> sync.updateAndGet(i -> i != null ? i : Shadows.shadowOf(screen.get()).getNextStartedActivity()) != null);
        screen.pause().stop().destroy();

        // The sync screen is started from the intent the reset produced, and the callback checks
        // nothing further.
        syncFromTheSyncScreen(sync.get(), done -> { });

        // Only a full download restores "Chapter One" over the locally written "Changed".
        assertEquals("Chapter One", TestAppStore.reload(first.getId()).getTitle());
    }

    /**
     * Returns the last maintenance fragment found, or null when there is none; the first test
     * asserts it is non-null.
     */
    private static MaintenancePreferenceFragment maintenanceList(MaintenanceActivityComics screen) {
        MaintenancePreferenceFragment maintenance = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof MaintenancePreferenceFragment) {
                maintenance = (MaintenancePreferenceFragment) f;
            }
        }
        return maintenance;
    }
}
