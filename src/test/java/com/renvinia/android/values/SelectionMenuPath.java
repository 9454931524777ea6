package com.renvinia.android.values;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.renvinia.android.activity.MainComic;
import com.renvinia.android.main.SelectionMenuDialogFragment;
import com.renvinia.android.main.SelectionMenuOption;
import com.renvinia.javamobile.android.comics.R;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's way to act on stored comics: long-press each series, open the selection menu, pick an option. */
final class SelectionMenuPath {
    private SelectionMenuPath() {
    }

    static MainComic chooseForAllSeries(String option) {
        MainComic main = Robolectric.buildActivity(MainComic.class).setup().get();
        ShadowLooper.idleMainLooper();
        View list = main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_FOLDER_LIST").requireView();
        RecyclerView rows = list.findViewById(R.id.listRecyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1800);
        // Series rows select on a long press; the search header takes none.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).isLongClickable()) {
                rows.getChildAt(i).performLongClick();
            }
        }
        list.findViewById(com.renvinia.R.id.selectionMenuButton).performClick();
        ShadowLooper.idleMainLooper();
        SelectionMenuDialogFragment menu = (SelectionMenuDialogFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_SELECTION_MENU");
        assertNotNull(menu);
        for (SelectionMenuOption item : menu.getAvailableOptions()) {
            if (option.equals(item.getTitle())) {
                item.performClick();
                ShadowLooper.idleMainLooper();
                return main;
            }
        }
        throw new AssertionError("no option " + option);
    }
}
