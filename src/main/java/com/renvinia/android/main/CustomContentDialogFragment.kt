/*
 * Base for dialogs that wrap subclass content in a frame and place the window next to a source
 * view. onCreateView inflates the frame and adds the view from getContent, and onStart lightens
 * the dim behind the window. setDialogPosition runs from onResume and whenever source or anchor is
 * assigned. It returns early until source, dialog and window all exist, so early assignments take
 * effect at onResume.
 */
package com.renvinia.android.main

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.renvinia.CLZUtils
import com.renvinia.R

abstract class CustomContentDialogFragment : DialogFragment() {

    enum class Anchor {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    var source: View? = null
        set(value) {
            field = value
            setDialogPosition()
        }
    private lateinit var rootFrameLayout: ViewGroup
    var anchor = Anchor.TOP_RIGHT
        set(value) {
            field = value
            setDialogPosition()
        }

    abstract fun getContent(context: Context, parent: ViewGroup?): ViewGroup

    private fun setDialogPosition() {
        val source = source ?: return
        val dialog = dialog ?: return
        val window = dialog.window ?: return

        val rootFrameLayout = rootFrameLayout

        val sourceViewRect = Rect()
        val offset = Point()
        source.getGlobalVisibleRect(sourceViewRect, offset)
        val parentViewLocation = IntArray(2)
        source.getLocationOnScreen(parentViewLocation)
        // With TOP|LEFT gravity, x and y act as offsets from the top-left corner.
        window.setGravity(Gravity.TOP or Gravity.LEFT)
        val windowParams = window.attributes

        // Measuring the frame with UNSPECIFIED specs gives the content's natural size before the
        // dialog is laid out.
        rootFrameLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val parentViewWidth = source.measuredWidth
        val parentViewHeight = source.measuredHeight
        val dialogContentHeight = rootFrameLayout.measuredHeight
        val dialogContentWidth = rootFrameLayout.measuredWidth

        // Every anchor lines up the dialog's right edge with the source's right edge: a source at
        // x 600 that is 48 px wide, with 200 px content, gives x = 600 - 152 = 448. TOP_RIGHT puts
        // the dialog's top at the source's top, and BOTTOM_RIGHT ends the dialog at the source's
        // top. Both left anchors raise it a further 28 dp above that.
        when (anchor) {
            Anchor.TOP_RIGHT -> {
                windowParams.x = parentViewLocation[0] - (dialogContentWidth-parentViewWidth)
                windowParams.y = parentViewLocation[1]
            }
            Anchor.BOTTOM_RIGHT -> {
                windowParams.x = parentViewLocation[0] - (dialogContentWidth-parentViewWidth)
                windowParams.y = parentViewLocation[1] - dialogContentHeight
            }
            Anchor.TOP_LEFT, Anchor.BOTTOM_LEFT -> {
                windowParams.x = parentViewLocation[0] - (dialogContentWidth-parentViewWidth)
                windowParams.y = parentViewLocation[1] - (CLZUtils.convertDpToPixel(28) + dialogContentHeight)
            }
        }
        // Assigning the attributes back is what applies the new position.
        window.attributes = windowParams
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val cView = inflater.inflate(R.layout.fragment_custom_content_dialog, container, false)
        rootFrameLayout = cView as FrameLayout
        val context = inflater.context
        val content = getContent(context, container)
        rootFrameLayout.addView(content, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        return rootFrameLayout
    }

    override fun onResume() {
        super.onResume()

        setDialogPosition()
    }

    override fun onStart() {
        super.onStart()

        // Throws unless the fragment is shown as a dialog that has a window.
        val window = dialog!!.window!!
        window.apply {
            val layoutParams = attributes
            layoutParams.dimAmount = 0.2f
            attributes = layoutParams
        }
    }
}
