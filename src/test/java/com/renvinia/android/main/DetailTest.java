package com.renvinia.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import com.renvinia.R;
import com.renvinia.android.TestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.edit.EditActivityComics;
import com.renvinia.android.activity.MainComic;
import com.renvinia.android.enums.Role;
import com.renvinia.android.fragment.CollectibleDetailFragment;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/** Job 3: a comic opens in its detail screen, rendered through the XSLT template, its credits by role name; next and previous move. */
public class DetailTest extends TestApp {

    /** Opens the series' first comic from the main screen; the detail screen's pager of pages. */
    public static RecyclerView openFirstComic(MainComic main, String series) {
        tap(BrowseTest.seriesRow(main, series));
        // The first comic row opens the detail; its pager of pages is returned.
        tap(BrowseTest.comicRow(main, 0));
        CollectibleDetailFragment detail = (CollectibleDetailFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_DETAIL");
        assertNotNull(detail);
        return detail.requireView().findViewById(R.id.recyclerView);
    }

    /** The web view of the detail page at the position, laid out. */
    public static WebView shownWebView(RecyclerView pager, int position) {
        // The page must be scrolled to and laid out before its holder and web view exist.
        pager.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = pager.findViewHolderForAdapterPosition(position);
        assertNotNull("page " + position, holder);
        WebView web = findWebView(holder.itemView);
        assertNotNull(web);
        return web;
    }

    /** The page's HTML once the background transform has loaded it into the web view. */
    public static String loadedHtml(WebView web) throws InterruptedException {
        // The loop polls up to 250 times at 20 ms each, about five seconds. It sleeps in real time
        // for the background transform and idles the main looper so the loaded page is posted.
        for (int i = 0; i < 250 && !hasContent(web); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("page loaded", hasContent(web));
        return Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static boolean hasContent(WebView web) {
        ShadowWebView.LoadDataWithBaseURL loaded = Shadows.shadowOf(web).getLastLoadDataWithBaseURL();
        // Empty data counts as not loaded yet.
        return loaded != null && loaded.data != null && !loaded.data.isEmpty();
    }

    private static String shownHtml(RecyclerView pager, int position) throws InterruptedException {
        return loadedHtml(shownWebView(pager, position));
    }

    @Test
    public void comicOpensInDetailsAndPagesToTheNext() throws Exception {
        TestAppStore.comic("Saga", "1").title("Chapter One").creator("Brian K. Vaughan", Role.WRITER).store();
        TestAppStore.addComic("Saga", "2", "Chapter Two");
        MainComic main = BrowseTest.startMain();
        RecyclerView pager = openFirstComic(main, "Saga");
        CollectibleDetailFragment detail = (CollectibleDetailFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_DETAIL");
        assertTrue(detail.isVisible());
        // the page fills the screen under the toolbar
        assertTrue(pager.getHeight() > main.findViewById(R.id.main_layoutcontainer).getHeight() / 2);
        String first = shownHtml(pager, 0);
        assertTrue(first, first.contains("Chapter One"));
        // A credit shows its role by name, not by the identifier the comic's XML carries.
        assertTrue(first, first.contains("<td class=\"label\">Writer</td><td>Brian K. Vaughan</td>"));

        String second = shownHtml(pager, 1);
        assertTrue(second, second.contains("Chapter Two"));
        // The pager holds both comics of the series, which is what paging to the second relies on.
        assertEquals(2, detail.getPartialResults().size());

        // Edit takes the tap, not the add button beside it
        tap(detail.requireView().findViewById(R.id.editButton));
        // Edit opens for a result, so the start is read from the for-result queue.
        assertEquals(EditActivityComics.class.getName(), Shadows.shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void actionOpensTheComicsMenuWithItsEbaySearch() {
        TestAppStore.addComic("Saga", "1", "Chapter One");
        MainComic main = BrowseTest.startMain();
        openFirstComic(main, "Saga");
        CollectibleDetailFragment detail = (CollectibleDetailFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_DETAIL");
        tap(detail.requireView().findViewById(R.id.actionButton));
        SelectionMenuDialogFragment menu = (SelectionMenuDialogFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_SELECTION_MENU");
        assertNotNull(menu);
        // The menu acts on the comic the page shows.
        assertEquals(detail.getCurrentPartialResult().getId(), menu.getSelectedCollectibles().get(0));
        // eBay shows in the Action menu by default; the page has its own Edit button
        assertTrue(menu.getAvailableOptions().contains(menu.getEbayOption()));
        assertFalse(menu.getAvailableOptions().contains(menu.getEditOption()));
        // The eBay option's grandparent is assumed to be the menu's ScrollView; any other layout
        // fails the cast.
        BrowseTest.scrollTo((android.widget.ScrollView) menu.getEbayOption().getParent().getParent(), menu.getEbayOption());
        // an in-collection comic's search looks for sold listings
        View ebay = BrowseTest.shownText(menu.getEbayOption(), "Find sold listings on eBay");
        // A zero height would mean the option is listed but collapsed.
        assertTrue(ebay.getHeight() > 0);
    }
}
