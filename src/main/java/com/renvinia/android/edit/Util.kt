/*
 * Helpers for building LinearLayout layout params whose margins are given in dp and turned into
 * pixels with CLZUtils.convertDpToPixel, plus a few small View, EditText and collection
 * extensions. The standard-margin getters give a fresh params object on each read, which lets the
 * weighted variants change their copy without touching any other caller's.
 */
package com.renvinia.android.edit

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout

import com.renvinia.CLZStringUtils
import com.renvinia.CLZUtils

const val MATCH_PARENT = LinearLayout.LayoutParams.MATCH_PARENT
const val WRAP_CONTENT = LinearLayout.LayoutParams.WRAP_CONTENT

inline fun LinearLayout.LayoutParams.setMarginsDp(left: Int, top: Int, right: Int, bottom: Int) {
    setMargins(CLZUtils.convertDpToPixel(left), CLZUtils.convertDpToPixel(top), CLZUtils.convertDpToPixel(right), CLZUtils.convertDpToPixel(bottom))
}

/**
 * Horizontal goes to left and right, vertical to top and bottom, so (8, 4) gives 8dp on the sides
 * and 4dp above and below.
 */
inline fun LinearLayout.LayoutParams.setMarginsDp(horizontal: Int, vertical: Int) {
    setMarginsDp(horizontal, vertical, horizontal, vertical)
}

inline fun LinearLayout.LayoutParams.setMarginsDp(marginsDp: MarginsDp) {
    setMargins(CLZUtils.convertDpToPixel(marginsDp.left), CLZUtils.convertDpToPixel(marginsDp.top), CLZUtils.convertDpToPixel(marginsDp.right), CLZUtils.convertDpToPixel(marginsDp.bottom))
}

/**
 * A getter rather than a stored value, so each read builds new params with 4dp side margins and
 * 2dp top and bottom margins.
 */
val standardMarginParams: LinearLayout.LayoutParams
    get() {
        return LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            leftMargin = CLZUtils.convertDpToPixel(4)
            rightMargin = CLZUtils.convertDpToPixel(4)
            topMargin = CLZUtils.convertDpToPixel(2)
            bottomMargin = CLZUtils.convertDpToPixel(2)
        }
    }

/**
 * Like standardMarginParams, but zero width with weight 1 (or 2), to share a row with other fields.
 */
val standardWeight1MarginParams: LinearLayout.LayoutParams
    get() = standardMarginParams.apply {
        // Width 0 lets the weight decide the width in a horizontal LinearLayout: next to a
        // weight-2 field, this one gets one third of the free space.
        width = 0
        weight = 1f
    }

val standardWeight2MarginParams: LinearLayout.LayoutParams
    get() = standardMarginParams.apply {
        width = 0
        weight = 2f
    }

/**
 * Layout params with the given size and weight, and the same horizontal and vertical margin in dp
 * on each side.
 */
fun createMarginLayoutParams(width: Int, height: Int, weight: Float, horizontalDp: Int, verticalDp: Int): LinearLayout.LayoutParams {
    return LinearLayout.LayoutParams(width, height, weight).apply { setMarginsDp(horizontalDp, verticalDp) }
}

fun CharSequence?.isNotNullOrBlank(): Boolean {
    // True only for non-null text that has at least one non-whitespace character.
    return isNullOrBlank() == false
}

// params and lParams
inline fun lParams(
        width: Int = MATCH_PARENT,
        height: Int = WRAP_CONTENT,
        weight: Float = 0F,
        init: LinearLayout.LayoutParams.() -> Unit = {}
): LinearLayout.LayoutParams {
    // The init block runs after construction, so it can set margins or change any of the given
    // values.
    return LinearLayout.LayoutParams(width, height, weight).apply { init() }
}

fun params(width: Int, height: Int, weight: Float = 0F): LinearLayout.LayoutParams {
    return LinearLayout.LayoutParams(width, height, weight)
}

inline fun <T> MutableCollection<T>.addIf(element: T, predicate: (T) -> Boolean): Boolean {
    // The predicate is tested on the element itself; false means it was rejected or that the
    // collection refused the add, such as a duplicate in a set.
    return if (predicate(element)) add(element) else false
}

/**
 * Does nothing when the view has no parent or its parent is not a ViewGroup.
 */
fun View.removeFromParent() {
    (this.parent as? ViewGroup)?.removeView(this)
}

/**
 * The text of the field, or null when it has none.
 */
fun EditText.getStringValue(): String? {
    return CLZStringUtils.getEditTextString(this)
}
