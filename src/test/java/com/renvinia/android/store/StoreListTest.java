/*
 * Covers three read paths over stored comics: grouping into series folders, ordering by a sort
 * option, and text search. Each starts from idsFor, which asks the helper for ids across all
 * statuses with the given text and an empty collection hash. seriesFolders and sorted pass those
 * ids to suspend functions, which runBlocking on an empty context runs to completion so the test
 * stays synchronous Java. ids copies a trove int list into a boxed list so it can be compared with
 * List.of.
 */
package com.renvinia.android.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renvinia.android.CLZApplicationComics;
import com.renvinia.android.FolderProviderComics;
import com.renvinia.android.TestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.activity.NavigationStep;
import com.renvinia.android.database.DatabaseFilter;
import com.renvinia.android.database.DatabaseHelper;
import com.renvinia.android.database.DatabaseHelperGetSortedPartialResultsKt;
import com.renvinia.android.database.PartialResult;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.enums.Role;
import com.renvinia.android.folder.Folder;
import com.renvinia.android.folder.FolderItem;
import com.renvinia.android.sorting.SortOption;
import com.renvinia.android.sorting.SortOptionProviderComics;
import com.renvinia.android.sorting.SortSettings;

import gnu.trove.list.TIntList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;

/** Listing the stored comics: series folders, the sort options, and the search. */
public class StoreListTest extends TestApp {

    /**
     * An empty search string applies no text restriction, so idsFor("") gives every stored comic.
     */
    private static TIntList idsFor(String search) {
        return TestAppStore.helper().getCollectibleIdsForFilter(
                new DatabaseFilter(CollectionStatus.allStatuses(), search, "", null));
    }

    private static Folder.FolderDataSet seriesFolders(TIntList ids) throws Exception {
        Folder folder = FolderProviderComics.Companion.getSeriesFolder();
        // A suspend function takes its continuation as the last argument. runBlocking supplies it
        // as cont and blocks until the data set is built. An empty folder list and an empty
        // navigation path ask for the top level.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                folder.getFolderItemDataSetForCollectibleIds(TestAppStore.db(), false, ids,
                        Collections.<Folder>emptyList(), new ArrayList<NavigationStep>(), cont));
    }

    private static List<Integer> sorted(SortOption<?> option, boolean asc) throws Exception {
        DatabaseHelper helper = TestAppStore.helper();
        TIntList ids = idsFor("");
        // Only the option and the direction vary between calls; both SortSettings flags stay false
        // and the current license is passed each time.
        DatabaseHelper.SortedPartialResults result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                DatabaseHelperGetSortedPartialResultsKt.getSortedPartialResultsForCollectibleIds(helper, ids, option, asc,
                        new SortSettings(false, false), CLZApplicationComics.getInstance().getIapHelper().getLicense(), cont));
        List<Integer> order = new ArrayList<>();
        for (PartialResult partialResult : result.getPartialResults()) {
            order.add(partialResult.getId());
        }
        return order;
    }

    @Test
    public void comicsComeBackInTheirSeriesFoldersSortedBySortName() throws Exception {
        // The display name keeps "The" at the front, while the sort name moves it to the end, so
        // this series sorts first and is still shown as "The Amazing Spider-Man".
        Comic spider = TestAppStore.comic("The Amazing Spider-Man", "5").seriesSortName("Amazing Spider-Man, The").store();
        Comic batman2 = TestAppStore.addComic("Batman", "2", null);
        Comic batman1 = TestAppStore.addComic("Batman", "1", null);
        Comic saga = TestAppStore.addComic("Saga", "1", null);
        // With an empty series name the comic gets no folder of its own and appears in the none
        // item, not among the sorted folders.
        Comic loose = TestAppStore.addComic("", "1", "No series");

        Folder.FolderDataSet dataSet = seriesFolders(idsFor(""));

        List<FolderItem> items = dataSet.getFolderItemSectionSet().getSortedFolderItems();
        List<String> names = new ArrayList<>();
        for (FolderItem item : items) {
            names.add(item.getDisplayName());
        }
        assertEquals(List.of("The Amazing Spider-Man", "Batman", "Saga"), names);
        assertEquals(List.of(spider.getId()), ids(items.get(0).getCollectibleIds()));
        List<Integer> batmen = ids(items.get(1).getCollectibleIds());
        // The ids are sorted first, so the comparison does not depend on the order inside the
        // folder.
        Collections.sort(batmen);
        assertEquals(List.of(batman2.getId(), batman1.getId()), batmen);
        assertEquals(List.of(saga.getId()), ids(items.get(2).getCollectibleIds()));
        assertEquals(List.of(loose.getId()), ids(dataSet.getNoneFolderItem().getCollectibleIds()));
    }

    @Test
    public void sortOptionsOrderTheList() throws Exception {
        // The index values are b10 = 1, b2 = 3 and a1 = 2, so sorting by index descending gives b2
        // (3), a1 (2), b10 (1).
        Comic b10 = TestAppStore.comic("Batman", "10").index(1).store();
        Comic b2 = TestAppStore.comic("Batman", "2").index(3).store();
        Comic a1 = TestAppStore.comic("Avengers", "1").index(2).store();

        // Series A-Z, then issue: issue numbers compare as numbers (2 before 10).
        assertEquals(List.of(a1.getId(), b2.getId(), b10.getId()), sorted(SortOptionProviderComics.Companion.getSERIES_AZ(), true));
        // Series Z-A keeps the issues ascending within a series.
        assertEquals(List.of(b2.getId(), b10.getId(), a1.getId()), sorted(SortOptionProviderComics.Companion.getSERIES_ZA(), true));
        // Index, and descending.
        assertEquals(List.of(b2.getId(), a1.getId(), b10.getId()), sorted(SortOptionProviderComics.Companion.getINDEX(), false));
    }

    @Test
    public void searchMatchesSeriesTitleCreatorsAndCharacters() throws Exception {
        Comic daredevil = TestAppStore.comic("Daredevil", "1").title("Hell's Kitchen")
                .creator("Frank Miller", Role.WRITER).character("Matt Murdock").store();
        Comic saga = TestAppStore.comic("Saga", "1").title("Chapter One").store();

        // The search ignores case and reaches the title, creator names and character names; the
        // apostrophe in "hell's" still matches the title.
        assertEquals(List.of(daredevil.getId()), ids(idsFor("hell's")));
        assertEquals(List.of(daredevil.getId()), ids(idsFor("MILLER")));
        assertEquals(List.of(daredevil.getId()), ids(idsFor("Murdock")));
        assertEquals(List.of(saga.getId()), ids(idsFor("saga")));
        assertEquals(0, idsFor("Batman").size());
        // A search of only spaces returns both comics, the same result as no search.
        assertEquals(2, idsFor("  ").size());
    }

    private static List<Integer> ids(TIntList list) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            out.add(list.get(i));
        }
        return out;
    }
}
