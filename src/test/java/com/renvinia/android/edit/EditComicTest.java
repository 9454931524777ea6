/*
 * Exercises the comic edit screen under Robolectric. editFromMain reaches it the way a user does:
 * it opens the series' first comic on the main screen, waits for the detail page's Edit button to
 * enable and taps it. It then builds the edit activity from the intent the main screen started for
 * a result. tapTab and tapMenuItem switch tabs through the strip and pager and reach toolbar items
 * even from the overflow menu. The tests check saving and the result intent, refusal of an empty
 * series from both the menu and the unsaved-changes dialog, date fields under a locale with its
 * own digits, and next and previous.
 */
package com.renvinia.android.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renvinia.R;
import com.renvinia.android.TestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.activity.MainComic;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.fragment.CollectibleDetailFragment;
import com.renvinia.android.fragment.ThreeButtonDialogFragment;
import com.renvinia.android.main.BrowseTest;
import com.renvinia.android.main.DetailTest;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Job 6: edit one comic — change fields on the tabs and save; an empty series is refused; next moves on. */
public class EditComicTest extends TestApp {

    /** From the main screen: the series' first comic in its detail page, its Edit button tapped; the edit screen it starts. */
    static EditActivityComics editFromMain(MainComic main, String series) throws InterruptedException {
        DetailTest.openFirstComic(main, series);
        CollectibleDetailFragment detail = (CollectibleDetailFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_DETAIL");
        View editButton = detail.requireView().findViewById(R.id.editButton);
        // Polls at most 250 times, 20 ms apart (about 5 seconds), running the looper between
        // sleeps so the work that enables the button can post; if it never enables, the tap still
        // happens.
        for (int i = 0; i < 250 && !editButton.isEnabled(); i++) {
            Thread.sleep(20);
            idle();
        }
        tap(editButton);
        // Robolectric records the started activity instead of launching it, so the edit screen is
        // built from the recorded intent.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(EditActivityComics.class.getName(), started.intent.getComponent().getClassName());
        EditActivityComics edit = Robolectric.buildActivity(EditActivityComics.class, started.intent).setup().get();
        idle();
        return edit;
    }

    /** Drags the tab strip to the tab of that fragment and taps it. */
    static void tapTab(EditActivityComics edit, String fragmentTag) {
        // The tab is chosen by matching the fragment's tab title against each tab's text, not by
        // position.
        EditBaseFragment fragment = (EditBaseFragment) edit.getSupportFragmentManager().findFragmentByTag(fragmentTag);
        TabLayout tabs = edit.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            if (fragment.getTabTitle().contentEquals(tab.getText())) {
                tabs.scrollTo(tab.view.getLeft(), 0);
                idle();
                tap(tab.view);
                // the pager slides to the page frame by frame as the screen draws
                ViewPager pager = edit.findViewById(R.id.viewPager);
                // The pager has settled when its scroll offset equals current item times page
                // width, e.g. item 2 on a 1080-pixel page gives 2160; at most 100 frames of 16 ms,
                // about 1.6 seconds, are run.
                for (int frame = 0; frame < 100 && pager.getScrollX() != pager.getCurrentItem() * pager.getWidth(); frame++) {
                    pager.computeScroll();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                }
                // Fails, naming the tag, if the page is still off screen or hidden.
                assertTrue(fragmentTag, fragment.requireView().isShown());
                return;
            }
        }
        // Reached only when no tab's text equals the fragment's title.
        throw new AssertionError("no tab " + fragment.getTabTitle());
    }

    /** Taps the toolbar's item, through its overflow menu when it does not fit on the bar. */
    static void tapMenuItem(AppCompatActivity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View item = toolbar.findViewById(id);
        // Null means the item is not laid out on the bar; the overflow button is found by its
        // class's simple name, then the item is matched by title in the popup it opens.
        if (item == null) {
            tap(findOrNull(toolbar, v -> v.getClass().getSimpleName().equals("OverflowMenuButton")));
            String title = toolbar.getMenu().findItem(id).getTitle().toString();
            // The latest popup window is the overflow menu the tap above just opened.
            PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
            item = findOrNull(popup.getContentView().getRootView(), v -> v instanceof TextView && title.contentEquals(((TextView) v).getText()));
            assertNotNull(title, item);
        }
        tap(item);
    }

    private static EditMainFragment mainTab(EditActivityComics activity) {
        return (EditMainFragment) activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_MAIN");
    }

