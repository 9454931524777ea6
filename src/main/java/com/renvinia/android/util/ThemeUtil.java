/*
 * Reads values from the context's theme. Attribute lookups resolve into a TypedValue and return
 * either its resource id or its raw data. The text-color helpers instead read the platform primary
 * or secondary text color through a styled-attributes array, which is recycled after the read.
 */
package com.renvinia.android.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

import org.jetbrains.annotations.NotNull;

public final class ThemeUtil {
    public static final ThemeUtil INSTANCE = new ThemeUtil();

    private ThemeUtil() {
    }

    public static int getResourceIdFromAttr(@NotNull Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        // Passing true follows references, so an attribute that points at another resource yields
        // that final resource.
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.resourceId;
    }

    public static int getColorFromAttr(@NotNull Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        // data holds the resolved value itself, which is a packed color only when the attribute
        // resolves to a color.
        return typedValue.data;
    }

    /**
     * Resolves the platform primary text color attribute, using the default color of a color state list.
     */
    public static int getTextColorPrimary(@NotNull Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        // Index 0 is the only attribute requested. getColor falls back to 0 when it is undefined.
        int color = typedArray.getColor(0, 0);
        typedArray.recycle();
        return color;
    }

    public static int getTextColorSecondary(@NotNull Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{android.R.attr.textColorSecondary});
        // Same pattern as the primary color. The array is recycled only after the color has been
        // copied out.
        int color = typedArray.getColor(0, 0);
        typedArray.recycle();
        return color;
    }
}
