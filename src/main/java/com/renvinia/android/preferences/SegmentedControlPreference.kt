/*
 * Keeps the options and chosen index as the preference's own state and copies them onto the
 * SegmentedControl found in the preference layout each time the row is bound. Setters change that
 * state and call notifyChanged so a shown row rebinds with it.
 */
package com.renvinia.android.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.renvinia.R
import com.renvinia.android.view.SegmentedControl

/**
 * A preference shown as a row of segments, one per option string. The listener hears the index a
 * user picks; setting the index from code does not call it.
 */
class SegmentedControlPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Preference(context, attrs) {
    private var optionStrings: List<String> = listOf()
    /**
     * Stays -1 until setSelectedIndex is called; binding passes it to the control unchanged.
     */
    private var selectedIndex = -1
    private var listener: ((SegmentedControlPreference, Int) -> Unit)? = null

    init {
        layoutResource = R.layout.preference_segmentedcontrol
    }

    fun setOptionStrings(values: List<String>) {
        optionStrings = values
        notifyChanged()
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        notifyChanged()
    }

    fun setListener(listener: (SegmentedControlPreference, Int) -> Unit) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // The cast fails if the layout set in init has no SegmentedControl with this id.
        val segmentedControl = holder.findViewById(R.id.segmentedControl) as SegmentedControl
        segmentedControl.setOptionStrings(optionStrings)
        segmentedControl.setSelectedIndex(selectedIndex)
        // Each bind installs a new listener in place of the old one. The position is stored before
        // the listener runs, so getSelectedIndex already gives the new index inside the callback;
        // no notifyChanged follows.
        segmentedControl.setOnSegmentSelectedListener(object : SegmentedControl.OnSegmentSelectedListener {
            override fun onSegmentSelected(position: Int) {
                selectedIndex = position
                listener?.invoke(this@SegmentedControlPreference, position)
            }
        })
    }
}
