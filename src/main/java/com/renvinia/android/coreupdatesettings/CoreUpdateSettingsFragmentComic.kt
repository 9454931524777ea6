/*
 * Shows a screen of comic fields, each with a row of segmented buttons for choosing a
 * CoreUpdateSetting that is read from and written straight to ComicPrefs through the getter and
 * setter lambdas in settings. onViewCreated builds one SettingCell per setting and adds a divider
 * after each. It then appends fixed "Creators" and "Characters" rows that have no choice control.
 * Picking a button saves at once, so the button at the bottom only sets the activity result and
 * finishes. mode must be set before onViewCreated, because it decides the button's text and
 * visibility there, and onDestroyView empties the cell list so a recreated view starts fresh.
 */
package com.renvinia.android.coreupdatesettings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.ComicPrefs
import com.renvinia.android.database.CoreUpdateSetting
import com.renvinia.android.edit.removeFromParent
import com.renvinia.android.util.ThemeUtil
import com.renvinia.android.util.addButtonWithText
import com.renvinia.android.util.selectedIndex
import com.google.inject.Inject
import info.hoang8f.android.segmented.SegmentedGroup

class CoreUpdateSettingsFragmentComic : CoreUpdateSettingsFragment() {
    private lateinit var cellContainerLinearLayout: LinearLayout
    private lateinit var saveAndUpdateButton: Button
    private lateinit var showSettingsCheckBox: CheckBox

     /**
      * Field injection fills this; the settings lambdas touch prefs only when called, so building
      * the list before injection does not read it.
      */
     @Inject
     private lateinit var prefs: ComicPrefs

    /**
     * Read only in onViewCreated; changing it afterwards does not update the button.
     */
    var mode: CoreUpdateSettingsActivity.Mode = CoreUpdateSettingsActivity.Mode.UPDATE
    
    /**
     * List order is the order of rows on screen, and each getter/setter pair reads and writes
     * exactly one preference.
     */
    val settings = listOf(
        Setting(title = "Series",
                getter = { prefs.coreUpdateSettingSeries },
                setter = { prefs.coreUpdateSettingSeries = it }),
        Setting(title = "Variant + Description",
                getter = { prefs.coreUpdateSettingVariantAndDescription },
                setter = { prefs.coreUpdateSettingVariantAndDescription = it }),
        Setting(title = "Cover Date",
                getter = { prefs.coreUpdateSettingCoverDate },
                setter = { prefs.coreUpdateSettingCoverDate = it }),
        Setting(title = "Release Date",
                getter = { prefs.coreUpdateSettingReleaseDate },
                setter = { prefs.coreUpdateSettingReleaseDate = it }),
        Setting(title = "Series Group",
                getter = { prefs.coreUpdateSettingSeriesGroup },
                setter = { prefs.coreUpdateSettingSeriesGroup = it }),
        Setting(title = "Age",
                getter = { prefs.coreUpdateSettingAge },
                setter = { prefs.coreUpdateSettingAge = it }),
        Setting(title = "Number of Pages",
                getter = { prefs.coreUpdateSettingNumberOfPages },
                setter = { prefs.coreUpdateSettingNumberOfPages = it }),
        Setting(title = "Cover Price",
                getter = { prefs.coreUpdateSettingCoverPrice },
                setter = { prefs.coreUpdateSettingCoverPrice = it }),
    )

    private inner class SettingCell(context: Context, val setting: Setting) :
        LinearLayout(context) {

        // Kotlin runs initializers in declaration order, so this inflation must stay above the
        // second init block, whose lazy lookups need the inflated views to exist.
        init {
            orientation = HORIZONTAL
            val layout: Int = kotlin.run {
                com.renvinia.javamobile.android.comics.R.layout.core_update_setting_cell
            }
            // attachToRoot is true, so the inflated views become children of this cell.
            LayoutInflater.from(context).inflate(layout, this, true)

        }

       val titleTextView: TextView by lazy {
            findViewById(com.renvinia.javamobile.android.comics.R.id.titleTextView)
       }
        val segmentedGroup: SegmentedGroup by lazy {
            findViewById(com.renvinia.javamobile.android.comics.R.id.segmentedGroup)
        }

        init {
            // Buttons are added in CoreUpdateSetting.ordered order, so button index i stands for
            // ordered[i]; the selection reads and writes below rely on this.
            CoreUpdateSetting.ordered.forEach {
                segmentedGroup.addButtonWithText(it.title)
            }
            // Called after all buttons are in place so the group's styling covers the full set.
            segmentedGroup.updateBackground()
            titleTextView.text =  setting.title
            // The initial selection is made before the listener exists, so it does not write back
            // to prefs.
            segmentedGroup.selectedIndex = CoreUpdateSetting.ordered.indexOf(setting.getter())
            // The listener ignores its arguments and uses selectedIndex: checking the third button
            // gives index 2, and ordered[2] is saved immediately.
            segmentedGroup.setOnCheckedChangeListener { _, _ ->
                val newIndex = segmentedGroup.selectedIndex
                val newValue = CoreUpdateSetting.ordered[newIndex]
                setting.setter(newValue)
            }
        }

        // The listener is attached by now, so any selection change this causes goes through the
        // setter.
        fun setCoreUpdateSetting(value: CoreUpdateSetting) {
            segmentedGroup.selectedIndex = CoreUpdateSetting.ordered.indexOf(value)
        }
    }

