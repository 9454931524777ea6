/*
 * A read-only edit view that holds a Grade and shows its display name, or empty text when the
 * grade is null; clear resets it through the same setter.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renvinia.android.enums.Grade;

public final class GradeEditUnit extends UneditableEditView {
  private Grade grade;

  public GradeEditUnit(final Context context) {
    super(context);
  }

  public GradeEditUnit(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public GradeEditUnit(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

  public final Grade getGrade() {
    return this.grade;
  }

  /**
   * The field is updated before the text, so getGrade reflects the new value even when the view
   * has no text child to show it.
   */
  public final void setGrade(final Grade object) {
    this.grade = object;

    if (this.grade == null) {
      TextView editText = this.getEditText();
      if (editText != null) editText.setText("");
    } else {
      TextView editText = this.getEditText();
      if (editText != null) {
        String string = this.grade.getDisplayName();
        editText.setText(string);
      }

    }
  }

  public final void clear() {
    this.setGrade(null);
  }
}
