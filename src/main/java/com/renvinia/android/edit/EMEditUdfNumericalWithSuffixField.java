/*
 * Wraps a numeric field with a suffix label inside a FrameLayout, and returns the frame as the
 * view. The frame has a fixed 56dp height, 4dp side margins and 2dp top and bottom margins. Each
 * value change reported by the inner field repaints the frame through the static handler. A zero
 * value is treated as empty, both for the highlight colour and for hasContent.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.renvinia.CLZUtils;
import com.renvinia.R;

import org.jetbrains.annotations.NotNull;

public abstract class EMEditUdfNumericalWithSuffixField<T> extends EditMultipleField<T> {

    private final FrameLayout layout;
    private final EditUdfNumericalWithSuffixField editField;

    public EMEditUdfNumericalWithSuffixField(@NotNull Context context, @NotNull String title, @NotNull String suffixText) {
        super(title);

        layout = new FrameLayout(context);
        editField = new EditUdfNumericalWithSuffixField(context);
        editField.setSuffixString(suffixText);
        // Routes every change through handleSuffixValueChanged so the frame colour follows the
        // current value.
        editField.setOnValueChangedListener(editUdfNumericalWithSuffixField -> handleSuffixValueChanged(this, editUdfNumericalWithSuffixField));

        // Paints the starting state; editField and layout are both assigned above, and both are
        // read.
        updateBackground();

        editField.setTitle(title);

        // -1 makes the field fill the frame's width; each dp value goes through
        // CLZUtils.convertDpToPixel, e.g. 56dp becomes the pixel height.
        FrameLayout.LayoutParams margins = new FrameLayout.LayoutParams(-1, CLZUtils.convertDpToPixel(56));
        margins.leftMargin = CLZUtils.convertDpToPixel(4);
        margins.rightMargin = CLZUtils.convertDpToPixel(4);
        margins.topMargin = CLZUtils.convertDpToPixel(2);
        margins.bottomMargin = CLZUtils.convertDpToPixel(2);
        layout.addView(editField, margins);
    }

    @Override
    public void validateValue() {
        editField.validateValue();
    }

    @NotNull
    @Override
    public View getViewFor(@NotNull Context context) {
        // Returns the frame, not the inner field, so the margins and background colour belong to
        // the returned view.
        return (View) layout;
    }

    @Override
    public boolean hasContent() {
        // A genuine zero entry reports no content, the same as an empty field.
        return editField.getValue() != 0;
    }

    private static final void handleSuffixValueChanged(EMEditUdfNumericalWithSuffixField field, EditUdfNumericalWithSuffixField changedField) {
        field.updateBackground();
    }

    /**
     * Called from the constructor and after each value change; it paints the frame, not editField.
     */
    private final void updateBackground() {
        // Zero shows the theme highlight; a non-zero value makes the layout background transparent.
        if (editField.getValue() == 0) {
            TypedValue outValue = new TypedValue();
            editField.getContext().getTheme().resolveAttribute(R.attr.themedEditMultipleBackground, outValue, true);
            layout.setBackgroundColor(outValue.data);
        } else {
            layout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Public entry into the private handler, with the same effect as an edit.
     */
    public static void onSuffixValueChanged(EMEditUdfNumericalWithSuffixField field, EditUdfNumericalWithSuffixField changedField) {
        handleSuffixValueChanged(field, changedField);
    }

    public final int getValue() {
        return editField.getValue();
    }

    /**
     * Same int as getValue; no decimal conversion is made.
     */
    public final int getDecimalValue() {
        return editField.getValue();
    }

    @NotNull
    public final String getStringValue() {
        // An empty field gives "0", since the text comes from the int value.
        return String.valueOf(editField.getValue());
    }
}
