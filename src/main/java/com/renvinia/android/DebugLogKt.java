package com.renvinia.android;

import android.util.Log;

// Logs only when the application runs in debug mode
public final class DebugLogKt {
  public static final void debugLog(String tag, String text) {
    // Forces a NullPointerException on a null tag or text, even when not debugging.
    tag.getClass();
    text.getClass();
    if (CLZApplication.DEBUG) {
      Log.d(tag, text);
    }
  }
}
