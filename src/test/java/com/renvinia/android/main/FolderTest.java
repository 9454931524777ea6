/*
 * Checks folder views on the main screen other than the plain series list: single-level folders
 * such as publisher or loaner, a multi-level favourite, and "No Folders". Each test opens the
 * folder picker from the main screen, builds it from the captured intent and taps a row. The test
 * then hands RESULT_OK back to the main screen, which then shows the folder item list found by its
 * tag. The folder lists load on background threads, so every check that depends on a list first
 * polls with waitUntil. The folder item rows are read as "name count" strings.
 */
package com.renvinia.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.renvinia.R;
import com.renvinia.android.ServerTestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.account.AccountTestSupport;
import com.renvinia.android.activity.MainComic;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.entity.LoanV2;
import com.renvinia.android.entity.LoanerV2;
import com.renvinia.android.fragment.AddNewFavoriteFoldersActivity;
import com.renvinia.android.fragment.FolderActivity;
import com.renvinia.android.fragment.FolderItemFragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Job 2: folders other than series, and multi-level folders, on the main screen. */
public class FolderTest extends ServerTestApp {

    /** The folder lists load on background threads: runs the main looper until the condition holds. */
    private static void waitUntil(BooleanSupplier condition) {
        // Any RuntimeException thrown by the condition, such as a null fragment or view before the
        // list exists, counts as not ready yet, so polling goes on.
        waitFor("the folder lists", () -> {
            try {
                return condition.getAsBoolean();
            } catch (RuntimeException e) {
                return false;
            }
        });
    }

