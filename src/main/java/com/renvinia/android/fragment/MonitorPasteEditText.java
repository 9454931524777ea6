/*
 * An AppCompatEditText whose context-menu hook forwards each action to the superclass and returns
 * its result unchanged. The three constructors mirror the superclass, so the view can be built in
 * code or inflated from XML layouts.
 */
package com.renvinia.android.fragment;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public final class MonitorPasteEditText extends AppCompatEditText {

    public MonitorPasteEditText(Context context) {
        super(context);
    }

    @Override
    public boolean onTextContextMenuItem(int i) {
        boolean result = super.onTextContextMenuItem(i);

        return result;
    }

    public MonitorPasteEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

    }

    public MonitorPasteEditText(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