    /**
     * A title-only row with no control or preference behind it.
     */
    private inner class SettingAlwaysUpdateCell(context: Context, val title: String) :
        LinearLayout(context) {
        init {
            orientation = HORIZONTAL
            val layout: Int = com.renvinia.javamobile.android.comics.R.layout.core_update_setting_cell_always_replace
            LayoutInflater.from(context).inflate(layout, this, true)
        }

        val titleTextView: TextView by lazy {
            findViewById(com.renvinia.javamobile.android.comics.R.id.titleTextView)
        }

        init {
            titleTextView.text = title
        }
    }

    private class DividerLineView(context: Context) : View(context) {
        init {
            // Background taken from the theme's divider attribute
            setBackgroundResource(ThemeUtil.getResourceIdFromAttr(context, 2130904029))
        }
    }

    companion object {
        /**
         * Height of every row, converted to pixels with CLZUtils.convertDpToPixel.
         */
        const val CELL_HEIGHT_DP = 48
    }

    /**
     * Builds a full-width divider with 4dp side margins and zero weight; a new view is needed for
     * each use because a view can have only one parent.
     */
    private fun getNewDividerLine(context: Context): DividerLineView {
        val dividerLine = DividerLineView(context)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                     ViewGroup.LayoutParams.WRAP_CONTENT,
                                                     0.0f)
        layoutParams.setMargins(CLZUtils.convertDpToPixel(4), 0, CLZUtils.convertDpToPixel(4), 0)
        dividerLine.layoutParams = layoutParams

        return dividerLine
    }

    /**
     * Holds the SettingCell rows of the current view only.
     */
    private val settingCells = mutableListOf<SettingCell>()

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_core_update_settings, container, false)
    }

    /**
     * onViewCreated adds fresh cells every time, so without this clear the list would keep
     * detached cells and grow with each recreated view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        settingCells.forEach { it.removeFromParent() }
        settingCells.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = view.context

        cellContainerLinearLayout = view.findViewById(R.id.cellContainerLinearLayout)

        // Each cell reapplies its setting's current value after construction.
        settings.forEach {
            settingCells.add(SettingCell(context, it).apply {
                setCoreUpdateSetting(setting.getter())
            })
        }

        // Eight rows, each with a fixed height and followed by its own divider.
        settingCells.forEach {
            it.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                        CLZUtils.convertDpToPixel(CELL_HEIGHT_DP),
                                                        0.0f)
            cellContainerLinearLayout.addView(it)

            cellContainerLinearLayout.addView(getNewDividerLine(context))
        }

        SettingAlwaysUpdateCell(context, "Creators").apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                         CLZUtils.convertDpToPixel(CELL_HEIGHT_DP),
                                                         0.0f)
            cellContainerLinearLayout.addView(this)
            cellContainerLinearLayout.addView(getNewDividerLine(context))
        }

        // The last row gets no divider after it.
        SettingAlwaysUpdateCell(context, "Characters").apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                     CLZUtils.convertDpToPixel(CELL_HEIGHT_DP),
                                                     0.0f)
            cellContainerLinearLayout.addView(this)
        }

        saveAndUpdateButton = view.findViewById(R.id.saveAndUpdateButton)
        // The result is set before finish so the launching activity receives it; if the fragment
        // has no activity, both calls do nothing, and the choices are already saved by the cell
        // listeners.
        saveAndUpdateButton.setOnClickListener {
            activity?.setResult(1337)

            settingCells.forEach {
            }

            activity?.finish()
        }

        showSettingsCheckBox = view.findViewById(R.id.showSettingsCheckBox)
        // The stored value is applied before the listener is attached, so setting up the checkbox
        // does not write to prefs.
        showSettingsCheckBox.isChecked = prefs.showCoreUpdateSettings
        showSettingsCheckBox.setOnCheckedChangeListener { _, _ ->
            prefs.showCoreUpdateSettings = showSettingsCheckBox.isChecked
        }

        // In SETTINGS mode the button gets its text but is hidden, while UPDATE mode shows it as
        // "Update".
        when (mode) {
            CoreUpdateSettingsActivity.Mode.SETTINGS -> {
                saveAndUpdateButton.text = "Save"
                saveAndUpdateButton.visibility = View.GONE
            }
            CoreUpdateSettingsActivity.Mode.UPDATE -> {
                saveAndUpdateButton.text = "Update"
                saveAndUpdateButton.visibility = View.VISIBLE
            }
        }
    }
}