    @Test
    public void editedFieldsAreSavedToTheStore() throws Exception {
        Comic comic = TestAppStore.addComic("Batman", "12", "The Cult");

        MainComic mainScreen = BrowseTest.startMain();
        EditActivityComics activity = editFromMain(mainScreen, "Batman");
        EditMainFragment main = mainTab(activity);
        assertEquals("Batman", main.seriesEdit.getValue());
        assertEquals("The Cult", main.titleEdit.getValue());
        // the text field's box holds the field, so it shows the field's label
        assertSame(main.titleEdit.textInputEditText, main.titleEdit.getEditText());
        assertTrue(main.titleEdit.isShown() && main.titleEdit.getHint().length() > 0);

        main.titleEdit.setValue("The Cult, part 1");
        main.issueNumberEdit.setValue("13");
        tapMenuItem(activity, R.id.edit_menu_save);

        Comic saved = TestAppStore.reload(comic.getId());
        assertEquals("The Cult, part 1", saved.getTitle());
        assertEquals("13", saved.getIssueNumber());
        assertEquals("Batman", saved.getSeriesString());
        assertTrue(activity.isFinishing());
        // the main list reloads on this result
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra(EditActivity.RESULT_SAVED_CHANGES, false));
        // The default of -1 makes a missing id fail the comparison.
        assertEquals(comic.getId(), result.getIntExtra(EditActivity.RESULT_COLLECTIBLE_ID, -1));
    }

    @Test
    public void emptySeriesIsRefused() throws Exception {
        Comic comic = TestAppStore.addComic("Batman", "12", "The Cult");

        EditActivityComics activity = editFromMain(BrowseTest.startMain(), "Batman");
        EditMainFragment main = mainTab(activity);
        // Only the series is emptied; the title change made with it must not reach the store
        // either.
        main.seriesEdit.setValue("");
        main.titleEdit.setValue("Changed");
        tapMenuItem(activity, R.id.edit_menu_save);

        assertFalse(activity.isFinishing());
        assertEquals("The Cult", TestAppStore.reload(comic.getId()).getTitle());

        // nor saved on leaving: the toolbar's up button asks what to do with the changes; Save Changes is picked
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The up button is the ImageButton whose content description equals the toolbar's
        // navigation description.
        tap(findOrNull(toolbar, v -> v instanceof ImageButton && toolbar.getNavigationContentDescription().equals(v.getContentDescription())));
        ThreeButtonDialogFragment unsaved = (ThreeButtonDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_UNSAVED");
        assertNotNull(unsaved);
        // Even after the positive choice, the empty series keeps the screen open and the stored
        // title unchanged.
        tap(((AlertDialog) unsaved.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        assertFalse(activity.isFinishing());
        assertEquals("The Cult", TestAppStore.reload(comic.getId()).getTitle());
    }

    @Test
    public void dateFieldsStayWhenTheLocaleWritesItsOwnDigits() throws Exception {
        TestAppStore.addComic("Batman", "12", "The Cult");

        MainComic mainScreen = BrowseTest.startMain();
        // The old default locale is kept so the finally block restores it; otherwise later tests
        // in the same JVM would run under the changed locale.
        Locale locale = Locale.getDefault();
        // short dates here read like 1/2/3333, in Arabic-Indic digits
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            EditDateView coverDate = mainTab(editFromMain(mainScreen, "Batman")).coverDateEdit;
            for (View field : new View[]{coverDate.dayEditText, coverDate.monthEditText, coverDate.yearEditText}) {
                // Each day, month and year field must still be in the date view's tree, compared
                // by identity.
                assertNotNull(findOrNull(coverDate, v -> v == field));
            }
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void nextAndPreviousMoveThroughTheComics() throws Exception {
        Comic first = TestAppStore.addComic("Saga", "1", "Chapter One");
        Comic second = TestAppStore.addComic("Saga", "2", "Chapter Two");

        EditActivityComics activity = editFromMain(BrowseTest.startMain(), "Saga");
        tapMenuItem(activity, R.id.edit_menu_next);
        // the moves are held back for a second after each
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Chapter Two", mainTab(activity).titleEdit.getValue());

        // Previous returns to the first comic, so the two moves undo each other.
        tapMenuItem(activity, R.id.edit_menu_prev);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Chapter One", mainTab(activity).titleEdit.getValue());
    }
}
