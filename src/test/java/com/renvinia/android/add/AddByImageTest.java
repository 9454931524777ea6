/*
 * Drives the add screen's cover tab end to end under Robolectric. A cover image fetched from the
 * test server is written where the camera fragment saves pictures and reported through its
 * listener. The tab's search then fills a shared view model, and tapping a result and then the add
 * button stores the comic. photograph performs that capture-and-wait step for each test; the queue
 * test repeats it for two covers, queuing each, before adding them together. A third test checks
 * that leaving the screen during a search leaves the camera usable.
 */
package com.renvinia.android.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.add.byimage.AddByImageQueueFragment;
import com.renvinia.android.add.byimage.AddTabImageSearchFragmentComics;
import com.renvinia.android.add.byimage.ImageScanFragment;
import com.renvinia.android.add.byimage.ImageSearchResultsFragment;
import com.renvinia.android.add.byimage.TakePictureFragment;
import com.renvinia.android.entity.Comic;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 4, cover-image search: the camera's picture of a catalogue comic's cover is searched on the
 * stand-in server's image search, which finds the comic; adding it stores it. Queued covers are
 * added together from the queue.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddByImageTest extends AddTestSupport {

    @Test
    public void coverPictureFindsItsComicAndAddingStoresIt() throws Exception {
        // the screen turns while the barcode tab shows; the recreated add screen keeps its tabs
        showTab(startAddScreen(), 1, AddByBarcodeFragmentComics.class);
        // turnScreen recreates the activity, so the instance from startAddScreen is no longer the
        // live one; the rest of the test must use the one returned here.
        AddAutoActivityComics activity = turnScreen();
        AddTabImageSearchFragmentComics coverTab = showTab(activity, 0, AddTabImageSearchFragmentComics.class);

        ImageSearchResultsFragment results = photograph(coverTab, "20012");
        List<String> found = new ArrayList<>();
        // Each result is reduced to series title plus full issue number, so the whole list is
        // compared at once and exactly one match is required.
        for (com.renvinia.android.CoreSearchResultComics r : coverTab.getImageSearchResultsSharedViewModel().getSearchResults().getValue()) {
            found.add(r.getSeriesTitle() + " " + r.getFullIssueNumber());
        }
        assertEquals(List.of("Star Voyagers #2"), found);

        RecyclerView cards = (RecyclerView) find(results.requireView(), v -> v instanceof RecyclerView);
        // A test that matches anything picks the first row whose view holder is bound, which is
        // the first result card.
        tap(row(cards, v -> true));
        // The add button is a compound view; the tap goes to its inner view with the platform id
        // button1.
        tap(find(results.requireView(), v -> v instanceof AddAutoAddButton).findViewById(android.R.id.button1));

        // Adding runs asynchronously, so the test polls until the activity reports a positive id
        // for the last added comic.
        waitFor("the comic to be added", () -> activity.getLastAddedID() > 0);
        Comic comic = TestAppStore.reload(activity.getLastAddedID());
        assertEquals("Star Voyagers", comic.getMSeries().getDisplayName());
        assertEquals("2", comic.getIssueNumber());
        // The barcode must equal the catalogue entry of the photographed issue.
        assertEquals(server.catalogue().issue("20012").barcode, comic.getBarcode());
        assertTrue(comic.hasFrontCover());
    }

    @Test
    public void queuedCoversAreAddedTogetherFromTheQueue() throws Exception {
        AddAutoActivityComics activity = startAddScreen();
        // The add screen opens on the cover tab, whose camera starts.
        AddTabImageSearchFragmentComics coverTab = tab(activity, AddTabImageSearchFragmentComics.class);
        // waitForFragment returns only once the scan fragment has its camera child, and that
        // fragment must then report it is scanning.
        assertTrue("the cover tab scans", waitForFragment(coverTab.getChildFragmentManager(), ImageScanFragment.class,
                f -> f.getTakePictureFragment() != null).isScanning());

        for (String comicId : new String[] {"20012", "20031"}) {
            ImageSearchResultsFragment results = photograph(coverTab, comicId);
            RecyclerView cards = (RecyclerView) find(results.requireView(), v -> v instanceof RecyclerView);
            tap(row(cards, v -> true));
            // The queue size is read before the tap, so the wait below can look for exactly one
            // more entry.
            int queued = coverTab.getQueuedSearchResults().size();
            tap(results.requireView().findViewById(com.renvinia.javamobile.android.comics.R.id.addToQueueButton));
            // the cover flies to the queue button; it is queued when it lands
            waitFor("the comic in the queue", () -> {
                // Each poll advances the main looper by 100 ms so the animation can finish; an
                // empty back stack means the results screen has been popped.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return coverTab.getQueuedSearchResults().size() == queued + 1
                        && coverTab.getChildFragmentManager().getBackStackEntryCount() == 0;
            });
        }
        // Queuing alone stores nothing.
        assertEquals(0, TestAppStore.count());

        tap(coverTab.getImageScanFragment().getShowQueueButton());
        AddByImageQueueFragment queue = waitForFragment(coverTab.getChildFragmentManager(), AddByImageQueueFragment.class, f -> true);
        tap(find(queue.requireView(), v -> v instanceof AddAutoAddButton).findViewById(android.R.id.button1));

        waitFor("the queue to be added", () -> TestAppStore.count() == 2);
        waitFor("the queue to be emptied", () -> coverTab.getQueuedSearchResults().isEmpty());
        List<String> stored = new ArrayList<>();
        // Every stored id is reloaded and labelled series plus issue number; sorting makes the
        // check independent of store order.
        gnu.trove.list.TIntList ids = app().getDatabase().getHelper().getAllCollectibleIDs();
        for (int n = 0; n < ids.size(); n++) {
            Comic comic = TestAppStore.reload(ids.get(n));
            stored.add(comic.getMSeries().getDisplayName() + " " + comic.getIssueNumber());
        }
        assertEquals(List.of("Moonlit Tales 1", "Star Voyagers 2"), stored.stream().sorted().toList());
    }

    @Test
    public void leavingTheScreenDuringACoverSearchLetsTheCameraTakePicturesAgain() throws Exception {
        AddAutoActivityComics activity = startAddScreen();
        AddTabImageSearchFragmentComics coverTab = tab(activity, AddTabImageSearchFragmentComics.class);
        ImageScanFragment scanner = waitForFragment(coverTab.getChildFragmentManager(), ImageScanFragment.class,
                f -> f.getTakePictureFragment() != null && f.isScanning());
        TakePictureFragment camera = scanner.getTakePictureFragment();
        try (InputStream in = new URL(server.baseUrl() + "/covers/20012.png").openStream()) {
            Files.write(Paths.get(camera.getSaveFilePath()), in.readAllBytes());
        }
        camera.getListener().didTakePicture(camera.getSaveFilePath());
        // Checked before the looper runs, so the search is still in flight when the screen is
        // left.
        assertTrue("the cover is searched", coverTab.isSearching());

        // the user leaves while the cover is searched, which stops the search, and comes back
        leaveAndReturn();
        // A null job and a completed job both count as stopped.
        waitFor("the search to stop", () -> coverTab.getCurrentJob() == null || coverTab.getCurrentJob().isCompleted());

        // An enabled take-picture button after returning shows the interrupted search gave the
        // camera back.
        assertTrue("the camera can take a picture", camera.requireView()
                .findViewById(com.renvinia.javamobile.android.comics.R.id.takePictureButton).isEnabled());
    }

    // ---------------------------------------------------------------------------------------------

    /**
     * The camera stand-in: the device saves its picture of the comic's cover (here the cover the
     * catalogue serves) where the camera fragment saves pictures, and reports the picture taken.
     * Returns the results screen once the cover search has answered.
     */
    private ImageSearchResultsFragment photograph(AddTabImageSearchFragmentComics coverTab, String comicId) throws Exception {
        // The scan fragment must have its camera child and be scanning before a picture can be
        // reported to it.
        ImageScanFragment scanner = waitForFragment(coverTab.getChildFragmentManager(), ImageScanFragment.class,
                f -> f.getTakePictureFragment() != null && f.isScanning());
        TakePictureFragment camera = scanner.getTakePictureFragment();
        byte[] picture;
        try (InputStream in = new URL(server.baseUrl() + "/covers/" + comicId + ".png").openStream()) {
            picture = in.readAllBytes();
        }
        Files.write(Paths.get(camera.getSaveFilePath()), picture);
        // Clearing the shared results lets the wait below tell this search's answer from the
        // previous one; without it the second queued cover would pass at once on stale results.
        coverTab.getImageSearchResultsSharedViewModel().getSearchResults().setValue(null);
        camera.getListener().didTakePicture(camera.getSaveFilePath());

        // Both conditions are needed: a result list has arrived and the tab is no longer
        // searching.
        waitFor("the cover search", () -> coverTab.getImageSearchResultsSharedViewModel().getSearchResults().getValue() != null && !coverTab.isSearching());
        // The first results fragment that is visible is returned.
        ImageSearchResultsFragment results = waitForFragment(coverTab.getChildFragmentManager(), ImageSearchResultsFragment.class, f -> f.isVisible());
        assertNotNull(results);
        return results;
    }


}
