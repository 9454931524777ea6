/*
 * Leaves afterTextChanged as the only abstract method, so a watcher can be written as a lambda.
 */
package com.renvinia.android.edit;

import android.text.TextWatcher;

/**
 * TextWatcher that gives two callbacks empty defaults so implementers need only afterTextChanged.
 */
public interface SmallTextWatcher extends TextWatcher {
  default void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  default void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  // compiler-generated
  final class DefaultImpls {
    /**
     * Static no-op counterparts that take the watcher as an explicit self argument and ignore
     * every parameter.
     */
    @Deprecated
    public static void onTextChanged(SmallTextWatcher self, CharSequence s, int start, int before, int count) {
    }

    @Deprecated
    public static void beforeTextChanged(SmallTextWatcher self, CharSequence s, int start, int count, int after) {
    }
  }
}
