/*
 * Builds a support email intent whose subject starts with the app name, version, Android release
 * and device model.
 */
package com.renvinia.android.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.renvinia.android.AppConstants

object IntentUtils {
    @JvmStatic
    fun newEmailIntent(
        context: Context,
        constants: AppConstants,
        subject: String,
        emailBody: String,
        appSubName: String?
    ): Intent =
        Intent(Intent.ACTION_SENDTO).apply {
            // ACTION_SENDTO with a bare mailto: URI targets email apps. The recipient comes from
            // EXTRA_EMAIL, not from the URI.
            setData(Uri.parse("mailto:"))

            // The parts are joined with single spaces, for example "[App] v1.2.3 Android: X Model
            // Subject". An empty subject or a null or empty appSubName is left out.
            val emailSubjectParts =
                buildList {
                    add("[${constants.appPrettyName}]")
                    add("v${ContextUtils.threeNumberAppVersionString(context)}")
                    add("Android: ${Build.VERSION.RELEASE}")
                    add("${Build.MODEL}")

                    if (subject.isNotEmpty()) {
                        add(subject)
                    }
                    if (!appSubName.isNullOrEmpty()) {
                        add(appSubName)
                    }
                }

            putExtra(Intent.EXTRA_EMAIL, arrayOf(constants.supportEmailAddress))

            putExtra(Intent.EXTRA_SUBJECT, emailSubjectParts.joinToString(" "))
            putExtra(Intent.EXTRA_TEXT, emailBody)
        }
}
