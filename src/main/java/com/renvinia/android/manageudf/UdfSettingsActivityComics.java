package com.renvinia.android.manageudf;

/**
 * Comics variant of the custom fields settings screen; the manage-definitions screen names it.
 */
public final class UdfSettingsActivityComics extends UdfSettingsActivity {
}
