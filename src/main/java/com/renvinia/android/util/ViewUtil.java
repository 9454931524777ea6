package com.renvinia.android.util;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class ViewUtil {
    /**
     * Sums bottom offsets while walking up the parents, so the result is in the ancestor's
     * coordinates; scrolling is ignored. Null input gives 0.
     */
    public static int getRelativeBottom(View ancestor, View view) {
        if ((ancestor == null) || (view == null)) {
            return 0;
        }
        if (view.getParent() == ancestor) {
            return view.getBottom();
        }
        // If ancestor is not a parent of view, the walk reaches a parent that is not a View and
        // the cast throws.
        return view.getBottom() + getRelativeBottom(ancestor, (View) view.getParent());
    }

    /**
     * Same walk as getRelativeBottom, using left offsets.
     */
    public static int getRelativeLeft(View ancestor, View view) {
        if ((ancestor == null) || (view == null)) {
            return 0;
        }
        if (view.getParent() == ancestor) {
            return view.getLeft();
        }
        return view.getLeft() + getRelativeLeft(ancestor, (View) view.getParent());
    }

    /**
     * Adds up right edges at every level, so for nested views it is not the right edge in ancestor
     * coordinates.
     */
    public static int getRelativeRight(View ancestor, View view) {
        if ((ancestor == null) || (view == null)) {
            return 0;
        }
        if (view.getParent() == ancestor) {
            return view.getRight();
        }
        return view.getRight() + getRelativeRight(ancestor, (View) view.getParent());
    }

    /**
     * Same walk as getRelativeBottom, using top offsets.
     */
    public static int getRelativeTop(View ancestor, View view) {
        if ((ancestor == null) || (view == null)) {
            return 0;
        }
        if (view.getParent() == ancestor) {
            return view.getTop();
        }
        return view.getTop() + getRelativeTop(ancestor, (View) view.getParent());
    }

    /**
     * Returns null, not "", for a missing view or missing text.
     */
    public static String getString(EditText editText) {
        if ((editText != null) && (editText.getText() != null)) {
            return editText.getText().toString();
        }
        return null;
    }

    public static void safeSet(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }
}
