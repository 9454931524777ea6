/*
 * Multiple-edit field that wraps an EditCustomLabelField and registers itself as that field's
 * click listener. Clicks are relayed to an outer listener set through setListener. The background
 * follows whether a label is set: transparent with a label, and the theme's
 * themedEditMultipleBackground colour without one. setCustomLabel updates the label and the
 * background together.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.renvinia.R;
import com.renvinia.android.db.CustomLabel;
import com.renvinia.android.util.FilePathHelperComics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EMEditCustomLabelView<T> extends EditMultipleField<T> implements EditCustomLabelField.LookUpItemFieldListener {
    private final EditCustomLabelField editCustomLabelField;
    @Nullable
    private EditCustomLabelField.LookUpItemFieldListener listener;

    public EMEditCustomLabelView(@NotNull Context context, @NotNull FilePathHelperComics pathHelper, @NotNull String title) {
        super(title);
        // Passing this makes the wrapped field's clicks arrive at onLookUpItemFieldClicked below.
        this.editCustomLabelField = new EditCustomLabelField(context, title, pathHelper, this);
        // Starts with no label, so the updateBackground call that follows picks the themed
        // empty-state colour.
        this.editCustomLabelField.setCustomLabel(null);
        this.updateBackground();
    }

    /**
     * Keyed on the same null check as hasContent. The attribute is resolved against the field's
     * own theme with references followed, and the resolved data is used as the colour.
     */
    private final void updateBackground() {
        if (this.getCustomLabel() != null) {
            this.editCustomLabelField.setBackgroundColor(Color.TRANSPARENT);
        } else {
            TypedValue typedValue = new TypedValue();
            Theme theme = this.editCustomLabelField.getContext().getTheme();
            theme.resolveAttribute(R.attr.themedEditMultipleBackground, typedValue, true);
            this.editCustomLabelField.setBackgroundColor(typedValue.data);
        }
    }

    @Nullable
    public final CustomLabel getCustomLabel() {
        return this.editCustomLabelField.getCustomLabel();
    }

    @Nullable
    public final EditCustomLabelField.LookUpItemFieldListener getListener() {
        return this.listener;
    }

    @NotNull
    public View getViewFor(@NotNull Context context) {
        return this.editCustomLabelField;
    }

    public boolean hasContent() {
        return this.editCustomLabelField.getCustomLabel() != null;
    }

    /**
     * Forwards the wrapped field, not the argument, so the outer listener always sees the same
     * view. Without a listener the click is ignored.
     */
    public final void onLookUpItemFieldClicked(@NotNull EditLookUpItem lookUpItemField) {
        EditCustomLabelField.LookUpItemFieldListener listener = this.listener;
        if (listener != null) {
            listener.onLookUpItemFieldClicked(this.editCustomLabelField);
        }
    }

    /**
     * Setting the label through here keeps the background in step. A null label restores the
     * themed empty-state colour.
     */
    public final void setCustomLabel(@Nullable CustomLabel label) {
        this.editCustomLabelField.setCustomLabel(label);
        this.updateBackground();
    }

    public final void setListener(@Nullable EditCustomLabelField.LookUpItemFieldListener value) {
        this.listener = value;
    }

    public void validateValue() {}
}
