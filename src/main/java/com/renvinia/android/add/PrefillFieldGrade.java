/*
 * Wraps a grade picker for the pre-fill screen, tracking whether a grade is chosen and coloring
 * the outline and text to match. The constructor hooks a value listener and runs the highlight
 * once for the starting state. The grade getter and setter forward to the picker, where null means
 * no grade.
 */
package com.renvinia.android.add;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.renvinia.R;
import com.renvinia.android.edit.EditGradeField;
import com.renvinia.android.edit.EditLookUpItem;
import com.renvinia.android.edit.OnValueChangedListener;
import com.renvinia.android.edit.UdfEditField;
import com.renvinia.android.enums.Grade;

final public class PrefillFieldGrade extends PrefillField {

  public PrefillFieldGrade(EditGradeField editGradeField) {
    super();
    this.editGradeField = editGradeField;
    this.editGradeField.setOnValueChangedListener(new OnValueChangedListener<EditLookUpItem>() {
      @Override
      public void onValueChanged(@NonNull EditLookUpItem editable) {
        updateHighlight();
      }
    });

    updateHighlight();
  }

  @NonNull
  private final EditGradeField editGradeField;

  private void updateHighlight() {
    Grade grade = getGrade();

    // A null grade gets the default outline and primary text; any grade, whatever its value, gets
    // the highlight outline and color.
    if (grade == null) {
      editGradeField.setBoxStrokeColorStateList(
              ActivityCompat.getColorStateList(editGradeField.getContext(), R.color.material_border_color_default));
      editGradeField.getTextInputEditText().setTextColor(getTextColorPrimary());
    } else {
      editGradeField.setBoxStrokeColorStateList(
              ActivityCompat.getColorStateList(editGradeField.getContext(), R.color.material_border_color_prefill_highlight));
      editGradeField.getTextInputEditText().setTextColor(getHighlightColor());
    }
  }

  @Nullable
  public Grade getGrade() {
    return editGradeField.getGrade();
  }

  public void setGrade(@Nullable Grade grade) {
    editGradeField.setGrade(grade);
  }

  @NonNull
  public EditGradeField getEditGradeField() {
    return editGradeField;
  }

  @Override
  public View getView() {
    return editGradeField;
  }

  @Override
  public UdfEditField getUdfEditField() {
    // Grades have no user-defined-field form here; calling this throws an unchecked Error.
    throw new Error("not used in udf");
  }

}
