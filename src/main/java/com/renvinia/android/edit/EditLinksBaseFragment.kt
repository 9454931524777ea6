/*
 * Keeps the edited links as LinkProxy objects that the row views write into directly, and rebuilds
 * the whole row layout from that list after every add or remove. onViewCreated loads copies of the
 * collectible's links once, when not adding manually and the list is empty, and then snapshots
 * copies as the baseline. modifiedFieldNames compares copies of the current list with that
 * baseline using list equality, so the result depends on LinkProxy equals. Nothing passes through
 * the view model; the list lives in the fragment itself.
 */
package com.renvinia.android.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import com.renvinia.android.add.PrefillData
import com.renvinia.android.entity.Collectible
import com.renvinia.databinding.EditLinkAddLinkChipBinding
import com.renvinia.databinding.EditLinkCellBinding
import kotlinx.coroutines.launch

/**
 * Links tab: one row per link (url and description, with a remove button) and an "add link" chip
 * below. Subclasses say how links are read from and written to their collectible.
 */
abstract class EditLinksBaseFragment : EditBaseFragment() {

    abstract fun getLinkProxiesFor(item: Collectible): List<LinkProxy>
    abstract fun saveTo(item: Collectible, links: List<LinkProxy>)

    /**
     * Each proxy here is shared with its row's text watchers, so typing changes it in place.
     */
    private val links: MutableList<LinkProxy> = mutableListOf()
    /**
     * Holds copies, so later typing in the rows never reaches the baseline.
     */
    private var initialLinks: List<LinkProxy> = emptyList()
    /**
     * Null while no view exists; rebuildRows then returns without doing anything.
     */
    private var linksLayout: LinearLayout? = null

    override val cantSaveMessages: List<String>
        get() = emptyList()

    override val modifiedFieldNames: List<String>
        get() = if (links.map { it.copy() } != initialLinks) listOf("Links") else emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val scrollView = NestedScrollView(context)
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        scrollView.addView(layout)
        linksLayout = layout
        rebuildRows()
        return scrollView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list lives on in the fragment across view recreation, so a new view keeps edits;
        // only an empty list is reloaded, which also happens after the user removed every link.
        if (!inAddManuallyMode && links.isEmpty()) {
            lifecycleScope.launch {
                val item = getCollectible()
                if (item != null) {
                    loadFromCollectible(item)
                    // Taken after loading, so the loaded links themselves don't count as
                    // modifications.
                    recordInitialValues()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so rebuildRows does nothing until a new view exists.
        linksLayout = null
    }

    private fun rebuildRows() {
        val layout = linksLayout ?: return
        val inflater = LayoutInflater.from(layout.context)
        // Every rebuild discards all rows and inflates fresh ones, taking the old rows' watchers
        // and listeners with them.
        layout.removeAllViews()

        for (link in links) {
            val cell = EditLinkCellBinding.inflate(inflater, layout, false)
            cell.urlEditText.setText(link.url)
            cell.descriptionEditText.setText(link.description)
            // An empty or null text becomes "" rather than null.
            cell.urlEditText.doAfterTextChanged { link.url = it?.toString() ?: "" }
            cell.descriptionEditText.doAfterTextChanged { link.description = it?.toString() ?: "" }
            cell.removeImageButton.setOnClickListener {
                links.remove(link)
                rebuildRows()
            }
            cell.progressBar.visibility = View.GONE
            layout.addView(cell.root)
        }

        val addChip = EditLinkAddLinkChipBinding.inflate(inflater, layout, false)
        addChip.root.setOnClickListener {
            // A new empty link only shows a row; saveToCollectible drops it unless a url is typed.
            links.add(LinkProxy())
            rebuildRows()
        }
        layout.addView(addChip.root)
    }

    override fun recordInitialValues() {
        // Copies, for the same reason as in loadFromCollectible.
        initialLinks = links.map { it.copy() }
    }

    override fun configureForAddManually() {}

    override fun validateInputs() {}

    override fun applyPrefill(prefillData: PrefillData) {}

    override fun loadFromCollectible(collectible: Collectible) {
        links.clear()
        // Copies, so edits change only this fragment's proxies until saveTo writes them back.
        links.addAll(getLinkProxiesFor(collectible).map { it.copy() })
        rebuildRows()
    }

    override fun loadValuesFromViewModel() {}

    override fun saveCurrentValuesToViewModel() {}

    override fun saveToCollectible(collectible: Collectible) {
        // Rows without a url are left out
        saveTo(collectible, links.filter { it.url.isNotBlank() })
    }

    override fun clearViews() {
        // The baseline is left as it is, so clearing a loaded, non-empty list reports "Links" as
        // modified.
        links.clear()
        rebuildRows()
    }
}
