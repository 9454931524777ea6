/*
 * Tests browsing the collection on the main screen. It covers the series list and its order,
 * opening a series' comics, the all-comics row, the status filter dialog, quick search, the sort
 * segments, the view-mode button, and the sort options screen. The public static helpers are also
 * used by the edit tests. They find fragments by tag, scroll rows into view before reading them
 * because only bound rows exist, and send touch events to the root view as a finger would.
 * shownSeries and shownIssues read the fragments' data lists rather than views, so they report the
 * full order whatever the scroll position.
 */
package com.renvinia.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.renvinia.R;
import com.renvinia.android.TestApp;
import com.renvinia.android.account.AccountTestSupport;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.activity.MainComic;
import com.renvinia.android.database.PartialResult;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.fragment.CollectibleListFragment;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.Robolectric;

/** Job 2: browse the collection from the main screen. */
public class BrowseTest extends TestApp {

    /** The main screen as the launcher's first screen opens it, with the welcome screen that an unpaid start opens set aside. */
    public static MainComic startMain() {
        return AccountTestSupport.startMain();
    }

    public static SeriesFolderListComic seriesList(MainComic main) {
        // findFragmentByTag gives null when no fragment has the tag, and casting null just passes
        // it on.
        return (SeriesFolderListComic) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_FOLDER_LIST");
    }

    public static RecyclerView seriesRecycler(MainComic main) {
        return seriesList(main).requireView().findViewById(com.renvinia.javamobile.android.comics.R.id.listRecyclerView);
    }

    /** The row of the recycler at the adapter position, scrolled to as a finger would. */
    public static View rowAt(RecyclerView rv, int position) {
        // A LinearLayoutManager scrolls the row to the top with offset 0. Other layout managers
        // use scrollToPosition, which only brings the row on screen.
        if (rv.getLayoutManager() instanceof androidx.recyclerview.widget.LinearLayoutManager) {
            // to the top, or as far as the list scrolls, clear of the buttons over its foot
            ((androidx.recyclerview.widget.LinearLayoutManager) rv.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            rv.scrollToPosition(position);
        }
        idle();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The comic list's row of the comic at the index (after the list's header rows), scrolled to. */
    static View comicRow(MainComic main, int index) {
        ListView list = comicList(main).requireView().findViewById(R.id.collectiblelistfragment_listview);
        // ListView positions count header rows first. For example, with one header, comic 0 is at
        // position 1.
        int position = list.getHeaderViewsCount() + index;
        list.setSelection(position);
        idle();
        // getChildAt indexes only visible children. For example, with position 5 and first visible
        // position 4, child 1 is the row.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("comic row " + index, row);
        return row;
    }

    /** Scrolls the scroll view until the view lies in the middle of it, as a finger would. */
    public static void scrollTo(ScrollView scroll, View view) {
        int[] at = new int[2];
        int[] top = new int[2];
        view.getLocationInWindow(at);
        scroll.getLocationInWindow(top);
        // at[1] - top[1] is the view's distance below the scroll view's top. Subtracting half the
        // spare height centres it: a 100 px view 900 px down in a 600 px scroll view gives a
        // scroll of 900 - 250 = 650, leaving the view at 250..350.
        scroll.scrollBy(0, at[1] - top[1] - (scroll.getHeight() - view.getHeight()) / 2);
        idle();
    }

    /** Presses the view as a finger would, past the long-press time. */
    public static void longPress(View view) {
        Rect shown = new Rect();
        // getGlobalVisibleRect fills shown with the view's visible part, and the touch lands at
        // its centre.
        assertTrue(view + " shows", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(shown));
        View root = view.getRootView();
        long time = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0);
        // Dispatching to the root lets normal touch routing pick the target.
        root.dispatchTouchEvent(down);
        // Advances the looper clock by twice the long-press timeout plus the tap timeout, so the
        // pending long-press callback fires before the up event.
        ShadowLooper.idleMainLooper(2L * ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout(), TimeUnit.MILLISECONDS);
        MotionEvent up = MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle();
    }

