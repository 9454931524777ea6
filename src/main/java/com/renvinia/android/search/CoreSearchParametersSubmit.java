/*
 * Describes a "submit" request that sends one comic's data. Its action name and revision sit
 * alongside the XML from getDataSection, and getSearchUrlString hands back the URL given at
 * construction. Any reply is discarded, because parsing always yields an empty list.
 */
package com.renvinia.android.search;

import com.renvinia.XMLStringBuilder;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.entity.Comic;

import java.util.ArrayList;
import java.util.Objects;

public final class CoreSearchParametersSubmit extends CoreSearchParametersComic {
    private final String submitUrlString;
    private final Comic comic;

    public CoreSearchParametersSubmit(
            CoreSearchParameters params,
            String coreSearchURLString,
            Comic comic
    ) {
        // All three arguments must be non-null. The checks throw at construction, not later when
        // the request body is built.
        super(Objects.requireNonNull(params));
        this.submitUrlString = Objects.requireNonNull(coreSearchURLString);
        this.comic = Objects.requireNonNull(comic);
    }

    @Override
    public String getAction() {
        return "submit";
    }

    @Override
    public int getRevision() {
        return 6;
    }

    @Override
    public String getDataSection() {
        // The comic's own export is nested inside comiclist, which sits inside comicinfo. The
        // close tags are appended in the reverse order of the opens so the nesting stays balanced.
        XMLStringBuilder xmlStringBuilder = new XMLStringBuilder();

        xmlStringBuilder.appendOpenTag("comicinfo");
        xmlStringBuilder.appendOpenTag("comiclist");

        xmlStringBuilder.append(comic.exportToSubmitToCoreXml());

        xmlStringBuilder.appendCloseTag("comiclist");
        xmlStringBuilder.appendCloseTag("comicinfo");

        return xmlStringBuilder.toString();
    }

    @Override
    public String getSearchUrlString() {
        return submitUrlString;
    }

    @Override
    public ArrayList<CoreSearchResult> parseSearchResultsFromXml(String xmlString) {
        // The submit reply carries nothing to show, so callers always get an empty, mutable list.
        return new ArrayList<>();
    }
}
