package com.renvinia.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.renvinia.R;
import com.renvinia.android.TestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.activity.MainComic;
import com.renvinia.android.database.PartialResult;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.fragment.CollectibleListFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 2: browse the collection from the main screen. */
public class BrowseTest extends TestApp {

    public static MainComic startMain() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainComic main = Robolectric.buildActivity(MainComic.class, launch).setup().get();
        idle();
        return main;
    }

    static SeriesFolderListComic seriesList(MainComic main) {
        return (SeriesFolderListComic) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_FOLDER_LIST");
    }

    static RecyclerView seriesRecycler(MainComic main) {
        RecyclerView rv = seriesList(main).requireView().findViewById(com.renvinia.javamobile.android.comics.R.id.listRecyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /** The series names the list shows, in order. */
    static List<String> shownSeries(MainComic main) {
        List<String> names = new ArrayList<>();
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
        for (int i = 0; i < cells.size(); i++) {
            if (cells.get(i).getSeriesData() != null && series.equals(cells.get(i).getSeriesData().getDisplayName())) {
                RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
                assertNotNull("row of " + series, holder);
                return holder.itemView;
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
        TestAppStore.addComic("Batman", "1", "One", CollectionStatus.ON_WISH_LIST);
        MainComic main = startMain();

        List<String> series = shownSeries(main);
        assertEquals(2, series.size());
        assertEquals("Batman", series.get(0));
        assertEquals("Saga", series.get(1));

        seriesRow(main, "Batman").performClick();
        idle();
        assertNotNull(comicList(main));
        assertEquals(2, shownIssues(main).size());

        // Back on the series list, the all-comics row lists every comic.
        main.getOnBackPressedDispatcher().onBackPressed();
        idle();
        RecyclerView rv = seriesRecycler(main);
        List<Cell> cells = seriesList(main).getCellsToDisplay$comics();
        int all = -1;
        for (int i = 0; i < cells.size(); i++) {
            if (cells.get(i).getCellType() == CellType.ALL) all = i;
        }
        rv.findViewHolderForAdapterPosition(all).itemView.performClick();
        idle();
        assertEquals(java.util.Arrays.asList("1", "2", "1"), shownIssues(main));
    }

    @Test
    public void statusFilterAndQuickSearchNarrowTheSeries() {
        TestAppStore.addComic("Batman", "1", "One");
        TestAppStore.addComic("Superman", "1", "One");
        TestAppStore.addComic("Saga", "1", "Chapter One", CollectionStatus.ON_WISH_LIST);
        MainComic main = startMain();
        assertEquals(3, shownSeries(main).size());

        seriesList(main).requireView().findViewById(R.id.filterButton).performClick();
        idle();
        CollectionStatusFilterDialogFragment filter = (CollectionStatusFilterDialogFragment)
                main.getSupportFragmentManager().findFragmentByTag(CollectionStatusFilterDialogFragment.FRAGMENT_TAG);
        assertNotNull(filter);
        filter.getListener().addMenuDialogFragmentDidPickCollectionStatus(filter, CollectionStatus.ON_WISH_LIST);
        idle();
        assertEquals(java.util.Collections.singletonList("Saga"), shownSeries(main));

        main.addMenuDialogFragmentDidPickCollectionStatus(filter, null);
        idle();
        // the toolbar's Search puts the typing on the list's search row
        assertTrue(Shadows.shadowOf(main).clickMenuItem(R.id.action_search));
        idle();
        android.widget.EditText search = seriesRecycler(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.searchEditText);
        assertTrue(search.hasFocus());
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

        seriesList(main).onFolderTopBarFolderSortDidChange(com.renvinia.android.folder.FolderItemSortOption.QUANTITY);
        idle();
        assertEquals(java.util.Arrays.asList("Saga", "Batman"), shownSeries(main));

        seriesRow(main, "Saga").performClick();
        idle();
        CollectibleListFragment list = comicList(main);
        View listView = list.requireView().findViewById(R.id.collectiblelistfragment_listview);
        View coverWall = list.requireView().findViewById(R.id.collectiblelistfragment_gridview);
        assertEquals(View.VISIBLE, listView.getVisibility());
        list.onListTopBarViewModeChanged(CollectibleListFragment.ViewMode.COVERWALL);
        idle();
        assertEquals(View.GONE, listView.getVisibility());
        assertEquals(View.VISIBLE, coverWall.getVisibility());
    }

    @Test
    public void sortScreenOrdersTheComicsOfTheSeries() {
        TestAppStore.addComic("Saga", "2", "Chapter Two");
        TestAppStore.addComic("Saga", "1", "Chapter One");
        TestAppStore.addComic("Saga", "3", "Chapter Three");
        MainComic main = startMain();
        seriesRow(main, "Saga").performClick();
        idle();
        assertEquals(java.util.Arrays.asList("1", "2", "3"), shownIssues(main));

        comicList(main).requireView().findViewById(R.id.sortButton).performClick();
        idle();
        Intent sortIntent = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SortOptionsActivity.class.getName(), sortIntent.getComponent().getClassName());
        SortOptionsActivity sort = Robolectric.buildActivity(SortOptionsActivity.class, sortIntent).setup().get();
        RecyclerView options = sort.findViewById(R.id.recyclerView);
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 1080, 4000);
        // The saved order (series, issue ascending) stands first; its other direction reverses the issues.
        options.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rightButton).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(sort.isFinishing());

        Shadows.shadowOf(main).receiveResult(sortIntent, android.app.Activity.RESULT_OK, null);
        idle();
        assertEquals(java.util.Arrays.asList("3", "2", "1"), shownIssues(main));
    }
}
