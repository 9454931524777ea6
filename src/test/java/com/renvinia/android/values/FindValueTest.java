package com.renvinia.android.values;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.renvinia.android.CLZApplicationComics;
import com.renvinia.android.ServerTestApp;
import com.renvinia.android.findvalue.FindValueActivityComic;
import com.renvinia.android.findvalue.FindValueDetailFragmentOld;
import com.renvinia.android.findvalue.FindValueIssueFragment;
import com.renvinia.android.findvalue.MultipleSearchResultsFragment;
import com.renvinia.android.util.PriceStringUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Job 13: find value by series and issue number lists the catalogue's matches, and picking one
 * shows that comic's value as the price server computes it.
 */
public class FindValueTest extends ServerTestApp {

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void findValueByIssueShowsTheComicsValueFromTheServer() throws Exception {
        startProviders();
        CLZApplicationComics app = CLZApplicationComics.getInstance();
        app.getPrefs().setCurrentCurrencyCode("USD");

        FindValueActivityComic activity = Robolectric.buildActivity(FindValueActivityComic.class).setup().get();
        idle();
        TabLayout tabs = activity.findViewById(com.renvinia.R.id.tabLayout);
        assertEquals("Issue", tabs.getTabAt(2).getText().toString());
        tabs.getTabAt(2).select();
        idle();

        FindValueIssueFragment issueTab = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == FindValueIssueFragment.class) {
                issueTab = (FindValueIssueFragment) f;
            }
        }
        assertNotNull(issueTab);
        TextInputEditText searchBar = issueTab.getSearchFragment().getSearchBar();
        searchBar.setText("Night Sentinel #2");
        searchBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final FindValueIssueFragment tab = issueTab;
        waitFor("the search results", () -> tab.getMultipleSearchResultsFragment() != null && tab.getMultipleSearchResultsFragment().getCurrentNumberOfShownSearchResults() > 0);

        MultipleSearchResultsFragment results = issueTab.getMultipleSearchResultsFragment();
        assertNotNull(results);
        assertEquals(1, results.getCurrentNumberOfShownSearchResults());
        RecyclerView list = results.requireView().findViewById(com.renvinia.javamobile.android.comics.R.id.recyclerView);
        layOut(list);
        View row = list.getChildAt(0);
        assertEquals("Night Sentinel", ((TextView) row.findViewById(com.renvinia.javamobile.android.comics.R.id.topTextView)).getText().toString());
        assertEquals("#2", ((TextView) row.findViewById(com.renvinia.javamobile.android.comics.R.id.issueNumberTextView)).getText().toString());
        row.performClick();
        waitFor("the value of the comic picked", () -> tab.getDetailFragment() != null && tab.getDetailFragment().getView() != null
                && tab.getDetailFragment().getView().findViewById(com.renvinia.javamobile.android.comics.R.id.valueTextView).getVisibility() == View.VISIBLE);

        FindValueDetailFragmentOld detail = issueTab.getDetailFragment();
        assertNotNull(detail);
        // Raw, no grade picked: the screen shows the most common raw grade (NM, 9.4) with its value.
        BigDecimal value = server.catalogue().value(server.catalogue().issue("20002"), "9.4", true, "USD").setScale(0, RoundingMode.HALF_UP);
        String expected = "NM " + PriceStringUtils.toComicPriceStringWithCurrency(value.intValue() * 100, app.getPrefs().getCurrentClzCurrency(), true, true, true);
        TextView valueView = detail.requireView().findViewById(com.renvinia.javamobile.android.comics.R.id.valueTextView);
        assertEquals(expected, valueView.getText().toString());
        TextView series = detail.requireView().findViewById(com.renvinia.javamobile.android.comics.R.id.topBarTextView);
        assertEquals("Night Sentinel", series.getText().toString());

        // The CovrPrice blog posts under the value: one post for each key issue the blog server knows.
        RecyclerView blog = detail.requireView().findViewById(com.renvinia.javamobile.android.comics.R.id.covrPriceBlogPostRecyclerView);
        waitFor("the blog posts", () -> blog.getAdapter().getItemCount() > 0);
        long keyIssues = server.catalogue().issues.values().stream().filter(i -> i.keyLevel > 0).count();
        assertEquals(keyIssues, blog.getAdapter().getItemCount());
    }
}
