/*
 * Sets the title, detail hint and empty-state text of a horizontal bar graph of comics by creator
 * by overriding three text hooks of its base view.
 */
package com.renvinia.android.statistics

import android.content.Context
import android.util.AttributeSet

internal class ComicsByCreatorsView : HorizontalBarGraphView {
    /**
     * These three constructors follow the usual Android View pattern, covering creation from code
     * and inflation from XML.
     */
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}

    override fun topBarTitleText(): String {
        return STATISTIC_TITLE
    }

    override fun topBarDetailText(): String {
        return "tap to show all"
    }

    override fun noDataTextText(): String {
        return "no creators in collection"
    }

    companion object {
        /**
         * As a companion compile-time constant, the title can be read without creating a view.
         */
        const val STATISTIC_TITLE = "Comics by creator"
    }
}
