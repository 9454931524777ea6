/*
 * Shows a row of selectable segments in a LinearLayout, built from caller-supplied SegmentedItem
 * objects, drawable resource ids, strings or ImageText pairs. Each populating method clears the
 * child views, adds one view per entry with a click listener, replaces segmentedItems and then
 * calls setTintsAndBackgrounds. A click or setSelectedIndex goes through setSelection, which marks
 * one item selected, unmarks the rest and rebuilds every background and tint. Corner radius,
 * stroke width and colors are read from shared fields at each rebuild. Text size, padding and
 * fixed width are read only while segments are built, so they must be set before populating.
 */
package com.renvinia.android.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.StateSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import com.renvinia.CLZUtils

class SegmentedControl : LinearLayout {
    /**
     * Holds one entry for setOptionImageTexts: the image resource is applied with
     * setImageResourceId and the string with setText on a SegmentedItemImageAndText.
     */
    class ImageText(val imageResourceId: Int, val text: String)

    /**
     * Gets the index of the clicked segment within the collection given to the populating method;
     * setSelectedIndex does not call it.
     */
    interface OnSegmentSelectedListener {
        fun onSegmentSelected(position: Int)
    }

    /**
     * Null until the first selection, and not cleared by the populating methods, so after
     * repopulating it refers to none of the new items and getSelectedIndex returns -1.
     */
    private var selectedSegmentedItem: SegmentedItem? = null

    // colors
    private var itemTintColor = ColorStateList.valueOf(Color.BLUE)
    /**
     * Only the five-argument setTintColors overloads change this; the three-argument overloads
     * leave it as it was.
     */
    private var itemBackgroundColor = ColorStateList.valueOf(Color.TRANSPARENT)
    private var selectedItemTintColor = ColorStateList.valueOf(Color.WHITE)
    private var selectedItemBackgroundColor = ColorStateList.valueOf(Color.BLUE)
    /**
     * Set by every setTintColors overload; the three-argument overloads copy the selected
     * background color into it.
     */
    private var borderColor = ColorStateList.valueOf(Color.TRANSPARENT)

    // layout
    private var cornerRadiusDp: Float = 8F
    /**
     * Converted to px and truncated to Int for setStroke, e.g. 1dp at density 2.625 gives 2.625px,
     * drawn as 2px.
     */
    private var strokeWidthDp: Float = 1F

    private var textSizeDp: Float = 12F
    private var textPaddingVerticalDp: Float = 8F
    private var textPaddingHorizontalDp: Float = 8F

    private var segmentedItems: List<SegmentedItem> = listOf()

    /**
     * Values of zero or below mean no fixed width, and each segment keeps its natural width.
     */
    private var fixedWidthDp: Int = 0
    private var onSegmentSelectedListener: OnSegmentSelectedListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {}

    /**
     * Selects first and deselects the others afterwards, so calling it on the already selected
     * item leaves exactly that item selected; the full rebuild then updates every tint.
     */
    private fun setSelection(newItem: SegmentedItem) {
        newItem.setIsSelected(true)
        selectedSegmentedItem = newItem

        segmentedItems.filter { item ->
            item != newItem
        }.forEach { it.setIsSelected(false) }

        setTintsAndBackgrounds()
    }

