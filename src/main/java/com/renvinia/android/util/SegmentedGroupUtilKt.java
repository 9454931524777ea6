/*
 * Helpers for a SegmentedGroup of RadioButtons: add a styled button, and read or set the checked
 * one by its child position. getSelectedIndex and setSelectedIndex both count every child view, so
 * an index from one is valid for the other.
 */
package com.renvinia.android.util;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.RadioButton;

import com.renvinia.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.Iterator;

import kotlin.UIntArray$Iterator;
import kotlin.collections.CollectionsKt__CollectionsKt;

public final class SegmentedGroupUtilKt {
    public static final RadioButton addButtonWithText(SegmentedGroup segmentedGroup, String text) {
        Context context = segmentedGroup.getContext();
        int styleRes = R.style.FixedFontSizeRadioButton;
        // The style is applied both as a theme overlay and as the default style resource, and the
        // button is appended after any existing children.
        RadioButton radioButton = new RadioButton(new ContextThemeWrapper(context, styleRes), null, styleRes);
        radioButton.setText(text);
        radioButton.setClickable(true);
        segmentedGroup.addView(radioButton);
        return radioButton;
    }

    public static final int getSelectedIndex(SegmentedGroup segmentedGroup) {
        // Iterates over the child views of the group
        Iterator iterator = new UIntArray$Iterator(1, segmentedGroup);
        int index = 0;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            int nextIndex = index + 1;
            // Overflow guard: if the counter goes negative, the method throws instead of returning
            // a wrong index.
            if (index < 0) {
                CollectionsKt__CollectionsKt.throwIndexOverflow();
                throw null;
            }
            RadioButton radioButton = next instanceof RadioButton ? (RadioButton) next : null;
            if (radioButton != null && radioButton.isChecked()) {
                return index;
            }
            index = nextIndex;
        }
        // When no button is checked the result is also 0, the same as when the first child is
        // checked.
        return 0;
    }

    public static final void setSelectedIndex(SegmentedGroup segmentedGroup, int index) {
        boolean isRadioButton;
        // An out-of-range index makes getChildAt return null, and a child that is not a
        // RadioButton is ignored, so both cases leave the selection unchanged.
        View childAt = segmentedGroup.getChildAt(index);
        if (childAt instanceof RadioButton) {
            isRadioButton = true;
        } else {
            isRadioButton = false;
        }
        RadioButton radioButton = null;
        if (isRadioButton) {
            radioButton = (RadioButton) childAt;
        }
        if (radioButton != null) {
            radioButton.setChecked(true);
        }
    }
}
