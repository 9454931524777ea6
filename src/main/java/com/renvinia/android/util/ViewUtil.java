package com.renvinia.android.util;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class ViewUtil {
    /**
     * Adds the parents' top offsets to the view's bottom while walking up, so the result is in the ancestor's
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
        return view.getBottom() + getRelativeTop(ancestor, (View) view.getParent());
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
     * Adds the parents' left offsets to the view's right edge while walking up, like getRelativeBottom.
     */
    public static int getRelativeRight(View ancestor, View view) {
        if ((ancestor == null) || (view == null)) {
            return 0;
        }
        if (view.getParent() == ancestor) {
            return view.getRight();
        }
        return view.getRight() + getRelativeLeft(ancestor, (View) view.getParent());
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
