/*
 * Checks adding comics without a catalogue match and the pre-fill screen that can come before an
 * add. Each test opens the add screen, searches one of its tabs and taps a result or the "not
 * found" row. It then builds the activity the add screen started, using the intent that was
 * captured. That child activity is built on its own rather than launched by the add screen, so
 * each test passes the child's result code and intent back with receiveResult before checking the
 * stored comic through TestAppStore. The add screen's last added ID and the store's count show
 * whether a save happened; in the limit test they show that none did.
 */
package com.renvinia.android.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.renvinia.R;
import com.renvinia.android.ComicPrefs;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.edit.EditActivity;
import com.renvinia.android.edit.EditActivityComics;
import com.renvinia.android.edit.EditGradeField;
import com.renvinia.android.edit.EditMainFragment;
import com.renvinia.android.edit.EditNumberField;
import com.renvinia.android.entity.Comic;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 5: adding a comic by hand from the add screen, with the pre-fill values (the app's field
 * defaults) applied; and the pre-fill screen that comes before adding from the catalogue when
 * "always show pre-fill" is on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddManuallyTest extends AddTestSupport {

    /**
     * The pre-fill values are stored before the add screen starts. Neither value is typed on the
     * edit screen, yet the final asserts expect both on the saved comic.
     */
    @Test
    public void comicAddedByHandHoldsWhatWasEnteredAndThePrefillDefaults() {
        // The defaults as the pre-fill screen stores them (owner and storage box are among its
        // fields by default).
        ComicPrefs prefs = app().getPrefs();
        prefs.setPrefillOwner("Alice");
        prefs.setPrefillStorageBox("Box 7");

        AddAutoActivityComics add = startAddScreen();
        // The edit activity is built from the very intent the add screen started, so it gets that
        // intent's extras, which carry the searched series name.
        Intent editIntent = searchAndAddByHand(add, "Moonlit Ranger");
        EditActivityComics edit = Robolectric.buildActivity(EditActivityComics.class, editIntent).setup().get();
        // Runs pending main-looper work so the main edit fragment exists before it is looked up by
        // its tag.
        idle();
        EditMainFragment main = (EditMainFragment) edit.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_MAIN");
        // The series field starts with what was searched for.
        assertEquals("Moonlit Ranger", main.seriesEdit.getValue());
        // Only the issue number and the title are typed here; the series comes from the search.
        main.issueNumberEdit.setValue("4");
        main.titleEdit.setValue("Night Watch");

        // Saving is expected to finish the edit screen, so its finishing state is what the test
        // waits on.
        tap(edit.findViewById(R.id.add_manually_save));
        waitFor("the comic to be saved", edit::isFinishing);

        ShadowActivity shadowEdit = shadowOf(edit);
        // The original edit intent is passed as the request, together with the edit screen's
        // result, so the add screen handles it like a reply to the launch it made.
        shadowOf(add).receiveResult(editIntent, shadowEdit.getResultCode(), shadowEdit.getResultIntent());
        idle();
        // A positive last-added ID shows that the add screen stored a comic from the result. A
        // count of exactly one rules out a second copy.
        assertTrue(add.getLastAddedID() > 0);
        assertEquals(1, TestAppStore.count());
        Comic comic = TestAppStore.reload(add.getLastAddedID());
        assertEquals("Moonlit Ranger", comic.getSeriesString());
        assertEquals("4", comic.getIssueNumber());
        assertEquals("Night Watch", comic.getTitle());
        assertEquals("Alice", comic.getOwnerString());
        assertEquals("Box 7", comic.getStorageBoxString());
    }

    @Test
    public void withAlwaysShowPrefillTheCatalogueAddWaitsForThePrefillScreen() {
        ComicPrefs prefs = app().getPrefs();
        // Only the storage box gets a default here; it must show up on the comic even though the
        // pre-fill screen never edits it.
        prefs.setPrefillStorageBox("Box 9");

        AddAutoActivityComics add = startAddScreen();
        // Tab index 1 is the barcode tab. Its second sub-tab is selected and settled before the
        // search field is looked up inside that tab's view.
        AddByBarcodeFragmentComics barcodeTab = showTab(add, 1, AddByBarcodeFragmentComics.class);
        TabLayout subTabs = (TabLayout) find(barcodeTab.requireView(), v -> v instanceof TabLayout);
        tap(subTabs.getTabAt(1).view);
        settle(subTabs);
        EditText input = (EditText) find(barcodeTab.requireView(), v -> v.getId() == R.id.searchEditText);
        input.setText("76194120001900211");
        // Sends the keyboard's search action to the field, as pressing the search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        CoreSearchFragmentComics queue = waitForFragment(barcodeTab.getChildFragmentManager(), CoreSearchFragmentComics.class, f -> true);
        // The wait ends only when there is exactly one queued item, that item has stopped
        // searching, and its result list is non-null.
        waitFor("the barcode search", () -> queue.getCoreItems().size() == 1 && !queue.getCoreItems().get(0).isSearching()
                && queue.getCoreItems().get(0).getCoreSearchResults() != null);
        ComicDetailBottomSheet sheet = waitForFragment(barcodeTab.getChildFragmentManager(), ComicDetailBottomSheet.class, f -> true);
        // The sheet's pre-fill settings: always show the pre-fill screen.
        tap(sheet.requireView().findViewById(R.id.settingsButton));
        PrefillSettingsFragment settings = waitForFragment(sheet.getChildFragmentManager(), PrefillSettingsFragment.class, f -> true);
        settle(settings.requireView());
        // The option is found by its label. The assert right after shows that the tap writes the
        // preference straight away.
        tap(find(settings.requireView(), v -> v instanceof TextView && "Always show pre-fill screen".contentEquals(((TextView) v).getText())));
        assertTrue(prefs.getAlwaysShowPreFill());
        // Taps the sheet's add button. With "always show" now on, this starts the pre-fill screen
        // rather than adding the comic.
        tap(find(sheet.requireView(), v -> v instanceof AddAutoAddButton).findViewById(android.R.id.button1));

        // Nothing is added before the pre-fill screen answers.
        Intent prefillIntent = shadowOf(add).getNextStartedActivity();
        assertNotNull(prefillIntent);
        assertEquals(PrefillActivityComics.class.getName(), prefillIntent.getComponent().getClassName());
        assertEquals(0, TestAppStore.count());

        PrefillActivityComics prefill = Robolectric.buildActivity(PrefillActivityComics.class, prefillIntent).setup().get();
        idle();
        Fragment prefillFragment = prefill.getSupportFragmentManager().findFragmentByTag(PreFillActivity.FRAGMENT_TAG_PREFILL);
        // The first EditNumberField in the fragment is used as the quantity; its value of 3 is
        // checked on the stored comic.
        EditNumberField quantity = (EditNumberField) find(prefillFragment.requireView(), v -> v instanceof EditNumberField);
        quantity.setValue(3);
        // Grade, unticked in the field picker, goes from the screen once the picker is closed.
        tap(prefillFragment.requireView().findViewById(R.id.addRemoveFieldsButton));
        DialogFragment picker = (DialogFragment) prefillFragment.getChildFragmentManager().findFragmentByTag(PrefillFragment.FRAGMENT_TAG_FIELD_PICKER);
        settle(picker.requireView());
        tap(find(picker.requireView(), v -> v instanceof TextView && "Grade".contentEquals(((TextView) v).getText())));
        // Closes the field picker with a back press. Settling afterwards lets the fragment rebuild
        // its fields without Grade.
        picker.requireDialog().onBackPressed();
        settle(prefillFragment.requireView());
        assertNull(findOrNull(prefillFragment.requireView(), v -> v instanceof EditGradeField));
        // The last fields (Owner among them) are reached by scrolling the fields.
        View owner = find(prefillFragment.requireView(), v -> v instanceof TextView && "Owner".contentEquals(((TextView) v).getHint() == null ? "" : ((TextView) v).getHint()));
        ScrollView fields = (ScrollView) find(prefillFragment.requireView(), v -> v instanceof ScrollView);
        // A rect the size of the Owner view is converted into the ScrollView's coordinates, so its
        // top is Owner's offset inside the scrolled content. For example, an offset of 900 scrolls
        // the list to y = 900 so the view is on screen before it is tapped.
        Rect ownerPlace = new Rect(0, 0, owner.getWidth(), owner.getHeight());
        fields.offsetDescendantRectToMyCoords(owner, ownerPlace);
        fields.scrollTo(0, ownerPlace.top);
        settle(fields);
        tap(owner);
        Button addButton = prefillFragment.requireView().findViewById(R.id.addAutoAddButton).findViewById(android.R.id.button1);
        // The label is checked before the tap, and tapping the button is expected to finish the
        // pre-fill screen.
        assertEquals("Add to Collection", addButton.getText().toString());
        tap(addButton);
        assertTrue(prefill.isFinishing());

        ShadowActivity shadowPrefill = shadowOf(prefill);
        shadowOf(add).receiveResult(prefillIntent, shadowPrefill.getResultCode(), shadowPrefill.getResultIntent());
        // Polled with waitFor because the add may still be in progress when receiveResult returns.
        waitFor("the comic to be added", () -> add.getLastAddedID() > 0);
        Comic comic = TestAppStore.reload(add.getLastAddedID());
        // The barcode comes from the search, the quantity 3 from the pre-fill screen, and the
        // storage box from the stored default.
        assertEquals("76194120001900211", comic.getBarcode());
        assertEquals(3, comic.getQuantity());
        assertEquals("Box 9", comic.getStorageBoxString());
    }

    @Test
    public void comicsPickedBeforeThePrefillScreenAreAddedWhenTheAddScreenTurnsMeanwhile() {
        // Sets the preference directly instead of through the sheet's settings, so the add button
        // goes straight to the pre-fill screen.
        app().getPrefs().setAlwaysShowPreFill(true);
        AddAutoActivityComics add = startAddScreen();
        AddAutoSeriesTabFragment seriesTab = showTab(add, 2, AddAutoSeriesTabFragment.class);
        EditText searchBar = seriesTab.requireView().findViewById(R.id.searchBar);
        searchBar.setText("sentinel");
        searchBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TitleSearchFragment titleSearch = (TitleSearchFragment) seriesTab.getChildFragmentManager().findFragmentByTag("FRAGMENT_TAG_SEARCH");
        waitFor("series results", () -> titleSearch.searchResultsFragment.getSearchResults() != null);
        RecyclerView seriesList = titleSearch.searchResultsFragment.requireView().findViewById(R.id.recyclerView);
        tap(row(seriesList, v -> v instanceof TextView && "Night Sentinel".contentEquals(((TextView) v).getText())));
        // The predicate holds the wait until the series' issue list has five results.
        AddAutoIssueThumbsFragment issues = waitForFragment(seriesTab.getChildFragmentManager(), AddAutoIssueThumbsFragment.class,
                f -> f.getIssueResults().size() == 5);
        RecyclerView issueList = (RecyclerView) find(issues.requireView(), v -> v instanceof RecyclerView);
        for (String number : new String[] {"#1", "#2"}) {
            View issue = row(issueList, v -> v instanceof TextView && number.contentEquals(((TextView) v).getText()));
            View checkBox = issue.findViewById(R.id.checkBoxImageView);
            // Taps the row's check box when the row has one, and the row itself otherwise. The
            // list is settled after each pick so the next row lookup sees the updated list.
            tap(checkBox != null ? checkBox : issue);
            settle(issueList);
        }
        tap(find(issues.requireView(), v -> v instanceof AddAutoAddButton).findViewById(android.R.id.button1));
        Intent prefillIntent = shadowOf(add).getNextStartedActivity();
        assertEquals(PrefillActivityComics.class.getName(), prefillIntent.getComponent().getClassName());
        PrefillActivityComics prefill = Robolectric.buildActivity(PrefillActivityComics.class, prefillIntent).setup().get();
        idle();

        // The screen turns while the pre-fill screen is open; its answer reaches the recreated add screen.
        AddAutoActivityComics turned = turnScreen();
        Fragment prefillFragment = prefill.getSupportFragmentManager().findFragmentByTag(PreFillActivity.FRAGMENT_TAG_PREFILL);
        tap(prefillFragment.requireView().findViewById(R.id.addAutoAddButton).findViewById(android.R.id.button1));
        ShadowActivity shadowPrefill = shadowOf(prefill);
        shadowOf(turned).receiveResult(prefillIntent, shadowPrefill.getResultCode(), shadowPrefill.getResultIntent());
        // The wait needs both picked issues in the store and a last-added ID on the recreated
        // screen, which shows that screen handled the add.
        waitFor("both comics to be added", () -> TestAppStore.count() == 2 && turned.getLastAddedID() > 0);
        assertEquals("Night Sentinel", TestAppStore.reload(turned.getLastAddedID()).getMSeries().getDisplayName());
    }

    /** Searches the series tab for the title, which the catalogue lacks, and picks "can't find": the edit screen's intent. */
    private static Intent searchAndAddByHand(AddAutoActivityComics add, String series) {
        AddAutoSeriesTabFragment seriesTab = showTab(add, 2, AddAutoSeriesTabFragment.class);
        EditText searchBar = seriesTab.requireView().findViewById(R.id.searchBar);
        searchBar.setText(series);
        searchBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TitleSearchFragment titleSearch = (TitleSearchFragment) seriesTab.getChildFragmentManager().findFragmentByTag("FRAGMENT_TAG_SEARCH");
        waitFor("series results", () -> titleSearch.searchResultsFragment.getSearchResults() != null);
        // The catalogue returns no series for this title, so the test relies on the list's only
        // row being the "not found" row.
        assertEquals(0, titleSearch.searchResultsFragment.getSearchResults().size());

        // The list's only row is "can't find it": add it by hand.
        RecyclerView seriesList = titleSearch.searchResultsFragment.requireView().findViewById(R.id.recyclerView);
        // Since the search returned nothing, a predicate that accepts any view gives the first
        // row, which is the only one.
        View cantFind = row(seriesList, v -> true);
        assertEquals("Not found? Add your own series.", ((TextView) cantFind.findViewById(R.id.topTextView)).getText().toString());
        tap(cantFind);
        // Takes the next intent the add screen started; it has to target the edit screen.
        Intent editIntent = shadowOf(add).getNextStartedActivity();
        assertNotNull(editIntent);
        assertEquals(EditActivityComics.class.getName(), editIntent.getComponent().getClassName());

        return editIntent;
    }

    @Test
    public void addByHandAtTheDatabaseLimitOpensThePurchaseScreen() {
        // An unpaid app (not in free mode) that holds as many comics as its database limit.
        int limit = app().getAppConstants().getDefaultFreeDatabaselimit();
        // Fills the store to exactly the limit. If the limit were N, this adds issues 1 to N of
        // one series.
        for (int i = 1; i <= limit; i++) {
            TestAppStore.addComic("Iron Wardens", String.valueOf(i), null);
        }
        AddAutoActivityComics add = startAddScreen();
        EditActivityComics edit = Robolectric.buildActivity(EditActivityComics.class, searchAndAddByHand(add, "Moonlit Ranger")).setup().get();
        idle();
        ((EditMainFragment) edit.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_MAIN")).issueNumberEdit.setValue("4");

        tap(edit.findViewById(R.id.add_manually_save));
        // Saving at the limit starts the purchase screen instead of storing. The count staying at
        // the limit confirms that nothing was added.
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertNotNull("the purchase screen opens", next);
        assertEquals(app().getAppConstants().getIapActivityClass().getName(), next.getComponent().getClassName());
        assertEquals(limit, TestAppStore.count());
    }

    // ---------------------------------------------------------------------------------------------

}
