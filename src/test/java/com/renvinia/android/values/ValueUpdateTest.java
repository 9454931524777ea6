/*
 * Builds a ComicValuesUpdater for one stored comic, runs it on an IO coroutine and waits until its
 * listener gets the end callback. It then reloads the comic and compares its stored value with the
 * value that the test server's catalogue gives for the same issue and currency. Only the end
 * callback records anything; the start and progress callbacks do nothing.
 */
package com.renvinia.android.values;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renvinia.android.CLZApplicationComics;
import com.renvinia.android.ServerTestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.util.ComicValueUpdateResult;
import com.renvinia.android.util.ComicValuesUpdater;
import com.renvinia.android.util.ComicValuesUpdaterListener;
import com.renvinia.android.Result;

import gnu.trove.list.array.TIntArrayList;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 13: a value update asks the price server for the stored comics' values, writes them into the
 * comics and reports each change.
 */
public class ValueUpdateTest extends ServerTestApp {

    @Test
    public void valueUpdateStoresTheServersValueAndReportsTheChange() throws Exception {
        CLZApplicationComics app = CLZApplicationComics.getInstance();
        // US dollars here match the "USD" passed to the catalogue below, so the expected and the
        // stored values are in the same currency.
        app.getPrefs().setCurrentCurrencyCode("USD");
        Comic comic = TestAppStore.addComic("Night Sentinel", "1", null, CollectionStatus.IN_COLLECTION);
        comic.setClzID("20001");
        TestAppStore.helper().saveCollectibleChanges(comic);

        // The list holds the store IDs of the comics to update; here that is only this comic.
        ComicValuesUpdater updater = new ComicValuesUpdater(new TIntArrayList(new int[]{comic.getId()}),
                app.getDatabase(), app, app.getIapHelper(), app.getPrefs(), app.getAppConstants());
        final List<ComicValueUpdateResult> reported = new ArrayList<>();
        // A one-slot array lets the anonymous listener write the result, because a captured local
        // must be effectively final; it stays null until the end callback, which is what waitFor
        // polls.
        final Result[] ended = new Result[1];
        updater.setListener(new ComicValuesUpdaterListener() {
            @Override public void comicValuesUpdaterWillStart(ComicValuesUpdater u) { }
            @Override public void comicValuesUpdaterDidEnd(ComicValuesUpdater u, Result result, List<ComicValueUpdateResult> results) {
                ended[0] = result;
                reported.addAll(results);
            }
            @Override public void comicValuesUpdaterProgress(ComicValuesUpdater u, int issue, String message) { }
        });
        // The updater ends on the main thread, so the test keeps the main looper running while the
        // request runs on a worker thread.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> updater.start(continuation));
        waitFor("the value update to end", () -> ended[0] != null);

        assertNotNull(ended[0]);
        // The result's message is the assertion text, so an error result shows why the update
        // failed.
        assertFalse(ended[0].getMessage(), ended[0].isError());
        BigDecimal expected = server.catalogue().value(server.catalogue().issue("20001"), "", true, "USD");
        // Reloading reads what the updater wrote to the store, not the in-memory comic created
        // above.
        Comic stored = TestAppStore.reload(comic.getId());
        // compareTo ignores scale, so 1.50 and 1.5 count as equal, while BigDecimal.equals would
        // fail on them.
        assertEquals(0, expected.compareTo(stored.getValueFromCovrPriceDecimal()));
        // One result is expected because only one comic was given and its value changed.
        assertEquals(1, reported.size());
    }
}
