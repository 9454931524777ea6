package com.renvinia.android

import android.content.Context
import android.os.Bundle
import android.util.Log

/**
 * Records usage events of the app. No analytics service is linked into this build, so events go
 * to the log; configure must run first, from the Application.
 */
object AnalyticsHelper {

    private const val LOG = "AnalyticsHelper"

    private var debug = false

    @JvmStatic
    fun configure(context: Context, debug: Boolean) {
        this.debug = debug
    }

    @JvmStatic
    fun logEvent(name: String, params: Bundle?) {
        // A null Bundle prints as nothing rather than "null".
        Log.d(LOG, "event: $name ${params ?: ""}")
    }

    @JvmStatic
    fun logScreenViewEvent(screenName: String, screenClass: Class<*>) {
        // simpleName leaves out the package; an anonymous class gives an empty name.
        Log.d(LOG, "screen: $screenName (${screenClass.simpleName})")
    }
}
