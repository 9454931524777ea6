/*
 * Lets a view react to window insets while keeping its original padding.
 * doOnApplyWindowInsetsPadding takes a snapshot of the view's padding once and installs a listener
 * that hands the view, the insets and that snapshot to a three-argument callback. It then asks for
 * insets to be dispatched, waiting until the view is attached if it is not yet. A separate helper
 * collects the leaf views under a view.
 */
package com.renvinia.android.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.jvm.functions.Function3;

public final class ViewUtilKtKt {
    /**
     * Runs the callback for its side effects, such as setting padding, and then returns the same
     * insets object it was given.
     */
    private static final WindowInsetsCompat applyInsetsPadding(Function3 function3, InitialPadding initialPadding, View view, WindowInsetsCompat windowInsetsCompat) {
        function3.invoke(view, windowInsetsCompat, initialPadding);
        return windowInsetsCompat;
    }

    // Called by the insets listener; passes the insets and the view's initial padding on to the callback.
    public static WindowInsetsCompat applyWindowInsetsPadding(Function3 function3, InitialPadding initialPadding, View view, WindowInsetsCompat windowInsetsCompat) {
        return applyInsetsPadding(function3, initialPadding, view, windowInsetsCompat);
    }

    /**
     * Recursive depth-first walk that keeps only leaves. A non-group view yields a set holding
     * just itself, while a group contributes only its descendants and never itself. An empty group
     * yields an empty set. For example, a group holding view A and a group B that contains C gives
     * {A, C}, in that order, because LinkedHashSet keeps insertion order.
     */
    public static final Set<View> getAllChildrenSet(View view) {
        Set<View> resultList = new LinkedHashSet<>();
        if (!(view instanceof ViewGroup)) {
            resultList.add(view);
            return resultList;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            resultList.addAll(getAllChildrenSet(child));
        }
        return resultList;
    }

    public static final void requestApplyInsetsWhenAttached(View $this$requestApplyInsetsWhenAttached) {
        // When the view is not attached yet, the request is put off until the attach callback
        // below.
        if ($this$requestApplyInsetsWhenAttached.isAttachedToWindow()) {
            $this$requestApplyInsetsWhenAttached.requestApplyInsets();
        } else {
            $this$requestApplyInsetsWhenAttached.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View attachedView) {
                    // The listener removes itself first, so it requests insets only on the first
                    // attach and not on any later re-attach.
                    attachedView.removeOnAttachStateChangeListener(this);
                    attachedView.requestApplyInsets();
                }

                @Override
                public void onViewDetachedFromWindow(View detachedView) {
                }
            });
        }
    }

    /**
     * Captured at setup time, so every insets callback sees the same starting padding rather than
     * padding already changed by an earlier callback.
     */
    private static final InitialPadding recordInitialPaddingForView(View view) {
        return new InitialPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    public static final void doOnApplyWindowInsetsPadding(View $this$doOnApplyWindowInsetsPadding, Function3 callback) {
        // The padding snapshot is taken here, before any insets arrive. The callback is stored as
        // first and the snapshot as second, and onApplyWindowInsets reads them back in that order.
        ViewCompat.setOnApplyWindowInsetsListener($this$doOnApplyWindowInsetsPadding, new ViewUtilKtKtLambda(0, callback, recordInitialPaddingForView($this$doOnApplyWindowInsetsPadding)));
        // Comes after the listener is set, so the requested dispatch reaches it.
        ViewUtilKtKt.requestApplyInsetsWhenAttached($this$doOnApplyWindowInsetsPadding);
    }

}
