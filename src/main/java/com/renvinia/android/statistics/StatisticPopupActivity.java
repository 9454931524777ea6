package com.renvinia.android.statistics;

import com.renvinia.android.activity.DialogWhenLargeActivity;

/**
 * Base activity for the statistics popups.
 */
public abstract class StatisticPopupActivity extends DialogWhenLargeActivity {
}
