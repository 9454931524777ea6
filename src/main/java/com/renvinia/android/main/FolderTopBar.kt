/*
 * Builds a top bar for folder screens by inflating a layout into itself, looking up its back,
 * filter, folder, sort and breadcrumb child views, and forwarding their clicks and sort selections
 * to an optional FolderTopBarListener. Each constructor runs init, so every lateinit view is
 * assigned before any setter can be called. The public setters push text, breadcrumb data, sort
 * selection, filter background or visibility down to those child views.
 */
package com.renvinia.android.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton

import androidx.appcompat.widget.AppCompatImageButton

import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.activity.BreadCrumbData
import com.renvinia.android.folder.FolderItemSortOption
import com.renvinia.android.util.ThemeUtil
import com.renvinia.android.util.getThemedColorForAttr
import com.renvinia.android.view.SegmentedControl

class FolderTopBar : TopBar {
    /**
     * Receives the bar's user events; while it is null, taps and segment selections are dropped,
     * because every callback goes through a safe call.
     */
    var folderTopBarListener: FolderTopBarListener? = null

    private lateinit var folderButton: FolderButton
    private lateinit var breadCrumbView: BreadCrumbView
    private lateinit var folderSortSegmentedControl: SegmentedControl
    private lateinit var backButton: AppCompatImageButton
    private lateinit var filterButton: ImageButton

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }

    private fun init() {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the layout's views become children of this bar and the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.folder_top_bar, this, true)

        // The 40 dp minimum height is converted to pixels for the current screen density.
        setMinHeight(CLZUtils.convertDpToPixel(40))

        // These three themed colors are used only for the sort control's tints below.
        val buttonBackgroundColor = context.getThemedColorForAttr(R.attr.themedSecondaryButtonColor)
        val buttonTitleColor = context.getThemedColorForAttr(R.attr.themedSecondaryButtonContentColor)
        val buttonBorderColor = context.getThemedColorForAttr(R.attr.themedSecondaryButtonBorderColor)

        backButton = findViewById(R.id.backButton)
        backButton.setOnClickListener {
            folderTopBarListener?.onFolderTopBarBackButtonPushed()
        }

        filterButton = findViewById(R.id.filterButton)
        filterButton.setOnClickListener {
            folderTopBarListener?.onFolderTopBarFolderFilterButtonPushed(filterButton)
        }
        // The filter button starts hidden until a caller passes true to setFilterButtonVisible.
        filterButton.visibility = View.GONE

        folderButton = findViewById(R.id.folderButton)

        folderSortSegmentedControl = findViewById(R.id.folderSortSegmentedControl)
        // The order of this list fixes the segment indices, which must stay in step with the
        // index-to-option mapping in the selection listener below and in setFolderItemSortOption.
        val folderSortImageResourceIds = listOf(R.drawable.ic_sort_alpha_down, R.drawable.ic_sort_amount_down)
        folderSortSegmentedControl.setImageResourceIds(folderSortImageResourceIds)
        folderSortSegmentedControl.setTintColors(buttonTitleColor, buttonBorderColor, buttonTitleColor, buttonBackgroundColor, buttonBorderColor)
        folderSortSegmentedControl.setStrokeWidthDp(2f)

        folderButton.setOnClickListener {
            folderTopBarListener?.onFolderTopBarFolderButtonPushed()
        }

        folderSortSegmentedControl.setOnSegmentSelectedListener(object : SegmentedControl.OnSegmentSelectedListener {
            override fun onSegmentSelected(index: Int) {
                // Index 0 maps to DEFAULT and 1 to QUANTITY; any other index is ignored, so adding
                // a segment also needs a new branch here.
                when (index) {
                    0 -> folderTopBarListener?.onFolderTopBarFolderSortDidChange(FolderItemSortOption.DEFAULT)
                    1 -> folderTopBarListener?.onFolderTopBarFolderSortDidChange(FolderItemSortOption.QUANTITY)
                }
            }
        })

        breadCrumbView = findViewById(R.id.breadCrumbView)
    }

    /**
     * Swaps the filter button's background between two themed drawables resolved from attributes
     * at call time, so the result follows the current theme.
     */
    fun setFilterActive(active: Boolean) {
        if (active) {
            filterButton.setBackgroundResource(ThemeUtil.getResourceIdFromAttr(context, R.attr.themedSecondaryButtonBackgroundFilterActive))
        }
        else {
            filterButton.setBackgroundResource(ThemeUtil.getResourceIdFromAttr(context, R.attr.themedSecondaryButtonBackground))
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden control also gives up its layout space; the other
     * visibility setters behave the same way.
     */
    fun setFilterButtonVisible(visible: Boolean) {
        filterButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setFolderText(text: String?) {
        folderButton.setFolderText(text)
    }

    fun setFolderCountText(text: String?) {
        folderButton.setFolderCountText(text)
    }

    fun setFolderButtonVisible(visible: Boolean) {
        folderButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setBreadCrumbData(breadCrumbData: BreadCrumbData) {
        breadCrumbView.setBreadCrumbData(breadCrumbData)
    }

    /**
     * Inverse of the selection listener's mapping: DEFAULT selects segment 0 and QUANTITY selects
     * segment 1.
     */
    fun setFolderItemSortOption(folderItemSortingOption: FolderItemSortOption) {
        when (folderItemSortingOption) {
            FolderItemSortOption.DEFAULT -> folderSortSegmentedControl.setSelectedIndex(0)
            FolderItemSortOption.QUANTITY -> folderSortSegmentedControl.setSelectedIndex(1)
        }
    }

    fun setFolderItemSortSegmentedControlVisible(visible: Boolean) {
        folderSortSegmentedControl.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setBackButtonVisible(visible: Boolean) {
        backButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setBottomText(text: String) {
    }
}
