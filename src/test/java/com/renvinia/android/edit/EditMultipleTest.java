/*
 * Checks that the multiple-edit screen, opened for two stored comics, writes the picked Series and
 * Issue Number values to both of them while the unpicked publisher keeps each comic's own value
 * and a third comic stays unchanged. open builds the launching intent from the comics' ids.
 * tapRowWithTitle scrolls the picker's recycler one row at a time, because only bound rows have
 * view holders. find casts what findOrNull returns for the given view type. The save goes through
 * a confirmation dialog that is a child of the edit fragment, and the activity must then finish
 * with result code 1.
 */
package com.renvinia.android.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.R;
import com.renvinia.android.TestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.fragment.ThreeButtonDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 7: edit several comics at once — pick fields, set them, save: every selected comic gets them. */
public class EditMultipleTest extends TestApp {

    /**
     * Copies each comic's id into the array in argument order, so no comics give an empty array.
     */
    private static EditMultipleActivityComic open(Comic... comics) {
        int[] ids = new int[comics.length];
        for (int i = 0; i < comics.length; i++) {
            ids[i] = comics[i].getId();
        }
        // the intent the main screen's selection menu builds
        Intent intent = new Intent(app(), EditMultipleActivityComic.class);
        intent.putExtra(EditMultipleActivity.EXTRA_EDIT_MULTIPLE_IDS, ids);
        // setup() runs create, start and resume, and idle() then runs the work they posted, so
        // callers can look up fragments by tag at once.
        EditMultipleActivityComic activity = Robolectric.buildActivity(EditMultipleActivityComic.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Scrolls the list row by row, as a finger would, to the row with that title and taps it. */
    static void tapRowWithTitle(RecyclerView list, String title) {
        StringBuilder seen = new StringBuilder();
        // A null holder or a row without text1 is skipped rather than failing. Each title that is
        // read goes into seen for the error message, which reads for example "no row Series among
        // 2 rows: Publisher, Title, ".
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            TextView text = holder == null ? null : holder.itemView.findViewById(android.R.id.text1);
            if (text != null) {
                seen.append(text.getText()).append(", ");
                // contentEquals compares the characters of the shown CharSequence, so a row whose
                // text carries spans still matches.
                if (title.contentEquals(text.getText())) {
                    tap(holder.itemView);
                    return;
                }
            }
        }
        throw new AssertionError("no row " + title + " among " + list.getAdapter().getItemCount() + " rows: " + seen);
    }

    /**
     * Class.cast passes null through unchanged, so a missing view fails later at its first use,
     * not here.
     */
    private static <V extends View> V find(View root, Class<V> type) {
        return type.cast(findOrNull(root, type::isInstance));
    }

    @Test
    public void pickedFieldsAreSetOnEverySelectedComic() {
        Comic first = TestAppStore.comic("Batman", "12").publisher("DC").store();
        Comic second = TestAppStore.comic("Saga", "1").publisher("Image").store();
        // This comic is never passed to open, so its reload at the end shows the edit reaches only
        // the selected ids.
        Comic other = TestAppStore.comic("Hulk", "3").publisher("Marvel").store();

        EditMultipleActivityComic activity = open(first, second);
        PickEditFieldFragment picker = (PickEditFieldFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(EditMultipleActivity.FRAGMENT_TAG_FIELD_PICKER);
        tapRowWithTitle(picker.getRecyclerView(), "Series");
        tapRowWithTitle(picker.getRecyclerView(), "Issue Number");
        // Both fields are picked before the edit menu is tapped, which brings up the fragment
        // holding their rows.
        EditComicTest.tapMenuItem(activity, R.id.menu_edit);

        EditMultipleFragmentComic edit = (EditMultipleFragmentComic) activity.getSupportFragmentManager()
                .findFragmentByTag(EditMultipleActivity.FRAGMENT_TAG_EDIT_MULTIPLE);
        assertNotNull(edit);
        // the picked fields' rows show
        EditLookUpItem series = find(edit.getView(), EditLookUpItem.class);
        assertTrue(series.isShown() && series.getHeight() > 0);
        series.setValue("Sandman");
        EditTextField issue = find(edit.getView(), EditTextField.class);
        tap(issue.textInputEditText);
        issue.setValue("7");
        // Without unsaved changes there would be nothing to confirm, and the dialog search below
        // would find no dialog.
        assertTrue(edit.hasUnsavedChanges());

        EditComicTest.tapMenuItem(activity, R.id.menu_save);
        ThreeButtonDialogFragment confirm = null;
        // Only the edit fragment's child manager is searched, and if several dialog fragments are
        // present the last one wins.
        for (Fragment f : edit.getChildFragmentManager().getFragments()) {
            if (f instanceof ThreeButtonDialogFragment) {
                confirm = (ThreeButtonDialogFragment) f;
            }
        }
        assertNotNull(confirm);
        tap(((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        for (Comic c : new Comic[]{first, second}) {
            Comic saved = TestAppStore.reload(c.getId());
            assertEquals("Sandman", saved.getSeriesString());
            assertEquals("7", saved.getIssueNumber());
            // fields that were not picked keep their values
            assertEquals(c == first ? "DC" : "Image", saved.getPublisherString());
        }
        Comic untouched = TestAppStore.reload(other.getId());
        assertEquals("Hulk", untouched.getSeriesString());
        assertEquals("3", untouched.getIssueNumber());
        assertTrue(activity.isFinishing());
        // Result code 1 equals Activity.RESULT_FIRST_USER, which differs from RESULT_OK (-1).
        assertEquals(1, shadowOf(activity).getResultCode());
    }
}
