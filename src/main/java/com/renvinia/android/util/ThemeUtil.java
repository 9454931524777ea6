package com.renvinia.android.util;

import android.content.Context;
import android.util.TypedValue;

import org.jetbrains.annotations.NotNull;

public final class ThemeUtil {
    public static final ThemeUtil INSTANCE = new ThemeUtil();

    private ThemeUtil() {
    }

    /**
     * Passing true follows attribute references down to the final resource, so resourceId is 0
     * when the attribute resolves to a raw value.
     */
    public static int getResourceIdFromAttr(@NotNull Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * Returns the raw data word; for a color attribute this is the ARGB int, but if it points to a
     * color state list this holds no usable color.
     */
    public static int getColorFromAttr(@NotNull Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }

    /**
     * Same lookup as getColorFromAttr for the platform primary text color attribute.
     */
    public static int getTextColorPrimary(@NotNull Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
        return typedValue.data;
    }

    public static int getTextColorSecondary(@NotNull Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.textColorSecondary, typedValue, true);
        return typedValue.data;
    }
}
