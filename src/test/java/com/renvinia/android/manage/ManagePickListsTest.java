package com.renvinia.android.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.R;
import com.renvinia.android.TestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.activity.ManagePickListsActivity;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.fragment.ManagePickListFragment;
import com.renvinia.android.fragment.NewMergeDialogFragment;
import com.renvinia.android.fragment.ThreeButtonDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 10: manage pick lists (rename an item, merge items into another); the comics follow. */
public class ManagePickListsTest extends TestApp {

    private static View row(RecyclerView list, String text) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView label = findText(child, text);
            if (label != null) {
                return child;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        idle();
        fm.executePendingTransactions();
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void itemIsRenamedAndMergedAndTheComicsFollow() {
        Comic a = TestAppStore.comic("X-Men", "1").publisher("Marvel Comics").store();
        Comic b = TestAppStore.comic("X-Men", "2").publisher("Marvel").store();
        Comic c = TestAppStore.comic("Batman", "1").publisher("DC").store();

        Intent intent = new ManagePickListsActivity.Contract().createIntent(app(),
                new ManagePickListsActivity.ManagePickListsActivityInput(ManagePickListsActivity.class, null, null));
        ManagePickListsActivity activity = Robolectric.buildActivity(ManagePickListsActivity.class, intent).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        idle();

        // the root lists the pick lists; the publisher list opens
        RecyclerView rootList = fm.findFragmentByTag("FRAGMENT_TAG_MPL_ROOT").getView().findViewById(R.id.recyclerview);
        row(rootList, "Publisher").performClick();
        ManagePickListFragment publishers = (ManagePickListFragment) fm.findFragmentByTag("FRAGMENT_TAG_MPL");
        assertNotNull(publishers);
        assertEquals("Manage Publisher List", activity.getActivtyTitle());
        RecyclerView list = publishers.getView().findViewById(R.id.recyclerView);

        // rename DC to DC Comics
        row(list, "DC").performClick();
        idle();
        fm.executePendingTransactions();
        DialogFragment detail = (DialogFragment) fm.findFragmentByTag("FRAGMENT_TAG_MPL_DETAIL");
        assertNotNull(detail);
        android.app.AlertDialog detailDialog = (android.app.AlertDialog) detail.getDialog();
        EditText name = detailDialog.findViewById(R.id.mpl_displayname);
        assertEquals("DC", name.getText().toString());
        name.setText("DC Comics");
        detailDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("DC Comics", TestAppStore.reload(c.getId()).getPublisherString());

        // merge Marvel into Marvel Comics
        publishers.getView().findViewById(R.id.enterMergeModeButton).performClick();
        row(list, "Marvel").performClick();
        row(list, "Marvel Comics").performClick();
        View mergeButton = publishers.getView().findViewById(R.id.mergeButton);
        assertEquals(true, mergeButton.isEnabled());
        mergeButton.performClick();
        NewMergeDialogFragment merge = find(publishers.getChildFragmentManager(), NewMergeDialogFragment.class);
        View into = null;
        for (View option : merge.getMenuOptions()) {
            if (findText(option, "Marvel Comics") != null) {
                into = option;
            }
        }
        assertNotNull(into);
        into.performClick();
        ThreeButtonDialogFragment confirm = find(publishers.getChildFragmentManager(), ThreeButtonDialogFragment.class);
        ((android.app.AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("Marvel Comics", TestAppStore.reload(b.getId()).getPublisherString());
        assertEquals("Marvel Comics", TestAppStore.reload(a.getId()).getPublisherString());
        assertEquals(2, publishers.getAllValues().size());
    }
}
