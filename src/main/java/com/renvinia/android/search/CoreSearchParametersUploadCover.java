/*
 * Builds an "upload" request naming a cover by its submit ID and whether it is the front or back.
 * Any reply yields an empty result list.
 */
package com.renvinia.android.search;

import com.renvinia.XMLStringBuilder;
import com.renvinia.android.CoreSearchResult;

import java.util.ArrayList;

public final class CoreSearchParametersUploadCover extends CoreSearchParametersComic {
    private final String submitId;
    private final SubmitToCoreCoverType coverType;

    public CoreSearchParametersUploadCover(
            CoreSearchParameters params,
            String cloudSubmitId,
            SubmitToCoreCoverType coverType
    ) {
        // Neither the ID nor the cover type is checked here. A null coverType fails only later, in
        // getDataSection.
        super(params);
        this.submitId = cloudSubmitId;
        this.coverType = coverType;
    }

    @Override
    public String getAction() {
        return "upload";
    }

    @Override
    public int getRevision() {
        return 6;
    }

    @Override
    public String getDataSection() {
        XMLStringBuilder xmlStringBuilder = new XMLStringBuilder();

        // The two elements sit side by side with no wrapper: first id, then covertype, which holds
        // the enum's XML name, such as "front" for FRONT.
        xmlStringBuilder.appendWithTagName(submitId, "id");
        xmlStringBuilder.appendWithTagName(coverType.getXmlName(), "covertype");

        return xmlStringBuilder.toString();
    }

    @Override
    public ArrayList<CoreSearchResult> parseSearchResultsFromXml(String xmlString) {
        return new ArrayList<>();
    }
}
