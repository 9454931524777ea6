/*
 * Multiple-edit field that wraps an EditDurationField in a FrameLayout, which is what getViewFor
 * returns. The field is laid out full width, 56 dp tall, with 2 dp top and bottom margins. Its
 * integer value drives the layout's background on every change: the theme's
 * themedEditMultipleBackground colour when the value is zero or below, and transparent when it is
 * positive.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.renvinia.CLZUtils;
import com.renvinia.R;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;

public abstract class EMEditDurationField<T> extends EditMultipleField<T> {
    private final EditDurationField editField;
    private final FrameLayout layout;

    public EMEditDurationField(@NotNull Context context, @NotNull String title) {
        super(title);
        layout = new FrameLayout(context);
        editField = new EditDurationField(context, null);
        // Changes route through the static helper, which ignores the changed field and refreshes
        // this wrapper's background.
        editField.setOnValueChangedListener(field -> {
            updateBackgroundOnChange(this, field);
        });
        editField.setTitle(title);
        updateBackground();
        // A width of -1 fills the parent, and the height converts 56 dp to pixels for the current
        // display.
        android.widget.FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, CLZUtils.convertDpToPixel(56));
        params.topMargin = CLZUtils.convertDpToPixel(2);
        params.bottomMargin = CLZUtils.convertDpToPixel(2);
        layout.addView(editField, params);
    }

    private static final void updateBackgroundOnChange(EMEditDurationField field, EditDurationField field2) {
        field.updateBackground();
    }

    private final void updateBackground() {
        // Uses hasContent. A value of 0 gets the themed colour, while 90 turns the layout
        // transparent.
        if (!hasContent()) {
            TypedValue typedValue = new TypedValue();
            Theme theme = editField.getContext().getTheme();
            theme.resolveAttribute(R.attr.themedEditMultipleBackground, typedValue, true);
            layout.setBackgroundColor(typedValue.data);
        } else {
            layout.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    public final int getDecimalValue() {
        return editField.getValue();
    }

    @NotNull
    public final String getStringValue() {
        // The int is formatted directly, so an unset duration reads as "0" and never null.
        return String.valueOf(editField.getValue());
    }

    public final int getValue() {
        return editField.getValue();
    }

    @NotNull
    public View getViewFor(@NotNull Context context) {
        return layout;
    }

    public boolean hasContent() {
        // Only a strictly positive duration counts as content. Zero and negative values both count
        // as empty.
        return editField.getValue() > 0;
    }

    public void validateValue() {
        editField.validateValue();
    }
}
