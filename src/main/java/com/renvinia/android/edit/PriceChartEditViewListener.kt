/*
 * Callbacks from PriceChartEditView for taps on its collect view and for grade selection.
 */
package com.renvinia.android.edit

import com.renvinia.android.enums.Grade

interface PriceChartEditViewListener {
    fun priceChartEditViewDidSelectGoCollectView(view: PriceChartEditView)
    fun priceChartEditViewDidSelectGrade(view: PriceChartEditView, grade: Grade?)
}
