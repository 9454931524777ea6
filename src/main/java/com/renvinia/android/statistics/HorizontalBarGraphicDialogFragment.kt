/*
 * Shows a list of bar values in a dialog. newInstance packs a title and the values into the
 * arguments Bundle under the keys "title" and "values", and windowTitle and onStart read them back
 * under the same keys. The dialog's size, its dismissal on an outside touch and its back handling
 * are supplied through overrides of the base dialog fragment.
 */
package com.renvinia.android.statistics

import android.os.Bundle
import android.widget.ScrollView
import com.renvinia.R
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment
import com.renvinia.android.view.HorizontalBarGraphic
import com.renvinia.android.view.HorizontalBarGraphicValue

open class HorizontalBarGraphicDialogFragment : OptionalFullscreenDialogFragment() {
    /**
     * Each lazy property caches its first result, null included, so it must not be read before the
     * layout from getLayoutResourceID has been inflated.
     */
    private val scrollView by lazy { getViewForID(R.id.scrollView) as ScrollView? }
    private val horizontalBarGraphic by lazy { getViewForID(R.id.horizontalBarGraphic) as HorizontalBarGraphic? }

    override fun desiredDialogHeightDP(): Int {
        return 600
    }

    override fun desiredDialogWidthDP(): Int {
        return 420
    }

    override fun dismissOnTouchOutside(): Boolean {
        return true
    }

    override fun getLayoutResourceID(): Int {
        return R.layout.fragment_horizontalbargraphic
    }

    override fun onBackPressed(): Boolean {
        dismiss()
        return true
    }

    override fun onStart() {
        super.onStart()

        // When the fragment has no arguments, null is assigned to graphValues.
        horizontalBarGraphic?.graphValues = arguments?.getParcelableArrayList("values")
    }

    override fun windowTitle(): String {
        return arguments?.getString("title") ?: "Title"
    }

    companion object {
        fun newInstance(
            title: String,
            values: List<HorizontalBarGraphicValue>
        ): HorizontalBarGraphicDialogFragment {
            val f = HorizontalBarGraphicDialogFragment()

            val args = Bundle()
            args.putString("title", title)
            // The list is copied into an ArrayList because putParcelableArrayList accepts only
            // that type.
            args.putParcelableArrayList("values", ArrayList(values))
            f.arguments = args

            return f
        }
    }
}
