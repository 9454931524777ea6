/*
 * Checkbox-like view that inflates edit_boolean into itself and uses an ImageButton found as
 * android.R.id.button1. Tapping the button flips the checked flag through setChecked, which also
 * swaps the button image between the checked and unchecked drawables. Until setChecked first runs,
 * the image is whatever the layout provides.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.renvinia.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class BooleanEditView extends FrameLayout {
    private boolean checked;

    /**
     * Lazy so the lookup runs on the first getButton call, which init makes only after the layout
     * has been inflated into this view.
     */
    private final Lazy<ImageButton> buttonLazy;

    public BooleanEditView(@NotNull Context context) {
        super(context);
        this.buttonLazy = LazyKt.lazy(() -> (ImageButton) findViewById(android.R.id.button1));
        this.init();
    }

    public BooleanEditView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.buttonLazy = LazyKt.lazy(() -> (ImageButton) findViewById(android.R.id.button1));
        this.init();
    }

    public BooleanEditView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.buttonLazy = LazyKt.lazy(() -> (ImageButton) findViewById(android.R.id.button1));
        this.init();
    }

    private final ImageButton getButton() {
        return buttonLazy.getValue();
    }

    private final void init() {
        // Must come before getButton, since the button exists only once edit_boolean is inflated
        // into this layout.
        View.inflate(this.getContext(), R.layout.edit_boolean, this);
        // Tapping the button toggles the checked state
        this.getButton().setOnClickListener(v -> setChecked(!checked));
    }

    public final boolean getChecked() {
        return this.checked;
    }

    /**
     * The flag and the image change together here, so all state changes, including taps and clear,
     * go through this setter.
     */
    public final void setChecked(boolean newValue) {
        this.checked = newValue;
        if (this.checked) {
            this.getButton().setImageResource(R.drawable.ic_checkbox_checked24);
        } else {
            this.getButton().setImageResource(R.drawable.ic_checkbox_unchecked24);
        }
    }

    public final void clear() {
        this.setChecked(false);
    }

}
