/*
 * A lookup field that adds an edit start icon while it holds a value. A tap on that icon calls
 * onEditButtonPushed on the editable listener. The same listener is passed to the parent as its
 * lookup listener, so it receives both kinds of tap. setValue refreshes the icon so it follows the
 * value.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import com.renvinia.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EditEditableLookUpItem extends EditLookUpItem {

    public interface EditableLookUpItemFieldListener extends EditLookUpItem.LookUpItemFieldListener {
        void onEditButtonPushed(EditEditableLookUpItem item);

        @Override
        void onLookUpItemFieldClicked(EditLookUpItem item);
    }

    /**
     * Kept separately from the parent's listener so the edit button can call onEditButtonPushed.
     */
    private EditableLookUpItemFieldListener editableListener;

    private final void init() {
        this.updateStartIcon();
    }

    private final void updateStartIcon() {
        TypedValue outValue = new TypedValue();
        this.getContext().getTheme().resolveAttribute(android.R.attr.textColorSecondary, outValue, true);
        String value = this.getValue();
        Drawable drawable;
        // Null or empty text gets no drawable, which removes the start icon.
        if (value != null && value.length() != 0) {
            drawable = this.getContext().getDrawable(R.drawable.ic_edit16);
        } else {
            drawable = (Drawable) null;
        }

        if (drawable != null) {
            // Tints with the theme's secondary text colour, as the other icon fields here do.
            drawable.setTint(outValue.data);
        }

        this.setStartIconDrawable(drawable);
        // The click listener is set even when the icon is removed.
        this.setStartIconOnClickListener(view -> handleStartIconClick(this, view));
    }

    private static final void handleStartIconClick(EditEditableLookUpItem field, View view) {
        // Read at tap time; with no listener the tap does nothing.
        EditableLookUpItemFieldListener listener = field.editableListener;
        if (listener != null) {
            listener.onEditButtonPushed(field);
        }

    }

    public EditEditableLookUpItem(@NotNull Context context, @NotNull String title, @Nullable EditableLookUpItemFieldListener editableListener) {
        // The same object is passed up as the plain lookup listener, so lookup clicks reach it
        // too.
        super(context, title, (LookUpItemFieldListener) editableListener);
        this.editableListener = editableListener;
        // Runs after editableListener is stored, so the first icon state matches the starting
        // value.
        this.init();
    }

    public void setValue(@Nullable String value) {
        super.setValue(value);
        this.updateStartIcon();
    }

    public static void onStartIconClicked(EditEditableLookUpItem field, View view) {
        handleStartIconClick(field, view);
    }
}
