package com.renvinia.android.util

import android.util.Log
import com.renvinia.android.AppConstants
import java.io.IOException

class MainTemplateXSLTransformer(
    prefs: Prefs,
    constants: AppConstants,
    filePathHelper: FilePathHelper
) : CachedXSLTransformer(prefs, constants, filePathHelper) {
    /**
     * The path is concatenated with no separator, so templatesPath must end with one.
     */
    override fun getXSLPathString(): String =
        "${filePathHelper.templatesPath}${prefs.template.xslFileName}"

    override fun upgradeTemplates() {
        Log.i(TAG, "Upgrading templates")
        try {
            // An IOException is only printed here, which can leave the old templates removed with
            // the new ones not extracted.
            filePathHelper.cleanTemplates()
            filePathHelper.extractTemplates()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    companion object {
        private val TAG = MainTemplateXSLTransformer::class.java.simpleName
    }
}
