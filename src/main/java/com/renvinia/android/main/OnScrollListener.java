/*
 * Receives a list view scroll with an integer direction.
 */
package com.renvinia.android.main;

public interface OnScrollListener {
    void onListViewScroll(int direction);
}
