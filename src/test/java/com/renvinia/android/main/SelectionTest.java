package com.renvinia.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ListView;
import com.renvinia.R;
import com.renvinia.android.TestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.activity.MainComic;
import com.renvinia.android.entity.Comic;
import org.junit.Test;

/** Job 8: act on a selection from the main screen. */
public class SelectionTest extends TestApp {

    @Test
    public void removingSelectedComicsDeletesThemFromTheStore() throws Exception {
        Comic one = TestAppStore.addComic("Batman", "1", "One");
        Comic two = TestAppStore.addComic("Batman", "2", "Two");
        TestAppStore.addComic("Saga", "1", "Chapter One");
        MainComic main = BrowseTest.startMain();
        BrowseTest.seriesRow(main, "Batman").performClick();
        idle();

        ListView list = BrowseTest.comicList(main).requireView().findViewById(R.id.collectiblelistfragment_listview);
        int first = list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, null, first, 0);
        idle();
        assertEquals(1, BrowseTest.comicList(main).getNumSelected());
        int removedId = BrowseTest.comicList(main).getSelectedCollectibles().get(0).getId();
        int keptId = removedId == one.getId() ? two.getId() : one.getId();

        main.findViewById(R.id.phone_toolbar_selection_button).performClick();
        idle();
        SelectionMenuDialogFragment menu = (SelectionMenuDialogFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_SELECTION_MENU");
        assertNotNull(menu);
        menu.getRemoveOption().performClick();

        for (int i = 0; i < 100 && TestAppStore.count() != 2; i++) {
            Thread.sleep(20);
            idle();
        }
        idle();
        assertEquals(2, TestAppStore.count());
        assertNull(TestAppStore.reload(removedId));
        assertNotNull(TestAppStore.reload(keptId));
        assertEquals(2, BrowseTest.shownSeries(main).size());
    }
}
