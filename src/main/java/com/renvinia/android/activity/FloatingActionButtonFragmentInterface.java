/*
 * Lets a fragment declare whether the floating action button should be visible while it is shown.
 */
package com.renvinia.android.activity;

public interface FloatingActionButtonFragmentInterface {
    boolean shouldShowFloatingActionButton();
}
