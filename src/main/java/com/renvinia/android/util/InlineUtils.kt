/*
 * Extension helpers for null-tolerant equality, joining optional strings, EditText drawable taps,
 * keyboard dismissal and theme colors. The helpers are independent and share no state.
 */
package com.renvinia.android.util

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import java.math.BigDecimal

/**
 * Null counts as the empty string, so null equals "" but not " ".
 */
fun String?.equalsIgnoreNull(other: String?): Boolean =
    (this ?: "") == (other ?: "")

fun String?.notEqualsIgnoreNull(other: String?): Boolean =
    !equalsIgnoreNull(other)

/**
 * Null counts as zero. BigDecimal equality also compares scale, so 1.0 and 1.00 differ here.
 */
fun BigDecimal?.equalsIgnoreNull(other: BigDecimal?): Boolean =
    (this ?: BigDecimal.ZERO) == (other ?: BigDecimal.ZERO)

fun BigDecimal?.notEqualsIgnoreNull(other: BigDecimal?): Boolean =
    !equalsIgnoreNull(other)

/**
 * The separator appears only when both parts are non-empty: ("a", null, ", ") gives "a", ("a",
 * "b", ", ") gives "a, b", and two nulls give "".
 */
fun concatWithSeparator(a: String?, b: String?, separator: String): String {
    val safeA = a ?: ""
    val safeB = b ?: ""
    return if (safeA.isNotEmpty() && safeB.isNotEmpty()) "$safeA$separator$safeB"
    else if (safeA.isNotEmpty()) safeA
    else safeB
}

fun EditText.onRightDrawableClicked(action: (EditText) -> Unit) {
    val editText = this
    editText.setOnTouchListener { v, event ->
        var hasConsumed = false
        if (v is EditText) {
            // Touches inside the right padding area hit the right drawable
            if (event.x >= (v.width - v.totalPaddingRight)) {
                if (event.action == MotionEvent.ACTION_UP) {
                    action(editText)
                }
                // Every touch in the drawable area is consumed, including down and move, so the
                // field never sees it. The action runs only on ACTION_UP.
                hasConsumed = true
            }
        }
        hasConsumed
    }
}

fun View.dismissKeyboardAndReleaseFocus() {
    val inputManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputManager?.let {
        windowToken?.let { token ->
            it.hideSoftInputFromWindow(token, 0)
            // Focus is cleared only when both the input service and a window token exist.
            clearFocus()
        }
    }
}

/**
 * The color that the current theme gives the attribute, as ThemeUtil reads it.
 */
fun Context.getThemedColorForAttr(attr: Int): Int = ThemeUtil.getColorFromAttr(this, attr)
