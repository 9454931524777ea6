/*
 * doOnApplyWindowInsetsPadding records the view's padding once and installs an insets listener.
 * That listener hands each dispatch, together with the recorded padding, to the callback and
 * returns the insets unconsumed. It then requests insets now, or on the first attach.
 * getAllChildrenSet collects the views of a hierarchy.
 */
package com.renvinia.android.util

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

private fun applyInsetsPadding(callback: (View, WindowInsetsCompat, InitialPadding) -> Unit, initialPadding: InitialPadding, view: View, windowInsetsCompat: WindowInsetsCompat): WindowInsetsCompat {
    callback(view, windowInsetsCompat, initialPadding)
    return windowInsetsCompat
}

// Called by the insets listener; passes the insets and the view's initial padding on to the callback.
fun applyWindowInsetsPadding(callback: (View, WindowInsetsCompat, InitialPadding) -> Unit, initialPadding: InitialPadding, view: View, windowInsetsCompat: WindowInsetsCompat): WindowInsetsCompat {
    return applyInsetsPadding(callback, initialPadding, view, windowInsetsCompat)
}

/**
 * Only non-ViewGroup views are collected: a plain view gives itself, and an empty ViewGroup gives
 * an empty set.
 */
fun View.getAllChildrenSet(): Set<View> {
    val resultList = LinkedHashSet<View>()
    if (this !is ViewGroup) {
        resultList.add(this)
        return resultList
    }
    for (i in 0 until childCount) {
        resultList.addAll(getChildAt(i).getAllChildrenSet())
    }
    return resultList
}

fun View.requestApplyInsetsWhenAttached() {
    if (isAttachedToWindow) {
        requestApplyInsets()
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(attachedView: View) {
                // The listener removes itself, so insets are requested only on the first attach.
                attachedView.removeOnAttachStateChangeListener(this)
                attachedView.requestApplyInsets()
            }

            override fun onViewDetachedFromWindow(detachedView: View) {
            }
        })
    }
}

private fun recordInitialPaddingForView(view: View): InitialPadding {
    return InitialPadding(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)
}

fun View.doOnApplyWindowInsetsPadding(callback: (View, WindowInsetsCompat, InitialPadding) -> Unit) {
    // Recorded once, before any insets arrive, so each callback starts from the original padding
    // rather than one already changed by earlier insets.
    val initialPadding = recordInitialPaddingForView(this)
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets -> applyWindowInsetsPadding(callback, initialPadding, view, insets) }
    requestApplyInsetsWhenAttached()
}
