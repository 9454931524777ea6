package com.renvinia.android.values;

import android.view.View;
import android.widget.ScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.renvinia.android.TestApp;
import com.renvinia.android.activity.MainComic;
import com.renvinia.android.main.BrowseTest;
import com.renvinia.android.main.SelectionMenuDialogFragment;
import com.renvinia.android.main.SelectionMenuOption;
import com.renvinia.javamobile.android.comics.R;

/** The main screen's way to act on stored comics: long-press each series, open the selection menu, pick an option. */
abstract class SelectionMenuPath extends TestApp {

    static MainComic chooseForAllSeries(String option) {
        MainComic main = BrowseTest.startMain();
        RecyclerView rows = BrowseTest.seriesRecycler(main);
        // Series rows select on a long press; the search header takes none.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = BrowseTest.rowAt(rows, i);
            if (row.isLongClickable()) {
                BrowseTest.longPress(row);
            }
        }
        // With every series selected, the selection menu button opens the menu.
        tap(BrowseTest.seriesList(main).requireView().findViewById(com.renvinia.R.id.selectionMenuButton));
        SelectionMenuDialogFragment menu = (SelectionMenuDialogFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_SELECTION_MENU");
        // Options are matched on their exact title text, and the first match is tapped.
        for (SelectionMenuOption item : menu.getAvailableOptions()) {
            if (option.equals(item.getTitle())) {
                // The option's grandparent is the menu's scroll view; scrolling first puts the
                // option on screen before the tap.
                BrowseTest.scrollTo((ScrollView) item.getParent().getParent(), item);
                tap(item);
                return main;
            }
        }
        // Fails when no available option carries that title.
        throw new AssertionError("no option " + option);
    }
}
