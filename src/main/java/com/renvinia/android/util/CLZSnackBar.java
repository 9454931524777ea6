package com.renvinia.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.renvinia.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public class CLZSnackBar {

    private static final String LOG = "CLZSnackBar";

    /**
     * Depth-first search returning the first TextView found under view, or null if none exists.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView textView = findTextView(group.getChildAt(i));
                if (textView != null) return textView;
            }
        }
        return null;
    }

    public static void showSnackBar(Activity activity, CharSequence message, int duration) {
        showSnackBar(activity, R.id.coordinatorLayout, message, duration);
    }

    /**
     * Does nothing when the activity is null or has no view with viewId.
     */
    public static void showSnackBar(Activity activity, int viewId, CharSequence message, int duration) {
        if (activity != null && activity.findViewById(viewId) != null) {

            View view = activity.findViewById(viewId);

            ViewGroup targetParent = null;

            // Climbs from the given view toward the root. A CoordinatorLayout or the content frame
            // ends the search. Any other FrameLayout is kept as a fallback, and a higher one
            // replaces a lower one.
            do {
                if (view instanceof CoordinatorLayout) {
                    // We've found a CoordinatorLayout, use it
                    targetParent = (ViewGroup) view;
                    break;
                } else if (view instanceof FrameLayout) {
                    if (view.getId() == android.R.id.content) {
                        // If we've hit the decor content view, then we didn't find a CoL in the
                        // hierarchy, so use it.
                        targetParent = (ViewGroup) view;
                        break;
                    } else {
                        // It's not the content view but we'll use it as our fallback
                        targetParent = (ViewGroup) view;
                    }
                }

                if (view != null) {
                    // Else, we will loop and crawl up the view hierarchy and try to find a parent
                    final ViewParent parent = view.getParent();
                    view = parent instanceof View ? (View) parent : null;
                }
            } while (view != null);

            if (targetParent != null) {

                Context mContext = targetParent.getContext();

                // Snackbar.make chooses the Material themed content layout when the theme resolves
                // both snackbar content style attributes, and the design layout otherwise.
                Snackbar snackbar = Snackbar.make(mContext, targetParent, message, duration);

                ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getMessageView().setText(message);
                snackbar.setDuration(duration);

                View snackbarLayout = snackbar.getView();
                final TextView textView = findTextView(snackbarLayout);
                // Only the first TextView found is recoloured, which is the message view rather
                // than the action button.
                if (textView != null) textView.setTextColor(Color.WHITE);

                snackbar.show();
            } else {
                Log.w(LOG, "No suitable parent found from the given view. Please provide a valid view.");
            }
        }
    }

}
