/*
 * Builds a drawer menu header by inflating a layout into this frame, putting the given title in
 * its text view, and sizing the row to full width with a height from 32 dp.
 */
package com.renvinia.android.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renvinia.CLZUtils;
import com.renvinia.R;

import org.jetbrains.annotations.NotNull;

public class DrawerMenuTitleView extends FrameLayout {

    @NonNull private final TextView titleTextView;

    public DrawerMenuTitleView(@NotNull Context context, @NotNull String title) {
        super(context, null);

        // With attachToRoot true the inflated views become children of this frame, and the
        // returned view is this frame itself.
        final View topView = LayoutInflater.from(context).inflate(R.layout.drawer_menu_title_view, this,true);

        titleTextView = topView.findViewById(R.id.titleTextView);
        titleTextView.setText(title);

        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CLZUtils.convertDpToPixel(32)));
    }
}
