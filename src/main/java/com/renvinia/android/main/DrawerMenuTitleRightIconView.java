/*
 * Builds a drawer title row with an icon: the parent constructor inflates and fills the title
 * layout, then this class inflates a second layout into the same frame and sets the image resource
 * on its icon view.
 */
package com.renvinia.android.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.renvinia.CLZUtils;
import com.renvinia.R;

import org.jetbrains.annotations.NotNull;

public final class DrawerMenuTitleRightIconView extends DrawerMenuTitleView {

    @NonNull private final ImageView iconImageView;

    public DrawerMenuTitleRightIconView(
            @NotNull Context context,
            @NotNull String title,
            @DrawableRes int iconRes
    ) {
        super(context, title);

        final View v = LayoutInflater.from(context).inflate(R.layout.drawer_menu_title_view_with_icon, this, true);

        iconImageView = v.findViewById(R.id.iconImageView);
        iconImageView.setImageResource(iconRes);

        // Replaces the parent's 32 dp row height with 48 dp so the icon row is taller; width still
        // matches the parent.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CLZUtils.convertDpToPixel(48)));
    }
}
