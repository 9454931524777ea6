package com.renvinia.android.view;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 *
 * All functionality a segmented item should support to make a segmented control work.
 */
public interface SegmentedItem {
       /**
        * Returns the view the control adds to its layout; the implementations return themselves.
        */
       View getView();

       void setTintColor(ColorStateList colorStateList);
       void setBg(Drawable bg);
       void setIsEnabled(boolean enabled);
       void setIsSelected(boolean selected);
}
