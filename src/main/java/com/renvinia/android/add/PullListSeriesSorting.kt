/*
 * Sort orders for pull-list series, each tied to a stored integer id.
 */
package com.renvinia.android.add

enum class PullListSeriesSorting(val id: Int) {
	SERIES(0),
	POPULARITY(1);

	companion object {
		private val default = POPULARITY
		
		fun getDefault(): PullListSeriesSorting {
			return default
		}

		/**
		 * Unknown ids fall back to POPULARITY: 5 gives POPULARITY, while 0 gives SERIES.
		 */
		fun sortingForId(id: Int): PullListSeriesSorting {
			return PullListSeriesSorting.entries
				.firstOrNull { it.id == id } ?: getDefault()
		}
	}
}
