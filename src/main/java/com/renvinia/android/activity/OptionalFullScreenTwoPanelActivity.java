/*
 * Concrete subclass whose title is always empty, so updateTitle shows no text.
 */
package com.renvinia.android.activity;

public class OptionalFullScreenTwoPanelActivity extends OptionalFullScreenActivity {
    @Override
    public String getActivtyTitle() {
        return "";
    }
}
