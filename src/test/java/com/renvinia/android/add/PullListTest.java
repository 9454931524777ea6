package com.renvinia.android.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.entity.Comic;
import com.renvinia.stubs.Catalogue;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;

/**
 * Job 4, pull list: the add screen's NCBD tab lists the issues of the pull list's series that come
 * out in a week, from the catalogue, and adds one. The week is the one of the issue's release date
 * in the server's data (picked in the week pop-up as a custom range), so the test does not depend
 * on the day it runs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PullListTest extends AddTestSupport {

    @Test
    public void pullListShowsTheWeeksIssuesAndAddsOne() throws Exception {
        // Putting the issue's series on the pull list is what lets the "Pull List" filter show it.
        Catalogue.Issue issue = server.catalogue().issue("20041");
        app().getPrefs().addPullListSeriesId(issue.series.id);

        AddAutoActivityComics activity = startAddScreen();
        AddAutoPullListTabFragment tab = pullListTab(activity);
        View tabView = tab.requireView();
        AddAutoPullListTabFragment pullListTab = tab;
        showWeekOf(tab, "Pull List", issue.releaseDate);

        // The series of the pull list with a release that week, with that one issue.
        waitFor("the week's series", () -> pullListTab.getSeriesResults().size() == 1);
        assertEquals("Night Sentinel Returns", tab.getSeriesResults().get(0).getSeriesTitle());
        assertEquals(1, tab.getSeriesResults().get(0).getNumberOfSubResults());
        // These ids come from the comics module's R, not the app's.
        RecyclerView seriesList = (RecyclerView) find(tabView, v -> v.getId() == com.renvinia.javamobile.android.comics.R.id.recyclerView);
        tap(row(seriesList, v -> v instanceof TextView && "Night Sentinel Returns".contentEquals(((TextView) v).getText())));

        // The week's issues of the series; the issue opens in the detail sheet, whose add button adds it.
        PullListIssuesView issues = (PullListIssuesView) find(tab.requireView(), v -> v instanceof PullListIssuesView);
        List<VariantResult> shown = issues.getVariantResults();
        assertEquals(1, shown.size());
        assertEquals("#1", shown.get(0).getFullIssueNumber());
        RecyclerView cards = (RecyclerView) find(issues, v -> v instanceof RecyclerView && v.getVisibility() == View.VISIBLE);
        View card = row(cards, v -> v instanceof TextView && "#1".contentEquals(((TextView) v).getText()));
        // Tapping the cover image opens the detail sheet; the tag string in the wait must match
        // the sheet's own tag.
        tap(card.findViewById(com.renvinia.javamobile.android.comics.R.id.imageView));
        waitFor("the detail sheet", () -> pullListTab.getChildFragmentManager().findFragmentByTag("SearchResultBottomSheetFragment") instanceof ComicDetailBottomSheet
                && pullListTab.getChildFragmentManager().findFragmentByTag("SearchResultBottomSheetFragment").getView() != null);
        ComicDetailBottomSheet sheet = (ComicDetailBottomSheet) tab.getChildFragmentManager().findFragmentByTag("SearchResultBottomSheetFragment");
        tap(find(sheet.requireView(), v -> v instanceof AddAutoAddButton).findViewById(android.R.id.button1));

        waitFor("the comic to be added", () -> activity.getLastAddedID() > 0);
        Comic comic = TestAppStore.reload(activity.getLastAddedID());
        assertEquals("1", comic.getIssueNumber());
        assertEquals("Night Sentinel Returns", comic.getMSeries().getDisplayName());
        assertEquals(issue.barcode, comic.getBarcode());
        // The cover is fetched as part of the add, so a stored front cover shows the whole add
        // finished.
        assertTrue(comic.hasFrontCover());
        assertEquals(1, app().getDatabase().getHelper().getTotalNumberOfCollectibles());
    }

    /**
     * On the weeks screen, picks the filter, waits for the weeks' release counts from the catalogue,
     * opens this week and then, in the week pop-up, the week of the given release date.
     */
    private static void showWeekOf(AddAutoPullListTabFragment tab, String filter, String releaseDate) throws Exception {
        View tabView = tab.requireView();
        tap(find(tabView, v -> v instanceof TextView && filter.contentEquals(((TextView) v).getText())));
        View thisWeek = tabView.findViewById(com.renvinia.javamobile.android.comics.R.id.currentWeekView);
        // The totals view turns visible only once the counts have come back.
        waitFor("the weeks' release counts", () -> thisWeek.findViewById(com.renvinia.javamobile.android.comics.R.id.totalsTextView).getVisibility() == View.VISIBLE);
        tap(thisWeek);
        tap(tabView.findViewById(com.renvinia.javamobile.android.comics.R.id.weekButton));
        waitFor("the week pop-up", () -> tab.getChildFragmentManager().findFragmentByTag("FRAGMENT_TAG_WEEKS") != null);
        WeekDialogFragment weeks = (WeekDialogFragment) tab.getChildFragmentManager().findFragmentByTag("FRAGMENT_TAG_WEEKS");
        // The range runs from the week's first day to six days later, seven days inclusive: a
        // begin on the 3rd gives an end on the 9th.
        PullListDate begin = PullListDate.Companion.weekBeginFor(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(releaseDate));
        // The listener is called directly instead of working the pop-up's date picker;
        // UNIDENTIFIED marks the range as a custom one.
        weeks.getListener().didPickRange(weeks, new PullListDateRange(PullListWeek.UNIDENTIFIED, begin, begin.plusDays(6)));
    }

    @Test
    public void newFilterKeepsOnlySeriesThatStartInTheWeek() throws Exception {
        // Night Sentinel Returns started with #1; its #2 comes out a month later.
        Catalogue.Issue second = server.catalogue().issue("20042");
        AddAutoPullListTabFragment tab = pullListTab(startAddScreen());
        // No pull list is set in this test, so the "All" filter is used to show the series.
        showWeekOf(tab, "All", second.releaseDate);
        waitFor("the week's series", () -> tab.getSeriesResults().size() == 1);
        assertEquals("Night Sentinel Returns", tab.getSeriesResults().get(0).getSeriesTitle());

        com.google.android.material.tabs.TabLayout filters = tab.requireView().findViewById(com.renvinia.javamobile.android.comics.R.id.seriesFilterTabLayout);
        // The tab is found by the filter's place in SeriesFilter's ordered list, so the tab order
        // has to follow that list.
        tap(filters.getTabAt(SeriesFilter.Companion.getOrdered().indexOf(SeriesFilter.NEW)).view);
        waitFor("no new series that week", () -> tab.getSeriesResults().isEmpty());
        // An empty week must show the no-results text, not just an empty list.
        assertEquals(View.VISIBLE, tab.requireView().findViewById(com.renvinia.javamobile.android.comics.R.id.noResultsTextView).getVisibility());
    }

    private static AddAutoPullListTabFragment pullListTab(AddAutoActivityComics activity) {
        return showTab(activity, 4, AddAutoPullListTabFragment.class);
    }

}
