/*
 * Holds two shared MarginsDp constants for laying out prefill views; the custom set differs from
 * the standard one only in its second value, 7 instead of 2.
 */
package com.renvinia.android.add;

import com.renvinia.android.edit.MarginsDp;

import org.jetbrains.annotations.NotNull;

public final class PrefillFragmentKt {
   @NotNull
   private static final MarginsDp standardViewMargins = new MarginsDp(4, 2, 4, 2);
   @NotNull
   private static final MarginsDp customViewMargins = new MarginsDp(4, 7, 4, 2);

   @NotNull
   public static final MarginsDp getStandardViewMargins() {
      return standardViewMargins;
   }

   @NotNull
   public static final MarginsDp getCustomViewMargins() {
      return customViewMargins;
   }
}
