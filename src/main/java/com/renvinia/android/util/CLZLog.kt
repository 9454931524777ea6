package com.renvinia.android.util

import android.util.Log

/**
 * The app's log for failures that are reported but not thrown.
 */
object CLZLog {
    private const val LOG = "CLZ"

    @JvmStatic
    fun error(message: String) {
        // Logged at error level under the single CLZ tag, so all such reports can be filtered
        // together.
        Log.e(LOG, message)
    }
}
