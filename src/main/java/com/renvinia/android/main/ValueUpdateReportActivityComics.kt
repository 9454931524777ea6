package com.renvinia.android.main

import android.os.Bundle
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.database.PartialResult
import com.renvinia.android.fragment.CollectibleDetailFragment
import com.renvinia.android.util.ComicValueUpdateResult
import com.renvinia.javamobile.android.comics.R
import java.io.File
import org.apache.commons.io.FileUtils

/**
 * Report of the last value update: the fragment lists the changed comics and a tap on one opens
 * its details.
 */
class ValueUpdateReportActivityComics : ValueUpdateReportActivity() {
	private lateinit var valueUpdateReportFragment: ValueUpdateReportFragmentComics

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// After recreation the fragment manager has restored the fragment; reusing it avoids
		// adding a second one.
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
		// Set again on every creation, so a restored fragment calls this activity instance.
		valueUpdateReportFragment.listener = this

		// The report of the last value update, from the file the update saved.
		val file = File(CLZApplicationComics.instance.filePathHelper.lastUpdateValueReportXmlPath)
		// Without the saved report file, the fragment is given no result set.
		if (file.exists()) {
			valueUpdateReportFragment.updateResultSet = ComicValueUpdateResult.importFromXml(FileUtils.readFileToString(file, Charsets.UTF_8))
		}
	}

	/**
	 * Shows the details of this one comic, pushed over the report; back returns to the report.
	 */
	fun showDetails(comicId: Int) {
		val detailFragment = mInjector.getInstance(CollectibleDetailFragment::class.java)
		supportFragmentManager.beginTransaction().replace(R.id.root_framelayout, detailFragment).addToBackStack(null).commit()
		// Runs the replace at once so the detail fragment is attached before it is given the
		// comic.
		supportFragmentManager.executePendingTransactions()
		// A one-item list at index 0, so the details show only this comic.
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
