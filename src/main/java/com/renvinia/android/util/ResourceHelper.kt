/*
 * Resolves a theme attribute, following references, and returns its raw TypedValue.data; if
 * resolution fails, the fresh TypedValue leaves 0.
 */
package com.renvinia.android.util

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

class ResourceHelper {

    companion object {

        @JvmStatic
        @ColorInt
        fun getColorForAttr(context: Context, @AttrRes attr: Int): Int {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(attr, typedValue, true)

            return typedValue.data
        }

    }

}
