package com.renvinia.android.edit;

import android.text.TextWatcher;

/**
 * TextWatcher that re-declares two callbacks so implementers can keep them empty.
 */
public interface SmallTextWatcher extends TextWatcher {
  void onTextChanged(CharSequence s, int start, int before, int count);

  void beforeTextChanged(CharSequence s, int start, int count, int after);

  // compiler-generated
  final class DefaultImpls {
    @Deprecated
    public static void onTextChanged(SmallTextWatcher self, CharSequence s, int start, int before, int count) {
    }

    @Deprecated
    public static void beforeTextChanged(SmallTextWatcher self, CharSequence s, int start, int count, int after) {
    }
  }
}
