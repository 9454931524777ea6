/*
 * Base for prefill fields: each subclass supplies its view and an optional udfEditField, and the
 * color getters resolve against that view's own context and theme.
 */
package com.renvinia.android.add

import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import com.renvinia.R
import com.renvinia.android.edit.UdfEditField
import com.renvinia.android.util.ThemeUtil

abstract class PrefillField {
   abstract val view: View
   abstract val udfEditField: UdfEditField?

   val highlightColor: Int
      get() {
         val theme = view.context.theme
         // Resolving with the view's theme lets theme-dependent color resources match this view.
         return view.resources.getColor(R.color.prefillHighlightColor, theme)
      }

   val textColorPrimary: Int
      get() {
         val context = view.context
         return ThemeUtil.getTextColorPrimary(context)
      }

   /**
    * Same color lookups as the instance getters, usable with any Context when no field view
    * exists.
    */
   companion object {
      @ColorInt
      fun getHighlightColor(context: Context): Int {
         val theme = context.theme
         return context.resources.getColor(R.color.prefillHighlightColor, theme)
      }

      @ColorInt
      fun getTextColorPrimary(context: Context): Int {
         val theme = context.theme
         val outValue = TypedValue()
         // Passing true follows attribute references to the value they point at before data is
         // read.
         theme.resolveAttribute(android.R.attr.textColorPrimary, outValue, true)
         return outValue.data
      }
   }
}
