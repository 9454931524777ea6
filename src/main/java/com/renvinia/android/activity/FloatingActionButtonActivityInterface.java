/*
 * Callback an activity exposes so content can ask to show or hide its floating action button.
 */
package com.renvinia.android.activity;

public interface FloatingActionButtonActivityInterface {
    void requestFloatingActionButtonVisible(boolean paramBoolean);
}
