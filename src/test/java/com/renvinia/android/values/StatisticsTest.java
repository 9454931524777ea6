package com.renvinia.android.values;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvinia.android.TestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.statistics.StatisticsActivityComic;
import com.renvinia.android.view.HorizontalBarGraphic;
import com.renvinia.android.view.HorizontalBarGraphicValue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 12: the statistics screen counts the comics and series of the store and draws the comics by
 * series as bars.
 */
public class StatisticsTest extends TestApp {

    @Test
    public void statisticsScreenShowsTotalsAndSeriesBarsOfTheStore() throws Exception {
        TestAppStore.addComic("Batman", "1", "Court of Owls", CollectionStatus.IN_COLLECTION);
        TestAppStore.addComic("Batman", "2", "Trust", CollectionStatus.IN_COLLECTION);
        TestAppStore.addComic("Saga", "1", "Chapter One", CollectionStatus.IN_COLLECTION);

        ActivityController<StatisticsActivityComic> controller =
                Robolectric.buildActivity(StatisticsActivityComic.class).setup();
        View root = controller.get().getWindow().getDecorView();

        HorizontalBarGraphic seriesBars = null;
        for (int i = 0; i < 100 && seriesBars == null; i++) {
            idle();
            if (texts(root).contains("3 comics in 2 series")) {
                seriesBars = firstBarGraphic(root);
            } else {
                Thread.sleep(50);
            }
        }
        assertTrue("totals line: " + texts(root), texts(root).contains("3 comics in 2 series"));

        List<HorizontalBarGraphicValue> values = seriesBars.getGraphValues();
        assertEquals(2, values.size());
        assertEquals("Batman", values.get(0).getTitle());
        assertEquals(2, values.get(0).getValue());
        assertEquals("Saga", values.get(1).getTitle());
        assertEquals(1, values.get(1).getValue());
    }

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
