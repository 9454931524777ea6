package com.renvinia.android.util

import android.view.ContextThemeWrapper
import android.widget.RadioButton
import com.renvinia.R
import info.hoang8f.android.segmented.SegmentedGroup

/**
 * Passing the style both as a theme wrapper and as defStyleRes makes the fixed-size style
 * apply to the button.
 */
fun SegmentedGroup.addButtonWithText(text: String): RadioButton {
    val styleRes = R.style.FixedFontSizeRadioButton
    val radioButton = RadioButton(ContextThemeWrapper(context, styleRes), null, styleRes)
    radioButton.text = text
    radioButton.isClickable = true
    // The button is added at the end, so its index is the childCount before the call.
    addView(radioButton)
    return radioButton
}

/**
 * The position of the first checked RadioButton among the children. Non-RadioButton
 * children still count as positions. If none is checked it is 0, which looks the same as
 * the first button being selected.
 * Setting it does nothing if the child at index is not a RadioButton or does not exist.
 */
var SegmentedGroup.selectedIndex: Int
    get() {
        // Iterates over the child views of the group
        for (index in 0 until childCount) {
            // Children that are not RadioButtons are skipped but still count as indices, matching
            // the setter.
            val radioButton = getChildAt(index) as? RadioButton
            if (radioButton != null && radioButton.isChecked) {
                return index
            }
        }
        // This is also the result for a group with no children.
        return 0
    }
    set(index) {
        (getChildAt(index) as? RadioButton)?.isChecked = true
    }

// Function forms of selectedIndex, for callers that read and set it through calls.
@JvmName("getSelectedIndexOf")
fun SegmentedGroup.getSelectedIndex(): Int = selectedIndex

@JvmName("setSelectedIndexOf")
fun SegmentedGroup.setSelectedIndex(index: Int) {
    // Going through the property keeps both forms under the same rules.
    selectedIndex = index
}
