/*
 * Robolectric tests drive the main comic screen through selection mode. They long-press series or
 * comic rows, check the bottom bar's count and its All/None button, open the selection menu dialog
 * and tap its options. Each test then verifies the effect both in TestAppStore and in the visible
 * list or detail screen. Data is seeded in TestAppStore before startMain, so the screen loads it
 * on start. The helpers chain together: selectFirstComicAndOpenMenu opens a series, selects its
 * first comic and opens the menu; selectionMenu finds that dialog by tag; tapOption scrolls to an
 * option before tapping it. Changes are awaited with waitFor before the exact assertions.
 */
package com.renvinia.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.ScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.j256.ormlite.dao.Dao;
import com.renvinia.CLZStringUtils;
import com.renvinia.R;
import com.renvinia.android.ComicPrefs;
import com.renvinia.android.ServerTestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.account.AccountTestSupport;
import com.renvinia.android.activity.MainComic;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.entity.SubCollection;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.fragment.CollectibleDetailFragment;
import com.renvinia.android.iap.IapHelper;
import com.renvinia.android.preferences.EbayRegion;
import com.renvinia.android.preferences.EbaySearchFilter;
import com.renvinia.android.util.PrefsKtKt;
import com.renvinia.android.values.EbayLinkTest;
import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Job 8: act on a selection from the main screen. */
public class SelectionTest extends ServerTestApp {

    /** Scrolls the menu to the option and taps it. */
    private static void tapOption(SelectionMenuOption option) {
        // The option is assumed to sit two levels inside a ScrollView. Scrolling first brings it
        // on screen so the tap lands on a shown view; a different menu layout would make this cast
        // fail.
        BrowseTest.scrollTo((ScrollView) option.getParent().getParent(), option);
        tap(option);
    }

    /** Opens the series, long-presses its first comic and opens the selection menu; returns the selected id. */
    private static int selectFirstComicAndOpenMenu(MainComic main, String series) {
        // Opening the series swaps the series list for its comic list, so the rows fetched next
        // are comics.
        tap(BrowseTest.seriesRow(main, series));
        // A long press on a row enters selection mode with that row selected.
        BrowseTest.longPress(BrowseTest.comicRow(main, 0));
        assertEquals(1, BrowseTest.comicList(main).getNumSelected());
        // the row shows that it is selected
        assertTrue(BrowseTest.comicRow(main, 0).isActivated());
        // The id is read here because the test does not fix which comic sorts first. Callers use
        // it to tell the chosen comic from the other one.
        int selectedId = BrowseTest.comicList(main).getSelectedCollectibles().get(0).getId();
        // The menu button is looked up inside the comic list fragment's own view, not the
        // activity's.
        tap(BrowseTest.comicList(main).requireView().findViewById(R.id.selectionMenuButton));
        return selectedId;
    }

