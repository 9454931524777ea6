/*
 * Sends real catalogue requests through the app's query path and reads back what returns. Each
 * parameters object supplies a URL and an XML query, QueryExecutor posts them synchronously using
 * the app's connect name and preferences, and the same parameters object parses the reply. The
 * three searches are chained: the issue-list request is built from a title-search result, so a
 * fault in title parsing also breaks the second step.
 */
package com.renvinia.android.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvinia.android.CLZApplicationComics;
import com.renvinia.android.CoreSearch;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.CoreSearchResultComics;
import com.renvinia.android.ServerTestApp;
import com.renvinia.android.search.CoreSearchParameters;
import com.renvinia.android.search.CoreSearchParametersBase;
import com.renvinia.android.search.CoreSearchParametersSearchBarcode;
import com.renvinia.android.search.CoreSearchParametersSearchSeriesTitle;
import com.renvinia.android.util.CLZResponse;
import com.renvinia.android.util.QueryExecutor;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/**
 * The app's catalogue queries (built, mangled, posted and read by its own search classes) against
 * the stand-in catalogue: a title search, the issue list of the series found, a barcode search.
 */
public class CatalogueQueryTest extends ServerTestApp {

    /**
     * Fails with the server's message on any error response, so parsing only runs on a successful
     * reply.
     */
    private static List<CoreSearchResult> run(CoreSearchParameters parameters) {
        CLZApplicationComics app = app();
        CLZResponse response = QueryExecutor.querySynchronously(app, app.getAppConstants().getConnectUtilAppName(), app.getPrefs(),
                parameters.getSearchUrlString(), parameters.getXmlQueryString(), new CoreSearch.CoreSearchResponseParser());
        assertFalse(response.getResponseMessage(), response.isError());
        return parameters.parseSearchResultsFromXml(response.getResult());
    }

    @Test
    public void titleSearchFindsSeriesWithTheirIssuesAndBarcodeSearchFindsOneIssueOrNone() {
        CLZApplicationComics app = app();
        // One base holding the app, the purchase helper and the preferences is shared by the title
        // search and both barcode searches.
        CoreSearchParametersBase base = new CoreSearchParametersBase(app, app.getIapHelper(), app.getPrefs());

        // The query is lower case, and the titles are expected back in their stored
        // capitalization.
        List<CoreSearchResult> series = run(new CoreSearchParametersSearchSeriesTitle(base, "night sentinel"));
        List<String> titles = new ArrayList<>();
        for (CoreSearchResult result : series) {
            titles.add(((CoreSearchResultComics) result).getTitle());
        }
        assertEquals(List.of("Night Sentinel", "Night Sentinel Returns"), titles);

        CoreSearchResultComics first = (CoreSearchResultComics) series.get(0);
        // The series result builds its own follow-up parameters. The reply holds one series, and
        // its sub-results are the issues.
        List<CoreSearchResult> details = run(first.getSearchParametersForSeriesDetails(app, app.getIapHelper(), app.getPrefs()));
        assertEquals(1, details.size());
        List<String> numbers = new ArrayList<>();
        for (CoreSearchResult issue : details.get(0).getSubResults()) {
            CoreSearchResultComics comic = (CoreSearchResultComics) issue;
            // Number and extension are joined, so issue 3 with extension B reads "3B".
            numbers.add(comic.getIssueNr() + comic.getIssueExt());
        }
        assertEquals(List.of("1", "2", "3", "3B", "4"), numbers);

        // The barcode match returns the number and the extension as separate fields.
        List<CoreSearchResult> byBarcode = run(new CoreSearchParametersSearchBarcode(base, "76194120001900312"));
        assertEquals(1, byBarcode.size());
        CoreSearchResultComics found = (CoreSearchResultComics) byBarcode.get(0);
        assertEquals("Night Sentinel", found.getSeriesTitle());
        assertEquals("3", found.getIssueNr());
        assertEquals("B", found.getIssueExt());
        assertEquals("20004", found.getIssueID());

        // A barcode that differs only in its final digits gives an empty list rather than an
        // error, since run fails on any error reply.
        assertTrue(run(new CoreSearchParametersSearchBarcode(base, "76194120001900999")).isEmpty());
    }
}
