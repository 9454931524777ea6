/*
 * Shows a small popup menu as a dialog window placed beside a source view. onCreateView inflates
 * the frame, fills it with the subclass's title and option views separated by dividers, and keeps
 * the root in menuContent. setDialogPosition then measures that root and moves the window relative
 * to source according to anchor. Positioning runs again whenever source or anchor changes, at the
 * end of onCreateView and in onResume. It returns silently while the dialog, window, source or
 * activity content is missing.
 */
package com.renvinia.android.main

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import com.renvinia.CLZUtils
import com.renvinia.R

abstract class MenuDialogFragment : DialogFragment() {

    enum class Anchor { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

    var anchor = Anchor.TOP_RIGHT
        set(a) {
            field = a
            setDialogPosition()
        }
    private lateinit var menuContent: ViewGroup
    private lateinit var titleTextView:TextView

    /**
     * Lower bound in pixels for the divider width; 0 or less leaves the widest option's width in
     * force.
     */
    open val minWidth: Int = 0

    abstract val menuTitle: String

    /**
     * Added to the menu in list order; each view gets a divider above it except the first when the
     * title is hidden.
     */
    abstract val menuOptions: List<View>


    var source: View? = null
        set(v) {
            field = v
            setDialogPosition()
        }


    /**
     * Needs menuContent to be inflated already. The source's drawing rect is shifted into the
     * activity content view's coordinates, and with gravity TOP|LEFT the window's x and y count
     * from the top-left corner.
     */
    private fun setDialogPosition() {
        val s = source ?: return
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        val m = menuContent
        val parent = activity?.findViewById<ViewGroup>(android.R.id.content) ?: return
        val sourceRect = Rect()
        s.getDrawingRect(sourceRect)
        parent.offsetDescendantRectToMyCoords(s, sourceRect)

        window.setGravity(Gravity.TOP or Gravity.LEFT)
        val wmlp = window.attributes
        // An unconstrained measure gives the menu's natural size. Every anchor sets x so the
        // menu's right edge meets the source's right edge: left 100, menu width 200 and source
        // width 40 give x = -60 and a right edge of 140.
        m.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val sourceWidth = s.measuredWidth
        val sourceHeight = s.measuredHeight
        val menuHeight = m.measuredHeight
        val menuWidth = m.measuredWidth

        when (anchor) {
            // Both left anchors put the menu's bottom convertDpToPixel(28) above the source's top.
            Anchor.TOP_LEFT -> {
                wmlp.x = sourceRect.left - (menuWidth - sourceWidth)
                wmlp.y = sourceRect.top - (CLZUtils.convertDpToPixel(28) + menuHeight)
            }
            Anchor.BOTTOM_LEFT -> {
                wmlp.x = sourceRect.left - (menuWidth - sourceWidth)
                wmlp.y = sourceRect.top - (CLZUtils.convertDpToPixel(28) + menuHeight)
            }
            // The menu's top sits one source height above the source's top; BOTTOM_RIGHT instead
            // puts the menu's bottom on the source's top.
            Anchor.TOP_RIGHT -> {
                wmlp.x = sourceRect.left - (menuWidth - sourceWidth)
                wmlp.y = sourceRect.top - sourceHeight
            }
            Anchor.BOTTOM_RIGHT -> {
                wmlp.x = sourceRect.left - (menuWidth - sourceWidth)
                wmlp.y = sourceRect.top - menuHeight
            }
        }
        window.attributes = wmlp
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val li = LayoutInflater.from(context)
        val listView = li.inflate(R.layout.selection_menu_popup, container, false) as ViewGroup
        menuContent = listView
        val contentLinearLayout = menuContent.findViewById<LinearLayout>(R.id.contentLinearLayout)
        titleTextView = menuContent.findViewById(android.R.id.text1)
        // An empty title hides the title view, and hideTitleTextView then drops the divider before
        // the first option.
        val hideTitleTextView = if (menuTitle.isEmpty()) {
            titleTextView.visibility = View.GONE
            true
        } else {
            titleTextView.text = menuTitle
            titleTextView.visibility = View.VISIBLE
            false
        }

        // Dividers span the widest option's natural width, raised to minWidth; options of 120 and
        // 180 with minWidth 200 give 200.
        var maxContentWidth = 0
        for (v in menuOptions) {
            v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val w = v.measuredWidth
            if (w > maxContentWidth) {
                maxContentWidth = w
            }
        }
        if (minWidth > 0 && maxContentWidth < minWidth) {
            maxContentWidth = minWidth
        }

        for ((i, v) in menuOptions.withIndex()) {
            if (i != 0 || hideTitleTextView == false) {
                val dividerView = li.inflate(R.layout.selection_menu_separator, container, false)

                dividerView.layoutParams = LinearLayout.LayoutParams(maxContentWidth, CLZUtils.convertDpToPixel(1))
                contentLinearLayout.addView(dividerView)
            }
            contentLinearLayout.addView(v)
        }
        setDialogPosition()

        // Returns the insets untouched, so the root's own default inset handling, such as padding,
        // is not applied.
        ViewCompat.setOnApplyWindowInsetsListener(listView) { _, insets -> insets }
        menuContent.setBackgroundResource(0)
        return menuContent
    }

    override fun onResume() {
        super.onResume()
        setDialogPosition()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog!!
        dialog.window!!.let { window ->
            val params = window.attributes
            params.dimAmount = 0.2f
            window.attributes = params
        }
    }




    /**
     * An option row built from the selection_sheet_option layout, showing title in text1 and the
     * drawable resourceId in icon; setTitleText can relabel it later.
     */
    class MenuOption(context: Context, val title:String, val resourceId:Int) : FrameLayout(context) {
        init {
            val inflater = LayoutInflater.from(context)
            inflater.inflate(R.layout.selection_sheet_option, this, true)

            val textView = findViewById<TextView>(android.R.id.text1)
            textView.text = title

            val imageView = findViewById<ImageView>(android.R.id.icon)
            imageView.setImageResource(resourceId)
        }

        /**
         * Initialised after the init block, so it refers to the already inflated text1 view.
         */
        private var textView = findViewById<TextView>(android.R.id.text1)

        fun setTitleText(s: String) {
            textView.text = s
        }
    }
}
