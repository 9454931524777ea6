/*
 * Drives the find value screen against the server ServerTestApp provides, and each test calls
 * startProviders before anything else. One test searches a series and issue and follows it through
 * to the value, the blog posts and the external search link. Another checks which tab reopens and
 * when the keyboard closes, and the last checks back after recreation. Expected figures are read
 * from the same server's catalogue, not fixed in the test. Fragments are found by their exact
 * class in the activity's fragment manager, and each asynchronous step is awaited with waitFor
 * before anything is asserted.
 */
package com.renvinia.android.values;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.renvinia.android.CLZApplicationComics;
import com.renvinia.android.ServerTestApp;
import com.renvinia.android.account.AccountTestSupport;
import com.renvinia.android.activity.MainComic;
import com.renvinia.android.findvalue.FindValueActivityComic;
import com.renvinia.android.findvalue.FindValueBarcodeFragment;
import com.renvinia.android.findvalue.FindValueDetailFragmentOld;
import com.renvinia.android.findvalue.FindValueIssueFragment;
import com.renvinia.android.findvalue.MultipleSearchResultsFragment;
import com.renvinia.android.main.BrowseTest;
import com.renvinia.android.util.PriceStringUtils;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Job 13: find value (from the main screen's drawer) by series and issue number lists the catalogue's
 * matches, and picking one shows that comic's value as the price server computes it, with its eBay link.
 */
public class FindValueTest extends ServerTestApp {

    @Test
    public void findValueByIssueShowsTheComicsValueFromTheServer() throws Exception {
        startProviders();
        CLZApplicationComics app = CLZApplicationComics.getInstance();
        // The currency is fixed to USD before the screen opens, because the expected value is
        // computed in USD and formatted with the current currency from these same prefs.
        app.getPrefs().setCurrentCurrencyCode("USD");

        FindValueActivityComic activity = ValuesPath.openFromDrawer(BrowseTest.startMain(), "Find Value", FindValueActivityComic.class);
        TabLayout tabs = activity.findViewById(com.renvinia.R.id.tabLayout);
        // Position 2 is the Issue tab; the other tests tap the same position to reach it.
        assertEquals("Issue", tabs.getTabAt(2).getText().toString());
        tap(tabs.getTabAt(2).view);

        FindValueIssueFragment issueTab = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Exact class comparison, not isInstance, so a subclass would not be taken; if several
            // matched, the last would be kept.
            if (f.getClass() == FindValueIssueFragment.class) {
                issueTab = (FindValueIssueFragment) f;
            }
        }
        assertNotNull(issueTab);
        TextInputEditText searchBar = issueTab.getSearchFragment().getSearchBar();
        assertEquals("Series title and issue number", searchBar.getHint().toString());
        tap(searchBar);
        searchBar.setText("Night Sentinel #2");
        // onEditorAction with IME_ACTION_SEARCH calls the field's editor action listener as the
        // keyboard's search key would; setting the text alone is not the search.
        searchBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // tab is a final copy so the lambdas below can capture it; issueTab is assigned in the
        // loop and so is not effectively final.
        final FindValueIssueFragment tab = issueTab;
        // The results fragment is checked for null before its count is asked, so a fragment not
        // yet created does not throw inside the wait.
        waitFor("the search results", () -> tab.getMultipleSearchResultsFragment() != null && tab.getMultipleSearchResultsFragment().getCurrentNumberOfShownSearchResults() > 0);

        MultipleSearchResultsFragment results = issueTab.getMultipleSearchResultsFragment();
        assertNotNull(results);
        // Exactly one catalogue issue must match the searched title and number.
        assertEquals(1, results.getCurrentNumberOfShownSearchResults());
        RecyclerView list = results.requireView().findViewById(com.renvinia.javamobile.android.comics.R.id.recyclerView);
        ValuesPath.settle();
        // getChildAt(0) is the first row laid out, which is the first result only while the list
        // is unscrolled.
        View row = list.getChildAt(0);
        TextView rowSeries = row.findViewById(com.renvinia.javamobile.android.comics.R.id.topTextView);
        assertEquals("Night Sentinel", rowSeries.getText().toString());
        assertEquals("#2", ((TextView) row.findViewById(com.renvinia.javamobile.android.comics.R.id.issueNumberTextView)).getText().toString());
        ValuesPath.assertShows(rowSeries);
        tap(row);
        waitFor("the value of the comic picked", () -> tab.getDetailFragment() != null && tab.getDetailFragment().getView() != null
                && tab.getDetailFragment().getView().findViewById(com.renvinia.javamobile.android.comics.R.id.valueTextView).getVisibility() == View.VISIBLE);

        FindValueDetailFragmentOld detail = issueTab.getDetailFragment();
        assertNotNull(detail);
        // Raw, no grade picked: the screen shows the most common raw grade (NM, 9.4) with its value.
        BigDecimal value = server.catalogue().value(server.catalogue().issue("20002"), "9.4", true, "USD").setScale(0, RoundingMode.HALF_UP);
        String expected = "NM " + PriceStringUtils.toComicPriceStringWithCurrency(value.intValue() * 100, app.getPrefs().getCurrentClzCurrency(), true, true, true);
        TextView valueView = detail.requireView().findViewById(com.renvinia.javamobile.android.comics.R.id.valueTextView);
        assertEquals(expected, valueView.getText().toString());
        ValuesPath.scrollTo(valueView);
        ValuesPath.assertShows(valueView);
        TextView series = detail.requireView().findViewById(com.renvinia.javamobile.android.comics.R.id.topBarTextView);
        assertEquals("Night Sentinel", series.getText().toString());

        // The CovrPrice blog posts under the value: one post for each key issue the blog server knows.
        RecyclerView blog = detail.requireView().findViewById(com.renvinia.javamobile.android.comics.R.id.covrPriceBlogPostRecyclerView);
        waitFor("the blog posts", () -> blog.getAdapter().getItemCount() > 0);
        // The expected count is read from the catalogue: with five issues of which two have
        // keyLevel above 0, the list must hold two posts.
        long keyIssues = server.catalogue().issues.values().stream().filter(i -> i.keyLevel > 0).count();
        assertEquals(keyIssues, blog.getAdapter().getItemCount());
        ValuesPath.scrollTo(blog);
        ValuesPath.assertShows(blog.getChildAt(0));

        // "Find on eBay" under the value opens the eBay search the server computes for the comic.
        View findOnEbay = detail.requireView().findViewById(com.renvinia.javamobile.android.comics.R.id.findOnEbayTextView);
        ValuesPath.scrollTo(findOnEbay);
        tap(findOnEbay);
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // peekNextStartedActivity leaves the intent in place so the wait can poll it;
        // getNextStartedActivity then takes it.
        waitFor("the eBay page to open", () -> shadow.peekNextStartedActivity() != null);
        Intent opened = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The data string is the assertion message, so a failed prefix check prints what was
        // opened.
        assertTrue(opened.getDataString(), opened.getDataString().startsWith("https://www.ebay.example/sch/"));
    }

    @Test
    public void theLastTabReopensActiveSoLeavingItClosesTheKeyboard() throws Exception {
        startProviders();
        MainComic main = BrowseTest.startMain();
        FindValueActivityComic first = ValuesPath.openFromDrawer(main, "Find Value", FindValueActivityComic.class);
        TabLayout firstTabs = first.findViewById(com.renvinia.R.id.tabLayout);
        // The cover tab, chosen again, asks for the camera that it scans with.
        tap(firstTabs.getTabAt(1).view);
        tap(firstTabs.getTabAt(0).view);
        // getLastRequestedPermission gives the most recent request, and only the first permission
        // in it is checked.
        assertEquals(Manifest.permission.CAMERA, Shadows.shadowOf(first).getLastRequestedPermission().requestedPermissions[0]);
        // Tab 1 is the last one chosen before back, and it is the tab expected to be selected when
        // the screen opens again.
        tap(firstTabs.getTabAt(1).view);
        first.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(first.isFinishing());

        // Opened again, the screen shows the barcode tab, which the user types in and then leaves.
        FindValueActivityComic activity = ValuesPath.openFromDrawer(main, "Find Value", FindValueActivityComic.class);
        TabLayout tabs = activity.findViewById(com.renvinia.R.id.tabLayout);
        // The reopened screen has tab 1 selected without any tap, so the last chosen tab must
        // outlive the finished activity.
        assertEquals(1, tabs.getSelectedTabPosition());
        TextInputEditText searchBar = tab(activity, FindValueBarcodeFragment.class).getSearchFragment().getSearchBar();
        tap(searchBar);
        // The shadow of the input method service records whether soft input was shown or hidden,
        // which the two assertions read.
        ShadowInputMethodManager keyboard = Shadows.shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        assertTrue("the keyboard shows", keyboard.isSoftInputVisible());
        tap(tabs.getTabAt(2).view);
        assertFalse("the keyboard stays over the issue tab", keyboard.isSoftInputVisible());
    }

    @Test
    public void backStillClosesTheSearchResultsAfterTheScreenIsRecreated() throws Exception {
        startProviders();
        // AccountTestSupport.start returns the controller, which recreate() needs later.
        ActivityController<FindValueActivityComic> screen = AccountTestSupport.start(FindValueActivityComic.class,
                AccountTestSupport.tapDrawerEntry(BrowseTest.startMain(), "Find Value"));
        ValuesPath.settle();
        TabLayout tabs = screen.get().findViewById(com.renvinia.R.id.tabLayout);
        tap(tabs.getTabAt(2).view);
        FindValueIssueFragment tab = tab(screen.get(), FindValueIssueFragment.class);
        TextInputEditText searchBar = tab.getSearchFragment().getSearchBar();
        tap(searchBar);
        searchBar.setText("Night Sentinel #2");
        searchBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the search results", () -> tab.getMultipleSearchResultsFragment() != null && tab.getMultipleSearchResultsFragment().getCurrentNumberOfShownSearchResults() > 0);

        // The screen is recreated (a configuration change); back then closes the results it shows, not the screen.
        screen.recreate();
        ValuesPath.settle();
        FindValueActivityComic activity = screen.get();
        // Looked up afresh, since the fragments found before recreate belong to the destroyed
        // activity.
        MultipleSearchResultsFragment results = tab(activity, FindValueIssueFragment.class).getMultipleSearchResultsFragment();
        ValuesPath.assertShows(results.requireView());
        activity.getOnBackPressedDispatcher().onBackPressed();
        ValuesPath.settle();
        // The back press must be taken by the shown results; had it reached the activity's default
        // handling, the screen would be finishing.
        assertFalse("back closed the screen", activity.isFinishing());
        // A null view shows the results fragment's view was destroyed, not just hidden.
        assertNull(results.getView());
    }

    /**
     * Returns the first fragment of exactly that class; subclasses do not match, and when none
     * matches the test fails with the class name.
     */
    private static <T extends Fragment> T tab(FindValueActivityComic activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }
}
