/*
 * Rounded frame layout that inflates a two-line layout into itself and lets callers set the text
 * of its top and bottom lines. Each constructor sets up lazy lookups for the children with the
 * platform ids text1 and text2, then inflates. The lookups run only on first use, after the
 * children exist. The setters reject null strings and do nothing when the layout has no matching
 * child.
 */
package com.renvinia.android.iap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renvinia.R;
import com.renvinia.android.view.RoundedFrameLayout;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class TrialScreenButton extends RoundedFrameLayout {
  /**
   * Resolved on the first getValue call, not at construction, because the children only exist
   * after inflateFromXml; a null result is cached and never looked up again.
   */
  private final Lazy topTextViewLazy;
  private final Lazy bottomTextViewLazy;

  public TrialScreenButton(Context context) {
    super(context);
    // The lambdas only capture this and run later, so creating them before inflation is fine as
    // long as no getter runs first.
    topTextViewLazy = LazyKt.lazy(() -> findViewById(android.R.id.text1));
    bottomTextViewLazy = LazyKt.lazy(() -> findViewById(android.R.id.text2));

    inflateFromXml(context);
  }

  private final @Nullable TextView getBottomTextView() {
    return (TextView) bottomTextViewLazy.getValue();
  }

  private final @Nullable TextView getTopTextView() {
    return (TextView) topTextViewLazy.getValue();
  }

  private final void inflateFromXml(Context context) {
    // attachToRoot true adds the inflated views as children of this view, which is where the lazy
    // findViewById calls look.
    LayoutInflater.from(context).inflate(R.layout.trialbutton, this, true);
  }

  public final void setBottomText(String bottomText) {
    // Throws NullPointerException for null text rather than clearing the line.
    Intrinsics.checkNotNullParameter(bottomText, "bottomText");

    TextView bottomTextView = getBottomTextView();
    // Null when the layout has no view with id text2, in which case the call has no effect.
    if (bottomTextView != null) {
      bottomTextView.setText(bottomText);
    }
  }

  public final void setTopText(String topText) {
    Intrinsics.checkNotNullParameter(topText, "topText");

    TextView topTextView = getTopTextView();
    if (topTextView != null) {
      topTextView.setText(topText);
    }
  }

  public TrialScreenButton(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    topTextViewLazy = LazyKt.lazy(() -> findViewById(android.R.id.text1));
    bottomTextViewLazy = LazyKt.lazy(() -> findViewById(android.R.id.text2));

    inflateFromXml(context);
  }

  public TrialScreenButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    topTextViewLazy = LazyKt.lazy(() -> findViewById(android.R.id.text1));
    bottomTextViewLazy = LazyKt.lazy(() -> findViewById(android.R.id.text2));

    inflateFromXml(context);
  }
}
