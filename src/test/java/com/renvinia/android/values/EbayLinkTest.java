/*
 * Sets the eBay preferences through the settings screens as a user would, then opens a wish-list
 * comic's detail page and follows the eBay link in its HTML. The link is found by a regular
 * expression over the loaded HTML and handed to the WebView's client as if tapped.
 * assertOpensEbaySearch then takes the next intent the given activity started and compares it with
 * a search URL built from the comic's series and issue number, the GB region code and the sold
 * flag.
 */
package com.renvinia.android.values;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.SwitchPreferenceCompat;
import com.renvinia.R;
import com.renvinia.android.ComicPrefs;
import com.renvinia.android.ServerTestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.account.SettingsTest;
import com.renvinia.android.activity.CLZPreferenceActivityComics;
import com.renvinia.android.activity.MainComic;
import com.renvinia.android.ebay.EbayLinkFetcher;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.fragment.CLZPreferenceFragment;
import com.renvinia.android.main.BrowseTest;
import com.renvinia.android.main.DetailTest;
import com.renvinia.android.preferences.EbayPositionInDetails;
import com.renvinia.android.preferences.EbayPreferenceFragment;
import com.renvinia.android.preferences.EbayRegion;
import com.renvinia.android.util.PrefsKtKt;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 13, eBay links: what the eBay settings set (links on, where, region, filter) reaches the detail page's eBay
 * link, which asks the server for the comic's search and opens it.
 */
public class EbayLinkTest extends ServerTestApp {

    @Test
    public void ebaySettingsReachTheLinkInTheDetailsWhichOpensTheSearchTheServerComputes() throws Exception {
        // On the wish list: only the sold-only filter picked below gets it the sold listings.
        Comic comic = TestAppStore.addComic("Saga", "12", "The War", CollectionStatus.ON_WISH_LIST);
        ComicPrefs prefs = app().getPrefs();
        // Turned off before; the eBay settings turn the links on again.
        PrefsKtKt.setShowEbayLinks(prefs, false);

        // Opened only after the preference was stored as false, so the switch starts unchecked and
        // the tap below turns the links on.
        ActivityController<CLZPreferenceActivityComics> settings = SettingsTest.openSettings();
        ValuesPath.tapPreference(SettingsTest.shownScreen(settings.get(), CLZPreferenceFragment.class), app().getString(R.string.pref_key_show_ebay_preferences));
        EbayPreferenceFragment ebay = SettingsTest.shownScreen(settings.get(), EbayPreferenceFragment.class);
        SwitchPreferenceCompat links = ebay.findPreference(app().getString(R.string.pref_key_ebay_show_links));
        assertFalse(links.isChecked());
        ValuesPath.tapPreference(ebay, app().getString(R.string.pref_key_ebay_show_links));
        ValuesPath.tapPreference(ebay, app().getString(R.string.pref_key_ebay_in_details));
        // The "in details" preference opens a single-choice list; the item is picked by the enum's
        // ordinal, so the list must follow EbayPositionInDetails' declaration order, and the
        // choice is applied by the positive button.
        AlertDialog where = (AlertDialog) ShadowDialog.getLatestDialog();
        ValuesPath.tapItem(where.getListView(), EbayPositionInDetails.IN_LINKS.ordinal());
        tap(where.getButton(AlertDialog.BUTTON_POSITIVE));
        ValuesPath.tapPreference(ebay, app().getString(R.string.pref_key_ebay_region));
        // The region list is also picked by ordinal, here with no confirm button: tapping the item
        // is enough.
        ValuesPath.tapItem(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), EbayRegion.GB.ordinal());
        ValuesPath.tapPreference(ebay, app().getString(R.string.pref_key_ebay_search_filter));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.soldOnlyLinearLayout));
        // Runs the settings screen through the rest of its life cycle before the main screen
        // starts, so the detail page is built after it is gone.
        settings.pause().stop().destroy();

        MainComic main = BrowseTest.startMain();
        WebView web = DetailTest.shownWebView(DetailTest.openFirstComic(main, "Saga"), 0);
        String html = DetailTest.loadedHtml(web);
        // Captures the href of the anchor whose URL ends in "ebayurl.html" and whose text is the
        // sold-listings text; the escaped dot matches only a literal dot. That link text shows the
        // IN_LINKS position and the sold-only filter took effect.
        Matcher link = Pattern.compile("href=\"([^\"]*ebayurl\\.html)\">" + EbayLinkFetcher.FIND_SOLD_LISTINGS_TEXT).matcher(html);
        assertTrue("eBay link on the page: " + html, link.find());

        // Calls the client's URL override directly with the captured href instead of a real tap,
        // so the app's own handling of that URL decides what is started.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        assertOpensEbaySearch(main, comic);
    }

    /**
     * The activity opens the search the server computes for the comic on the GB site, for the sold listings (the
     * automatic filter gives them to a comic in the collection).
     */
    public static void assertOpensEbaySearch(Activity activity, Comic comic) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // Polls until an intent is queued; peek leaves it in the queue so getNextStartedActivity
        // can take it on the next line.
        waitFor("the eBay page to open", () -> shadow.peekNextStartedActivity() != null);
        Intent opened = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The series and issue number joined by one space; URLEncoder turns the space into a plus,
        // so "Saga" and "12" give "Saga+12".
        String words = comic.getSeriesString() + " " + comic.getIssueNumber();
        // The whole data string must match exactly, region path, encoded query and the trailing
        // sold parameter included.
        assertEquals("https://www.ebay.example/sch/" + EbayRegion.GB.getCode() + "?q=" + URLEncoder.encode(words, StandardCharsets.UTF_8) + "&sold=1",
                opened.getDataString());
    }
}
