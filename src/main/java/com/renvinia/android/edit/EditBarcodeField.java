/*
 * A text field that can show a camera start icon and that trims its text on validation. init runs
 * from each constructor that doesn't delegate, and it adds the icon only when
 * ContextUtils.canScanBarcodes allows it for the context. A tap on the icon goes to the optional
 * Listener, which decides what scanning does.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;

import com.renvinia.R;
import com.renvinia.android.util.ContextUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.text.StringsKt;

public class EditBarcodeField extends EditTextField implements Clearable, Validatable {

    public interface Listener {
        void barcodeButtonClicked();
    }

    private Listener listener;


    /**
     * Reads the listener at tap time, so one set after construction still gets the tap; with none
     * set the tap is dropped.
     */
    private static final void handleBarcodeButtonClick(EditBarcodeField field, View view) {
        Listener listener = field.listener;
        if (listener != null) {
            listener.barcodeButtonClicked();
        }
    }

    public EditBarcodeField(@NotNull Context context, @NotNull String title) {
        super(context, title);

        init();
    }

    private final void init() {
        if (ContextUtils.canScanBarcodes(this.getContext())) {
            setStartIconDrawable(this.getContext().getDrawable(R.drawable.ic_camera24));
            // Tints the camera icon with the app's primary colour.
            ColorStateList tint = ColorStateList.valueOf(this.getResources().getColor(R.color.colorPrimary));
            setStartIconTintList(tint);
            setStartIconOnClickListener(view -> handleBarcodeButtonClick(this, view));
        }

    }

    public void validateValue() {
        String value = this.getValue();
        // Null stays null; otherwise leading and trailing whitespace is removed, e.g. "  0123 "
        // becomes "0123".
        String trimmed = value != null ? StringsKt.trim(value).toString() : null;
        this.setValue(trimmed);
    }

    /**
     * Also calls init, so views built from layout attributes get the camera icon on the same
     * condition.
     */
    public EditBarcodeField(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    public EditBarcodeField(@NotNull Context context, @Nullable AttributeSet attrs) {
        // Uses the outlined-box style attribute as the default style.
        this(context, attrs, R.attr.materialTextViewStyleOutlinedBox);
    }

    @Nullable
    public final Listener getListener() {
        return this.listener;
    }

    public final void setListener(@Nullable Listener barcodeButtonListener) {
        this.listener = barcodeButtonListener;
    }

    public void setValue(@Nullable String value) {
        super.setValue(value);
    }

    public void clearValue() {
        // Clears to an empty string rather than null.
        this.setValue("");
    }

    /**
     * Public entry point into the private tap handler.
     */
    public static void onBarcodeButtonClicked(EditBarcodeField field, View view) {
        handleBarcodeButtonClick(field, view);
    }
}
