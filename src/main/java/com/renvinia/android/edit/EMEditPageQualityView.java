/*
 * Presents a page-quality picker with the theme's themedEditMultipleBackground tint while no
 * quality is set and a transparent background once one is. It acts as the picker's click listener
 * and forwards clicks, with the inner picker as argument, to an optional outside listener set
 * through setListener. The tint is refreshed from the picker's change callback, from
 * setPageQuality and once in the constructor.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.renvinia.R;
import com.renvinia.android.edit.EditLookUpItem.LookUpItemFieldListener;
import com.renvinia.android.enums.PageQuality;

public abstract class EMEditPageQualityView<T> extends EditMultipleField<T> implements
    LookUpItemFieldListener {
  private final EditPageQualityField editPageQualityField;
  private LookUpItemFieldListener listener;

  public EMEditPageQualityView(Context context, String hint) {
    super(hint);
    this.editPageQualityField = new EditPageQualityField(context, hint, this);
    // Starts with no quality; the change listener is attached afterwards, so the first tint comes
    // from the explicit updateBackground call below.
    this.editPageQualityField.setPageQuality(null);
    this.editPageQualityField
        .setOnValueChangedListener(new OnValueChangedListener<EditLookUpItem>() {
          @Override
          public void onValueChanged(EditLookUpItem editLookUpItem) {
            EMEditPageQualityView.this.updateBackground();
          }
        });
    updateBackground();
  }

  private final void updateBackground() {
    // Null means unset and gets the theme colour; any PageQuality value clears the background to
    // transparent.
    if (getPageQuality() != null) {
      this.editPageQualityField.setBackgroundColor(Color.TRANSPARENT);
      return;
    }
    TypedValue typedValue = new TypedValue();
    this.editPageQualityField.getContext().getTheme()
        .resolveAttribute(R.attr.themedEditMultipleBackground, typedValue, true);
    this.editPageQualityField.setBackgroundColor(typedValue.data);
  }

  public final LookUpItemFieldListener getListener() {
    return this.listener;
  }

  public final PageQuality getPageQuality() {
    return this.editPageQualityField.getPageQuality();
  }

  @Override
  public View getViewFor(Context context) {
    return this.editPageQualityField;
  }

  @Override
  public boolean hasContent() {
    return this.editPageQualityField.getPageQuality() != null;
  }

  @Override
  public void onLookUpItemFieldClicked(EditLookUpItem editLookUpItem) {
    // Held in a local so the check and the call see the same reference; with no listener the click
    // is dropped.
    LookUpItemFieldListener lookUpItemFieldListener = this.listener;
    if (lookUpItemFieldListener != null) {
      lookUpItemFieldListener.onLookUpItemFieldClicked(this.editPageQualityField);
    }
  }

  public final void setListener(LookUpItemFieldListener lookUpItemFieldListener) {
    this.listener = lookUpItemFieldListener;
  }

  public final void setPageQuality(PageQuality pageQuality) {
    this.editPageQualityField.setPageQuality(pageQuality);
    // Called directly so the tint matches the value set here.
    updateBackground();
  }

  @Override
  public void validateValue() {
  }
}
