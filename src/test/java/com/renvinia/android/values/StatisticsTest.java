/*
 * Stores three comics in two series, one with a current value, opens the statistics screen from
 * the drawer and reads it through its view tree. Two recursive walks collect every TextView's text
 * and find the first HorizontalBarGraphic, both depth first in child order. The test polls until
 * the totals text appears before taking the bars, then checks the per-series bar values. Last, it
 * checks the most-valuable card and follows the card's top bar to the full value list.
 */
package com.renvinia.android.values;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.android.TestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.main.BrowseTest;
import com.renvinia.android.statistics.ComicValueListStatisticsActivity;
import com.renvinia.android.statistics.MostValuableView;
import com.renvinia.android.statistics.StatisticsActivityComic;
import com.renvinia.android.view.HorizontalBarGraphic;
import com.renvinia.android.view.HorizontalBarGraphicValue;
import com.renvinia.javamobile.android.comics.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 12: the statistics screen, opened from the main screen's drawer, counts the comics and series of
 * the store, draws the comics by series as bars and lists the most valuable comics.
 */
public class StatisticsTest extends TestApp {

    @Test
    public void statisticsScreenShowsTotalsAndSeriesBarsOfTheStore() throws Exception {
        // Only this comic gets a current value, so it is the one the most-valuable card and list
        // show first.
        TestAppStore.comic("Batman", "1").title("Court of Owls").status(CollectionStatus.IN_COLLECTION).currentValue("120.00").store();
        TestAppStore.addComic("Batman", "2", "Trust", CollectionStatus.IN_COLLECTION);
        TestAppStore.addComic("Saga", "1", "Chapter One", CollectionStatus.IN_COLLECTION);

        StatisticsActivityComic statistics = ValuesPath.openFromDrawer(BrowseTest.startMain(), "Statistics", StatisticsActivityComic.class);
        View root = statistics.getWindow().getDecorView();

        HorizontalBarGraphic seriesBars = null;
        // Up to 100 rounds of idling the looper and, while the totals are missing, sleeping 50 ms,
        // about five seconds in all; the real sleep gives work on other threads time.
        for (int i = 0; i < 100 && seriesBars == null; i++) {
            idle();
            // The bars are taken only once the totals read "3 comics in 2 series", so both come
            // from the same finished load.
            if (texts(root).contains("3 comics in 2 series")) {
                seriesBars = firstBarGraphic(root);
            } else {
                Thread.sleep(50);
            }
        }
        // Checked again after the loop, so a timeout fails here with the collected texts rather
        // than on a null seriesBars below.
        assertTrue("totals line: " + texts(root), texts(root).contains("3 comics in 2 series"));

        List<HorizontalBarGraphicValue> values = seriesBars.getGraphValues();
        // Two bars: Batman with two comics first, then Saga with one.
        assertEquals(2, values.size());
        assertEquals("Batman", values.get(0).getTitle());
        assertEquals(2, values.get(0).getValue());
        assertEquals("Saga", values.get(1).getTitle());
        assertEquals(1, values.get(1).getValue());

        // The most valuable comics: the card's row shows the title, and a tap on the card opens the full list.
        MostValuableView mostValuable = (MostValuableView) findOrNull(root, v -> v instanceof MostValuableView);
        ValuesPath.scrollTo(mostValuable);
        TextView cardTitle = mostValuable.findViewById(R.id.title);
        assertEquals("Batman", cardTitle.getText().toString());
        ValuesPath.assertShows(cardTitle);
        tap(mostValuable.getTopBar());
        ComicValueListStatisticsActivity list = ValuesPath.startedBy(statistics, ComicValueListStatisticsActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The same polling for the list's first row, settling the looper after each 50 ms sleep.
        for (int i = 0; i < 100 && rows.getChildCount() == 0; i++) {
            Thread.sleep(50);
            ValuesPath.settle();
        }
        TextView rowTitle = rows.getChildAt(0).findViewById(R.id.title);
        assertEquals("Batman", rowTitle.getText().toString());
        ValuesPath.assertShows(rowTitle);
    }

    /**
     * Depth first, a view's own text before its children's, in child order.
     */
    private static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        if (view instanceof TextView) {
            result.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }

    /**
     * Returns the first bar graphic in depth-first child order, or null; the test takes this first
     * one as the series bars.
     */
    private static HorizontalBarGraphic firstBarGraphic(View view) {
        if (view instanceof HorizontalBarGraphic) {
            return (HorizontalBarGraphic) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                HorizontalBarGraphic found = firstBarGraphic(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
