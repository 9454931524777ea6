package com.renvinia.android.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.R;
import com.renvinia.android.TestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.database.DatabaseFilter;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.entity.SubCollection;
import com.renvinia.android.entity.SubCollectionBase;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.managecollections.ManageCollectionsActivity;
import com.renvinia.android.managecollections.ManageCollectionsActivityComic;
import com.renvinia.android.managecollections.ManageCollectionsActivityInput;

import gnu.trove.list.array.TIntArrayList;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Job 9: manage collections (new, rename, move the comics of one into another, remove). */
public class ManageCollectionsTest extends TestApp {

    private static List<SubCollection> collections() {
        return TestAppStore.helper().getSubCollections();
    }

    private static SubCollection collectionNamed(String name) {
        for (SubCollection c : collections()) {
            if (name.equals(c.getDisplayName())) {
                return c;
            }
        }
        return null;
    }

    private static int countIn(SubCollectionBase collection) {
        return TestAppStore.helper().getCollectibleIdsForFilter(
                new DatabaseFilter(CollectionStatus.allStatuses(), "", collection.getHash(), null)).size();
    }

    private static AlertDialog dialogOf(FragmentManager fm, String tag) {
        idle();
        fm.executePendingTransactions();
        DialogFragment fragment = (DialogFragment) fm.findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, fragment);
        return (AlertDialog) fragment.getDialog();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, String name) {
        idle();
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView.findViewById(android.R.id.text1) != null
                    && name.contentEquals(((android.widget.TextView) holder.itemView.findViewById(android.R.id.text1)).getText())) {
                return holder;
            }
        }
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView t = list.getChildAt(i).findViewById(android.R.id.text1);
            seen.append(t == null ? "-" : t.getText()).append("|");
        }
        throw new AssertionError("no row " + name + " among " + list.getAdapter().getItemCount() + ": " + seen);
    }

    @Test
    public void newCollectionIsRenamedGetsTheComicsAndIsRemoved() {
        SubCollectionBase mine = TestAppStore.db().insertDefaultSubCollection();
        app().getPrefs().setCurrentCollectionHash(mine.getHash());
        Comic a = TestAppStore.addComic("Batman", "1", "One");
        Comic b = TestAppStore.addComic("Batman", "2", "Two");
        TestAppStore.db().moveToCollection(new TIntArrayList(new int[]{a.getId(), b.getId()}), mine);

        Intent intent = new ManageCollectionsActivity.Contract().createIntent(app(),
                new ManageCollectionsActivityInput(ManageCollectionsActivityComic.class));
        ManageCollectionsActivityComic activity = Robolectric.buildActivity(ManageCollectionsActivityComic.class, intent).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        RecyclerView list = activity.findViewById(R.id.recyclerview);

        // new
        Shadows.shadowOf(activity).clickMenuItem(R.id.collections_menu_add);
        AlertDialog add = dialogOf(fm, "FRAGMENT_TAG_NEW_OR_RENAME");
        ((EditText) add.findViewById(R.id.editText)).setText("Longboxes");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        SubCollection made = collectionNamed("Longboxes");
        assertNotNull(made);
        assertEquals(2, collections().size());
        assertEquals(1, made.getSortRank());

        // rename
        row(list, "Longboxes").itemView.findViewById(android.R.id.button1).performClick();
        AlertDialog rename = dialogOf(fm, "FRAGMENT_TAG_NEW_OR_RENAME");
        EditText name = rename.findViewById(R.id.editText);
        assertEquals("Longboxes", name.getText().toString());
        name.setText("Long Boxes");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(collectionNamed("Longboxes"));
        assertEquals(made.getHash(), collectionNamed("Long Boxes").getHash());

        // remove "My Collection", moving its comics into the new one
        row(list, "My Collection").itemView.findViewById(android.R.id.button2).performClick();
        AlertDialog remove = dialogOf(fm, "FRAGMENT_TAG_REMOVE");
        remove.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Fragment removeFragment = fm.findFragmentByTag("FRAGMENT_TAG_REMOVE");
        FragmentManager child = removeFragment.getChildFragmentManager();
        child.executePendingTransactions();
        RecyclerView moveList = child.findFragmentByTag("FRAGMENT_TAG_MOVE_COLLECTION").getView().findViewById(R.id.recyclerview);
        row(moveList, "Long Boxes").itemView.performClick();
        idle();
        assertNull(collectionNamed("My Collection"));
        SubCollection longBoxes = collectionNamed("Long Boxes");
        assertEquals(2, countIn(longBoxes));
        assertEquals(longBoxes.getHash(), app().getPrefs().getCurrentCollectionHash());

        // remove "Long Boxes" with its comics
        row(list, "Long Boxes").itemView.findViewById(android.R.id.button2).performClick();
        AlertDialog removeLast = dialogOf(fm, "FRAGMENT_TAG_REMOVE");
        removeLast.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(collectionNamed("Long Boxes"));
        assertEquals(0, TestAppStore.count());
        // a collection always stays: the default one comes back and is current
        assertEquals(1, collections().size());
        assertEquals(collections().get(0).getHash(), app().getPrefs().getCurrentCollectionHash());
        assertEquals(1, activity.getCurrentCollections().size());
    }
}
