/*
 * Settings screen for eBay link options that stores its values in the application-wide prefs
 * object instead of the preference framework's own storage. After the view exists, each widget is
 * seeded from prefs. Each change listener writes prefs itself and returns false, so the framework
 * keeps no value of its own. The two list preferences and the multi-select build their entries
 * from the enums' displayName values on each tap. The search filter uses a custom radio dialog.
 * The master switch controls whether the other four options are visible.
 */
package com.renvinia.android.preferences

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.renvinia.R
import com.renvinia.android.CLZApplication
import com.renvinia.android.util.ebayRegion
import com.renvinia.android.util.ebaySearchFilter
import com.renvinia.android.util.showEbayBasedOnCollectionStatus
import com.renvinia.android.util.showEbayInActionMenu
import com.renvinia.android.util.showEbayInLinks
import com.renvinia.android.util.showEbayLinks
import com.renvinia.android.util.showEbayNextToCover
import com.renvinia.android.util.setEbayRegion
import com.renvinia.android.util.setEbaySearchFilter
import com.renvinia.android.util.setShowEbayBasedOnCollectionStatus
import com.renvinia.android.util.setShowEbayInActionMenu
import com.renvinia.android.util.setShowEbayInLinks
import com.renvinia.android.util.setShowEbayLinks
import com.renvinia.android.util.setShowEbayNextToCover

class EbayPreferenceFragment : PreferenceFragmentCompat() {

    /**
     * Taken from the application singleton when the fragment is constructed; every read and write
     * below goes through its eBay getters and setters.
     */
    private val prefs = CLZApplication.instance.prefs

    /**
     * These are filled in onViewCreated and stay null if a key is absent from the XML, so every
     * use is a safe call.
     */
    private var showEbayLinks: SwitchPreferenceCompat? = null
    private var ebayPositionInDetails: MultiSelectListPreference? = null
    private var showBasedOnCollectionStatus: ListPreference? = null
    private var ebaySearchFilter: Preference? = null
    private var ebayRegion: ListPreference? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The hierarchy is loaded here rather than in onCreatePreferences, which is left as a
        // no-op below.
        addPreferencesFromResource(R.xml.ebay_preferences)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showEbayLinks = findPreference(getString(R.string.pref_key_ebay_show_links))
        ebayPositionInDetails = findPreference(getString(R.string.pref_key_ebay_in_details))
        showBasedOnCollectionStatus =
            findPreference(getString(R.string.pref_key_ebay_show_based_on_collection_status))
        ebaySearchFilter = findPreference(getString(R.string.pref_key_ebay_search_filter))
        ebayRegion = findPreference(getString(R.string.pref_key_ebay_region))

        // Widgets are seeded from prefs because the change listeners refuse framework persistence,
        // so prefs are the only source of truth.
        showEbayLinks?.setChecked(prefs.showEbayLinks)
        showBasedOnCollectionStatus?.setSummary(prefs.showEbayBasedOnCollectionStatus.displayName)
        // The index is the enum's position in values(), which is the same order the click listener
        // uses when it builds the entries.
        showBasedOnCollectionStatus?.setValueIndex(EbayShowOnCollectionStatus.values().indexOf(prefs.showEbayBasedOnCollectionStatus))
        ebaySearchFilter?.setSummary(prefs.ebaySearchFilter.displayName)
        ebayRegion?.setSummary(prefs.ebayRegion.displayName)
        ebayRegion?.setValueIndex(EbayRegion.values().indexOf(prefs.ebayRegion))

        updateEbayInDetailsSummary()

        // Returning false rejects the framework's own update, so the checked state is set by hand,
        // saved to prefs, and the dependent rows are shown or hidden.
        showEbayLinks?.setOnPreferenceChangeListener { _, newValue ->
            if (newValue is Boolean) {
                showEbayLinks?.setChecked(newValue)
                prefs.setShowEbayLinks(newValue)
                updateVisibilities()
            }
            false
        }

