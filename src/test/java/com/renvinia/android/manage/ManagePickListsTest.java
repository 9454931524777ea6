/*
 * Checks renaming, removing and merging values of the publisher pick list, and checks that a merge
 * menu open during recreation does not come back. Its package-private helpers are shared with
 * other tests: fromDrawer opens a drawer entry's screen, row scrolls a RecyclerView until a
 * visible row holds a text, and findText searches a view for that text. Store work that ends later
 * is awaited by loops of at most 250 rounds of 20 ms. Comics are reloaded from the store to see
 * what each action changed.
 */
package com.renvinia.android.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.R;
import com.renvinia.android.TestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.account.AccountTestSupport;
import com.renvinia.android.activity.ManagePickListsActivity;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.fragment.ManagePickListFragment;
import com.renvinia.android.fragment.NewMergeDialogFragment;
import com.renvinia.android.fragment.ThreeButtonDialogFragment;
import com.renvinia.android.main.BrowseTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Job 10: manage pick lists (rename an item, remove one, merge items into another); the comics follow. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManagePickListsTest extends TestApp {

    /** The row of the list, as the screen shows it, that holds the text. */
    static View row(RecyclerView list, String text) {
        // Idling the main looper for 100 ms first lets a list that was just filled or changed lay
        // out its rows before they are searched.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // scrolls down the list, as a finger would, until the row shows
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            // Only rows already laid out are children, so each pass checks those, then scrolls one
            // position further and idles for the new layout; the first pass runs before any
            // scroll.
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                TextView label = findText(child, text);
                // A matching row that is attached but scrolled out of view has no visible
                // rectangle, so it is not returned until it can be seen.
                if (label != null && label.getGlobalVisibleRect(new android.graphics.Rect())) {
                    return child;
                }
            }
            // For an adapter of 4 items there are at most 4 passes, scrolling to positions 0 to 3;
            // an empty adapter skips the loop and fails at once.
            list.scrollToPosition(position);
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("no row " + text);
    }

    static TextView findText(View view, String text) {
        // The text must equal the TextView's whole text, compared with contentEquals; a longer
        // text that only starts with the same words does not match.
        return (TextView) findOrNull(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The dialog of that type once it shows; the store may answer on another thread first. */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) throws InterruptedException {
        // Each of the at most 250 rounds idles and runs pending transactions so a just-committed
        // dialog is added, then looks for it; with the 20 ms sleep that is about 5 seconds of
        // waiting.
        for (int i = 0; i < 250; i++) {
            idle();
            fm.executePendingTransactions();
            for (Fragment f : fm.getFragments()) {
                // isInstance also accepts subclasses of the requested type, and the first match in
                // getFragments order is returned.
                if (type.isInstance(f)) {
                    return type.cast(f);
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Opens the drawer entry from the main screen; the screen it starts, set up. */
    static android.app.Activity fromDrawer(String entry) {
        // The entry's title is the assertion message, so a missing intent names the entry that
        // gave none.
        android.content.Intent intent = AccountTestSupport.tapDrawerEntry(BrowseTest.startMain(), entry);
        assertNotNull(entry, intent);
        try {
            // The activity class is read from the intent's component and loaded by name, so any
            // drawer entry can be opened without this helper knowing its class; the intent must
            // name a component.
            android.app.Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class), intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // A class that does not load becomes a test failure instead of a checked exception the
            // callers would have to declare.
            throw new AssertionError(e);
        }
    }

    @Test
    public void itemIsRenamedRemovedAndMergedAndTheComicsFollow() throws InterruptedException {
        // Four comics with four different publisher values: a and b carry the two values merged
        // later, c the one renamed and d the one removed.
        Comic a = TestAppStore.comic("X-Men", "1").publisher("Marvel Comics").store();
        Comic b = TestAppStore.comic("X-Men", "2").publisher("Marvel").store();
        Comic c = TestAppStore.comic("Batman", "1").publisher("DC").store();
        Comic d = TestAppStore.comic("Spawn", "1").publisher("Image").store();

        ManagePickListsActivity activity = (ManagePickListsActivity) fromDrawer("Manage Pick Lists");
        FragmentManager fm = activity.getSupportFragmentManager();

        // the root lists the pick lists; the publisher list opens
        RecyclerView rootList = fm.findFragmentByTag("FRAGMENT_TAG_MPL_ROOT").getView().findViewById(R.id.recyclerview);
        // The root list's view id is recyclerview in lower case, unlike the pick list's
        // recyclerView used below.
        tap(row(rootList, "Publisher"));
        ManagePickListFragment publishers = (ManagePickListFragment) fm.findFragmentByTag("FRAGMENT_TAG_MPL");
        assertNotNull(publishers);
        assertEquals("Manage Publisher List", activity.getActivtyTitle());
        RecyclerView list = publishers.getView().findViewById(R.id.recyclerView);
        // outside merge mode the merge button does not show
        View mergeButton = publishers.getView().findViewById(R.id.mergeButton);
        assertFalse(mergeButton.isShown());

        // rename DC to DC Comics
        tap(row(list, "DC"));
        fm.executePendingTransactions();
        DialogFragment detail = (DialogFragment) fm.findFragmentByTag("FRAGMENT_TAG_MPL_DETAIL");
        assertNotNull(detail);
        android.app.AlertDialog detailDialog = (android.app.AlertDialog) detail.getDialog();
        EditText name = detailDialog.findViewById(R.id.mpl_displayname);
        assertEquals("DC", name.getText().toString());
        name.setText("DC Comics");
        tap(detailDialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("DC Comics", TestAppStore.reload(c.getId()).getPublisherString());

        // remove Image with its row's delete button, which shows a picture
        ImageButton delete = row(list, "Image").findViewById(R.id.deleteButton);
        assertNotNull(delete.getDrawable());
        tap(delete);
        // The removal confirmation is a child of the list fragment, so it is looked up in that
        // fragment's child manager, not the activity's.
        ThreeButtonDialogFragment remove = find(publishers.getChildFragmentManager(), ThreeButtonDialogFragment.class);
        tap(((android.app.AlertDialog) remove.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The removal may land later, so comic d is reloaded up to 250 times, 20 ms apart, until
        // its publisher text is null or empty, both of which isEmpty accepts.
        for (int i = 0; i < 250 && !android.text.TextUtils.isEmpty(TestAppStore.reload(d.getId()).getPublisherString()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(android.text.TextUtils.isEmpty(TestAppStore.reload(d.getId()).getPublisherString()));

        // merge Marvel into Marvel Comics
        tap(publishers.getView().findViewById(R.id.enterMergeModeButton));
        // In merge mode these two taps pick the rows to merge; the assertion below checks that
        // picking both enables the merge button.
        tap(row(list, "Marvel"));
        tap(row(list, "Marvel Comics"));
        assertEquals(true, mergeButton.isEnabled());
        tap(mergeButton);
        NewMergeDialogFragment merge = find(publishers.getChildFragmentManager(), NewMergeDialogFragment.class);
        View into = null;
        // Every option is checked and the last one holding the target text is kept, since the loop
        // does not stop at the first.
        for (View option : merge.getMenuOptions()) {
            if (findText(option, "Marvel Comics") != null) {
                into = option;
            }
        }
        assertNotNull(into);
        tap(into);
        ThreeButtonDialogFragment confirm = find(publishers.getChildFragmentManager(), ThreeButtonDialogFragment.class);
        tap(((android.app.AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        // Both comics now read the target value: b's value was merged into it and a's value was
        // the target already.
        assertEquals("Marvel Comics", TestAppStore.reload(b.getId()).getPublisherString());
        assertEquals("Marvel Comics", TestAppStore.reload(a.getId()).getPublisherString());
        // Four values at the start, less the removed one and the merged one, leave two; the rename
        // changes a name but not the count.
        assertEquals(2, publishers.getAllValues().size());
    }

    @Test
    public void mergeMenuClosesWhenTheScreenTurnsAndTheListShowsAgain() throws InterruptedException {
        TestAppStore.comic("X-Men", "1").publisher("Marvel Comics").store();
        TestAppStore.comic("X-Men", "2").publisher("Marvel").store();
        // Started through AccountTestSupport.start instead of fromDrawer, to keep the
        // ActivityController that recreate() needs.
        ActivityController<ManagePickListsActivity> screen = AccountTestSupport.start(ManagePickListsActivity.class,
                AccountTestSupport.tapDrawerEntry(BrowseTest.startMain(), "Manage Pick Lists"));
        FragmentManager fm = screen.get().getSupportFragmentManager();
        tap(row(fm.findFragmentByTag("FRAGMENT_TAG_MPL_ROOT").getView().findViewById(R.id.recyclerview), "Publisher"));
        ManagePickListFragment publishers = (ManagePickListFragment) fm.findFragmentByTag("FRAGMENT_TAG_MPL");
        RecyclerView list = publishers.getView().findViewById(R.id.recyclerView);
        tap(publishers.getView().findViewById(R.id.enterMergeModeButton));
        tap(row(list, "Marvel"));
        tap(row(list, "Marvel Comics"));
        tap(publishers.getView().findViewById(R.id.mergeButton));
        find(publishers.getChildFragmentManager(), NewMergeDialogFragment.class);

        // the screen turns with the merge menu open; the recreated list shows without it
        screen.recreate();
        idle();
        // After recreate, the old fragment and its views belong to the destroyed activity, so the
        // pick list fragment is looked up again in the new activity's manager.
        publishers = (ManagePickListFragment) screen.get().getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_MPL");
        // Pending child transactions run first, so a merge dialog restored from saved state would
        // already be in the list being checked.
        publishers.getChildFragmentManager().executePendingTransactions();
        for (Fragment f : publishers.getChildFragmentManager().getFragments()) {
            assertFalse(f instanceof NewMergeDialogFragment);
        }
        // row throws if the value never shows, so this also proves the recreated list is filled
        // again.
        assertNotNull(row(publishers.getView().findViewById(R.id.recyclerView), "Marvel"));
    }
}