    private static View findRow(RecyclerView rv, String text) {
        // Scans each adapter position with BrowseTest.rowAt and returns the first row whose text1
        // equals text. Rows without text1 are skipped. A list with no adapter, or no matching row,
        // gives null.
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            View row = BrowseTest.rowAt(rv, i);
            TextView t = row.findViewById(android.R.id.text1);
            if (t != null && text.contentEquals(t.getText())) {
                return row;
            }
        }
        return null;
    }

    /** The row of the list whose android.R.id.text1 reads text. */
    private static View row(RecyclerView rv, String text) {
        waitUntil(() -> findRow(rv, text) != null);
        // The lookup runs again to get the row itself. The throw turns a null into a message that
        // names the missing row.
        View row = findRow(rv, text);
        if (row == null) {
            throw new AssertionError("no row " + text);
        }
        return row;
    }

    private static FolderItemFragment folderItems(MainComic main) {
        // Null while no folder is shown, which is why the waits call this inside their conditions.
        return (FolderItemFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_FOLDER_ITEMS");
    }

    /** "name count" of each row of the folder item list, the "All" row first. */
    private static List<String> shownFolderItems(MainComic main) {
        // The list id comes from the comics module's R class. Each row is read as text1, a space,
        // and text2, for example "Image 3".
        RecyclerView rv = folderItems(main).requireView().findViewById(com.renvinia.javamobile.android.comics.R.id.listRecyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = BrowseTest.rowAt(rv, i);
            rows.add(((TextView) v.findViewById(android.R.id.text1)).getText() + " " + ((TextView) v.findViewById(android.R.id.text2)).getText());
        }
        return rows;
    }

    private static void seed() {
        // Four comics: Image has three (Saga 1, Saga 2, Paper Girls 1) and Marvel has one (X-Men
        // 1). The counts asserted below follow from this.
        TestAppStore.comic("Saga", "1").publisher("Image").store();
        TestAppStore.comic("Saga", "2").publisher("Image").store();
        TestAppStore.comic("Paper Girls", "1").publisher("Image").store();
        TestAppStore.comic("X-Men", "1").publisher("Marvel").store();
    }

    /** The folder button of the folder list that shows opens the folder picker. */
    private static Intent pushFolderButton(View folderList, MainComic main) {
        tap(folderList.findViewById(R.id.folderButton));
        // The button opens the picker for a result, so the intent is read from the for-result
        // queue.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FolderActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void publisherFolderShowsPublishersAndOneOpensItsComics() {
        seed();
        MainComic main = BrowseTest.startMain();

        // Leaving the picker without a pick keeps the series.
        Intent cancelled = pushFolderButton(BrowseTest.seriesList(main).requireView(), main);
        FolderActivity left = Robolectric.buildActivity(FolderActivity.class, cancelled).setup().get();
        // Back without a pick. The result code is passed with no data, and the series list must
        // stay with no comic list shown.
        left.getOnBackPressedDispatcher().onBackPressed();
        Shadows.shadowOf(main).receiveResult(cancelled, Shadows.shadowOf(left).getResultCode(), null);
        idle();
        assertFalse(BrowseTest.seriesList(main).isHidden());
        assertNull(BrowseTest.comicList(main));
        assertEquals(Arrays.asList("Paper Girls", "Saga", "X-Men"), BrowseTest.shownSeries(main));

        // the toolbar's Folders item opens the same picker
        tap(main.findViewById(R.id.main_menu_folders));
        Intent pickerIntent = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FolderActivity.class.getName(), pickerIntent.getComponent().getClassName());
        FolderActivity picker = Robolectric.buildActivity(FolderActivity.class, pickerIntent).setup().get();
        assertEquals("Search", ((EditText) picker.findViewById(R.id.searchBar)).getHint().toString());
        ((EditText) picker.findViewById(R.id.searchBar)).setText("Publisher");
        idle();
        tap(row(picker.findViewById(R.id.recyclerView), "Publisher"));
        assertTrue(picker.isFinishing());
        // The result carries no data, yet the checks below expect the publisher folder, so the
        // pick is not read from the result intent.
        Shadows.shadowOf(main).receiveResult(pickerIntent, Activity.RESULT_OK, null);
        // Three rows: the All row plus the two publishers.
        waitUntil(() -> folderItems(main) != null && shownFolderItems(main).size() == 3);

        assertTrue(BrowseTest.seriesList(main).isHidden());
        List<String> rows = shownFolderItems(main);
        assertEquals(Arrays.asList("Image 3", "Marvel 1"), rows.subList(1, rows.size()));
        // The All row counts all four comics.
        assertTrue(rows.get(0).endsWith(" 4"));

        tap(row(folderItems(main).requireView().findViewById(com.renvinia.javamobile.android.comics.R.id.listRecyclerView), "Image"));
        waitUntil(() -> BrowseTest.comicList(main) != null && BrowseTest.shownIssues(main).size() == 3);
        // Image holds Paper Girls 1, Saga 1 and Saga 2, which show as the issue numbers 1, 1 and
        // 2.
        assertEquals(Arrays.asList("1", "1", "2"), BrowseTest.shownIssues(main));
    }

    /** Taps the folder picker's button for a new multi-level favourite; the intent of the dialog it opens. */
    private static Intent tapAddNewFavorite(FolderActivity picker) {
        RecyclerView pickerList = picker.findViewById(R.id.recyclerView);
        View addButton = null;
        // Stops at the first row that has the add-favourite button; the assert fails if no row has
        // it.
        for (int i = 0; i < pickerList.getAdapter().getItemCount() && addButton == null; i++) {
            addButton = BrowseTest.rowAt(pickerList, i).findViewById(R.id.addNewFavoriteButton);
        }
        assertNotNull(addButton);
        tap(addButton);
        return Shadows.shadowOf(picker).getNextStartedActivityForResult().intent;
    }

    @Test
    public void multiLevelFolderGoesFromPublisherToItsSeriesAndBack() {
        seed();
        MainComic main = BrowseTest.startMain();

        // A new multi-level favourite, Publisher then Series, made in the folder picker.
        Intent pickerIntent = pushFolderButton(BrowseTest.seriesList(main).requireView(), main);
        FolderActivity picker = Robolectric.buildActivity(FolderActivity.class, pickerIntent).setup().get();
        RecyclerView pickerList = picker.findViewById(R.id.recyclerView);
        Intent addIntent = tapAddNewFavorite(picker);
        AddNewFavoriteFoldersActivity add = Robolectric.buildActivity(AddNewFavoriteFoldersActivity.class, addIntent).setup().get();
        EditText search = add.findViewById(R.id.searchBar);
        assertEquals("Search", search.getHint().toString());
        search.setText("Publisher");
        idle();
        // Picking Publisher, then Series, gives the favourite the label "Publisher / Series", in
        // that order.
        tap(row(add.findViewById(R.id.otherRecyclerView), "Publisher"));
        search.setText("Series");
        idle();
        tap(row(add.findViewById(R.id.otherRecyclerView), "Series"));
        tap(add.findViewById(R.id.saveNewFavoriteButton));
        assertTrue(add.isFinishing());
        Shadows.shadowOf(picker).receiveResult(addIntent, Shadows.shadowOf(add).getResultCode(), null);
        // Runs the main looper while moving its clock on by two seconds, so delayed work posted by
        // the picker also runs before the row lookup.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        row(pickerList, "Publisher / Series");

        // Opened again and left with back, the dialog adds nothing: the favourite is there once.
        Intent againIntent = tapAddNewFavorite(picker);
        AddNewFavoriteFoldersActivity again = Robolectric.buildActivity(AddNewFavoriteFoldersActivity.class, againIntent).setup().get();
        again.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(again.isFinishing());
        Shadows.shadowOf(picker).receiveResult(againIntent, Shadows.shadowOf(again).getResultCode(), null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        int shown = 0;
        // Counts the rows whose text1 is exactly the favourite's label; a duplicate would make the
        // count 2.
        for (int i = 0; i < pickerList.getAdapter().getItemCount(); i++) {
            TextView t = BrowseTest.rowAt(pickerList, i).findViewById(android.R.id.text1);
            shown += t != null && "Publisher / Series".contentEquals(t.getText()) ? 1 : 0;
        }
        assertEquals(1, shown);

        View multiLevel = row(pickerList, "Publisher / Series");
        // the multi-level row is one line high
        assertTrue(multiLevel.getHeight() < 100);
        tap(multiLevel);
        assertTrue(picker.isFinishing());
        Shadows.shadowOf(main).receiveResult(pickerIntent, Activity.RESULT_OK, null);
        waitUntil(() -> folderItems(main) != null && shownFolderItems(main).size() == 3);

        // Top level: the publishers; a publisher opens its series; a series its comics.
        List<String> rows = shownFolderItems(main);
        assertEquals(Arrays.asList("Image 3", "Marvel 1"), rows.subList(1, rows.size()));
        tap(row(folderItems(main).requireView().findViewById(com.renvinia.javamobile.android.comics.R.id.listRecyclerView), "Image"));
        // Tapping Image brings back the series list, filtered to Image's two series.
        waitUntil(() -> !BrowseTest.seriesList(main).isHidden() && BrowseTest.shownSeries(main).size() == 2);
        assertFalse(BrowseTest.seriesList(main).isHidden());
        assertEquals(Arrays.asList("Paper Girls", "Saga"), BrowseTest.shownSeries(main));
        tap(BrowseTest.seriesRow(main, "Saga"));
        waitUntil(() -> BrowseTest.comicList(main) != null && BrowseTest.shownIssues(main).size() == 2);
        assertEquals(Arrays.asList("1", "2"), BrowseTest.shownIssues(main));

        // Back to the series of the publisher, and up to the publishers.
        main.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(Arrays.asList("Paper Girls", "Saga"), BrowseTest.shownSeries(main));
        View backButton = BrowseTest.seriesList(main).requireView().findViewById(R.id.backButton);
        // The back button shows at the second level. Tapping it hides the series list and shows
        // the publishers again.
        assertEquals(View.VISIBLE, backButton.getVisibility());
        tap(backButton);
        waitUntil(() -> BrowseTest.seriesList(main).isHidden() && folderItems(main) != null && shownFolderItems(main).size() == 3);
        assertTrue(BrowseTest.seriesList(main).isHidden());
        rows = shownFolderItems(main);
        assertEquals(Arrays.asList("Image 3", "Marvel 1"), rows.subList(1, rows.size()));
    }

    @Test
    public void loanerFolderShowsTheLoanerAndTheComicsNotOnLoanUnderNone() throws Exception {
        Comic lent = TestAppStore.comic("Saga", "1").store();
        TestAppStore.comic("Saga", "2").store();
        TestAppStore.comic("X-Men", "1").store();
        // an open loan: no return date
        LoanV2 loan = new LoanV2();
        // getOrInsertLoaner gives the loaner named Alice, and the loan is put on Saga 1 only.
        loan.setLoaner(LoanerV2.getOrInsertLoaner(TestAppStore.db(), "Alice"));
        loan.setCollectible(lent);
        TestAppStore.db().getDaoForClass(LoanV2.class).create(loan);
        MainComic main = BrowseTest.startMain();

        Intent pickerIntent = pushFolderButton(BrowseTest.seriesList(main).requireView(), main);
        FolderActivity picker = Robolectric.buildActivity(FolderActivity.class, pickerIntent).setup().get();
        ((EditText) picker.findViewById(R.id.searchBar)).setText("Loaner");
        idle();
        tap(row(picker.findViewById(R.id.recyclerView), "Loaner"));
        Shadows.shadowOf(main).receiveResult(pickerIntent, Activity.RESULT_OK, null);
        // At least two rows: the All row plus one or more loaner rows.
        waitUntil(() -> folderItems(main) != null && shownFolderItems(main).size() >= 2);

        List<String> rows = shownFolderItems(main);
        // Alice holds the lent Saga 1. [None] holds the two comics not on loan, and All counts
        // three.
        assertEquals(Arrays.asList("Alice 1", "[None] 2"), rows.subList(1, rows.size()));
        assertTrue(rows.get(0).endsWith(" 3"));
    }

    @Test
    public void noFoldersStayWhenTheScreenTurns() {
        seed();
        ActivityController<MainComic> screen = AccountTestSupport.startMainScreen();
        MainComic main = screen.get();
        Intent pickerIntent = pushFolderButton(BrowseTest.seriesList(main).requireView(), main);
        FolderActivity picker = Robolectric.buildActivity(FolderActivity.class, pickerIntent).setup().get();
        // "No Folders" shows every comic in one list: all four seeded issues.
        tap(row(picker.findViewById(R.id.recyclerView), "No Folders"));
        Shadows.shadowOf(main).receiveResult(pickerIntent, Activity.RESULT_OK, null);
        waitUntil(() -> BrowseTest.comicList(main) != null && BrowseTest.shownIssues(main).size() == 4);

        // the screen turns: still every comic, and no series folders under them
        screen.recreate();
        MainComic turned = screen.get();
        // The recreated screen is a new instance. It must again list all four issues, with an
        // empty series list.
        waitUntil(() -> BrowseTest.shownIssues(turned).size() == 4);
        assertEquals(4, BrowseTest.shownIssues(turned).size());
        assertEquals(new ArrayList<String>(), BrowseTest.shownSeries(turned));
    }
}
