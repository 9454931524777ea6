/*
 * A lookup field whose value is a Grade, shown as its number and abbreviated title. setGrade
 * stores the grade, rewrites the text, and notifies the change listener only when the grade
 * differs from the one held before.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.widget.TextView;

import com.renvinia.android.enums.Grade;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EditGradeField extends EditLookUpItem {

    public interface Listener {
        void didChangeGrade();
    }

    @Nullable
    private Grade grade;

    @Nullable
    public final Grade getGrade() {
        return this.grade;
    }

    public final void setGrade(@Nullable Grade grade) {
        // Compared by reference, so setting the same grade again refreshes the text and icon but
        // notifies no one.
        boolean selectionChanged = this.grade != grade;
        this.grade = grade;
        if (grade == null) {
            TextView editText = this.getEditText();
            if (editText != null) {
                editText.setText((CharSequence) "");
            }
        } else {
            TextView editText = this.getEditText();
            if (editText != null) {
                // Text is the grade number, a space, then the abbreviated title.
                editText.setText((CharSequence) (grade.getNumber() + " " + grade.getTitleAbbreviated()));
            }
        }

        updateEndIcon();
        if (selectionChanged) {
            OnValueChangedListener changeListener = this.getOnValueChangedListener();
            if (changeListener != null) {
                // Fired after the text and icon are updated, so the listener sees the new state.
                changeListener.onValueChanged(this);
            }
        }
    }

    public EditGradeField(@NotNull Context context, @NotNull String title, @Nullable LookUpItemFieldListener fieldListener) {
        super(context, title, fieldListener);
    }

    public void clearValue() {
        this.setGrade((Grade) null);
        this.updateEndIcon();
    }
}
