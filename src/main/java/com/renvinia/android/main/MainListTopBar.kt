/*
 * Builds a horizontal toolbar view that inflates its own layout, stacks a back and a folder button
 * from the left edge and a sort and a change-view button from the right edge, and shows a title
 * between them. Clicks on the four buttons are forwarded to an optional listener, with the bar
 * itself as the argument. onMeasure does the horizontal work: it measures the buttons, stores each
 * visible button's start x and the width used on each side, and limits the text to the space left
 * over. onLayout only reads those stored values, so it depends on a measure pass having run first
 * with the same visibilities.
 */
package com.renvinia.android.main

import android.content.Context
import android.support.v7.widget.AppCompatImageButton
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.renvinia.CLZUtils
import com.renvinia.R

class MainListTopBar : FrameLayout, MainListTopBarInt {

    /**
     * Stays null until setListener is called, so clicks before then reach the ?. call and do
     * nothing.
     */
    private var listener: MainListTopBarListener? = null
    private var backButton: AppCompatImageButton? = null
    private var folderButton: AppCompatImageButton? = null
    private var changeViewButton: AppCompatImageButton? = null
    private var sortButton: AppCompatImageButton? = null
    private var textView: TextView? = null
    /**
     * Pixels taken from the left edge by the visible left buttons and their gaps; reset to zero on
     * every onMeasure and read by onLayout to bound the title.
     */
    private var leftMargin: Int = 0
    private var rightMargin: Int = 0
    /**
     * Left x of each button, written in onMeasure only while that button is visible, so a hidden
     * button keeps its older value; onLayout reads it only for visible buttons.
     */
    private var backButtonStart: Int = 0
    private var folderButtonStart: Int = 0
    private var changeViewbuttonStart: Int = 0
    private var sortButtonStart: Int = 0
    /**
     * Drawable for the change-view button; init applies this default and
     * setChangeViewButtonResourceId replaces it.
     */
    private var listImageResourceId: Int = R.drawable.ic_view_list