    private static SelectionMenuDialogFragment selectionMenu(MainComic main) {
        // A null result means the menu dialog is not open, so the assertion fails at this point
        // rather than later on a null.
        SelectionMenuDialogFragment menu = (SelectionMenuDialogFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_SELECTION_MENU");
        assertNotNull(menu);
        return menu;
    }

    /** Long-presses the series, opens the selection menu and taps the option with this title. */
    private static void seriesMenuOption(MainComic main, String series, String title) {
        BrowseTest.longPress(BrowseTest.seriesRow(main, series));
        tap(BrowseTest.seriesList(main).requireView().findViewById(R.id.selectionMenuButton));
        // Titles are matched exactly. The first match is tapped and the method returns; if none
        // matches, an AssertionError naming the title is thrown.
        for (SelectionMenuOption option : selectionMenu(main).getAvailableOptions()) {
            if (title.equals(option.getTitle())) {
                tapOption(option);
                return;
            }
        }
        throw new AssertionError("no option " + title);
    }

    private static boolean rowShowsCompleted(MainComic main, String series) {
        View status = BrowseTest.seriesRow(main, series).findViewById(R.id.collectionStatusView);
        // A row counts as completed only when its status view's background is a ColorDrawable in
        // the completed colour. Any other drawable, or another colour, reads as not completed.
        return status.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) status.getBackground()).getColor() == main.getColor(R.color.seriesCompletedColor);
    }

    private static String barText(View bar) {
        // Joins the count text and the toggle button's text, for example "1 selected / All", so
        // one string checks both.
        return ((TextView) bar.findViewById(R.id.numSelectedTextView)).getText() + " / " + ((Button) bar.findViewById(R.id.selectAllButton)).getText();
    }

    @Test
    public void seriesSelectionCountsSelectsAllAndEndsWithBackOrWithNoneSelected() {
        // Two series let select-all show a count different from a single selection, going from 1
        // to 2.
        TestAppStore.addComic("Batman", "1", "One");
        TestAppStore.addComic("Saga", "1", "Chapter One");
        MainComic main = BrowseTest.startMain();
        View bar = BrowseTest.seriesList(main).requireView().findViewById(R.id.selectionBottomBar);

        BrowseTest.longPress(BrowseTest.seriesRow(main, "Batman"));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("1 selected / All", barText(bar));
        tap(bar.findViewById(R.id.selectAllButton));
        // Once every row is selected, the button flips from All to None.
        assertEquals("2 selected / None", barText(bar));

        // back leaves selection mode, not the app
        main.getOnBackPressedDispatcher().onBackPressed();
        // idle runs the work the back press posted before the bar's visibility is read.
        idle();
        assertEquals(View.GONE, bar.getVisibility());
        // A back press that ended the activity would set isFinishing, so this checks that back
        // only left selection mode.
        assertFalse(main.isFinishing());

        // the toolbar's Select All; unselecting each series leaves selection mode
        BrowseTest.longPress(BrowseTest.seriesRow(main, "Saga"));
        // The toolbar's selectAll item gives the same bar state as the bar's own button.
        tap(main.findViewById(R.id.selectAll));
        assertEquals("2 selected / None", barText(bar));
        // In selection mode a plain tap on a selected row unselects it, so the count drops from 2
        // to 1 and the button returns to All.
        tap(BrowseTest.seriesRow(main, "Saga"));
        assertEquals("1 selected / All", barText(bar));
        tap(BrowseTest.seriesRow(main, "Batman"));
        // Unselecting the last selected row hides the bar, which means selection mode has ended.
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void comicListSelectionHasTheSameBarAndItsMenuActsOnTheChosenComics() {
        TestAppStore.addComic("Saga", "1", "Chapter One");
        TestAppStore.addComic("Saga", "2", "Chapter Two");
        MainComic main = BrowseTest.startMain();
        selectFirstComicAndOpenMenu(main, "Saga");
        // each option of the one-comic menu shows, or does once the menu scrolls to it
        for (SelectionMenuOption option : selectionMenu(main).getAvailableOptions()) {
            BrowseTest.scrollTo((ScrollView) option.getParent().getParent(), option);
            android.graphics.Rect shown = new android.graphics.Rect();
            // An option passes only if it is shown, has a visible rect whose height equals its
            // full height, and has a height above zero. That rules out partly clipped or zero-size
            // options; the title serves as the failure message.
            assertTrue(option.getTitle(), option.isShown() && option.getGlobalVisibleRect(shown) && shown.height() == option.getHeight() && option.getHeight() > 0);
        }
        // The menu is dismissed and idled away so the bar is checked with nothing covering it.
        selectionMenu(main).dismiss();
        idle();
        View bar = BrowseTest.comicList(main).requireView().findViewById(R.id.selectionBottomBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("1 selected / All", barText(bar));
        tap(bar.findViewById(R.id.selectAllButton));
        assertEquals("2 selected / None", barText(bar));

        tap(bar.findViewById(R.id.selectionMenuButton));
        SelectionMenuDialogFragment menu = selectionMenu(main);
        // After select-all the menu carries both comics, so the duplicate applies to both of them.
        assertEquals(2, menu.getSelectedCollectibles().size());
        tapOption(menu.getDuplicateOption());

        // the open list shows the copies
        waitFor("the copies in the list", () -> BrowseTest.shownIssues(main).size() == 4);
        // Acting on the selection ends selection mode and hides the bar.
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void markingSelectedSeriesCompletedSavesItAndUnmarkingClearsIt() {
        TestAppStore.addComic("Batman", "1", "One");
        TestAppStore.addComic("Saga", "1", "Chapter One");
        MainComic main = BrowseTest.startMain();

        seriesMenuOption(main, "Batman", "Mark as Completed");
        waitFor("the completed row", () -> rowShowsCompleted(main, "Batman"));
        // Both the stored series and its row are checked; the other series must stay uncompleted
        // in both places.
        assertTrue(TestAppStore.helper().getSeriesForName("Batman").isCompleted());
        assertFalse(TestAppStore.helper().getSeriesForName("Saga").isCompleted());
        assertFalse(rowShowsCompleted(main, "Saga"));

        // Once a series is completed, the menu offers the reverse title, so this matches "Unmark
        // as Completed".
        seriesMenuOption(main, "Batman", "Unmark as Completed");
        waitFor("the row no longer completed", () -> !rowShowsCompleted(main, "Batman"));
        assertFalse(TestAppStore.helper().getSeriesForName("Batman").isCompleted());
    }

    @Test
    public void removingSelectedComicsDeletesThemFromTheStore() throws Exception {
        Comic one = TestAppStore.addComic("Batman", "1", "One");
        Comic two = TestAppStore.addComic("Batman", "2", "Two");
        TestAppStore.addComic("Saga", "1", "Chapter One");
        MainComic main = BrowseTest.startMain();
        int removedId = selectFirstComicAndOpenMenu(main, "Batman");
        // Of the two Batman comics, whichever was not selected is the one expected to survive.
        int keptId = removedId == one.getId() ? two.getId() : one.getId();

        tapOption(selectionMenu(main).getRemoveOption());

        // Three comics minus the removed one leaves two.
        waitFor("the removal", () -> TestAppStore.count() == 2);
        assertEquals(2, TestAppStore.count());
        assertNull(TestAppStore.reload(removedId));
        assertNotNull(TestAppStore.reload(keptId));
        // Both series stay listed because Batman still has one comic left.
        assertEquals(2, BrowseTest.shownSeries(main).size());
    }

    @Test
    public void removingTheComicShownInDetailsReturnsToTheList() throws Exception {
        TestAppStore.addComic("Batman", "1", "One");
        TestAppStore.addComic("Batman", "2", "Two");
        MainComic main = BrowseTest.startMain();
        DetailTest.openFirstComic(main, "Batman");
        CollectibleDetailFragment detail = (CollectibleDetailFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_DETAIL");
        // The detail screen's action button opens the same selection menu, under the same tag, for
        // the comic being shown.
        tap(detail.requireView().findViewById(R.id.actionButton));
        tapOption(selectionMenu(main).getRemoveOption());

        waitFor("the removal", () -> TestAppStore.count() == 1);
        // the removed comic's details close on the list, which shows the comic left
        waitFor("the list", () -> !detail.isAdded() && BrowseTest.comicList(main).isVisible());
        waitFor("the comic left", () -> BrowseTest.shownIssues(main).size() == 1);
    }

    @Test
    public void movingSelectedComicsPutsThemInTheOtherCollection() throws Exception {
        Comic one = TestAppStore.addComic("Batman", "1", "One");
        Comic two = TestAppStore.addComic("Batman", "2", "Two");
        // A second collection, made as the manage-collections screen makes one.
        Dao<SubCollection, Integer> dao = TestAppStore.db().getDaoForClass(SubCollection.class);
        List<SubCollection> before = TestAppStore.helper().getSubCollections();
        // insertDBObject creates the row first; the fields set afterwards reach the database only
        // through the dao.update that follows.
        SubCollection other = TestAppStore.db().insertDBObject(SubCollection.class);
        other.setDisplayName("Graded");
        other.setHash(CLZStringUtils.getNewConnectHash());
        // The new collection's sort rank equals the number of existing collections, which places
        // it after them.
        other.setSortRank(before.size());
        dao.update(other);
        // With no collections yet, a "Main" one at rank 1 is added, so the move screen has two
        // collections and "Graded" sits at rank 0.
        if (before.isEmpty()) {
            SubCollection main = TestAppStore.db().insertDBObject(SubCollection.class);
            main.setDisplayName("Main");
            main.setHash(CLZStringUtils.getNewConnectHash());
            main.setSortRank(1);
            dao.update(main);
        }

        MainComic main = BrowseTest.startMain();
        int movedId = selectFirstComicAndOpenMenu(main, "Batman");
        int stayId = movedId == one.getId() ? two.getId() : one.getId();
        SelectionMenuDialogFragment menu = selectionMenu(main);
        assertTrue(menu.getAvailableOptions().contains(menu.getMoveToCollectionOption()));
        tapOption(menu.getMoveToCollectionOption());

        MoveToAnotherCollectionFragment move = (MoveToAnotherCollectionFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_MOVE");
        assertNotNull(move);
        RecyclerView rows = move.requireView().findViewById(R.id.recyclerview);
        List<SubCollection> collections = TestAppStore.helper().getSubCollections();
        int otherRow = -1;
        // Finds the list row for "Graded" by hash, assuming the move screen lists collections in
        // the order getSubCollections returns them; it stays -1 if no hash matches.
        for (int i = 0; i < collections.size(); i++) {
            if (other.getHash().equals(collections.get(i).getHash())) otherRow = i;
        }
        tap(BrowseTest.rowAt(rows, otherRow));

        assertEquals(other.getHash(), TestAppStore.reload(movedId).getSubCollection().getHash());
        com.renvinia.android.entity.SubCollectionBase stayed = TestAppStore.reload(stayId).getSubCollection();
        // The comic that stayed may have no collection at all, so either null or a different hash
        // passes.
        assertTrue(stayed == null || !other.getHash().equals(stayed.getHash()));
        // the open list no longer shows the moved comic
        waitFor("the list without the moved comic", () -> BrowseTest.shownIssues(main).size() == 1);
    }

    @Test
    public void statusAndRatingChangeFromTheDetailsSaveToTheStore() throws Exception {
        Comic saga = TestAppStore.addComic("Saga", "1", "Chapter One");
        MainComic main = BrowseTest.startMain();
        WebView web = DetailTest.shownWebView(DetailTest.openFirstComic(main, "Saga"), 0);
        CollectibleDetailFragment detail = (CollectibleDetailFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_DETAIL");
        String html = DetailTest.loadedHtml(web);
        assertTrue(html, html.contains("editcollectionstatus.html"));
        assertTrue(html, html.contains("editrating.html"));

        // Unlicensed (no subscription, no free mode) the status link changes nothing.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://editcollectionstatus.html");
        // nothing to wait for: the app gets two seconds in which it must not open the status list
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNull(detail.getChildFragmentManager().findFragmentByTag("FRAGMENT_TAG_CHANGE_COLLECTION_STATUS"));

        // In free mode (a free-mode token stored) basic use is licensed.
        storeFreeModeToken();
        // runBlocking lets this Java code call the suspend function getLicenseFromServer, so the
        // license is refreshed before it is checked.
        kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> app().getIapHelper().getLicenseFromServer(continuation));
        assertTrue(app().getIapHelper().getLicense().canDoBasicAppStuff());

        // The status link opens the status list; picking one saves it.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://editcollectionstatus.html");
        waitFor("the status list", () -> detail.getChildFragmentManager().findFragmentByTag("FRAGMENT_TAG_CHANGE_COLLECTION_STATUS") != null);
        ChangeCollectionStatusDialogFragment status = (ChangeCollectionStatusDialogFragment)
                detail.getChildFragmentManager().findFragmentByTag("FRAGMENT_TAG_CHANGE_COLLECTION_STATUS");
        assertNotNull(status);
        // A freshly added comic starts as IN_COLLECTION, which the dialog shows as the current
        // status.
        assertEquals(CollectionStatus.IN_COLLECTION, status.getCurrentCollectionStatus());
        RecyclerView rows = status.getRecyclerView();
        // The dialog's rows follow orderedCollectionStatus, so FOR_SALE's index in that array is
        // the row to tap.
        int forSale = Arrays.asList(CollectionStatus.orderedCollectionStatus()).indexOf(CollectionStatus.FOR_SALE);
        tap(BrowseTest.rowAt(rows, forSale));
        waitFor("the status to be saved", () -> TestAppStore.reload(saga.getId()).getCollectionStatus() == CollectionStatus.FOR_SALE);
        assertEquals(CollectionStatus.FOR_SALE, TestAppStore.reload(saga.getId()).getCollectionStatus());

        // The rating link opens the rating slider; OK saves the rating.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://editrating.html");
        waitFor("the rating slider", () -> detail.getChildFragmentManager().findFragmentByTag("FRAGMENT_TAG_CHANGE_RATING") != null);
        ChangeRatingDialogFragment rating = (ChangeRatingDialogFragment) detail.getChildFragmentManager().findFragmentByTag("FRAGMENT_TAG_CHANGE_RATING");
        assertNotNull(rating);
        // The slider value is only set here; it is saved when the dialog's positive button is
        // tapped.
        rating.getRatingSliderView().setCurrentRating(8);
        tap(((AlertDialog) rating.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the rating to be saved", () -> TestAppStore.reload(saga.getId()).getMyRating() == 8);
        assertEquals(8, TestAppStore.reload(saga.getId()).getMyRating());
    }

    @Test
    public void duplicatingASelectedComicStoresACopyWithItsFields() {
        // The comic is built with several fields, including a quantity of 2 and a value of 12.50,
        // so the copy can be checked field by field.
        Comic saga = TestAppStore.comic("Saga", "12").title("The War").publisher("Image").quantity(2).currentValue("12.50").store();
        MainComic main = BrowseTest.startMain();
        selectFirstComicAndOpenMenu(main, "Saga");
        SelectionMenuDialogFragment menu = selectionMenu(main);
        assertTrue(menu.getAvailableOptions().contains(menu.getDuplicateOption()));

        tapOption(menu.getDuplicateOption());

        waitFor("the copy", () -> TestAppStore.count() == 2);
        // A new row gets the next id (MAX(id) + 1).
        Comic copy = TestAppStore.reload(saga.getId() + 1);
        assertNotNull(copy);
        assertEquals("Saga", copy.getSeriesString());
        assertEquals("12", copy.getIssueNumber());
        assertEquals("The War", copy.getTitle());
        assertEquals("Image", copy.getPublisherString());
        assertEquals(2, copy.getQuantity());
        // compareTo ignores scale, so 12.50 and 12.5 count as equal where equals would not.
        assertEquals(0, new BigDecimal("12.50").compareTo(copy.getCurrentValueDecimal()));
        // The original keeps its title, so the copy is a new row rather than a change to the
        // first.
        assertEquals("The War", TestAppStore.reload(saga.getId()).getTitle());
    }

    @Test
    public void ebayOptionOpensTheSearchTheServerComputes() {
        Comic saga = TestAppStore.addComic("Saga", "12", "The War");
        ComicPrefs prefs = app().getPrefs();
        // The eBay link, region and filter settings are stored before the screen starts.
        PrefsKtKt.setShowEbayLinks(prefs, true);
        PrefsKtKt.setEbayRegion(prefs, EbayRegion.GB);
        PrefsKtKt.setEbaySearchFilter(prefs, EbaySearchFilter.AUTOMATIC);
        MainComic main = BrowseTest.startMain();
        selectFirstComicAndOpenMenu(main, "Saga");
        SelectionMenuDialogFragment menu = selectionMenu(main);
        // With eBay links on, the menu must list the eBay option.
        assertTrue(menu.getAvailableOptions().contains(menu.getEbayOption()));

        tapOption(menu.getEbayOption());

        // Checking the opened search is left to EbayLinkTest, which compares it against this
        // comic.
        EbayLinkTest.assertOpensEbaySearch(main, saga);
    }

    @Test
    public void theSelectionMenuClosesWhenTheScreenTurnsAndOpensAgainAfter() {
        TestAppStore.addComic("Saga", "1", "Chapter One");
        // A controller, rather than only the activity, is needed so the screen can be recreated
        // below.
        ActivityController<MainComic> screen = AccountTestSupport.startMainScreen();
        BrowseTest.longPress(BrowseTest.seriesRow(screen.get(), "Saga"));
        tap(BrowseTest.seriesList(screen.get()).requireView().findViewById(R.id.selectionMenuButton));
        // This only checks that the menu is open before the screen turns.
        selectionMenu(screen.get());

        // the screen turns: the recreated screen has no selection, so the menu over it closes
        screen.recreate();
        idle();
        MainComic main = screen.get();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_SELECTION_MENU"));
        BrowseTest.longPress(BrowseTest.seriesRow(main, "Saga"));
        tap(BrowseTest.seriesList(main).requireView().findViewById(R.id.selectionMenuButton));
        // A fresh long press and menu tap open the menu again, now carrying exactly the one newly
        // selected series.
        assertEquals(1, selectionMenu(main).getSelectedCollectibles().size());
    }
}
