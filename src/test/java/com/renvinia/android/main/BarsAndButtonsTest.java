/*
 * Checks the main screen's status bars and buttons, each under the conditions that show or hide
 * it, and the collections menu. Each test sets up state first: stored comics, a backdrop file, the
 * licence's expiry date, preferences or a second collection. Only then does it start the main
 * screen, so that screen reads the state as it builds. Taps are checked either through the next
 * activity the screen started or through the fragments it adds by tag. After the preferences
 * change, a new main screen instance is started to show that every bar and button is gone.
 */
package com.renvinia.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.j256.ormlite.dao.Dao;
import com.renvinia.CLZStringUtils;
import com.renvinia.R;
import com.renvinia.android.ComicPrefs;
import com.renvinia.android.ServerTestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.activity.CloudSyncActivityComics;
import com.renvinia.android.account.AccountTestSupport;
import com.renvinia.android.activity.MainComic;
import com.renvinia.android.activity.ManagePickListsActivity;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.entity.Series;
import com.renvinia.android.entity.SubCollection;
import com.renvinia.android.fragment.CollectibleDetailFragment;
import com.renvinia.android.iap.IAPActivityComic;
import com.renvinia.android.managecollections.ManageCollectionsActivityComic;
import gnu.trove.list.array.TIntArrayList;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The main screen's bars and buttons, each under its conditions, and the collections menu. */
public class BarsAndButtonsTest extends ServerTestApp {