    interface MainListTopBarListener {
        fun didPushBackButton(topBar: MainListTopBar)
        fun didPushFolderButton(topBar: MainListTopBar)
        fun didPushChangeViewButton(topBar: MainListTopBar)
        fun didPushSortingButton(topBar: MainListTopBar)
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * Helper for child views: a null view is ignored, and hidden buttons use GONE, which the
     * visibility checks in onMeasure and onLayout treat as taking no space.
     */
    private fun setVisibility(view: View?, visible: Boolean) {
        view?.let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    private fun init() {
        // Attaches the inflated children directly to this FrameLayout so findViewById below can
        // reach them; an id that is not found leaves its field null, and onMeasure and onLayout
        // then return early.
        LayoutInflater.from(context).inflate(R.layout.main_list_top_bar, this, true)

        backButton = findViewById(R.id.backButton)
        folderButton = findViewById(R.id.folderButton)
        changeViewButton = findViewById(R.id.changeViewButton)
        sortButton = findViewById(R.id.sortButton)
        textView = findViewById(android.R.id.text1)

        backButton?.setOnClickListener { listener?.didPushBackButton(this@MainListTopBar) }
        folderButton?.setOnClickListener { listener?.didPushFolderButton(this@MainListTopBar) }
        sortButton?.setOnClickListener { listener?.didPushSortingButton(this@MainListTopBar) }
        changeViewButton?.setOnClickListener { listener?.didPushChangeViewButton(this@MainListTopBar) }

        // Must run after changeViewButton is assigned, or the default drawable would not be
        // applied.
        updateChangeViewButtonImage()
    }

    fun setListener(listener: MainListTopBarListener) {
        this.listener = listener
    }

    /**
     * With a single Int argument this resolves to the View's own setVisibility for the whole bar,
     * not to the private two-argument helper.
     */
    override fun setTopBarVisible(visible: Boolean) {
        setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    override fun setTopBarBackButtonVisible(visible: Boolean) {
        setVisibility(backButton, visible)
    }

    override fun setTopBarText(text: String) {
        textView?.let {
            it.text = text
            relayout()
        }
    }

    override fun setTopBarFolderButtonVisible(visible: Boolean) {
        setVisibility(folderButton, visible)
    }

    override fun setTopBarChangeViewButtonVisible(visible: Boolean) {
        setVisibility(changeViewButton, visible)
    }

    override fun setTopBarSortButtonVisible(visible: Boolean) {
        setVisibility(sortButton, visible)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Horizontal positions come from onMeasure; here each visible button is only centered
        // vertically, e.g. a 96px-tall button in a 112px bar gets top (112 - 96) / 2 = 8.
        val localbackButton = backButton ?: return
        val localfolderButton = folderButton ?: return
        val localchangeViewButton = changeViewButton ?: return
        val localsortButton = sortButton ?: return
        val localtextView = textView ?: return

        val local_viewWidth = measuredWidth
        val local_viewHight = measuredHeight

        // Center left buttons vertically
        if (localbackButton.visibility == View.VISIBLE) {
            val width = localbackButton.measuredWidth
            val height = localbackButton.measuredHeight

            val buttonTop = (local_viewHight - height) / 2
            localbackButton.layout(backButtonStart, buttonTop, backButtonStart + width, buttonTop + height)
        }
        if (localfolderButton.visibility == View.VISIBLE) {
            val buttonTop = (local_viewHight - localfolderButton.measuredHeight) / 2
            localfolderButton.layout(folderButtonStart, buttonTop, folderButtonStart + localfolderButton.measuredWidth, buttonTop + localfolderButton.measuredHeight)
        }

        // Center right buttons vertically
        if (localsortButton.visibility == View.VISIBLE) {
            val buttonTop = (local_viewHight - localsortButton.measuredHeight) / 2
            localsortButton.layout(sortButtonStart, buttonTop, sortButtonStart + localsortButton.measuredWidth, buttonTop + localsortButton.measuredHeight)
        }
        if (localchangeViewButton.visibility == View.VISIBLE) {
            val buttonTop = (local_viewHight - localchangeViewButton.measuredHeight) / 2
            localchangeViewButton.layout(changeViewbuttonStart, buttonTop, changeViewbuttonStart + localchangeViewButton.measuredWidth, buttonTop + localchangeViewButton.measuredHeight)
        }

        // Center text
        localtextView.layout(leftMargin, 0, leftMargin + localtextView.measuredWidth, localtextView.measuredHeight)

        // Example: width 400, leftMargin 104, rightMargin 208 and an 88-wide text give start 156
        // and end 244; 244 is past 400 - 208 = 192, so the else branch runs.
        val locallpStart = (local_viewWidth - localtextView.measuredWidth) / 2
        val locallpEnd = locallpStart + localtextView.measuredWidth
        val locallpTop = (local_viewHight - localtextView.measuredHeight) / 2

        if (locallpStart >= leftMargin && locallpEnd <= local_viewWidth - rightMargin) {
            localtextView.layout(locallpStart, locallpTop, locallpEnd, locallpTop + localtextView.measuredHeight)
        } else {
            // Text would overlap a button: center it between the margins instead
            val local_centeredStart = (local_viewWidth - leftMargin - rightMargin - localtextView.measuredWidth) / 2
            // Continuing the example, (400 - 104 - 208 - 88) / 2 = 0, so the text starts right at
            // leftMargin, x = 104.
            localtextView.layout(leftMargin + local_centeredStart, locallpTop, leftMargin + local_centeredStart + localtextView.measuredWidth, locallpTop + localtextView.measuredHeight)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val localbackButton = backButton ?: return
        val localfolderButton = folderButton ?: return
        val localchangeViewButton = changeViewButton ?: return
        val localsortButton = sortButton ?: return
        val localtextView = textView ?: return

        // Available size
        val local_controllerWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val local_controllerHight = View.MeasureSpec.getSize(heightMeasureSpec)
        // UNSPECIFIED lets each button report its natural size regardless of the bar's bounds.
        val localwidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(local_controllerWidth, View.MeasureSpec.UNSPECIFIED)
        val localheightMeasureSpec = View.MeasureSpec.makeMeasureSpec(local_controllerHight, View.MeasureSpec.UNSPECIFIED)

        // Need to measure first to get measuredWidth / measuredHeight
        localbackButton.measure(localwidthMeasureSpec, localheightMeasureSpec)
        localfolderButton.measure(localwidthMeasureSpec, localheightMeasureSpec)
        localchangeViewButton.measure(localwidthMeasureSpec, localheightMeasureSpec)
        localsortButton.measure(localwidthMeasureSpec, localheightMeasureSpec)

        // Rebuilt from zero on each pass so the margins match the current visibilities; every
        // visible button adds a 4dp gap before itself.
        leftMargin = 0
        rightMargin = 0
        val margin = CLZUtils.convertDpToPixel(4f).toInt()

        // Left buttons stack from the left edge, back first and then folder; with a gap of 8 and a
        // back width of 96, backButtonStart is 8 and leftMargin becomes 104.
        if (localbackButton.visibility == View.VISIBLE) {
            backButtonStart = leftMargin + margin
            leftMargin = backButtonStart + localbackButton.measuredWidth
        }
        if (localfolderButton.visibility == View.VISIBLE) {
            folderButtonStart = leftMargin + margin
            leftMargin = folderButtonStart + localfolderButton.measuredWidth
        }
        // Right buttons stack from the right edge, with sort outermost; with width 400, gap 8 and
        // 96-wide buttons, sort starts at 296 (rightMargin 104) and change-view at 400 - (104 + 96
        // + 8) = 192 (rightMargin 208).
        if (localsortButton.visibility == View.VISIBLE) {
            sortButtonStart = local_controllerWidth - (rightMargin + localsortButton.measuredWidth + margin)
            rightMargin = local_controllerWidth - sortButtonStart
        }
        if (localchangeViewButton.visibility == View.VISIBLE) {
            changeViewbuttonStart = local_controllerWidth - (rightMargin + localchangeViewButton.measuredWidth + margin)
            rightMargin = local_controllerWidth - changeViewbuttonStart
        }

        // The text gets at most the width left between the margins, 400 - 104 - 208 = 88 in the
        // example, and at most the full height.
        localtextView.measure(View.MeasureSpec.makeMeasureSpec(local_controllerWidth - leftMargin - rightMargin, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(local_controllerHight, View.MeasureSpec.AT_MOST))

        // The bar always takes the full size from its specs, whatever their mode.
        setMeasuredDimension(local_controllerWidth, local_controllerHight)
    }

    /**
     * Stores the id and applies it to the button at once, so the new image shows without waiting
     * for any other call.
     */
    fun setChangeViewButtonResourceId(resourceId: Int) {
        listImageResourceId = resourceId
        updateChangeViewButtonImage()
    }

    private fun updateChangeViewButtonImage() {
        val changeViewButtonLocal = changeViewButton ?: return
        changeViewButtonLocal.setImageResource(listImageResourceId)
    }

    /**
     * Called by setTopBarText after the text changes; it invalidates the view so that it is drawn
     * again.
     */
    fun relayout() {
        invalidate()
    }
}
