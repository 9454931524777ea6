/*
 * Builds a "urlmetadata" request for one URL and asks for a single field. Any reply is ignored,
 * since parsing always returns an empty list.
 */
package com.renvinia.android.search;

import com.renvinia.XMLStringBuilder;
import com.renvinia.android.CoreSearchResult;

import java.util.ArrayList;

public final class CoreSearchParametersUrlMetaData extends CoreSearchParametersComic {
    private final String url;

    public CoreSearchParametersUrlMetaData(
            CoreSearchParameters params,
            String url
    ) {
        super(params);
        this.url = url;
    }

    @Override
    public String getAction() {
        return "urlmetadata";
    }

    @Override
    public int getRevision() {
        return 6;
    }

    @Override
    public String getDataSection() {
        XMLStringBuilder xmlStringBuilder = new XMLStringBuilder();

        xmlStringBuilder.appendWithTagName(url, "url");

        // The fields list names each metadata field wanted. Here it holds only one field element,
        // with the text "title".
        xmlStringBuilder.appendOpenTag("fields");

        xmlStringBuilder.appendWithTagName("title", "field");

        xmlStringBuilder.appendCloseTag("fields");

        return xmlStringBuilder.toString();
    }

    @Override
    public ArrayList<CoreSearchResult> parseSearchResultsFromXml(String xmlString) {
        return new ArrayList<>();
    }
}
