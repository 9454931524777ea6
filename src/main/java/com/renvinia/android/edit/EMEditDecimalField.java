/*
 * Multiple-edit field that wraps an EditBigDecimalField titled with the given title. Each value
 * change recomputes the background: transparent when the field's text is non-empty, and the
 * theme's themedEditMultipleBackground colour when the text is null or empty. getValue and
 * getDecimalValue both return the field's BigDecimal, while getStringValue returns its raw text.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.renvinia.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigDecimal;

import kotlin.Unit;

public abstract class EMEditDecimalField<T> extends EditMultipleField<T> {
    private final EditBigDecimalField editDecimalField;

    public EMEditDecimalField(@NotNull Context context, @NotNull String title) {
        super(title);
        editDecimalField = new EditBigDecimalField(context, title);
        editDecimalField.setOnValueChangedListener(field -> {
            updateBackgroundOnChange(this, field);
        });
        updateBackground();
    }

    /**
     * The changed-field argument is not used; the background is recomputed from the wrapper's own
     * field.
     */
    private static final void updateBackgroundOnChange(EMEditDecimalField field, EditTextField field2) {
        field.updateBackground();
    }

    /**
     * Looks at the raw text, whereas hasContent checks the parsed decimal. If text is present but
     * getDecimalValue returns null, the background is transparent even though hasContent is false.
     */
    private final void updateBackground() {
        CharSequence value = editDecimalField.getValue();
        if (value != null && value.length() != 0) {
            editDecimalField.setBackgroundColor(Color.TRANSPARENT);
        } else {
            TypedValue typedValue = new TypedValue();
            Theme theme = editDecimalField.getContext().getTheme();
            theme.resolveAttribute(R.attr.themedEditMultipleBackground, typedValue, true);
            editDecimalField.setBackgroundColor(typedValue.data);
        }
    }

    @Nullable
    public final BigDecimal getDecimalValue() {
        return editDecimalField.getDecimalValue();
    }

    @Nullable
    public final String getStringValue() {
        return editDecimalField.getValue();
    }

    @Nullable
    public final BigDecimal getValue() {
        return editDecimalField.getDecimalValue();
    }

    @NotNull
    public View getViewFor(@NotNull Context context) {
        return editDecimalField;
    }

    public boolean hasContent() {
        // Content means a parsed decimal exists, not just any text in the field.
        return editDecimalField.getDecimalValue() != null;
    }

    public void validateValue() {
        editDecimalField.validateValue();
    }
}
