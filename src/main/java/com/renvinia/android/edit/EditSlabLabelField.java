/*
 * Look-up field holding a SlabLabel. The setter stores it, shows its display name or empty text,
 * refreshes the end icon and text colour, and notifies the value-changed listener only on a real
 * change. With no label the text uses the theme's primary colour; with a label it uses the app's
 * primary colour resource.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.widget.TextView;

import com.renvinia.R;
import com.renvinia.android.enums.SlabLabel;

public final class EditSlabLabelField extends EditLookUpItem {
    
    public interface Listener {
        void didChangeSlabLabel();
    }
    
    private SlabLabel slabLabel;
    
    public final SlabLabel getSlabLabel() {
        return slabLabel;
    }
    
    public final void setSlabLabel(SlabLabel slabLabel) {
        // Compared with !=, so setting the same label again redraws the field but sends no
        // callback.
        boolean didChange = this.slabLabel != slabLabel;
        this.slabLabel = slabLabel;
        if (slabLabel == null) {
            TextView editText = getEditText();
            if (editText != null) editText.setText("");
        } else {
            TextView editText = getEditText();
            if (editText != null) editText.setText(String.valueOf(slabLabel.getDisplayName()));
        }
        updateEndIcon();
        // Runs after the field is assigned, because updateTextColor reads slabLabel to choose its
        // colour.
        updateTextColor();
        if (didChange) {
            OnValueChangedListener<EditLookUpItem> listener = getOnValueChangedListener();
            if (listener != null) listener.onValueChanged(this);
        }
    }
    
    @Override
    public void clearValue() {
        // Clearing goes through the setter, so it also resets the colour and notifies the listener
        // if a label was set.
        setSlabLabel(null);
        updateEndIcon();
    }
    
    public final void updateTextColor() {
        if (slabLabel == null) {
            Resources.Theme theme = getContext().getTheme();
            // If the attribute is missing, the text turns transparent.
            TypedArray typedArray = theme.obtainStyledAttributes(new int[] {android.R.attr.textColorPrimary});
            ColorStateList textColor = typedArray.getColorStateList(0);
            // Recycled right after reading, as TypedArray requires, and before the colour is
            // applied.
            typedArray.recycle();
            if (textColor != null) getTextInputEditText().setTextColor(textColor);
            else getTextInputEditText().setTextColor(0);
        } else {
            getTextInputEditText().setTextColor(getResources().getColor(R.color.textColorPrimary));
        }
    }
    
    public EditSlabLabelField(Context context, String title, LookUpItemFieldListener listener) {
        super(context, title, listener);
    }
    
}
