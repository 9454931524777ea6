/*
 * Covers three upkeep flows against the catalogue server. The first builds the link screen's
 * intent for a comic linked to issue "20003", picks the card of "20004" and links it, then checks
 * the reloaded comic took that issue's id, extension, variant text, cover price and cover. The
 * second sets cover price to Replace in the update-settings screen, hands that screen's result
 * back to the main screen and checks that only the price changed. The third submits an unknown
 * barcode through its screen and checks the server recorded it and the store holds the new comic.
 * Each test runs with USD as the currency.
 */
package com.renvinia.android.values;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.textfield.TextInputEditText;
import com.renvinia.android.ComicPrefs;
import com.renvinia.android.ServerTestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.activity.MainComic;
import com.renvinia.android.add.AddAutoAddButton;
import com.renvinia.android.add.MissingBarcodeActivityComics;
import com.renvinia.android.coreupdatesettings.CoreUpdateSettingsActivity;
import com.renvinia.android.coreupdatesettings.CoreUpdateSettingsActivityComic;
import com.renvinia.android.database.CoreUpdateSetting;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.link.ComicLinkActivity;
import com.renvinia.android.link.ComicLinkFragment;
import com.renvinia.stubs.Catalogue;
import java.math.BigDecimal;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 15: catalogue upkeep against the stand-in server: relinking a comic to another catalogue
 * variant, updating stored comics from the catalogue as the update settings allow, and reporting
 * a barcode the catalogue lacks.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpkeepTest extends ServerTestApp {

    @Before
    public void useDollars() {
        // Runs before every test, so all three see prices in USD.
        app().getPrefs().setCurrentCurrencyCode("USD");
    }

    /** Lets the screen lay out and draw what changed. */
    private static void settle() {
        // Moves the main looper's clock on 100 ms and runs what was posted in that time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Stores a collection comic with a catalogue id and returns a fresh copy from the store, so
     * callers work with what was saved.
     */
    private static Comic linkedComic(String series, String nr, String clzId) throws Exception {
        Comic comic = TestAppStore.addComic(series, nr, null, CollectionStatus.IN_COLLECTION);
        comic.setClzID(clzId);
        TestAppStore.helper().saveCollectibleChanges(comic);
        return TestAppStore.reload(comic.getId());
    }

    @Test
    public void relinkingToAnotherVariantSetsItsCatalogueIdAndDetails() throws Exception {
        Comic comic = linkedComic("Night Sentinel", "3", "20003");
        Catalogue.Issue variant = server.catalogue().issue("20004");

        // The intent the selection menu's "Relink Core variant" builds.
        Intent intent = new Intent(app(), ComicLinkActivity.class)
                .putExtra(ComicLinkActivity.INTENT_EXTRA_COMIC_CLZID, comic.getClzID())
                .putExtra(ComicLinkActivity.INTENT_EXTRA_SERIES_CLZID, comic.getSeriesID())
                .putExtra(ComicLinkActivity.INTENT_EXTRA_ISSUE_NUMBER, comic.getIssueNumber())
                .putExtra(ComicLinkActivity.INTENT_EXTRA_SERIES_TITLE, comic.getSeriesString())
                .putExtra(ComicLinkActivity.INTENT_EXTRA_COMIC_ID, comic.getId());
        // Built directly with the intent, skipping the selection menu.
        ComicLinkActivity activity = Robolectric.buildActivity(ComicLinkActivity.class, intent).setup().get();
        ComicLinkFragment fragment = (ComicLinkFragment) activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_LINK");
        // The results arrive later; null until the search returns.
        waitFor("the link results", () -> fragment.getResults() != null);
        // #3 and #3B of Night Sentinel; the linked one is highlighted.
        assertEquals(2, fragment.getResults().size());
        // The highlighted result is the comic's current link.
        assertEquals("20003", fragment.getHighlightedResult().getIssueID());

        RecyclerView list = fragment.getRecyclerView();
        View variantCard = null;
        // Scrolls to each position in turn, as only laid-out positions have view holders; stops at
        // the card bound to the variant's id.
        for (int i = 0; i < list.getAdapter().getItemCount() && variantCard == null; i++) {
            list.scrollToPosition(i);
            settle();
            ComicLinkFragment.CardViewHolder holder = (ComicLinkFragment.CardViewHolder) list.findViewHolderForAdapterPosition(i);
            if (holder != null && variant.id.equals(holder.getBoundResult().getIssueID())) {
                variantCard = holder.itemView;
            }
        }
        assertNotNull(variantCard);
        tap(variantCard);
        // Tapping the card only selects it; the link button applies the choice.
        tap(activity.findViewById(com.renvinia.javamobile.android.comics.R.id.linkButton));

        // Polls the store, since the relink is saved some time after the tap.
        waitFor("the relink", () -> variant.id.equals(TestAppStore.reload(comic.getId()).getClzID()));
        Comic linked = TestAppStore.reload(comic.getId());
        assertEquals(variant.id, linked.getClzID());
        assertEquals("3", linked.getIssueNumber());
        assertEquals(variant.ext, linked.getIssueExtension());
        assertEquals(variant.variantDescription, linked.getVariantDescriptionString());
        // compareTo instead of equals, so 1.0 and 1.00 count as the same price despite their
        // scale.
        assertEquals(0, variant.coverPrice.compareTo(linked.getCoverPriceDecimal()));
        assertTrue(linked.hasFrontCover());
    }

    @Test
    public void updateFromCoreChangesOnlyTheFieldsTheSettingsAllow() throws Exception {
        Comic comic = linkedComic("Night Sentinel", "1", "20001");
        // The price must be replaced by the catalogue's; the year must be kept, as the field is
        // not empty.
        comic.setCoverPriceDecimal(new BigDecimal("0.50"));
        comic.setReleaseDateYear(1999);
        TestAppStore.helper().saveCollectibleChanges(comic);
        Catalogue.Issue issue = server.catalogue().issue("20001");

        // "Update from Core" in the main screen's selection menu opens the settings screen in
        // update mode: cover price set to "Replace", release date left at "Update if empty"; then Update.
        MainComic main = SelectionMenuPath.chooseForAllSeries("Update from Core");
        ShadowActivity mainShadow = Shadows.shadowOf(main);
        // The intent the main screen started for a result; it is needed again to hand the result
        // back.
        Intent settingsIntent = mainShadow.getNextStartedActivityForResult().intent;
        CoreUpdateSettingsActivityComic settings = Robolectric.buildActivity(CoreUpdateSettingsActivityComic.class, settingsIntent).setup().get();
        ViewGroup cells = settings.findViewById(com.renvinia.R.id.cellContainerLinearLayout);
        for (int i = 0; i < cells.getChildCount(); i++) {
            // Only SettingCell children are setting rows; other children of the container are
            // skipped.
            if (cells.getChildAt(i) instanceof CoreUpdateSettingsActivity.SettingCell) {
                CoreUpdateSettingsActivity.SettingCell cell = (CoreUpdateSettingsActivity.SettingCell) cells.getChildAt(i);
                if ("Cover Price".contentEquals(cell.getTitleTextView().getText())) {
                    // The segment is picked by REPLACE's index in getOrdered, so the group's
                    // children must follow that order.
                    View replace = cell.getSegmentedGroup().getChildAt(CoreUpdateSetting.Companion.getOrdered().indexOf(CoreUpdateSetting.REPLACE));
                    ((android.widget.ScrollView) settings.findViewById(com.renvinia.R.id.scrollView)).scrollTo(0, cell.getTop());
                    // The cell is scrolled into view and settled before the tap.
                    settle();
                    tap(replace);
                }
            }
        }
        ComicPrefs prefs = app().getPrefs();
        // The tap saves the choice at once; the untouched release date still reads
        // UPDATE_IF_EMPTY.
        assertEquals(CoreUpdateSetting.REPLACE, prefs.getCoreUpdateSettingCoverPrice());
        assertEquals(CoreUpdateSetting.UPDATE_IF_EMPTY, prefs.getCoreUpdateSettingReleaseDate());
        tap(settings.findViewById(com.renvinia.R.id.saveAndUpdateButton));
        ShadowActivity shadow = Shadows.shadowOf(settings);
        // The result, parsed with the screen's own contract, must ask for an update.
        assertTrue(new CoreUpdateSettingsActivity.Contract().parseResult(shadow.getResultCode(), shadow.getResultIntent()).getShouldUpdate());

        // The main screen runs the update for the selected comic and tells its result.
        mainShadow.receiveResult(settingsIntent, shadow.getResultCode(), shadow.getResultIntent());
        waitFor("the update's result", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // One comic selected, and it changed.
        assertEquals("1 updated, 0 unchanged", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        Comic updated = TestAppStore.reload(comic.getId());
        assertEquals(0, issue.coverPrice.compareTo(updated.getCoverPriceDecimal()));
        // The year stays 1999, as UPDATE_IF_EMPTY leaves a filled field alone.
        assertEquals(1999, updated.getReleaseDateYear());
        // The update keeps the comic's link.
        assertEquals("20001", updated.getClzID());
    }

    @Test
    public void submittingAMissingBarcodeReachesTheServerAndStoresTheComic() throws Exception {
        String barcode = "76194120001900999";
        // The screen's input is built through its own contract, as a caller would.
        Intent intent = new MissingBarcodeActivityComics.Contract().createIntent(app(), new MissingBarcodeActivityComics.MissingBarcodeActivityComicsInput(barcode));
        MissingBarcodeActivityComics activity = Robolectric.buildActivity(MissingBarcodeActivityComics.class, intent).setup().get();
        TextInputEditText series = activity.findViewById(com.renvinia.javamobile.android.comics.R.id.seriesEditText);
        TextInputEditText issue = activity.findViewById(com.renvinia.javamobile.android.comics.R.id.issueEditText);
        // The server's suggestion for the barcode's first 12 digits and add-on.
        waitFor("the series suggestion", () -> series.getText() != null && series.getText().length() > 0);
        // The suggestion fills both the series and the issue field.
        assertEquals("Night Sentinel", series.getText().toString());
        assertEquals("9", issue.getText().toString());

        AddAutoAddButton add = activity.findViewById(com.renvinia.R.id.addAutoAddButton);
        // The add button's inner button1 submits the barcode.
        tap(add.findViewById(android.R.id.button1));

        // Both the server's record, "missingbarcode:" plus the barcode, and one stored comic must
        // hold before moving on.
        waitFor("the submission", () -> server.submissions().contains("missingbarcode:" + barcode) && TestAppStore.count() == 1);
        assertTrue(server.submissions().contains("missingbarcode:" + barcode));
        // The result is read only once the screen is finishing.
        waitFor("the screen to finish", () -> activity.isFinishing());
        ShadowActivity shadow = Shadows.shadowOf(activity);
        MissingBarcodeActivityComics.MissingBarcodeActivityComicsOutput output =
                new MissingBarcodeActivityComics.Contract().parseResult(shadow.getResultCode(), shadow.getResultIntent());
        assertEquals(barcode, output.getSubmittedBarcode());
        // Polls, as the barcode may be stored after the result is set.
        waitFor("the stored barcode", () -> barcode.equals(TestAppStore.reload(output.getCollectibleId()).getBarcode()));
        Comic stored = TestAppStore.reload(output.getCollectibleId());
        assertEquals("Night Sentinel", stored.getSeriesString());
        assertEquals("9", stored.getIssueNumber());
        assertEquals(barcode, stored.getBarcode());
        // Filed under the catalogue's series; the catalogue has no comic for it yet.
        assertEquals("1001", stored.getSeriesID());
        // Null and empty both count as no catalogue id.
        assertTrue(stored.getClzID() == null || stored.getClzID().isEmpty());
    }
}
