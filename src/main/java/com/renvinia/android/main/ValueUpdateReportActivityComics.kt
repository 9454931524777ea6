package com.renvinia.android.main

import android.content.Intent
import android.os.Bundle
import com.renvinia.android.activity.DetailActivity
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
	 * Opens the detail screen on this one comic.
	 */
	fun showDetails(comicId: Int) {
		val intent = Intent(this, DetailActivity::class.java)
		intent.putExtra("EXTRAS_COLLECTIBLE_IDS", intArrayOf(comicId))
		intent.putExtra("EXTRAS_COLLECTIBLE_INDEX", comicId)
		startActivity(intent)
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
