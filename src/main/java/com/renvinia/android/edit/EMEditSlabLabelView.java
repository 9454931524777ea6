/*
 * Presents a slab-label picker whose background shows the chosen label's own left-to-right colour
 * gradient, or the theme's themedEditMultipleBackground colour while no label is set. It registers
 * itself as the picker's click listener and forwards each click, with the inner picker, to an
 * optional outside listener. The background is refreshed on the picker's change callback, in
 * setSlabLabel, and once after the constructor clears the label.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;

import com.renvinia.R;
import com.renvinia.android.edit.EditLookUpItem.LookUpItemFieldListener;
import com.renvinia.android.enums.SlabLabel;

public abstract class EMEditSlabLabelView<T> extends EditMultipleField<T> implements
    LookUpItemFieldListener {
  private final EditSlabLabelField editSlabLabelField;
  private LookUpItemFieldListener listener;

  public EMEditSlabLabelView(Context context, String hint) {
    super(hint);
    this.editSlabLabelField = new EditSlabLabelField(context, hint, this);
    // Cleared before the change listener is attached, so the first background comes from the
    // explicit updateBackground call.
    this.editSlabLabelField.setSlabLabel(null);
    this.editSlabLabelField
        .setOnValueChangedListener(new OnValueChangedListener<EditLookUpItem>() {
          @Override
          public void onValueChanged(EditLookUpItem editLookUpItem) {
            EMEditSlabLabelView.this.updateBackground();
          }
        });
    updateBackground();
  }

  private final void updateBackground() {
    // Read once so both gradient stops come from the same label.
    SlabLabel slabLabel = getSlabLabel();
    if (slabLabel != null) {
      // A new drawable is built on each refresh, running from getGradientLeft at the left edge to
      // getGradientRight at the right edge.
      this.editSlabLabelField.setBackgroundDrawable(
          new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
              slabLabel.getGradientLeft(), slabLabel.getGradientRight()
          }));
      return;
    }
    TypedValue typedValue = new TypedValue();
    this.editSlabLabelField.getContext().getTheme()
        .resolveAttribute(R.attr.themedEditMultipleBackground, typedValue, true);
    this.editSlabLabelField.setBackgroundColor(typedValue.data);
  }

  public final LookUpItemFieldListener getListener() {
    return this.listener;
  }

  public final SlabLabel getSlabLabel() {
    return this.editSlabLabelField.getSlabLabel();
  }

  @Override
  public View getViewFor(Context context) {
    return this.editSlabLabelField;
  }

  @Override
  public boolean hasContent() {
    return this.editSlabLabelField.getSlabLabel() != null;
  }

  @Override
  public void onLookUpItemFieldClicked(EditLookUpItem editLookUpItem) {
    // Held in a local so the check and the call use one reference; the inner picker, not the
    // argument, is passed on, and nothing happens with no listener.
    LookUpItemFieldListener lookUpItemFieldListener = this.listener;
    if (lookUpItemFieldListener != null) {
      lookUpItemFieldListener.onLookUpItemFieldClicked(this.editSlabLabelField);
    }
  }

  public final void setListener(LookUpItemFieldListener lookUpItemFieldListener) {
    this.listener = lookUpItemFieldListener;
  }

  public final void setSlabLabel(SlabLabel slabLabel) {
    this.editSlabLabelField.setSlabLabel(slabLabel);
    // Refreshes directly so the gradient or tint matches the label just set.
    updateBackground();
  }

  @Override
  public void validateValue() {
  }
}
