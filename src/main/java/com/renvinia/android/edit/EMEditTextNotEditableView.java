/*
 * Shows a value in an EditTextField that the user can't type into, used as an EditMultipleField.
 * The background is chosen once, in the constructor, from the starting value, because no change
 * listener is registered on the inner field.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;

import com.renvinia.R;

import org.jetbrains.annotations.NotNull;

public abstract class EMEditTextNotEditableView<T> extends EditMultipleField<T> {

    private final EditTextField editTextField;

    public EMEditTextNotEditableView(@NotNull Context context, @NotNull String title) {
        super(title);

        editTextField = new EditTextField(context, title);
        // With input type TYPE_NULL and the edit text disabled on the next line, the inner text
        // can't be typed or changed by keyboard.
        editTextField.getTextInputEditText().setInputType(InputType.TYPE_NULL);
        editTextField.getTextInputEditText().setEnabled(false);

        // Only place the background is set in this class, so it reflects the value present at
        // construction.
        updateBackground();
    }

    @Override
    public void validateValue() {
        editTextField.validateValue();
    }

    @NotNull
    @Override
    public View getViewFor(@NotNull Context context) {
        return editTextField;
    }

    @Override
    public boolean hasContent() {
        // Blank text of only spaces counts as no content, though the background treats it as
        // filled.
        return UtilKt.isNotNullOrBlank(editTextField.getValue());
    }

    private final void updateBackground() {
        CharSequence value = editTextField.getValue();
        // Null or empty shows the theme highlight; anything else clears the background to transparent.
        if (value == null || value.length() == 0) {
            TypedValue outValue = new TypedValue();
            editTextField.getContext().getTheme().resolveAttribute(R.attr.themedEditMultipleBackground, outValue, true);
            editTextField.setBackgroundColor(outValue.data);
        } else {
            editTextField.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public final String getValue() {
        return editTextField.getValue();
    }
}
