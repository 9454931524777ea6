/*
 * Fills a settings layout with comic-specific core update options, one row per stored flag in
 * ComicPrefs. Each Setting pairs a label with lambdas that read and write one flag. Each row is a
 * SettingCell that starts from the flag's current value and is followed by a divider. Two rows
 * that take only a label come last. prefs is assigned before super.onCreate, so any use of it from
 * the base onCreate finds it set; reading a lateinit earlier would throw.
 */
package com.renvinia.android.coreupdatesettings

import android.os.Bundle
import android.widget.LinearLayout
import com.renvinia.CLZUtils
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs

class CoreUpdateSettingsActivityComic : CoreUpdateSettingsActivity() {
    private lateinit var prefs: ComicPrefs

    override fun onCreate(savedInstanceState: Bundle?) {
        prefs = CLZApplicationComics.getInstance().prefs
        super.onCreate(savedInstanceState)
    }

    override fun populateSettingsMenu(settingsLayout: LinearLayout) {
        val context = settingsLayout.context

        // List order is the on-screen order; the lambdas read or write prefs only when invoked,
        // not when the list is built.
        val settings = listOf(
            Setting("Series",
                { prefs.coreUpdateSettingSeries },
                { prefs.coreUpdateSettingSeries = it }),
            Setting("Variant + Description",
                { prefs.coreUpdateSettingVariantAndDescription },
                { prefs.coreUpdateSettingVariantAndDescription = it }),
            Setting("Cover Date",
                { prefs.coreUpdateSettingCoverDate },
                { prefs.coreUpdateSettingCoverDate = it }),
            Setting("Release Date",
                { prefs.coreUpdateSettingReleaseDate },
                { prefs.coreUpdateSettingReleaseDate = it }),
            Setting("Series Group",
                { prefs.coreUpdateSettingSeriesGroup },
                { prefs.coreUpdateSettingSeriesGroup = it }),
            Setting("Age",
                { prefs.coreUpdateSettingAge },
                { prefs.coreUpdateSettingAge = it }),
            Setting("Number of Pages",
                { prefs.coreUpdateSettingNumberOfPages },
                { prefs.coreUpdateSettingNumberOfPages = it }),
            Setting("Cover Price",
                { prefs.coreUpdateSettingCoverPrice },
                { prefs.coreUpdateSettingCoverPrice = it })
        )
        val settingCells = settings.map {
            val cell = SettingCell(context, it)
            // The cell's initial state is the value stored in prefs at the time the menu is built.
            cell.setCoreUpdateSetting(it.getter())
            cell
        }

        settingCells.forEach {
            // Fixed 48 dp height converted to pixels, full width, and weight 0 so rows keep that
            // height instead of stretching.
            it.layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CLZUtils.convertDpToPixel(48), 0f)
            settingsLayout.addView(it)
            // A divider follows every setting row, including the last, which separates it from the
            // Creators row.
            settingsLayout.addView(getNewDividerLine(context))
        }

        // These rows take only a label, with no getter or setter tied to prefs.
        val creatorsCell = SettingAlwaysUpdateCell(context, "Creators")
        creatorsCell.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CLZUtils.convertDpToPixel(48), 0f)
        settingsLayout.addView(creatorsCell)
        settingsLayout.addView(getNewDividerLine(context))

        val charactersCell = SettingAlwaysUpdateCell(context, "Characters")
        charactersCell.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CLZUtils.convertDpToPixel(48), 0f)
        // No divider follows Characters, so the list ends without a trailing line.
        settingsLayout.addView(charactersCell)
    }
}
