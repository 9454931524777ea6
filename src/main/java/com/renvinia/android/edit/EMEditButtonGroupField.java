/*
 * Multiple-edit field that wraps an EditButtonGroupField titled with the given title and drawn
 * with the edit_border background. The selected SimpleLookupItem is exposed through both getValue
 * and getDecimalValue. The options list and validation are forwarded to the wrapped field, and a
 * value change triggers updateBackground.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.view.View;

import com.renvinia.R;
import com.renvinia.android.database.SimpleLookupItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.Unit;

public abstract class EMEditButtonGroupField<T> extends EditMultipleField<T> {
    private final EditButtonGroupField editField;

    public EMEditButtonGroupField(@NotNull Context context, @NotNull String title) {
        super(title);
        editField = new EditButtonGroupField(context, null);
        // The lambda passes this wrapper and the changed field to the static helper, which ignores
        // the field and refreshes the wrapper.
        editField.setOnValueChangedListener(field -> {
            updateBackgroundOnChange(this, field);
        });
        editField.setTitle(title);
        updateBackground();
        editField.setBackgroundResource(R.drawable.edit_border);
    }

    private static final void updateBackgroundOnChange(EMEditButtonGroupField field, EditButtonGroupField field2) {
        field.updateBackground();
    }

    private final void updateBackground() {}

    @Nullable
    public final SimpleLookupItem getDecimalValue() {
        return this.editField.getValue();
    }

    @NotNull
    public final String getStringValue() {
        // String.valueOf turns a missing selection into the text "null" rather than returning
        // null.
        return String.valueOf(this.editField.getValue());
    }

    @Nullable
    public final SimpleLookupItem getValue() {
        return editField.getValue();
    }

    @NotNull
    public View getViewFor(@NotNull Context context) {
        return this.editField;
    }

    /**
     * Always reports content, whether or not an option is selected.
     */
    public boolean hasContent() {
        return true;
    }

    public final void setOptions(@NotNull List<SimpleLookupItem> options) {
        this.editField.setOptions(options);
    }

    public void validateValue() {
        this.editField.validateValue();
    }
}
