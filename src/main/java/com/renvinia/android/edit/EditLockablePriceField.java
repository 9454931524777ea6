/*
 * A price field with a lock button as its end icon that switches between locked and open padlock
 * drawables. The lock state is kept here and exposed through isLocked, and this class uses it only
 * to choose the icon. Clearing also unlocks the field.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.renvinia.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigDecimal;

public class EditLockablePriceField extends EditPriceField implements Clearable, Validatable {

    /**
     * Defaults to false; init then sets it through setLocked so the icon matches.
     */
    private boolean isLocked;

    public EditLockablePriceField(@NotNull Context context, @NotNull String title) {
        super(context, title);

        this.init();
    }

    public EditLockablePriceField(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    private final void init() {
        // Sets end icon mode -1 before the drawable and click listener are assigned.
        this.setEndIconMode(-1);
        this.setLocked(false);
        // Each tap on the end icon flips the lock state and redraws it.
        this.setEndIconOnClickListener(view -> toggleLock(this, view));
    }

    private final void updateEndIconDrawable() {
        Drawable drawable;
        if (this.isLocked) {
            drawable = this.getContext().getDrawable(R.drawable.ic_lock24);
        } else {
            drawable = this.getContext().getDrawable(R.drawable.ic_lock_open24);
        }

        this.setEndIconDrawable(drawable);
    }

    private static final void toggleLock(EditLockablePriceField field, View view) {
        field.setLocked(!field.isLocked);
    }

    public EditLockablePriceField(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.materialTextViewStyleOutlinedBox);
    }

    public void validateValue() {
        // Parses through the parent's conversions and writes the result back, so the text takes
        // the parent's canonical decimal form.
        BigDecimal decimal = this.getDecimalValue();
        if (decimal != null) {
            this.setDecimalValue(decimal);
        } else {
            this.setDecimalValue((BigDecimal) null);
        }

    }

    public void clearValue() {
        // Unlocks as well as emptying the text, so a cleared field starts open.
        this.setValue("");
        this.setLocked(false);
    }

    public final boolean isLocked() {
        return this.isLocked;
    }

    public final void setLocked(boolean locked) {
        // Keeps the stored state and the icon in step; set the lock only through this method.
        this.isLocked = locked;
        this.updateEndIconDrawable();
    }

    public static void onLockButtonClicked(EditLockablePriceField field, View view) {
        toggleLock(field, view);
    }
}
