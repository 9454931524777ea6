/*
 * Wraps an EditRatingView and marks a positive rating as prefilled. A prefilled rating gets the
 * highlighted border drawable and stars tinted with the prefill highlight color. A rating of zero
 * or below gets the plain border and stars tinted with the theme's colorAccent. The constructor
 * routes value changes to updateHighlight and calls it once so an existing rating is styled at
 * once. updateHighlight is public, so other code can also run it again after changing the view.
 */
package com.renvinia.android.add;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.renvinia.R;
import com.renvinia.android.edit.EditRatingView;
import com.renvinia.android.edit.UdfEditField;
import com.renvinia.android.util.ResourceHelper;
import com.renvinia.android.view.NewRatingSliderView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PrefillFieldRating extends PrefillField {
  @NotNull private final EditRatingView ratingView;

  public PrefillFieldRating(@NotNull EditRatingView ratingView)  {
    super();
    this.ratingView = ratingView;
    this.ratingView.setOnValueChangedListener(view -> this.updateHighlight());

    this.updateHighlight();
  }

  @NotNull
  public final EditRatingView getRatingView() {
    return this.ratingView;
  }

  @Override
  @NotNull
  public UdfEditField getUdfEditField() {
    return this.ratingView;
  }

  public final int getValue() {
    return this.ratingView.getValue();
  }

  public final void setValue(@Nullable Integer value) {
    this.ratingView.setValue(value);
  }

  public final void updateHighlight() {
    Context c = this.ratingView.getContext();
    Resources.Theme theme = c.getTheme();
    EditRatingView view = this.ratingView;
    // Any value above 0 counts as set; for example a rating of 1 highlights, while 0 restores the
    // plain border and accent-tinted stars.
    if (view.getValue() > 0) {
      view.setBackgroundResource(R.drawable.edit_border_prefill_highlight);
      NewRatingSliderView sliderView = this.ratingView.getRatingSliderView();
      sliderView.setStarTintColor(ResourcesCompat.getColor(c.getResources(), R.color.prefillHighlightColor, null));
    } else {
      view.setBackgroundResource(R.drawable.edit_border);
      TypedValue typedValue = new TypedValue();
      theme.resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
      NewRatingSliderView sliderView = this.ratingView.getRatingSliderView();
      Context viewContext = this.ratingView.getContext();
      sliderView.setStarTintColor(ResourceHelper.Companion.getColorForAttr(viewContext, android.R.attr.colorAccent));
    }

  }

  @Override
  @NotNull
  public View getView() {
    return this.ratingView;
  }
}
