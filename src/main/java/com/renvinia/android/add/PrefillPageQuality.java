/*
 * Wraps a page-quality edit field as a prefill entry and colors it to show whether a value is set.
 * The constructor registers a value-change listener and then styles the field once, so the
 * starting value and every later change both go through updateHighlight. The page quality is read
 * from and written to the wrapped field, and this class keeps no copy of its own.
 */
package com.renvinia.android.add;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.renvinia.R;
import com.renvinia.android.edit.EditLookUpItem;
import com.renvinia.android.edit.EditPageQualityField;
import com.renvinia.android.edit.OnValueChangedListener;
import com.renvinia.android.edit.UdfEditField;
import com.renvinia.android.enums.PageQuality;

public final class PrefillPageQuality extends PrefillField {

    @NonNull
    private final EditPageQualityField editPageQualityField;

    public PrefillPageQuality(@NonNull EditPageQualityField editPageQualityField) {
        super();
        this.editPageQualityField = editPageQualityField;

        editPageQualityField.setOnValueChangedListener(new OnValueChangedListener<EditLookUpItem>() {
            @Override
            public void onValueChanged(@NonNull EditLookUpItem value) {
                updateHighlight();
            }
        });
        // This runs once here because the listener reacts only to later changes. Without it, a
        // value that was already set would start with the default border.
        updateHighlight();
    }

    @NonNull
    @Override
    public UdfEditField getUdfEditField() {
        // No UDF edit field sits behind this prefill, so every call here throws.
        throw new Error("not used in udf");
    }

    @NonNull
    @Override
    public EditPageQualityField getView() {
        return editPageQualityField;
    }

    @NonNull
    public final EditPageQualityField getEditPageQualityField() {
        return editPageQualityField;
    }

    @Nullable
    public final PageQuality getPageQuality() {
        return editPageQualityField.getPageQuality();
    }

    public final void setPageQuality(@Nullable PageQuality value) {
        editPageQualityField.setPageQuality(value);
    }

    /**
     * A null page quality gets the default border and the primary text color. Any value gets the
     * prefill highlight border and the highlight text color.
     */
    private void updateHighlight() {
        if (getPageQuality() == null) {
            editPageQualityField.setBoxStrokeColorStateList(ActivityCompat.getColorStateList(editPageQualityField.getContext(), R.color.material_border_color_default));
            editPageQualityField.getTextInputEditText().setTextColor(getTextColorPrimary());
        } else {
            editPageQualityField.setBoxStrokeColorStateList(ActivityCompat.getColorStateList(editPageQualityField.getContext(), R.color.material_border_color_prefill_highlight));
            editPageQualityField.getTextInputEditText().setTextColor(getHighlightColor());
        }
    }
}