    /** The shown text view under the root that reads the text. */
    static TextView shownText(View root, String text) {
        // Only views that are currently shown match, so hidden views with the same text are passed
        // over.
        TextView view = (TextView) findOrNull(root, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
        assertNotNull(text, view);
        return view;
    }

    /** The series names the list shows, in order. */
    static List<String> shownSeries(MainComic main) {
        List<String> names = new ArrayList<>();
        // Cells without series data are skipped, so only series names are listed.
        for (Cell cell : seriesList(main).getCellsToDisplay$comics()) {
            if (cell.getSeriesData() != null) {
                names.add(cell.getSeriesData().getDisplayName());
            }
        }
        return names;
    }

    static View seriesRow(MainComic main, String series) {
        RecyclerView rv = seriesRecycler(main);
        List<Cell> cells = seriesList(main).getCellsToDisplay$comics();
        // The cell's index is used as the adapter position, which relies on cells and adapter rows
        // lining up one to one.
        for (int i = 0; i < cells.size(); i++) {
            if (cells.get(i).getSeriesData() != null && series.equals(cells.get(i).getSeriesData().getDisplayName())) {
                return rowAt(rv, i);
            }
        }
        throw new AssertionError("no row for " + series);
    }

    static CollectibleListFragment comicList(MainComic main) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_COLLECTIBLE_LIST");
        return (CollectibleListFragment) f;
    }

    static List<String> shownIssues(MainComic main) {
        List<String> issues = new ArrayList<>();
        for (PartialResult r : comicList(main).getMCollectibles()) {
            issues.add(((com.renvinia.android.database.PartialResultComics) r).getIssueNumber());
        }
        return issues;
    }

    @Test
    public void seriesListShowsAndASeriesOpensItsComics() {
        TestAppStore.addComic("Saga", "1", "Chapter One");
        TestAppStore.addComic("Batman", "2", "Two");
        // The wish-list comic shares the Batman series, so three comics make two series.
        TestAppStore.addComic("Batman", "1", "One", CollectionStatus.ON_WISH_LIST);
        MainComic main = startMain();

        List<String> series = shownSeries(main);
        assertEquals(2, series.size());
        assertEquals("Batman", series.get(0));
        assertEquals("Saga", series.get(1));

        tap(seriesRow(main, "Batman"));
        assertNotNull(comicList(main));
        // Both Batman issues count, the wish-list one included, so the default filter shows every
        // status.
        assertEquals(2, shownIssues(main).size());
        // a comic row shows its issue number and title beside the cover
        View row = comicRow(main, 0);
        TextView issue = row.findViewById(com.renvinia.javamobile.android.comics.R.id.listviewitemissuenumber);
        Rect shown = new Rect();
        assertTrue(issue.isShown() && issue.getHeight() > 0 && issue.getGlobalVisibleRect(shown));
        Rect rowShown = new Rect();
        // The issue number's visible rect must lie inside the row's, meaning it is not clipped.
        assertTrue(row.getGlobalVisibleRect(rowShown) && rowShown.contains(shown));
        assertTrue(((TextView) row.findViewById(com.renvinia.javamobile.android.comics.R.id.listviewitemtitle)).getHeight() > 0);

        // Back on the series list, the all-comics row lists every comic.
        main.getOnBackPressedDispatcher().onBackPressed();
        idle();
        RecyclerView rv = seriesRecycler(main);
        List<Cell> cells = seriesList(main).getCellsToDisplay$comics();
        // all stays -1 if no cell is of type ALL, and if several are, the last one is kept.
        int all = -1;
        for (int i = 0; i < cells.size(); i++) {
            if (cells.get(i).getCellType() == CellType.ALL) all = i;
        }
        tap(rowAt(rv, all));
        // Three entries: Batman 1 and 2, then Saga 1, in series-then-issue order.
        assertEquals(java.util.Arrays.asList("1", "2", "1"), shownIssues(main));
    }

