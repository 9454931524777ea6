/*
 * Wraps a numeric field with a prefix label inside a FrameLayout, and returns the frame as the
 * view. The frame is 56dp tall with 2dp top and bottom margins. Each value change reported by the
 * inner field repaints the frame: zero gets the theme's edit-multiple colour, any other value gets
 * the edit_border drawable. Zero is treated as empty both for colouring and for hasContent.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.renvinia.CLZUtils;
import com.renvinia.R;

import org.jetbrains.annotations.NotNull;

public abstract class EMEditUdfNumericalWithPrefixField<T> extends EditMultipleField<T> {

    private final FrameLayout layout;
    private final EditUdfNumericalWithPrefixField editField;

    public EMEditUdfNumericalWithPrefixField(@NotNull Context context, @NotNull String title, @NotNull String prefixText) {
        super(title);

        layout = new FrameLayout(context);
        editField = new EditUdfNumericalWithPrefixField(context);
        editField.setPrefixString(prefixText);
        // Edits go through the static handler, which repaints the frame, not the inner field.
        editField.setOnValueChangedListener(editUdfNumericalWithPrefixField -> handlePrefixValueChanged(this, editUdfNumericalWithPrefixField));

        // layout and editField must both exist before this call, since it reads one and paints the
        // other.
        updateBackground();

        editField.setTitle(title);

        // Width -1 fills the parent; the height is fixed at 56dp converted to pixels.
        FrameLayout.LayoutParams margins = new FrameLayout.LayoutParams(-1, CLZUtils.convertDpToPixel(56));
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
        return (View) layout;
    }

    @Override
    public boolean hasContent() {
        // An entered zero can't be told apart from an empty field.
        return editField.getValue() != 0;
    }

    private static final void handlePrefixValueChanged(EMEditUdfNumericalWithPrefixField field, EditUdfNumericalWithPrefixField changedField) {
        field.updateBackground();
    }

    private final void updateBackground() {
        if (editField.getValue() == 0) {
            TypedValue outValue = new TypedValue();
            editField.getContext().getTheme().resolveAttribute(R.attr.themedEditMultipleBackground, outValue, true);
            layout.setBackgroundColor(outValue.data);
        } else {
            // A filled field keeps a border drawable here, where the suffix variant turns
            // transparent.
            layout.setBackgroundResource(R.drawable.edit_border);
        }
    }

    public static void onPrefixValueChanged(EMEditUdfNumericalWithPrefixField field, EditUdfNumericalWithPrefixField changedField) {
        handlePrefixValueChanged(field, changedField);
    }

    public final int getValue() {
        return editField.getValue();
    }

    /**
     * Returns the same int as getValue; nothing is converted to a decimal.
     */
    public final int getDecimalValue() {
        return editField.getValue();
    }

    @NotNull
    public final String getStringValue() {
        // Built from the int, so an empty field reads as "0", never null.
        return String.valueOf(editField.getValue());
    }
}
