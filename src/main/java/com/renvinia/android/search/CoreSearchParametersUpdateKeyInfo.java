/*
 * Builds a "keyinformation" request that lists comic IDs, one comicid element per usable ID inside
 * a single comiclist element. Any reply is dropped, since parsing returns an empty list.
 */
package com.renvinia.android.search;

import com.renvinia.XMLStringBuilder;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.edit.UtilKt;

import java.util.ArrayList;
import java.util.List;

public final class CoreSearchParametersUpdateKeyInfo extends CoreSearchParametersComic {
    private final List<String> clzIds;

    public CoreSearchParametersUpdateKeyInfo(
            CoreSearchParameters params,
            List<String> clzIds
    ) {
        super(params);
        // The list is stored as given, with no null check, so getDataSection needs it to be
        // non-null when it runs.
        this.clzIds = clzIds;
    }

    @Override
    public String getAction() {
        return "keyinformation";
    }

    @Override
    public int getRevision() {
        return 6;
    }

    @Override
    public String getDataSection() {
        XMLStringBuilder xmlStringBuilder = new XMLStringBuilder();

        xmlStringBuilder.appendOpenTag("comiclist");

        // Entries that fail UtilKt.isNotNullOrBlank are left out. An empty list, or one with only
        // such entries, still yields an empty comiclist element.
        for (String clzId : clzIds) {
            if (UtilKt.isNotNullOrBlank(clzId)) {
                xmlStringBuilder.appendWithTagName(clzId, "comicid");
            }
        }

        xmlStringBuilder.appendCloseTag("comiclist");

        return xmlStringBuilder.toString();
    }

    @Override
    public ArrayList<CoreSearchResult> parseSearchResultsFromXml(String xmlString) {
        return new ArrayList<>();
    }
}
