package com.renvinia.android.search;

import com.renvinia.XMLStringBuilder;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.CoreSearchResultComics;
import com.renvinia.android.util.CLZCurrency;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Looks up values: by the clz id of one comic (valueCritereaKey), or by typed text (variant),
 * optionally at one grade. Null arguments are left out of the data section; the answer holds
 * data/queryresults/match, data/comicinfo or data/seriesinfo.
 */
public final class CoreSearchParametersCovrPriceValueLookup extends CoreSearchParametersComic {
    private final CLZCurrency currency;
    private final String valueCritereaKey;
    private final String grade;
    private final String variant;

    /**
     * Takes a base only. requireNonNull fails at once on a null base, before the superclass reads
     * its fields.
     */
    public CoreSearchParametersCovrPriceValueLookup(
            CoreSearchParametersBase params,
            CLZCurrency currency,
            String valueCritereaKey,
            String grade,
            String variant
    ) {
        super(Objects.requireNonNull(params));
        this.currency = currency;
        this.valueCritereaKey = valueCritereaKey;
        this.grade = grade;
        this.variant = variant;
    }

    @Override
    public String getAction() {
        return "covrpricevaluelookup";
    }

    @Override
    public int getRevision() {
        return 6;
    }

    @Override
    public String getDataSection() {
        XMLStringBuilder xmlStringBuilder = new XMLStringBuilder();

        // Each element is sent only when its argument is not null. With all four null, the data
        // section is empty.
        if (currency != null) {
            xmlStringBuilder.appendWithTagName(currency.getCurrencyCode(), "currency");
        }
        if (valueCritereaKey != null) {
            // The clz id of the comic is sent as comicid.
            xmlStringBuilder.appendWithTagName(valueCritereaKey, "comicid");
        }
        if (grade != null) {
            xmlStringBuilder.appendWithTagName(grade, "grade");
        }
        if (variant != null) {
            // The typed text is sent as search.
            xmlStringBuilder.appendWithTagName(variant, "search");
        }

        return xmlStringBuilder.toString();
    }

    /**
     * Overrides the one-argument form, so calls to it skip the injector lookup and the
     * two-argument form.
     */
    @Override
    public ArrayList<CoreSearchResult> parseSearchResultsFromXml(String xmlString) {
        // The matches of a text lookup; an exact comic answer is read by the caller.
        return CoreSearchResultComics.Companion.parseIssueSearchXML(xmlString);
    }
}