        // On each tap, the entries, entry values and checked set are rebuilt from the enum and the
        // three prefs flags; returning false keeps the default click handling.
        ebayPositionInDetails?.setOnPreferenceClickListener {
            val positions = EbayPositionInDetails.values()
            val positionsString = positions
                .map { it.displayName as CharSequence }
                .toTypedArray()

            ebayPositionInDetails?.setEntries(positionsString)
            ebayPositionInDetails?.setEntryValues(positionsString)

            // For example, if next-to-cover and action menu are on, the set holds those two
            // display names and the links entry stays unchecked.
            val values = mutableSetOf<String>()
            if (prefs.showEbayNextToCover) {
                values.add(EbayPositionInDetails.NEXT_TO_COVER.displayName)
            }
            if (prefs.showEbayInLinks) {
                values.add(EbayPositionInDetails.IN_LINKS.displayName)
            }
            if (prefs.showEbayInActionMenu) {
                values.add(EbayPositionInDetails.IN_ACTION_MENU.displayName)
            }
            ebayPositionInDetails?.values = values
            return@setOnPreferenceClickListener false
        }

        // Each flag is set from membership in the chosen set, so an empty set turns all three off;
        // the summary is then rebuilt from prefs.
        ebayPositionInDetails?.setOnPreferenceChangeListener { _, newValue ->
            @Suppress("UNCHECKED_CAST")
            val newValues = newValue as Set<String>
            prefs.setShowEbayNextToCover(newValues.contains(EbayPositionInDetails.NEXT_TO_COVER.displayName))
            prefs.setShowEbayInLinks(newValues.contains(EbayPositionInDetails.IN_LINKS.displayName))
            prefs.setShowEbayInActionMenu(newValues.contains(EbayPositionInDetails.IN_ACTION_MENU.displayName))

            updateEbayInDetailsSummary()
            return@setOnPreferenceChangeListener false
        }

        // The change listener is installed inside this click listener, so it is replaced on every
        // tap and does not exist before the first one.
        showBasedOnCollectionStatus?.setOnPreferenceClickListener {
            val values = EbayShowOnCollectionStatus.values().map { it.displayName as CharSequence }
            showBasedOnCollectionStatus?.setEntries(values.toTypedArray())
            showBasedOnCollectionStatus?.setEntryValues(values.toTypedArray())
            showBasedOnCollectionStatus?.setValueIndex(values.indexOf(prefs.showEbayBasedOnCollectionStatus.displayName))

            showBasedOnCollectionStatus?.setOnPreferenceChangeListener { _, newValue ->
                if (newValue is String) {
                    // The chosen display string is mapped back to its enum; a string that matches
                    // no value leaves both prefs and the summary unchanged.
                    val newPref = EbayShowOnCollectionStatus.values()
                        .firstOrNull { it.displayName == newValue }
                    newPref?.let {
                        prefs.setShowEbayBasedOnCollectionStatus(newPref)
                        showBasedOnCollectionStatus?.setSummary(newValue)
                    }
                }
                return@setOnPreferenceChangeListener false
            }

            return@setOnPreferenceClickListener false
        }

        // This is a plain Preference, so the choice is made in a custom dialog rather than a
        // framework list dialog.
        ebaySearchFilter?.setOnPreferenceClickListener {
            showEbaySearchFilterDialog()
            return@setOnPreferenceClickListener false
        }

        ebayRegion?.setOnPreferenceClickListener {
            val values = EbayRegion.values().map { it.displayName as CharSequence }
            ebayRegion?.setEntries(values.toTypedArray())
            ebayRegion?.setEntryValues(values.toTypedArray())
            ebayRegion?.setValueIndex(values.indexOf(prefs.ebayRegion.displayName))

            ebayRegion?.setOnPreferenceChangeListener { _, newValue ->
                if (newValue is String) {
                    val newPref = EbayRegion.values()
                        .firstOrNull { it.displayName == newValue }
                    newPref?.let {
                        prefs.setEbayRegion(newPref)
                        ebayRegion?.setSummary(newValue)
                    }
                }
                return@setOnPreferenceChangeListener false
            }

            return@setOnPreferenceClickListener false
        }

