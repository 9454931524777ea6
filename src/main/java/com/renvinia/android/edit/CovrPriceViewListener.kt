/*
 * Requests a CovrPrice value for the comic being edited and shows the result in the fragment's
 * CovrPrice view. It also tells that view the value, grade and slab state currently entered. A
 * button press needs a context, a usable comic id and a grade. It then runs ComicValuesUpdater in
 * a coroutine and writes back the first detail returned. All state lives in the EditValueFragment
 * edit views. Slabbed means the raw/slabbed selector is at index 1.
 */
package com.renvinia.android.edit

import android.content.Context
import androidx.lifecycle.lifecycleScope
import com.renvinia.android.enums.Grade
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.util.ComicValuesUpdater
import com.renvinia.android.util.PriceStringUtils
import java.math.BigDecimal
import kotlinx.coroutines.launch

class CovrPriceViewListener constructor(private val context: Context?, private val fragment: EditValueFragment) : EditCovrPriceView.Listener {
    override fun didPushUpdateValueButton() {
        if (context == null) return

        val clzComicId = fragment.viewModel.clzComicId
        // An id of "0" counts as missing, so no request is made for it.
        if (clzComicId.isNullOrEmpty() || clzComicId == "0") return
        // Values are looked up for a grade; without one there is nothing to ask for.
        val grade = fragment.gradeEdit.grade ?: return

        // The spinner is switched on before the launch so it covers the whole request, and it is
        // switched off once the call returns, before the result is checked.
        fragment.covrPriceEdit.showLoading(true)

        // Runs on the fragment's lifecycle scope, so the request is cancelled if the fragment is
        // destroyed.
        fragment.lifecycleScope.launch {
            val response = ComicValuesUpdater.getValuesForCovrPriceComic(
                clzComicId,
                grade,
                fragment.rawSlabbedEdit.selectedIndex == 1,
                context,
                fragment.iapHelperComic,
                fragment.comicPrefs,
                fragment.comicDatabase,
                fragment.appConstants
            )

            fragment.covrPriceEdit.showLoading(false)

            val (networkResponse, details) = response
            if (networkResponse.isError) {
                ThreeButtonDialogFragment.newInstance("Error", networkResponse.responseMessage).show(fragment.childFragmentManager)
            } else {
                // Only the first detail is used; an empty list leaves the view unchanged.
                val covrPriceDetails = details.firstOrNull()
                if (covrPriceDetails != null) {
                    if (fragment.iapHelperComic.license.canAccessCovrPriceFunctionality()) {
                        // A cents amount that the helper cannot convert becomes zero instead of
                        // null.
                        val decimal = PriceStringUtils.getDecimalForCents(covrPriceDetails.covrPriceValueCents) ?: BigDecimal.ZERO
                        val b = fragment.rawSlabbedEdit.selectedIndex == 1
                        // The grade is read again here rather than taken from the one captured
                        // earlier, so a grade changed during loading is the one passed.
                        fragment.covrPriceEdit.setValues(decimal, covrPriceDetails.covrPriceGrade, covrPriceDetails.covrPriceSlabbed, b,fragment.gradeEdit.grade)
                    } else {
                        val b = fragment.rawSlabbedEdit.selectedIndex == 1
                        // Without the licence, the response's value, grade and slab state are
                        // withheld and replaced by null and false.
                        fragment.covrPriceEdit.setValues(null, null, false, b, fragment.gradeEdit.grade)
                    }
                }
            }
        }
    }

    override val currentSetValue: BigDecimal? get() {
        // This is the same licence gate as the update: unlicensed users get null instead of the
        // entered value.
        return if (fragment.iapHelperComic.license.canAccessCovrPriceFunctionality()) {
            fragment.valueEdit.decimalValue
        } else {
            null
        }
    }

    override val currentSetGrade: Grade? get() {
        return fragment.gradeEdit.grade
    }

    override val currentSetIsSlabbed: Boolean get() {
        return fragment.rawSlabbedEdit.selectedIndex == 1
    }
}