    /**
     * Each call takes the next recorded intent off the shadow's queue, so consecutive calls see
     * consecutive launches. If nothing was started, getComponent is called on null and throws.
     */
    private static String startedActivity(MainComic main) {
        return Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * A TextView gives its own text. Any other ViewGroup gives its children's texts, each followed
     * by a newline, gathered recursively. Any other view gives an empty string. The result is used
     * both for contains checks and as the assert message.
     */
    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder all = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all.append(text(((ViewGroup) v).getChildAt(i))).append('\n');
        }
        return all.toString();
    }

    @Test
    public void barsAndButtonsShowUnderTheirConditionsAndOpenTheirScreens() throws Exception {
        ComicPrefs prefs = app().getPrefs();
        // Ten comics in one series; the account bar is expected to report "10 comics".
        for (int i = 1; i <= 10; i++) TestAppStore.addComic("Saga", "" + i, "Chapter " + i);
        File backdrop = new File(app().getFilesDir(), "saga-backdrop.png");
        try (FileOutputStream out = new FileOutputStream(backdrop)) {
            // Writes an 8x8 PNG into the app's files folder, then sets it as the series' backdrop
            // path and saves the series.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Series saga = TestAppStore.helper().getSeriesForName("Saga");
        saga.setBackdropPath(backdrop.getPath());
        TestAppStore.helper().saveLookupItemChanges(saga);
        // the subscription ran out three days ago (the licence server's date)
        app().getIapHelper().getLicense().setServerSubscriptionExpirationDate$comics(new Date(System.currentTimeMillis() - 3 * 86400000L - 3600000L));
        ShadowSensorManager sensors = Shadows.shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE));
        // The accelerometer is added before the main screen starts; the shake later in the test is
        // sent to whatever listeners that screen has registered with the sensor manager.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        MainComic main = BrowseTest.startMain();

        View expired = main.findViewById(R.id.expiredBar);
        assertEquals(View.VISIBLE, expired.getVisibility());
        assertTrue(text(expired), text(expired).contains("expired 3 days ago"));
        tap(expired.findViewById(R.id.renewNowLayout));
        assertEquals(IAPActivityComic.class.getName(), startedActivity(main));

        // ten comics never synced: the account bar; it and the sync button open Cloud Sync
        View account = main.findViewById(R.id.accountSuggestionBar);
        assertEquals(View.VISIBLE, account.getVisibility());
        assertTrue(text(account), text(account).contains("10 comics"));
        // Both the bar and the sync button must open Cloud Sync. Each startedActivity call
        // consumes one of the two intents.
        tap(account.findViewById(R.id.dataAtRiskView));
        assertEquals(CloudSyncActivityComics.class.getName(), startedActivity(main));
        tap(main.findViewById(R.id.floatingActionButtonSync));
        assertEquals(CloudSyncActivityComics.class.getName(), startedActivity(main));

        // Waits for the backdrop view to get a background before checking that it is visible.
        waitFor("the backdrop", () -> main.findViewById(R.id.backdropImageView).getBackground() != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.backdropImageView).getVisibility());

        // the series list's pick-list button
        RecyclerView rows = BrowseTest.seriesRecycler(main);
        View pickLists = null;
        List<Cell> cells = BrowseTest.seriesList(main).getCellsToDisplay$comics();
        for (int i = 0; i < cells.size(); i++) {
            // The cell index matches the adapter position, so the row at the TOTALS cell's index
            // holds the pick-list button. If there were no TOTALS cell, pickLists would stay null
            // and the next line would throw.
            if (cells.get(i).getCellType() == CellType.TOTALS) pickLists = BrowseTest.rowAt(rows, i).findViewById(R.id.managePickListsImageButton);
        }
        assertEquals(View.VISIBLE, pickLists.getVisibility());
        tap(pickLists);
        assertEquals(ManagePickListsActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // the random-pick button, then a shake, open a comic's details
        assertEquals(View.VISIBLE, main.findViewById(R.id.pickRandomCollectibleImageButton).getVisibility());
        tap(main.findViewById(R.id.pickRandomCollectibleImageButton));
        // The random pick shows a detail fragment under this tag. Since every stored comic is in
        // Saga, its comic's series must be Saga.
        CollectibleDetailFragment detail = (CollectibleDetailFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_DETAIL");
        assertNotNull(detail);
        assertEquals("Saga", TestAppStore.reload(detail.getCurrentPartialResult().getId()).getSeriesString());
        main.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_DETAIL"));
        // Once back has removed the detail, an accelerometer event of 30, 0, 9.8 stands for the
        // shake. The detail fragment is expected to appear again.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{30f, 0f, 9.8f}).build());
        idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_DETAIL"));

        // synced, sync button and backdrop settings off, subscribed again: none of them shows
        prefs.setLastSyncedUserID("tester");
        prefs.setShowOnScreenSyncButton(false);
        prefs.setShowBackdropOnList(false);
        // A subscription running until one day from now, so the expired bar should hide.
        app().getIapHelper().getLicense().setServerSubscriptionExpirationDate$comics(new Date(System.currentTimeMillis() + 86400000L));
        MainComic again = BrowseTest.startMain();
        // Each id's resource entry name is the assert message, so a failure names the view that is
        // still showing.
        for (int id : new int[]{R.id.expiredBar, R.id.accountSuggestionBar, R.id.floatingActionButtonSync, R.id.backdropImageView}) {
            assertEquals(again.getResources().getResourceEntryName(id), View.GONE, again.findViewById(id).getVisibility());
        }
    }

    @Test
    public void collectionsMenuMakesThePickedCollectionCurrentAndOpensManage() throws Exception {
        ComicPrefs prefs = app().getPrefs();
        // a fresh install starts in its default collection
        SubCollection mine = TestAppStore.helper().getSubCollectionForHashSynchronous(prefs.getCurrentCollectionHash());
        assertNotNull(mine);
        TestAppStore.addComic("Batman", "1", "One");
        Comic saga = TestAppStore.addComic("Saga", "1", "Chapter One");
        Dao<SubCollection, Integer> dao = TestAppStore.db().getDaoForClass(SubCollection.class);
        // insertDBObject gives a stored row that is then named, hashed and ranked. dao.update
        // writes those fields back.
        SubCollection graded = TestAppStore.db().insertDBObject(SubCollection.class);
        graded.setDisplayName("Graded");
        graded.setHash(CLZStringUtils.getNewConnectHash());
        graded.setSortRank(1);
        dao.update(graded);
        // Only the Saga comic moves to Graded, so the default collection shows Batman alone.
        TestAppStore.db().moveToCollection(new TIntArrayList(new int[]{saga.getId()}), graded);
        MainComic main = BrowseTest.startMain();
        assertEquals(Collections.singletonList("Batman"), BrowseTest.shownSeries(main));

        tap(main.findViewById(R.id.toolbar));
        CollectionsMenuDialogFragment menu = (CollectionsMenuDialogFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_COLLECTIONS_MENU");
        ViewGroup cells = menu.requireView().findViewById(R.id.cellContainer);
        assertEquals(2, cells.getChildCount());
        // The first cell is the default collection, marked with a check as the current one.
        assertEquals(View.VISIBLE, cells.getChildAt(0).findViewById(R.id.checkMarkImageView).getVisibility());
        tap(cells.getChildAt(1));
        // Tapping the second cell stores Graded's hash as current. The list then shows only Saga,
        // and the toolbar subtitle becomes the collection's name.
        assertEquals(graded.getHash(), prefs.getCurrentCollectionHash());
        assertEquals(Collections.singletonList("Saga"), BrowseTest.shownSeries(main));
        assertEquals("Graded", main.getSupportActionBar().getSubtitle());

        tap(main.findViewById(R.id.toolbar));
        // The menu is fetched again because it closed after the collection was picked.
        menu = (CollectionsMenuDialogFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_COLLECTIONS_MENU");
        tap(menu.requireView().findViewById(R.id.manageCollectionsLayout));
        assertEquals(ManageCollectionsActivityComic.class.getName(), Shadows.shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void collectionsMenuClosesWhenTheScreenTurnsAndOpensAgainAfter() {
        // The screen is started through a controller so that it can be recreated below.
        ActivityController<MainComic> screen = AccountTestSupport.startMainScreen();
        tap(screen.get().findViewById(R.id.toolbar));
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_COLLECTIONS_MENU"));

        // the screen turns with the menu open; the recreated screen shows without it
        screen.recreate();
        idle();
        MainComic main = screen.get();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_COLLECTIONS_MENU"));
        tap(main.findViewById(R.id.toolbar));
        CollectionsMenuDialogFragment menu = (CollectionsMenuDialogFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_COLLECTIONS_MENU");
        ViewGroup cells = menu.requireView().findViewById(R.id.cellContainer);
        // A fresh install has only its default collection, so the reopened menu lists one cell.
        assertEquals(1, cells.getChildCount());
    }
}
