/*
 * Turns the whole current text of a text view into one clickable span that runs the given Runnable
 * when tapped.
 */
package com.renvinia.android.view;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class TextViewUtil {
  static public void makeClickable(TextView textView, final Runnable runnable) {
    // Converting to a String drops any spans already on the text.
    String text = textView.getText().toString();
    SpannableString spanText = new SpannableString(text);
    ClickableSpan clickableSpan = new ClickableSpan() {
      @Override
      public void onClick(View view) {
        runnable.run();
      }
    };
    spanText.setSpan(clickableSpan,0,text.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    textView.setText(spanText);
    // A ClickableSpan receives taps only when a movement method like LinkMovementMethod is set.
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    textView.setLinkTextColor(textView.getCurrentTextColor()); // keep the clickable text in the regular text color
  }
}
