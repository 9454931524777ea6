/*
 * A text field whose end icon is a clear button shown only while the inner text is non-empty. A
 * text watcher refreshes the icon after every edit, and setValue and clearValue refresh it too.
 * Tapping the icon clears the text when there is some, or else focuses the field.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;

import com.renvinia.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EditClearableTextField extends EditTextField {

    public EditClearableTextField(@NotNull Context context, @NotNull String title) {
        super(context, title);

        init();
    }

    private final void init() {
        this.getTextInputEditText().addTextChangedListener((TextWatcher) (new SmallTextWatcher() {
            public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(@Nullable Editable s) {
                // Runs after every change to the inner text, including typing, so the icon appears
                // and disappears as the user edits.
                EditClearableTextField.this.updateEndIcon();
            }
        }));
        // Sets the icon for whatever text the field starts with.
        this.updateEndIcon();
    }

    private static final void handleEndIconClick(EditClearableTextField field, View view) {
        CharSequence value = field.getTextInputEditText().getText();
        // Reads the inner edit text directly, so empty and null both take the focus branch.
        if (value != null && value.length() != 0) {
            field.clearValue();
        } else {
            field.getTextInputEditText().requestFocus();
        }

        // Re-evaluates after either branch, so the icon is removed once the text is cleared.
        field.updateEndIcon();
    }

    public static void onEndIconClicked(EditClearableTextField field, View view) {
        handleEndIconClick(field, view);
    }

    public void setValue(@Nullable String value) {
        super.setValue(value);
        this.updateEndIcon();
    }

    public void clearValue() {
        super.clearValue();
        this.updateEndIcon();
    }

    public final void updateEndIcon() {
        // The clear icon is tinted with the theme's secondary text colour.
        TypedValue outValue = new TypedValue();
        this.getContext().getTheme().resolveAttribute(android.R.attr.textColorSecondary, outValue, true);
        CharSequence value = this.getTextInputEditText().getText();
        if (value != null && value.length() != 0) {
            this.setEndIconMode(-1);
            // The click listener is attached again on each refresh while text is present.
            this.setEndIconOnClickListener(view -> handleEndIconClick(this, view));
            Drawable drawable = this.getContext().getDrawable(R.drawable.ic_clear);
            // If the drawable can't be loaded, the mode and listener are still set but no icon is
            // assigned.
            if (drawable != null) {
                drawable.setTint(outValue.data);
                this.setEndIconDrawable(drawable);
            }
        } else {
            // The drawable is dropped before the mode is changed to 0.
            this.setEndIconDrawable((Drawable) null);
            this.setEndIconMode(0);
        }

    }
}
