/*
 * Styles an image view as a key badge from a Key value. Every branch applies the same 4 dp side
 * padding and a 22 by 16 dp size, and the branches differ only in icon, tint and background.
 */
package com.renvinia.android.main;

import android.content.res.ColorStateList;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.renvinia.CLZUtils;
import com.renvinia.android.enums.Key;
import com.renvinia.javamobile.android.comics.R;

public final class KeyUpdateReportActivityKt {

    /**
     * MINOR gives a white-tinted key icon on the minor badge, and MAJOR a black-tinted one on the
     * yellow badge. Any other value, null included because == is used, clears the image and shows
     * the empty badge. The view must already have layout params, because they are read and changed
     * in place; with none, params is null and the width assignment throws.
     */
    static final void setKeyForImageView(ImageView imageView, Key key) {
        if (key == Key.MINOR) {
            imageView.setImageResource(R.drawable.ic_key16);
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(imageView.getContext(), com.renvinia.R.color.white)));
            imageView.setBackgroundResource(com.renvinia.R.drawable.rounded_badge_minor_key);
            imageView.setPadding(CLZUtils.convertDpToPixel(4), 0, CLZUtils.convertDpToPixel(4), 0);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = CLZUtils.convertDpToPixel(22);
            params.height = CLZUtils.convertDpToPixel(16);
            imageView.setLayoutParams(params);
        } else if (key == Key.MAJOR) {
            imageView.setImageResource(R.drawable.ic_key16);
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(imageView.getContext(), com.renvinia.R.color.black)));
            imageView.setBackgroundResource(com.renvinia.R.drawable.rounded_badge_yellow);
            imageView.setPadding(CLZUtils.convertDpToPixel(4), 0, CLZUtils.convertDpToPixel(4), 0);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = CLZUtils.convertDpToPixel(22);
            params.height = CLZUtils.convertDpToPixel(16);
            imageView.setLayoutParams(params);
        } else {
            // Resource 0 clears the image; a tint list set by an earlier call is left unchanged
            // here.
            imageView.setImageResource(0);
            imageView.setBackgroundResource(com.renvinia.R.drawable.rounded_badge_empty);
            imageView.setPadding(CLZUtils.convertDpToPixel(4), 0, CLZUtils.convertDpToPixel(4), 0);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = CLZUtils.convertDpToPixel(22);
            params.height = CLZUtils.convertDpToPixel(16);
            imageView.setLayoutParams(params);
        }
    }
}
