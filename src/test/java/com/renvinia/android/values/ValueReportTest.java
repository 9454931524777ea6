/*
 * Stores two comics with catalogue IDs in US dollars, runs the selection menu's value update over
 * all series, then opens the report screen that the main screen started. The test waits for that
 * start, builds the screen from the started intent through ValuesPath.startedBy, and checks the
 * total line. It then brings each list row into view in turn, so that the test can read the bound
 * views.
 */
package com.renvinia.android.values;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.android.ServerTestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.activity.MainComic;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.main.ValueUpdateReportActivityComics;
import com.renvinia.javamobile.android.comics.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * Job 13: "Update Values" from the main screen's selection menu updates the selected comics'
 * values, and the report screen it opens lists the comics whose values changed. Its rows are judged by
 * the real text sizes (native graphics): with the stand-in sizes a row is taller than the list's share of the screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ValueReportTest extends ServerTestApp {

    @Test
    public void valueReportListsTheUpdatedComics() throws Exception {
        app().getPrefs().setCurrentCurrencyCode("USD");
        // The ID set next links the comic to the price catalogue's issue with that ID; the comic
        // is saved again so that the update reads the ID from the store.
        Comic first = TestAppStore.addComic("Night Sentinel", "1", null, CollectionStatus.IN_COLLECTION);
        first.setClzID("20001");
        TestAppStore.helper().saveCollectibleChanges(first);
        Comic second = TestAppStore.addComic("Star Voyagers", "2", null, CollectionStatus.IN_COLLECTION);
        second.setClzID("20012");
        TestAppStore.helper().saveCollectibleChanges(second);

        MainComic main = SelectionMenuPath.chooseForAllSeries("Update Values");
        ShadowActivity shadow = Shadows.shadowOf(main);
        // peekNextStartedActivity leaves the intent queued, so startedBy can still take it with
        // getNextStartedActivity.
        waitFor("the value report", () -> shadow.peekNextStartedActivity() != null);
        ValueUpdateReportActivityComics report = ValuesPath.startedBy(main, ValueUpdateReportActivityComics.class);
        TextView total = report.findViewById(R.id.totalComicsUpdatedTextView);
        // The text itself is the failure message, so a failed run shows what the screen said.
        assertTrue(total.getText().toString(), total.getText().toString().startsWith("2 updates"));
        RecyclerView list = report.findViewById(R.id.recyclerView);
        // Runs the screen's posted work and layout before the adapter is counted.
        ValuesPath.settle();
        assertEquals(2, list.getAdapter().getItemCount());
        Set<String> rows = new HashSet<>();
        // RecyclerView binds holders only for laid-out positions, so each row is scrolled to and
        // settled first; otherwise findViewHolderForAdapterPosition returns null.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ValuesPath.settle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView title = row.findViewById(R.id.titleTextView);
            ValuesPath.assertShows(title);
            // The title and the issue text are joined with a space, so "Night Sentinel" and "#1"
            // give "Night Sentinel #1".
            rows.add(title.getText() + " " + ((TextView) row.findViewById(R.id.issueNumberTextView)).getText());
        }
        // A set ignores row order; the count asserted above keeps a duplicated row from passing.
        assertEquals(Set.of("Night Sentinel #1", "Star Voyagers #2"), rows);
    }
}
