/*
 * Pairs an EditMultipleField with the LinearLayout parameters used to place it. The parameters
 * default to UtilKt.getStandardMarginParams and can be replaced later.
 */
package com.renvinia.android.edit;

import android.widget.LinearLayout;

import org.jetbrains.annotations.NotNull;

public final class EditFieldMarginCombo<T> {

    @NotNull
    private final EditMultipleField<T> field;
    @NotNull
    private LinearLayout.LayoutParams parameters;

    @NotNull
    public final EditMultipleField<T> getField() {
        return this.field;
    }

    @NotNull
    public final LinearLayout.LayoutParams getParameters() {
        return this.parameters;
    }

    public final void setParameters(@NotNull LinearLayout.LayoutParams parameters) {

        this.parameters = parameters;
    }

    public EditFieldMarginCombo(@NotNull EditMultipleField<T> field) {
        this.field = field;
        this.parameters = UtilKt.getStandardMarginParams();
    }

    public EditFieldMarginCombo(@NotNull EditMultipleField<T> field, @NotNull LinearLayout.LayoutParams parameters) {
        // Delegating first means the standard parameters are fetched and then replaced by the
        // given ones.
        this(field);
        this.parameters = parameters;
    }
}