    @Test
    public void statusFilterAndQuickSearchNarrowTheSeries() {
        TestAppStore.addComic("Batman", "1", "One");
        TestAppStore.addComic("Superman", "1", "One");
        TestAppStore.addComic("Saga", "1", "Chapter One", CollectionStatus.ON_WISH_LIST);
        MainComic main = startMain();
        // All three series show before filtering, the wish-list one included.
        assertEquals(3, shownSeries(main).size());

        tap(seriesList(main).requireView().findViewById(R.id.filterButton));
        CollectionStatusFilterDialogFragment filter = (CollectionStatusFilterDialogFragment)
                main.getSupportFragmentManager().findFragmentByTag(CollectionStatusFilterDialogFragment.FRAGMENT_TAG);
        assertNotNull(filter);
        // Only Saga is on the wish list, so the filter leaves it alone.
        tap(shownText(filter.getDialog().getWindow().getDecorView(), "On Wish List"));
        assertEquals(java.util.Collections.singletonList("Saga"), shownSeries(main));

        tap(seriesList(main).requireView().findViewById(R.id.filterButton));
        filter = (CollectionStatusFilterDialogFragment) main.getSupportFragmentManager().findFragmentByTag(CollectionStatusFilterDialogFragment.FRAGMENT_TAG);
        // All Comics clears the filter before the search is tried.
        tap(shownText(filter.getDialog().getWindow().getDecorView(), "All Comics"));
        // the toolbar's Search puts the typing on the list's search row
        tap(main.findViewById(R.id.action_search));
        android.widget.EditText search = rowAt(seriesRecycler(main), 0).findViewById(R.id.searchEditText);
        // Row 0 is the list's search row, which must have taken focus from the toolbar tap.
        assertTrue(search.hasFocus());
        // "man" matches Batman and Superman by substring but not Saga.
        search.setText("man");
        idle();
        assertEquals(java.util.Arrays.asList("Batman", "Superman"), shownSeries(main));
    }

    @Test
    public void sortOrderAndViewModeChangeWhatShows() {
        TestAppStore.addComic("Batman", "1", "One");
        TestAppStore.addComic("Saga", "1", "Chapter One");
        TestAppStore.addComic("Saga", "2", "Chapter Two");
        MainComic main = startMain();
        assertEquals(java.util.Arrays.asList("Batman", "Saga"), shownSeries(main));

        // the top bar's second sort segment orders by quantity
        tap(((android.view.ViewGroup) seriesList(main).requireView().findViewById(R.id.folderSortSegmentedControl)).getChildAt(1));
        assertEquals(java.util.Arrays.asList("Saga", "Batman"), shownSeries(main));

        tap(seriesRow(main, "Saga"));
        CollectibleListFragment list = comicList(main);
        View listView = list.requireView().findViewById(R.id.collectiblelistfragment_listview);
        View coverWall = list.requireView().findViewById(R.id.collectiblelistfragment_gridview);
        assertEquals(View.VISIBLE, listView.getVisibility());
        // the view-mode button steps from the list through the cards to the cover wall
        tap(list.requireView().findViewById(R.id.changeViewButton));
        assertEquals(View.VISIBLE, list.requireView().findViewById(R.id.cardViewRecyclerView).getVisibility());
        tap(list.requireView().findViewById(R.id.changeViewButton));
        assertEquals(View.GONE, listView.getVisibility());
        assertEquals(View.VISIBLE, coverWall.getVisibility());
    }

    @Test
    public void sortScreenOrdersTheComicsOfTheSeries() {
        TestAppStore.addComic("Saga", "2", "Chapter Two");
        TestAppStore.addComic("Saga", "1", "Chapter One");
        TestAppStore.addComic("Saga", "3", "Chapter Three");
        MainComic main = startMain();
        tap(seriesRow(main, "Saga"));
        // The issues show in ascending order even though they were stored as 2, 1, 3.
        assertEquals(java.util.Arrays.asList("1", "2", "3"), shownIssues(main));

        tap(comicList(main).requireView().findViewById(R.id.sortButton));
        // The sort screen is started for a result. Its intent is taken and the activity is built
        // here instead.
        Intent sortIntent = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SortOptionsActivity.class.getName(), sortIntent.getComponent().getClassName());
        SortOptionsActivity sort = Robolectric.buildActivity(SortOptionsActivity.class, sortIntent).setup().get();
        RecyclerView options = sort.findViewById(R.id.recyclerView);
        // The saved order (series, issue ascending) stands first; its other direction reverses the issues.
        tap(rowAt(options, 0).findViewById(R.id.rightButton));
        // Runs one second of main-looper time, so a finish posted with a delay also runs.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(sort.isFinishing());

        // The result carries no data, so the reversed order cannot come from this intent.
        Shadows.shadowOf(main).receiveResult(sortIntent, android.app.Activity.RESULT_OK, null);
        idle();
        assertEquals(java.util.Arrays.asList("3", "2", "1"), shownIssues(main));
    }
}
