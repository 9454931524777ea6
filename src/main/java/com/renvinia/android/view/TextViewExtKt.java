/*
 * Shows a text view with the given text, or hides it with GONE when the text is null or empty, so
 * it takes no layout space. When hidden, the old text stays in the view.
 */
package com.renvinia.android.view;

import android.view.View;
import android.widget.TextView;

public final class TextViewExtKt {

  public static final void setTextOrHideWhenEmpty(TextView receiver, CharSequence value) {
    if (value == null || value.length() == 0) {
      receiver.setVisibility(View.GONE);
    } else {
      receiver.setText(value);
      receiver.setVisibility(View.VISIBLE);
    }
  }
}
