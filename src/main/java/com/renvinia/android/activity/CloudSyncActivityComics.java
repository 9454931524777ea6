/*
 * Comics variant of the cloud sync activity that supplies the comics sync fragment. It also pads
 * its coordinator layout below the system bars.
 */
package com.renvinia.android.activity;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.WindowInsetsCompat;

import com.renvinia.R;
import com.renvinia.android.util.InitialPadding;
import com.renvinia.android.util.ViewUtilKtKt;

import kotlin.Unit;

public final class CloudSyncActivityComics extends CloudSyncActivity {
    @Override
    public Class<CloudSyncFragmentComics> getCloudSyncFragmentClass() {
        return CloudSyncFragmentComics.class;
    }

    /**
     * Top padding is the initial top plus the system-bar inset, not the current top, so repeated
     * inset dispatches don't stack. With an initial top of 8 and a status bar of 24 it stays 32
     * every time. Left, right and bottom keep their current values. Unit is returned because the
     * Kotlin callback expects it.
     */
    private static final Unit applyWindowInsetsPadding(final View view, final WindowInsetsCompat insets, final InitialPadding initialPadding) {
        int systemBarsTop = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;

        int paddingLeft = view.getPaddingLeft();
        int newTop = initialPadding.getTop() + systemBarsTop;
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();

        view.setPadding(paddingLeft, newTop, paddingRight, paddingBottom);

        return Unit.INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs after super.onCreate has set the content view, so the layout exists when it is
        // looked up.
        View coordinatorLayout = findViewById(R.id.coordinatorLayout);

        ViewUtilKtKt.doOnApplyWindowInsetsPadding(coordinatorLayout, (view, insets, initialPadding) -> applyWindowInsetsPadding(view, insets, initialPadding));
    }
}
