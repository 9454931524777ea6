/*
 * Popup menu for picking a collection status filter. onCreateView builds a clearing row with a
 * null status, then one row per status in orderedCollectionStatus order, and checks the row equal
 * to currentCollectionStatus. It then measures every row to find the widest and adds each row
 * after a separator of that width. A tap only reports the row's status, or null for the clearing
 * row, to listener; the caller sets both fields before the view is built.
 */
package com.renvinia.android.main

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.fragment.PopUpDialogFragment

class CollectionStatusFilterDialogFragment : PopUpDialogFragment() {

    companion object {
        const val FRAGMENT_TAG = "CollectionStatusFilterDialogFragment"
    }

    interface Listener {
        fun addMenuDialogFragmentDidPickCollectionStatus(dialogFragment: CollectionStatusFilterDialogFragment, collectionStatus: CollectionStatus?)
    }

    var listener: Listener? = null
    /**
     * Read only while rows are built, so a later change does not move the check mark; null leaves
     * every status row unchecked.
     */
    var currentCollectionStatus: CollectionStatus? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val localContext = inflater.context
        val localInflater = LayoutInflater.from(localContext)
        val rootView = localInflater.inflate(R.layout.selection_menu_popup, container, false) as ViewGroup
        val contentLinearLayout = rootView.findViewById<LinearLayout>(R.id.contentLinearLayout)
        val editTextView = rootView.findViewById<TextView>(android.R.id.text1)
        editTextView.text = "Filter:"

        // build options

        val options = mutableListOf<View>()
        var maxWidth = 0

        // first option clears the filter

        run {
            // The clearing row gets no check-mark handling, so its mark stays as the layout
            // inflates it even when no filter is active.
            val menuOption = MenuOption(localContext, null)
            menuOption.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            menuOption.setOnClickListener {
                listener?.addMenuDialogFragmentDidPickCollectionStatus(
                    this@CollectionStatusFilterDialogFragment, null)
            }
            options.add(menuOption)
        }

        for (cs in CollectionStatus.orderedCollectionStatus()) {
            val menuOption = MenuOption(localContext, cs)
            menuOption.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            menuOption.setOnClickListener { listener?.addMenuDialogFragmentDidPickCollectionStatus(this@CollectionStatusFilterDialogFragment, cs) }
            val checkedImageView = menuOption.findViewById<ImageView>(R.id.checkedImageView)

            // Only rows equal to currentCollectionStatus show the mark; the rest use INVISIBLE
            // rather than GONE, so they keep the space and titles stay aligned.
            if (cs == currentCollectionStatus) {
                checkedImageView.visibility = View.VISIBLE
            } else {
                checkedImageView.visibility = View.INVISIBLE
            }

            options.add(menuOption)
        }

        // determine max width

        for (menuOption in options) {
            (menuOption as MenuOption).measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            // UNSPECIFIED specs let each row report its natural width without a parent; rows
            // measuring 180, 240 and 210 px leave maxWidth at 240.
            if (menuOption.measuredWidth > maxWidth) {
                maxWidth = menuOption.measuredWidth
            }
        }

        // Each row follows its own separator, so one separator sits above the clearing row and
        // none follows the last row.
        for (menuOption in options) {
            // add separator
            val separatorView = localInflater.inflate(R.layout.selection_menu_separator, container, false)
            // Every separator takes the widest row's width and a height of 1 dp converted to
            // pixels.
            separatorView.layoutParams = LinearLayout.LayoutParams(maxWidth, CLZUtils.convertDpToPixel(1))
            contentLinearLayout.addView(separatorView)

            // add actual option
            contentLinearLayout.addView(menuOption as MenuOption)
        }

        return rootView
    }

    /**
     * Row view that inflates the dropdown item layout into itself: a null status gives the "All
     * Comics" clearing row, and any other status gives its name, list icon, bar color and button
     * background.
     */
    class MenuOption(context: Context, collectionStatus: CollectionStatus?) : FrameLayout(context) {
        init {
            LayoutInflater.from(context).inflate(R.layout.main_toolbar_spinner_dropdown_item, this, true)
            val menuTitleTextView = findViewById<TextView>(android.R.id.text1)
            val collectionStatusView = findViewById<View>(R.id.collectionStatusView)
            val menuIconImageView = findViewById<ImageView>(android.R.id.icon)

            if (collectionStatus == null) {
                menuTitleTextView.text = "All Comics"
                menuIconImageView.setImageResource(R.drawable.ic_baseline_filter_list_24)
                // Resource id 0 clears the background, so the clearing row has no color bar or
                // icon backdrop, and its icon is tinted black rather than the white used over a
                // status background.
                collectionStatusView.setBackgroundResource(0)
                menuIconImageView.setBackgroundResource(0)
                menuIconImageView.imageTintList = ColorStateList.valueOf(Color.BLACK)
            } else {
                menuTitleTextView.text = collectionStatus.prettyName()
                menuIconImageView.setImageResource(collectionStatus.getResIDForListIcon())
                collectionStatusView.setBackgroundResource(collectionStatus.getListBarColorId())
                val d = context.getDrawable(collectionStatus.buttonBackgroundResourceId)
                menuIconImageView.background = d
                menuIconImageView.imageTintList = ColorStateList.valueOf(Color.WHITE)
            }
        }
    }

}
