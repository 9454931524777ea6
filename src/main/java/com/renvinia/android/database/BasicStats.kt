/*
 * Pairs a name with a collectible count and provides a shared ordering: more collectibles first,
 * with ties broken by alphanumeric comparison of the normalized sort name.
 */
package com.renvinia.android.database

import com.renvinia.AlphaNumComparator
import org.apache.commons.collections4.comparators.ComparatorChain

class BasicStats(val name: String, val normalizedSortName: String?, val numCollectibles: Int)
{
	companion object
	{
		private val alphaNumComparator = AlphaNumComparator()

		// Descending by count: for counts 5 and 3 this gives 3-5=-2, so the 5 sorts first.
		private val numCollectiblesComparator = Comparator<BasicStats> { o1, o2 ->
			o2.numCollectibles - o1.numCollectibles
		}

		private val sortNameComparator = Comparator<BasicStats> { o1, o2 ->
			alphaNumComparator.compare(o1?.normalizedSortName, o2?.normalizedSortName)
		}

		// Built once on first use; the chain consults the name comparator only when the counts are
		// equal.
		val standardSorting: ComparatorChain<BasicStats> by lazy {
			ComparatorChain<BasicStats>().apply {
				addComparator(numCollectiblesComparator)
				addComparator(sortNameComparator)
			}
		}
	}
}
