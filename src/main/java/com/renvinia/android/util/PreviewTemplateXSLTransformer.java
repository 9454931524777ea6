/*
 * Points CachedXSLTransformer at the compact item view template in the preview templates
 * directory, and rebuilds that directory when templates are upgraded.
 */
package com.renvinia.android.util;

import android.util.Log;

import com.renvinia.android.AppConstants;

import java.io.IOException;

public class PreviewTemplateXSLTransformer extends CachedXSLTransformer {
    private static final String LOG = PreviewTemplateXSLTransformer.class.getSimpleName();

    public PreviewTemplateXSLTransformer(Prefs prefs, AppConstants appConstants, FilePathHelper filePathHelper) {
        super(prefs, appConstants, filePathHelper);
    }

    @Override
    public String getXSLPathString() {
        return getFilePathHelper().getPreviewTemplatesPath() + "view_item_compact.xsl";
    }

    @Override
    public void upgradeTemplates() {
        Log.i(LOG, "Upgrading preview templates");
        // Clears the preview templates before extracting them again; an IOException from either
        // step is only printed, so the caller never sees it.
        try {
            getFilePathHelper().cleanPreviewTemplates();
            getFilePathHelper().extractPreviewTemplates();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
