/*
 * Gives the cached XSL transformer base the stylesheet path for the template chosen in prefs,
 * unpacking the template set to disk when that file is missing. An upgrade deletes the extracted
 * templates before extracting them again. An IOException is printed and not rethrown, and the path
 * is returned either way.
 */
package com.renvinia.android.util

import android.util.Log
import com.renvinia.android.AppConstants
import java.io.File
import java.io.IOException

class MainTemplateXSLTransformer(
    prefs: Prefs,
    constants: AppConstants,
    filePathHelper: FilePathHelper
) : CachedXSLTransformer(prefs, constants, filePathHelper) {
    override fun getXSLPathString(): String {
        val path = "${filePathHelper.templatesPath}${prefs.template.xslFileName}"
        // The templates ship zipped in the raw resources: they are unpacked the first time one
        // is needed and missing.
        if (!File(path).exists()) {
            upgradeTemplates()
        }
        return path
    }

    override fun upgradeTemplates() {
        Log.i(TAG, "Upgrading templates")
        try {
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
