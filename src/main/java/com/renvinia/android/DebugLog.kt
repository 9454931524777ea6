@file:JvmName("DebugLogKt")

package com.renvinia.android

import android.util.Log

// Logs only when the application runs in debug mode
fun debugLog(tag: String, text: String) {
    // The caller builds text even when nothing is logged.
    if (CLZApplication.DEBUG) {
        Log.d(tag, text)
    }
}
