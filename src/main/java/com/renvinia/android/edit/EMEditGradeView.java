/*
 * Presents a grade picker whose background shows the theme's themedEditMultipleBackground colour
 * while no grade is set and turns transparent once one is. The view registers itself as the
 * picker's click listener and passes each click on to an optional outside listener, handing over
 * the inner picker. The background is refreshed from the picker's value-changed callback, directly
 * in setGrade, and once at the end of the constructor.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.renvinia.R;
import com.renvinia.android.edit.EditLookUpItem.LookUpItemFieldListener;
import com.renvinia.android.enums.Grade;

public abstract class EMEditGradeView<T> extends EditMultipleField<T> implements
    LookUpItemFieldListener {
  private final EditGradeField editGradeField;
  private LookUpItemFieldListener listener;

  public EMEditGradeView(Context context, String title) {
    super(title);
    this.editGradeField = new EditGradeField(context, title, this);
    // The grade is cleared before the change listener is registered, so this reset cannot reach
    // updateBackground; the explicit call at the end of the constructor paints the first
    // background.
    this.editGradeField.setGrade(null);
    this.editGradeField
        .setOnValueChangedListener(new OnValueChangedListener<EditLookUpItem>() {
          @Override
          public void onValueChanged(EditLookUpItem editLookUpItem) {
            EMEditGradeView.this.updateBackground();
          }
        });
    updateBackground();
  }

  private final void updateBackground() {
    // A null grade is the unset state and gets the theme colour; any Grade value makes the
    // background transparent.
    if (getGrade() != null) {
      this.editGradeField.setBackgroundColor(Color.TRANSPARENT);
      return;
    }
    TypedValue typedValue = new TypedValue();
    this.editGradeField.getContext().getTheme()
        .resolveAttribute(R.attr.themedEditMultipleBackground, typedValue, true);
    this.editGradeField.setBackgroundColor(typedValue.data);
  }

  public final Grade getGrade() {
    return this.editGradeField.getGrade();
  }

  public final LookUpItemFieldListener getListener() {
    return this.listener;
  }

  @Override
  public View getViewFor(Context context) {
    return this.editGradeField;
  }

  @Override
  public boolean hasContent() {
    return this.editGradeField.getGrade() != null;
  }

  @Override
  public void onLookUpItemFieldClicked(EditLookUpItem editLookUpItem) {
    // Copied to a local so the null check and the call use the same listener; with no listener set
    // the click is ignored. The inner grade field, not the argument, is what gets passed on.
    LookUpItemFieldListener lookUpItemFieldListener = this.listener;
    if (lookUpItemFieldListener != null) {
      lookUpItemFieldListener.onLookUpItemFieldClicked(this.editGradeField);
    }
  }

  public final void setGrade(Grade grade) {
    this.editGradeField.setGrade(grade);
    // Refreshes the background right after the new grade is stored, so the tint matches the value
    // set here.
    updateBackground();
  }

  public final void setListener(LookUpItemFieldListener lookUpItemFieldListener) {
    this.listener = lookUpItemFieldListener;
  }

  @Override
  public void validateValue() {
  }
}
