/*
 * Look-up field holding a PageQuality. The setter stores the value, shows its display name or
 * empty text, refreshes the end icon, and notifies the value-changed listener only when the value
 * actually changed.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.widget.TextView;

import com.renvinia.android.enums.PageQuality;

public final class EditPageQualityField extends EditLookUpItem {
    
    public interface Listener {
        void didChangePageQuality();
    }
    
    private PageQuality pageQuality;
    
    public final PageQuality getPageQuality() {
        return pageQuality;
    }
    
    public final void setPageQuality(PageQuality pageQuality) {
        // Compared with !=, so only a different reference counts as a change; setting the same
        // value again refreshes the text and icon but sends no callback.
        boolean didChange = this.pageQuality != pageQuality;
        this.pageQuality = pageQuality;
        if (pageQuality == null) {
            TextView editText = getEditText();
            if (editText != null) editText.setText("");
        } else {
            TextView editText = getEditText();
            if (editText != null) editText.setText(String.valueOf(pageQuality.getDisplayName()));
        }
        updateEndIcon();
        if (didChange) {
            OnValueChangedListener<EditLookUpItem> listener = getOnValueChangedListener();
            if (listener != null) listener.onValueChanged(this);
        }
    }
    
    @Override
    public void clearValue() {
        setPageQuality(null);
        updateEndIcon();
    }
    
    public EditPageQualityField(Context context, String title, LookUpItemFieldListener listener) {
        super(context, title, listener);
    }
}
