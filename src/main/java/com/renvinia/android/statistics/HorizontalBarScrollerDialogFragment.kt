/*
 * Works like HorizontalBarGraphicDialogFragment but shows a HorizontalBarScroller in a taller
 * window. newInstance stores the title and the values in the arguments. On each start, onStart
 * passes the values to the scroller and sets the window background.
 */
package com.renvinia.android.statistics

import android.os.Bundle
import com.renvinia.R
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment
import com.renvinia.android.view.HorizontalBarGraphicValue
import com.renvinia.android.view.HorizontalBarScroller

open class HorizontalBarScrollerDialogFragment : OptionalFullscreenDialogFragment() {
    /**
     * The id is horizontalBarGraphic, and the cast requires a HorizontalBarScroller, or null,
     * under that id in fragment_horizontalbarscroller; any other view type throws here.
     */
    private val horizontalBarScroller by lazy { getViewForID(R.id.horizontalBarGraphic) as HorizontalBarScroller? }

    override fun desiredDialogHeightDP(): Int {
        return 800
    }

    override fun desiredDialogWidthDP(): Int {
        return 420
    }

    override fun dismissOnTouchOutside(): Boolean {
        return true
    }

    override fun getLayoutResourceID(): Int {
        return R.layout.fragment_horizontalbarscroller
    }

    override fun onBackPressed(): Boolean {
        dismiss()
        return true
    }

    override fun onStart() {
        super.onStart()

        val values = arguments?.getParcelableArrayList<HorizontalBarGraphicValue>("values")

        // With no "values" argument the scroller is left untouched, rather than being handed null.
        if (values != null) {
            horizontalBarScroller?.setGraphValues(values)
        }

        // This runs after super.onStart, once the dialog's window exists; when there is no dialog
        // or window the call is skipped.
        dialog?.window?.setBackgroundDrawableResource(R.drawable.statistics_background)
    }


    override fun windowTitle(): String {
        return arguments?.getString("title") ?: "Title"
    }

    companion object {
        fun newInstance(
            title: String,
            values: List<HorizontalBarGraphicValue>
        ): HorizontalBarScrollerDialogFragment {
            val f = HorizontalBarScrollerDialogFragment()

            val args = Bundle()
            args.putString("title", title)
            args.putParcelableArrayList("values", ArrayList(values))
            f.arguments = args

            return f
        }
    }
}
