package com.renvinia.android.main

import android.os.Bundle
import com.renvinia.android.database.PartialResult
import com.renvinia.android.fragment.CollectibleDetailFragment
import com.renvinia.javamobile.android.comics.R

/**
 * Report of the last value update: the fragment lists the changed comics and a tap on one opens
 * its details.
 */
class ValueUpdateReportActivityComics : ValueUpdateReportActivity() {
	private lateinit var valueUpdateReportFragment: ValueUpdateReportFragmentComics

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		val fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_VALUE_UPDATE_REPORT)
		if (fragment is ValueUpdateReportFragmentComics) {
			valueUpdateReportFragment = fragment
		}
		else {
			valueUpdateReportFragment = ValueUpdateReportFragmentComics()
			supportFragmentManager.beginTransaction().apply {
				add(R.id.root_framelayout, valueUpdateReportFragment, FRAGMENT_TAG_VALUE_UPDATE_REPORT)
				commit()
			}
		}
		valueUpdateReportFragment.listener = this
	}

	/**
	 * Shows the details of this one comic, pushed over the report; back returns to the report.
	 */
	fun showDetails(comicId: Int) {
		val detailFragment = mInjector.getInstance(CollectibleDetailFragment::class.java)
		supportFragmentManager.beginTransaction().replace(R.id.root_framelayout, detailFragment).addToBackStack(null).commit()
		supportFragmentManager.executePendingTransactions()
		detailFragment.setPartialResults(listOf(PartialResult(comicId)), 0)
	}

	/**
	 * Order of the report; the ids are the positions of the "Change" and "Value" buttons.
	 */
	enum class SortMode(val id: Int) {
		CHANGE(0),
		VALUE(1);

		companion object {
			/**
			 * An unknown id falls back to CHANGE.
			 */
			@JvmStatic
			fun sortModeForId(id: Int): SortMode {
				return entries.firstOrNull { it.id == id } ?: CHANGE
			}
		}
	}
}
