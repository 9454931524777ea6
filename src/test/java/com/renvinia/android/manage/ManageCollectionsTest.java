/*
 * Walks the collection manager through create, rename and two kinds of removal in one test whose
 * steps build on each other, because later steps find collections by the names earlier ones gave
 * them. Setup makes a default collection current and puts two comics in it, then opens the screen
 * from the main drawer. The helpers read state straight from the store: the collection list, a
 * lookup by display name, and a comic count per collection hash. They find dialogs by fragment tag
 * and list rows by their text1 label, idling first so pending UI work has settled.
 */
package com.renvinia.android.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.R;
import com.renvinia.android.TestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.account.AccountTestSupport;
import com.renvinia.android.database.DatabaseFilter;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.entity.SubCollection;
import com.renvinia.android.entity.SubCollectionBase;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.managecollections.ManageCollectionsActivityComic;

import gnu.trove.list.array.TIntArrayList;

import java.util.List;

import org.junit.Test;

/** Job 9: manage collections (new, rename, move the comics of one into another, remove). */
public class ManageCollectionsTest extends TestApp {

    /**
     * Reads from the database helper on every call, so each assertion sees the state left by the
     * last action.
     */
    private static List<SubCollection> collections() {
        return TestAppStore.helper().getSubCollections();
    }

    /**
     * Returns null when no collection has the name; the test uses this to show that a name is gone
     * after a rename or a removal.
     */
    private static SubCollection collectionNamed(String name) {
        for (SubCollection c : collections()) {
            if (name.equals(c.getDisplayName())) {
                return c;
            }
        }
        return null;
    }

    /**
     * Counts the ids that match every collection status with an empty search text, narrowed to
     * this collection's hash.
     */
    private static int countIn(SubCollectionBase collection) {
        return TestAppStore.helper().getCollectibleIdsForFilter(
                new DatabaseFilter(CollectionStatus.allStatuses(), "", collection.getHash(), null)).size();
    }

    /**
     * Pending fragment transactions are flushed first, because a shown dialog fragment is only
     * committed later and the tag lookup would miss it. The cast expects the fragment's dialog to
     * be an AlertDialog.
     */
    private static AlertDialog dialogOf(FragmentManager fm, String tag) {
        idle();
        fm.executePendingTransactions();
        DialogFragment fragment = (DialogFragment) fm.findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, fragment);
        return (AlertDialog) fragment.getDialog();
    }

    /** The row of that collection, scrolled into the list's view. */
    private static RecyclerView.ViewHolder row(RecyclerView list, String name) {
        // Each position is scrolled to before its holder is fetched, because RecyclerView keeps
        // holders only for laid-out rows and returns null for the others.
        idle();
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            android.widget.TextView t = holder == null ? null : holder.itemView.findViewById(android.R.id.text1);
            if (t != null && name.contentEquals(t.getText())) {
                return holder;
            }
            // Records each label seen, with a dash for an unbound row, so a failure lists every
            // row, for example "My Collection|Longboxes|".
            seen.append(t == null ? "-" : t.getText()).append("|");
        }
        throw new AssertionError("no row " + name + " among " + list.getAdapter().getItemCount() + ": " + seen);
    }

    @Test
    public void newCollectionIsRenamedGetsTheComicsAndIsRemoved() {
        // The default collection is created and made current explicitly, so the later removal can
        // show the current-collection preference moving to the target collection.
        SubCollectionBase mine = TestAppStore.db().insertDefaultSubCollection();
        app().getPrefs().setCurrentCollectionHash(mine.getHash());
        Comic a = TestAppStore.addComic("Batman", "1", "One");
        Comic b = TestAppStore.addComic("Batman", "2", "Two");
        // Puts both comics in that collection; this count of two must follow them into the target
        // collection later.
        TestAppStore.db().moveToCollection(new TIntArrayList(new int[]{a.getId(), b.getId()}), mine);

        ManageCollectionsActivityComic activity = AccountTestSupport.start(ManageCollectionsActivityComic.class,
                AccountTestSupport.tapDrawerEntry(AccountTestSupport.startMain(), "Manage Collections")).get();
        FragmentManager fm = activity.getSupportFragmentManager();
        RecyclerView list = activity.findViewById(R.id.recyclerview);

        // new
        tap(activity.findViewById(R.id.collections_menu_add));
        // Adding and renaming share this dialog tag, so the same lookup serves both steps.
        AlertDialog add = dialogOf(fm, "FRAGMENT_TAG_NEW_OR_RENAME");
        ((EditText) add.findViewById(R.id.editText)).setText("Longboxes");
        tap(add.getButton(DialogInterface.BUTTON_POSITIVE));
        idle();
        SubCollection made = collectionNamed("Longboxes");
        assertNotNull(made);
        assertEquals(2, collections().size());
        assertEquals(1, made.getSortRank());

        // rename
        tap(row(list, "Longboxes").itemView.findViewById(android.R.id.button1));
        AlertDialog rename = dialogOf(fm, "FRAGMENT_TAG_NEW_OR_RENAME");
        EditText name = rename.findViewById(R.id.editText);
        assertEquals("Longboxes", name.getText().toString());
        name.setText("Long Boxes");
        tap(rename.getButton(DialogInterface.BUTTON_POSITIVE));
        idle();
        assertNull(collectionNamed("Longboxes"));
        // The hash is unchanged, which shows the rename kept the same collection rather than
        // replacing it.
        assertEquals(made.getHash(), collectionNamed("Long Boxes").getHash());

        // remove "My Collection", moving its comics into the new one
        tap(row(list, "My Collection").itemView.findViewById(android.R.id.button2));
        AlertDialog remove = dialogOf(fm, "FRAGMENT_TAG_REMOVE");
        tap(remove.getButton(DialogInterface.BUTTON_POSITIVE));
        idle();
        // Confirming removal of a collection that holds comics opens a chooser for where they go.
        // It is a child of the remove fragment, so that child manager must be flushed before the
        // lookup.
        Fragment removeFragment = fm.findFragmentByTag("FRAGMENT_TAG_REMOVE");
        FragmentManager child = removeFragment.getChildFragmentManager();
        child.executePendingTransactions();
        RecyclerView moveList = child.findFragmentByTag("FRAGMENT_TAG_MOVE_COLLECTION").getView().findViewById(R.id.recyclerview);
        // Choosing the target moves both comics and deletes the old collection. The
        // current-collection preference follows to the target because the removed collection was
        // the current one.
        tap(row(moveList, "Long Boxes").itemView);
        idle();
        assertNull(collectionNamed("My Collection"));
        SubCollection longBoxes = collectionNamed("Long Boxes");
        assertEquals(2, countIn(longBoxes));
        assertEquals(longBoxes.getHash(), app().getPrefs().getCurrentCollectionHash());

        // remove "Long Boxes" with its comics
        tap(row(list, "Long Boxes").itemView.findViewById(android.R.id.button2));
        AlertDialog removeLast = dialogOf(fm, "FRAGMENT_TAG_REMOVE");
        // The negative button removes the collection together with its comics, which leaves no
        // comics stored.
        tap(removeLast.getButton(DialogInterface.BUTTON_NEGATIVE));
        idle();
        assertNull(collectionNamed("Long Boxes"));
        assertEquals(0, TestAppStore.count());
        // a collection always stays: the default one comes back and is current
        assertEquals(1, collections().size());
        assertEquals(collections().get(0).getHash(), app().getPrefs().getCurrentCollectionHash());
        // The activity's own list of current collections also shrinks to just the recreated
        // default.
        assertEquals(1, activity.getCurrentCollections().size());
    }
}