    /**
     * Rebuilds both background states for every segment, choosing the shape by position: the first
     * has rounded left corners, the last rounded right corners, the rest square corners. With a
     * single item, the first branch matches, so only its left corners are rounded.
     */
    private fun setTintsAndBackgrounds() {
        val cornerRadiusPx: Float = getPxForDp(cornerRadiusDp)
        val strokeWidthPx: Float = getPxForDp(strokeWidthDp)

        // Both gradient stops share one color, so each GradientDrawable is a solid fill and its
        // orientation has no visible effect; only defaultColor is used, so other states in these
        // lists are ignored.
        val selectedBackgroundColors: IntArray = intArrayOf(selectedItemBackgroundColor.defaultColor, selectedItemBackgroundColor.defaultColor)
        val unselectedBackgroundColors: IntArray = intArrayOf(itemBackgroundColor.defaultColor, itemBackgroundColor.defaultColor)

        segmentedItems.forEach { item: SegmentedItem ->
            when {
                item == segmentedItems.first() -> {
                    val selectedBackground = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, selectedBackgroundColors).apply {
                        // cornerRadii holds x,y pairs for top-left, top-right, bottom-right and
                        // bottom-left, so r,r,0,0,0,0,r,r rounds only the left side.
                        cornerRadii = floatArrayOf(cornerRadiusPx, cornerRadiusPx, 0F, 0F, 0F, 0F, cornerRadiusPx, cornerRadiusPx)
                        setStroke(strokeWidthPx.toInt(), borderColor)
                    }
                    val unSelectedBackground = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, unselectedBackgroundColors).apply {
                        cornerRadii = floatArrayOf(cornerRadiusPx, cornerRadiusPx, 0F, 0F, 0F, 0F, cornerRadiusPx, cornerRadiusPx)
                        setStroke(strokeWidthPx.toInt(), borderColor)
                    }
                    val states = StateListDrawable().apply {
                        // StateListDrawable uses the first matching entry, so the WILD_CARD
                        // fallback must be added after the state_selected entry or it would always
                        // win.
                        addState(intArrayOf(android.R.attr.state_selected), selectedBackground)
                        addState(StateSet.WILD_CARD, unSelectedBackground)
                    }
                    item.setBg(states)
                }
                item == segmentedItems.last() -> {
                    val selectedBackground = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, selectedBackgroundColors).apply {
                        // 0,0,r,r,r,r,0,0 rounds only the top-right and bottom-right corners.
                        cornerRadii = floatArrayOf(0F, 0F, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, 0F, 0F)
                        setStroke(strokeWidthPx.toInt(), borderColor)
                    }
                    val unSelectedBackground = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, unselectedBackgroundColors).apply {
                        cornerRadii = floatArrayOf(0F, 0F, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, 0F, 0F)
                        setStroke(strokeWidthPx.toInt(), borderColor)
                    }
                    val states = StateListDrawable().apply {
                        addState(intArrayOf(android.R.attr.state_selected), selectedBackground)
                        addState(StateSet.WILD_CARD, unSelectedBackground)
                    }
                    item.setBg(states)
                }
                else -> {
                    val selectedBackground = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, selectedBackgroundColors).apply {
                        setStroke(strokeWidthPx.toInt(), borderColor)
                    }
                    val unSelectedBackground = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, unselectedBackgroundColors).apply {
                        setStroke(strokeWidthPx.toInt(), borderColor)
                    }
                    val states = StateListDrawable().apply {
                        addState(intArrayOf(android.R.attr.state_selected), selectedBackground)
                        addState(StateSet.WILD_CARD, unSelectedBackground)
                    }
                    item.setBg(states)
                }
            }

            // Tints are chosen by identity with the stored selection, not from the view state.
            if (item == selectedSegmentedItem) {
                item.setTintColor(selectedItemTintColor)
            } else {
                item.setTintColor(itemTintColor)
            }
        }
    }

    /**
     * Also copies the selected background into borderColor; itemBackgroundColor is left unchanged.
     */
    fun setTintColors(selectedItemTintColor: ColorStateList, selectedItemBackgroundColor: ColorStateList, itemTintColor: ColorStateList) {
        this.selectedItemTintColor = selectedItemTintColor
        this.itemTintColor = itemTintColor
        this.selectedItemBackgroundColor = selectedItemBackgroundColor
        borderColor = selectedItemBackgroundColor
        setTintsAndBackgrounds()
    }

    /**
     * Each Int goes straight to ColorStateList.valueOf, which treats it as an ARGB color value; no
     * resource lookup happens.
     */
    fun setTintColors(selectedItemTintColorId: Int, selectedItemBackgroundColorId: Int, itemTintColorId: Int) {
        val selectedItemTintColor = ColorStateList.valueOf(selectedItemTintColorId)
        val selectedItemBackgroundColor = ColorStateList.valueOf(selectedItemBackgroundColorId)
        val itemTintColor = ColorStateList.valueOf(itemTintColorId)
        setTintColors(selectedItemTintColor, selectedItemBackgroundColor, itemTintColor)
    }

    /**
     * Wraps each color and forwards to the ColorStateList overload in the same argument order.
     */
    fun setTintColors(itemTintColor: Int, itemBackgroundColor: Int, selectedItemTintColor: Int, selectedItemBackgroundColor: Int, borderColor: Int) {
        val selectedItemTintColorCSL = ColorStateList.valueOf(selectedItemTintColor)
        val selectedItemBackgroundColorCSL = ColorStateList.valueOf(selectedItemBackgroundColor)
        val itemTintColorCSL = ColorStateList.valueOf(itemTintColor)
        val itemBackgroundColorCSL = ColorStateList.valueOf(itemBackgroundColor)
        val borderColorCSL = ColorStateList.valueOf(borderColor)
        setTintColors(itemTintColorCSL, itemBackgroundColorCSL, selectedItemTintColorCSL, selectedItemBackgroundColorCSL, borderColorCSL)
    }

    /**
     * As in the five-argument Int overload, unselected colors come first.
     */
    fun setTintColors(itemTintColor: ColorStateList, itemBackgroundColor: ColorStateList, selectedItemTintColor: ColorStateList, selectedItemBackgroundColor: ColorStateList, borderColor: ColorStateList) {
        // All five fields are replaced before the rebuild so the new backgrounds and tints use one
        // consistent set.
        this.itemTintColor = itemTintColor
        this.itemBackgroundColor = itemBackgroundColor
        this.selectedItemTintColor = selectedItemTintColor
        this.selectedItemBackgroundColor = selectedItemBackgroundColor
        this.borderColor = borderColor
        setTintsAndBackgrounds()
    }

    /**
     * Multiplies by the display density, e.g. 8dp at density 2 gives 16px.
     */
    fun getPxForDp(dpValue: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, resources.displayMetrics)
    }

    /**
     * This overload uses its own fixedWidthDp parameter, not the field of the same name, and gives
     * each view full parent height.
     */
    fun setSegmentedItems(items: List<SegmentedItem>, fixedWidthDp: Int) {
        removeAllViews()
        items.withIndex().forEach {
            val (index, item) = it

            // Layout params set after addView replace the defaults that addView assigned.
            addView(item.getView())
            if (fixedWidthDp > 0) {
                item.getView().layoutParams = LayoutParams(CLZUtils.convertDpToPixel(fixedWidthDp), LayoutParams.MATCH_PARENT)
            } else {
                item.getView().layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            }

            // index is the position in the input list; setSelection runs before the listener, so
            // getSelectedIndex already returns the new index inside the callback.
            item.getView().setOnClickListener { view ->
                setSelection(item)
                onSegmentSelectedListener?.onSegmentSelected(index)
            }
        }

        segmentedItems = items
        setTintsAndBackgrounds()
    }

    /**
     * context.getDrawable throws Resources.NotFoundException for an unknown id, which stops the
     * loop with the views added so far left in place and segmentedItems unchanged.
     */
    fun setImageResourceIds(resourceIds: List<Int>) {
        removeAllViews()

        val newItems = mutableListOf<SegmentedControlImageButton>()
        resourceIds.withIndex().forEach {
            val (index, resourceId) = it

            val drawable = context.getDrawable(resourceId)

            val item = SegmentedControlImageButton(context).apply {
                setImageDrawable(drawable)
            }
            newItems.add(item)

            // Without a fixed width no params are set here, so addView applies LinearLayout's
            // default layout params.
            if (fixedWidthDp > 0) {
                item.layoutParams = LayoutParams(CLZUtils.convertDpToPixel(fixedWidthDp), LayoutParams.WRAP_CONTENT)
            }

            addView(item)

            item.setOnClickListener { view ->
                setSelection(item)
                onSegmentSelectedListener?.onSegmentSelected(index)
            }
        }

        segmentedItems = newItems

        setTintsAndBackgrounds()
    }

    /**
     * Padding is converted once before the loop and shared by all segments.
     */
    fun setOptionStrings(values: Collection<String>) {
        removeAllViews()

        val paddingHorizontal = getPxForDp(textPaddingHorizontalDp).toInt()
        val paddingVertical = getPxForDp(textPaddingVerticalDp).toInt()

        val newItems = mutableListOf<SegmentedItem>()
        values.withIndex().forEach {
            val (index, value) = it

            val item = SegmentedItemText(context).apply {
                // Size is given in dp rather than sp, so the system font scale does not enlarge
                // the text.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp)
                setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
                gravity = Gravity.CENTER
                text = value
            }
            newItems.add(item)

            if (fixedWidthDp > 0) {
                item.layoutParams = LayoutParams(CLZUtils.convertDpToPixel(fixedWidthDp), LayoutParams.WRAP_CONTENT)
            }

            addView(item)

            item.setOnClickListener { view ->
                setSelection(item)
                onSegmentSelectedListener?.onSegmentSelected(index)
            }
        }

        segmentedItems = newItems

        setTintsAndBackgrounds()
    }

    fun setOptionImageTexts(values: Collection<ImageText>) {
        removeAllViews()

        val newItems = mutableListOf<SegmentedItem>()
        values.withIndex().forEach {
            val (index, value) = it

            val item = SegmentedItemImageAndText(context).apply {
                setImageResourceId(value.imageResourceId)
                setText(value.text)
                // The qualified this reads the control's textSizeDp rather than any textSizeDp
                // member of the item being configured.
                setTextSizeDp(this@SegmentedControl.textSizeDp)
            }
            newItems.add(item)

            if (fixedWidthDp > 0) {
                item.layoutParams = LayoutParams(CLZUtils.convertDpToPixel(fixedWidthDp), LayoutParams.WRAP_CONTENT)
            } else {
                item.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            }

            addView(item)

            item.setOnClickListener { view ->
                setSelection(item)
                onSegmentSelectedListener?.onSegmentSelected(index)
            }
        }

        segmentedItems = newItems

        setTintsAndBackgrounds()
    }

    /**
     * indexOf returns -1 both when nothing is selected and when the stored selection is not in the
     * current list.
     */
    fun getSelectedIndex(): Int {
        return selectedSegmentedItem?.let { segmentedItems.indexOf(it) } ?: -1
    }

    /**
     * Out-of-range positions are ignored, e.g. 3 with three items changes nothing; the listener is
     * not notified.
     */
    fun setSelectedIndex(position: Int) {
        if (position >= 0 && position < segmentedItems.size) {
            setSelection(segmentedItems[position])
        }
    }

    fun getSegmentedItems(): List<SegmentedItem> = segmentedItems

    fun getCornerRadiusDp(): Float {
        return cornerRadiusDp
    }

    fun getFixedWidthDp(): Int {
        return fixedWidthDp
    }

    fun getOnSegmentSelectedListener(): OnSegmentSelectedListener? {
        return onSegmentSelectedListener
    }

    fun getStrokeWidthDp(): Float {
        return strokeWidthDp
    }

    fun getTextPaddingHorizontalDp(): Float {
        return textPaddingHorizontalDp
    }

    fun getTextPaddingVerticalDp(): Float {
        return textPaddingVerticalDp
    }

    fun getTextSizeDp(): Float {
        return textSizeDp
    }

    /**
     * Applies at the next rebuild, triggered by a selection, a setTintColors call or populating.
     */
    fun setCornerRadiusDp(cornerRadiusDp: Float) {
        this.cornerRadiusDp = cornerRadiusDp
    }

    /**
     * Read only by setImageResourceIds, setOptionStrings and setOptionImageTexts, so it affects
     * segments built after this call.
     */
    fun setFixedWidthDp(fixedWidthDp: Int) {
        this.fixedWidthDp = fixedWidthDp
    }

    /**
     * Read at click time, so it can be set after populating; null stops notifications.
     */
    fun setOnSegmentSelectedListener(onSegmentSelectedListener: OnSegmentSelectedListener?) {
        this.onSegmentSelectedListener = onSegmentSelectedListener
    }

    fun setStrokeWidthDp(strokeWidthDp: Float) {
        this.strokeWidthDp = strokeWidthDp
    }

    /**
     * Used only by setOptionStrings when it builds segments.
     */
    fun setTextPaddingHorizontalDp(textPaddingHorizontalDp: Float) {
        this.textPaddingHorizontalDp = textPaddingHorizontalDp
    }

    fun setTextPaddingVerticalDp(textPaddingVerticalDp: Float) {
        this.textPaddingVerticalDp = textPaddingVerticalDp
    }

    /**
     * Used by setOptionStrings and setOptionImageTexts; existing segments keep their size.
     */
    fun setTextSizeDp(textSizeDp: Float) {
        this.textSizeDp = textSizeDp
    }
}
