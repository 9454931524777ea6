/*
 * Listener with one callback for before and one for after initialization.
 */
package com.renvinia.android.statistics;

public interface StatisticsHelperListener {
    void willInitialize();
    void didInitialize();
}
