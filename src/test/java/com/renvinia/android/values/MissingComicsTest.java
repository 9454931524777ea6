/*
 * Stores issues 1 and 3 of a series, gives the series the catalogue id "1001", and opens the
 * missing-comics screen from the drawer. The expected text is computed from the catalogue's issues
 * for that id minus the stored numbers, so the test follows the catalogue's contents. After the
 * series row is opened, the "Open in Add Comics" intent is captured, the add screen is built from
 * it, and issue #2 is checked and added. The add screen's result is then handed back, and the
 * missing list must drop 2. findIn settles the main looper before searching, and rowOf climbs from
 * a found view to its list row.
 */
package com.renvinia.android.values;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.renvinia.android.ServerTestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.add.AddAutoActivityComics;
import com.renvinia.android.add.AddAutoAddButton;
import com.renvinia.android.add.AddAutoIssueThumbsFragment;
import com.renvinia.android.add.AddAutoSeriesTabFragment;
import com.renvinia.android.add.AddSearchResultsServiceComic;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.entity.Series;
import com.renvinia.android.main.BrowseTest;
import com.renvinia.android.missingcomics.MissingComicsActivity;
import com.renvinia.javamobile.android.comics.R;
import com.renvinia.stubs.Catalogue;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Predicate;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Job 14: the missing-comics screen (from the main screen's drawer) lists the catalogue's issues of a stored series that the store
 * lacks; its "Open in Add Comics" link opens the add screen on that series, where one is added.
 */
public class MissingComicsTest extends ServerTestApp {

    @Test
    public void listsTheIssuesTheStoreLacksAndAddsOne() throws Exception {
        Comic comic = TestAppStore.addComic("Night Sentinel", "1", null);
        TestAppStore.addComic("Night Sentinel", "3", null);
        // The series is reached through a reloaded comic and its catalogue id written through the
        // Series DAO, so the screen can match it with the catalogue's series "1001".
        Series series = TestAppStore.reload(comic.getId()).getMSeries();
        series.setBPSeriesID("1001");
        TestAppStore.db().getDaoForClass(Series.class).update(series);

        MissingComicsActivity missing = ValuesPath.openFromDrawer(BrowseTest.startMain(), "Missing Comics", MissingComicsActivity.class);
        RecyclerView list = missing.findViewById(R.id.recyclerView);
        // findIn settles the looper on every call, so polling it lets the list load and lay out
        // the series row.
        waitFor("the series with missing issues", () -> findIn(list, seriesTitle("Night Sentinel")) != null);
        View seriesRow = findIn(list, seriesTitle("Night Sentinel"));
        ValuesPath.assertShows(seriesRow);
        // The tap goes to the whole row, the list's direct child, found by climbing from the
        // title.
        tap(rowOf(list, seriesRow));
        // With 1 and 3 stored, the text is the catalogue's other numbers, ascending and joined by
        // ", ".
        assertEquals(missingNumbers("1001", List.of("1", "3")), missingText(list));

        // "Open in Add Comics" opens the add screen on the series tab with its catalogue issues.
        TextView open = (TextView) findIn(list, v -> v.getId() == R.id.openInAddScreenTextView);
        // The link text must carry at least one ClickableSpan, which the tap on the view below
        // triggers.
        assertTrue(((Spanned) open.getText()).getSpans(0, open.getText().length(), ClickableSpan.class).length > 0);
        tap(open);
        // Robolectric records the started intent without launching it; the add screen is built
        // from it.
        Intent addIntent = shadowOf(missing).getNextStartedActivity();
        assertEquals(AddAutoActivityComics.class.getName(), addIntent.getComponent().getClassName());
        AddAutoActivityComics add = startAddScreen(addIntent);
        AddAutoSeriesTabFragment seriesTab = null;
        // If several series tabs were held, the last one found would be used.
        for (Fragment f : add.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddAutoSeriesTabFragment) {
                seriesTab = (AddAutoSeriesTabFragment) f;
            }
        }
        assertNotNull(seriesTab);
        AddAutoSeriesTabFragment tab = seriesTab;
        // Waits until the tab's issues child fragment exists, has a view and holds five issue
        // results.
        waitFor("the series' issues", () -> {
            Fragment f = tab.getChildFragmentManager().findFragmentByTag("FRAGMENT_TAG_ISSUES");
            return f instanceof AddAutoIssueThumbsFragment && f.getView() != null && ((AddAutoIssueThumbsFragment) f).getIssueResults().size() == 5;
        });
        // The pager shows its page at index 2, the series tab the link asked for.
        assertEquals(2, add.getViewPager().getCurrentItem());
        AddAutoIssueThumbsFragment issues = (AddAutoIssueThumbsFragment) tab.getChildFragmentManager().findFragmentByTag("FRAGMENT_TAG_ISSUES");
        idle();
        // The pager slides to the series page as the screen is drawn.
        ValuesPath.settle(add.getWindow().getDecorView());
        RecyclerView issueList = (RecyclerView) findIn(issues.requireView(), v -> v instanceof RecyclerView);
        // Finds the row holding the "#2" text and its adapter position, so it can be scrolled to
        // and fetched again by position after layout.
        int position = issueList.getChildAdapterPosition(rowOf(issueList, findIn(issueList, v -> v instanceof TextView && "#2".contentEquals(((TextView) v).getText()))));
        issueList.scrollToPosition(position);
        ValuesPath.settle(issueList);
        View issueTwo = issueList.findViewHolderForAdapterPosition(position).itemView;
        View checkBox = issueTwo.findViewById(com.renvinia.R.id.checkBoxImageView);
        // Taps the row's check box when the row has one, else the row itself.
        tap(checkBox != null ? checkBox : issueTwo);
        ValuesPath.settle(issueList);
        tap(findIn(issues.requireView(), v -> v instanceof AddAutoAddButton).findViewById(android.R.id.button1));
        // The add screen's last added id turns positive once the comic is stored.
        waitFor("the comic to be added", () -> add.getLastAddedID() > 0);
        Comic added = TestAppStore.reload(add.getLastAddedID());
        assertEquals("2", added.getIssueNumber());
        assertEquals("Night Sentinel", added.getMSeries().getDisplayName());
        // The two comics stored at the start plus the one just added.
        assertEquals(3, TestAppStore.count());

        // Back on the missing-comics screen the list is fetched again without the added issue.
        tap(add.findViewById(com.renvinia.R.id.customBackButtonLayout));
        // The result is delivered by hand with the add screen's result code and intent, since it
        // does not reach the missing-comics screen by itself here.
        shadowOf(missing).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // Now 1, 2 and 3 count as stored, so 2 drops out of the expected text.
        String expected = missingNumbers("1001", List.of("1", "2", "3"));
        waitFor("the list without the added issue", () -> expected.equals(missingText(list)));
    }

    /** The numbers of the catalogue's issues of the series whose number the store lacks, ascending. */
    private String missingNumbers(String seriesId, List<String> stored) {
        // A TreeSet of ints sorts numerically and drops duplicates: 10, 2 and 4 come out as "2, 4,
        // 10", not in string order. Integer.parseInt throws on a non-numeric issue number such as
        // "3B".
        TreeSet<Integer> numbers = new TreeSet<>();
        for (Catalogue.Issue issue : server.catalogue().issuesOf(seriesId)) {
            // Compares the catalogue's number strings exactly with the stored ones, so "3" and
            // "03" would differ.
            if (!stored.contains(issue.nr)) {
                numbers.add(Integer.parseInt(issue.nr));
            }
        }
        List<String> texts = new ArrayList<>();
        numbers.forEach(n -> texts.add(String.valueOf(n)));
        return String.join(", ", texts);
    }

    private static String missingText(RecyclerView list) {
        // Null while no such view is laid out; the waits compare with a non-null string, so null
        // just keeps them polling.
        View text = findIn(list, v -> v.getId() == R.id.missingIssuesTextView);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    private static Predicate<View> seriesTitle(String title) {
        // contentEquals compares the characters of the text, so spans on it do not stop the match.
        return v -> v.getId() == R.id.seriesTitleTextView && title.contentEquals(((TextView) v).getText());
    }

    /** The add screen binds its add service; Robolectric hands over the service's own binder. */
    private static AddAutoActivityComics startAddScreen(Intent addIntent) throws Exception {
        // The add screen needs the content providers, the camera permission and a bindable search
        // service before it is built and set up.
        startProviders();
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA);
        bindable(AddSearchResultsServiceComic.class, new Intent());
        AddAutoActivityComics add = Robolectric.buildActivity(AddAutoActivityComics.class, addIntent).setup().get();
        idle();
        return add;
    }

    /** The view in the tree, as the screen lays it out, that matches, or null. */
    private static View findIn(View root, Predicate<View> test) {
        // Settling first lets the latest data be laid out before the tree is searched.
        ValuesPath.settle();
        return findOrNull(root, test);
    }

    /** The list's row (a direct child) that holds the view. */
    private static View rowOf(RecyclerView list, View view) {
        // A missing view fails here with a clear message rather than on the climb below.
        assertNotNull("no such row", view);
        View row = view;
        // Climbs parents until reaching the list's direct child; the view must lie inside the
        // list.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }
}
