package com.renvinia.android.values;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import com.renvinia.android.ComicPrefs;
import com.renvinia.android.ServerTestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.activity.MainComic;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.main.BrowseTest;
import com.renvinia.android.main.DetailTest;
import com.renvinia.android.preferences.EbayRegion;
import com.renvinia.android.preferences.EbaySearchFilter;
import com.renvinia.android.util.PrefsKtKt;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Job 13, eBay links: the detail page's eBay link asks the server for the comic's search and opens it. */
public class EbayLinkTest extends ServerTestApp {

    @Test
    public void ebayLinkInTheDetailsOpensTheSearchTheServerComputes() throws Exception {
        Comic comic = TestAppStore.addComic("Saga", "12", "The War");
        ComicPrefs prefs = app().getPrefs();
        PrefsKtKt.setShowEbayInLinks(prefs, true);
        PrefsKtKt.setEbayRegion(prefs, EbayRegion.GB);
        PrefsKtKt.setEbaySearchFilter(prefs, EbaySearchFilter.AUTOMATIC);

        MainComic main = BrowseTest.startMain();
        WebView web = DetailTest.shownWebView(DetailTest.openFirstComic(main, "Saga"), 0);
        String html = DetailTest.loadedHtml(web);
        Matcher link = Pattern.compile("href=\"([^\"]*ebayurl\\.html)\"").matcher(html);
        assertTrue("eBay link on the page: " + html, link.find());

        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        assertOpensEbaySearch(main, comic);
    }

    /**
     * The activity opens the search the server computes for the comic on the GB site; under the automatic filter a
     * comic in the collection gets the sold listings.
     */
    public static void assertOpensEbaySearch(Activity activity, Comic comic) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        waitFor("the eBay page to open", () -> shadow.peekNextStartedActivity() != null);
        Intent opened = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        String words = comic.getSeriesString() + " " + comic.getIssueNumber();
        assertEquals("https://www.ebay.example/sch/" + EbayRegion.GB.getCode() + "?q=" + URLEncoder.encode(words, StandardCharsets.UTF_8) + "&sold=1",
                opened.getDataString());
    }
}
