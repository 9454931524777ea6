/*
 * Wraps one EditTextField as an EditMultipleField and hands back that same field as its view. The
 * inner field's change listener goes to the static handler, which recolours the background after
 * every edit. Empty text gets the theme's edit-multiple colour so an unfilled field stands out.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.renvinia.R;

import org.jetbrains.annotations.NotNull;

public abstract class EMEditTextField<T> extends EditMultipleField<T> {

    private final EditTextField editTextField;

    public EMEditTextField(@NotNull Context context, @NotNull String title) {
        super(title);

        editTextField = new EditTextField(context, title);
        // The lambda captures this, so each edit on the inner field recolours this wrapper's field
        // from its current text.
        editTextField.setOnValueChangedListener(editableField -> handleValueChanged(this, editableField));

        // Needs editTextField assigned first, because it reads the value; it paints the starting
        // state before any edit happens.
        updateBackground();
    }

    public static void onTextFieldChanged(EMEditTextField field, EditTextField changedField) {
        handleValueChanged(field, changedField);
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
        // Text of only spaces counts as no content here, although the background logic treats it
        // as filled.
        return UtilKt.isNotNullOrBlank(editTextField.getValue());
    }

    private static final void handleValueChanged(EMEditTextField field, EditTextField changedField) {
        field.updateBackground();
    }

    private final void updateBackground() {
        CharSequence value = editTextField.getValue();
        // Empty or null text takes the theme's edit-multiple colour; any text, even spaces, clears
        // the background to transparent.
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