        // This final call applies the visibility that matches the switch state seeded above.
        updateVisibilities()
    }

    private fun showEbaySearchFilterDialog() {
        // A fragment that is not attached has no context, and then no dialog is shown.
        val context = context ?: return

        val mDialogBuilder = AlertDialog.Builder(context)
        mDialogBuilder.setTitle("eBay search filter")
        mDialogBuilder.setNegativeButton("Cancel") { _: DialogInterface?, _: Int -> }
        val layoutInflater = LayoutInflater.from(context)
        // The layout is inflated with no parent because the dialog supplies the container through
        // setView.
        val promptsView = layoutInflater.inflate(R.layout.dialog_ebay_search_filter, null)
        mDialogBuilder.setView(promptsView)
        // The dialog is created before the row listeners are attached so that each row click can
        // dismiss it.
        val dialog = mDialogBuilder.create()

        val automaticLinearLayout = promptsView.findViewById<LinearLayout>(R.id.automaticLinearLayout)
        val automaticRadioButton = promptsView.findViewById<RadioButton>(R.id.automaticRadioButton)
        val showAllLinearLayout = promptsView.findViewById<LinearLayout>(R.id.showAllLinearLayout)
        val showAllRadioButton = promptsView.findViewById<RadioButton>(R.id.showAllRadioButton)
        val soldOnlyLinearLayout = promptsView.findViewById<LinearLayout>(R.id.soldOnlyLinearLayout)
        val soldOnlyRadioButton = promptsView.findViewById<RadioButton>(R.id.soldOnlyRadioButton)

        automaticRadioButton.background = null
        showAllRadioButton.background = null
        soldOnlyRadioButton.background = null

        // The radio button for the current filter is checked in advance; the when covers all three
        // filter values.
        when (prefs.ebaySearchFilter) {
            EbaySearchFilter.AUTOMATIC -> {
                automaticRadioButton.isChecked = true
            }
            EbaySearchFilter.SHOW_ALL -> {
                showAllRadioButton.isChecked = true
            }
            EbaySearchFilter.SHOW_SOLD_ONLY -> {
                soldOnlyRadioButton.isChecked = true
            }
        }

        // A click anywhere on a row saves that filter, updates the summary and closes the dialog;
        // Cancel closes it without saving.
        automaticLinearLayout.setOnClickListener {
            val newSearchFilter = EbaySearchFilter.AUTOMATIC
            prefs.setEbaySearchFilter(newSearchFilter)
            ebaySearchFilter?.setSummary(newSearchFilter.displayName)
            dialog.dismiss()
        }

        showAllLinearLayout.setOnClickListener {
            val newSearchFilter = EbaySearchFilter.SHOW_ALL
            prefs.setEbaySearchFilter(newSearchFilter)
            ebaySearchFilter?.setSummary(newSearchFilter.displayName)
            dialog.dismiss()
        }

        soldOnlyLinearLayout.setOnClickListener {
            val newSearchFilter = EbaySearchFilter.SHOW_SOLD_ONLY
            prefs.setEbaySearchFilter(newSearchFilter)
            ebaySearchFilter?.setSummary(newSearchFilter.displayName)
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * The summary is derived from the three prefs flags rather than from the widget's own values.
     * For example, next-to-cover and action menu without links gives "Next to cover and in Action
     * menu". The three-way case must be tested first, or a two-way branch would match before it.
     * When all flags are off, the summary is empty.
     */
    private fun updateEbayInDetailsSummary() {
        val showNextToCover = prefs.showEbayNextToCover
        val showInLinks = prefs.showEbayInLinks
        val showInActionMenu = prefs.showEbayInActionMenu
        val prefString = when {
            showNextToCover && showInLinks && showInActionMenu -> "Next to cover, in Links section and in Action menu"
            showNextToCover && showInLinks -> "Next to cover and in Links section"
            showNextToCover && showInActionMenu -> "Next to cover and in Action menu"
            showInLinks && showInActionMenu -> "In Links section and in Action menu"
            showNextToCover -> "Next to cover"
            showInLinks -> "In Links section"
            showInActionMenu -> "In Action menu"
            else -> ""
        }

        ebayPositionInDetails?.setSummary(prefString)
    }

    private fun updateVisibilities() {
        // A missing switch counts as unchecked, which hides all four dependent options.
        val state = showEbayLinks?.isChecked == true
        ebayPositionInDetails?.isVisible = state
        showBasedOnCollectionStatus?.isVisible = state
        ebaySearchFilter?.isVisible = state
        ebayRegion?.isVisible = state
    }
}
