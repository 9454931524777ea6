/*
 * Records, for one series, which issue numbers the core catalogue lists as released or future,
 * which are owned and which are on order, and derives missing-issue counts and display strings
 * from them. Callers feed numbers through the add methods and then query. The owned and on-order
 * lookup sets are built lazily on first use, so every add must happen before the first query. Most
 * queries come in two forms: one matches whole IssueNumber values and the other matches only their
 * number strings. Sorting with numMissingIssuesComparator needs
 * prepareForSortingOnMissingIssueNumber to be called on each element first.
 */
package com.renvinia.android.database

import com.renvinia.AlphaNumComparator
import com.renvinia.CLZStringUtils
import com.renvinia.android.CLZStringUtilsKt

class SeriesMissingIssuesInfo(val seriesName: String, val clzSeriesId: String, val normalizedSortName: String, val normalizedDisplayName: String, val lookUpItemId: Int) {
    companion object {
        private val alphaNumComparator = AlphaNumComparator()
        /**
         * Orders by normalizedSortName through AlphaNumComparator; a null item passes a null name
         * to it.
         */
        val azComparator = Comparator<SeriesMissingIssuesInfo?> { i1, i2 -> alphaNumComparator.compare(i1?.normalizedSortName, i2?.normalizedSortName) }

        // Descending: series with the most missing issues first
        val numMissingIssuesComparator = Comparator<SeriesMissingIssuesInfo?> { i1, i2 -> (i2?.numMissingIssuesForSorting ?: 0) - (i1?.numMissingIssuesForSorting ?: 0) }
    }

    private val haveIssueNumbers: MutableList<IssueNumber> = mutableListOf()
    private val onOrderIssueNumbers: MutableList<IssueNumber> = mutableListOf()
    /**
     * Core catalogue numbers, split by release state; future numbers count as missing only when
     * includeFuture is set.
     */
    private val coreReleasedIssueNumbers: MutableList<IssueNumber> = mutableListOf()
    private val coreFutureIssueNumbers: MutableList<IssueNumber> = mutableListOf()

    private var thumbCoverPath: String? = null

    /**
     * Built once on first access, so numbers added to haveIssueNumbers after that are never seen
     * here.
     */
    private val haveFullIssueNumberSet: Set<IssueNumber> by lazy {
        val set: MutableSet<IssueNumber> = HashSet<IssueNumber>()
        for (n in haveIssueNumbers) {
            set.add(n)
        }
        set
    }

    private val onOrderFullIssueNumberSet: Set<IssueNumber> by lazy {
        val set: MutableSet<IssueNumber> = HashSet<IssueNumber>()
        for (n in onOrderIssueNumbers) {
            set.add(n)
        }
        set
    }

    private val alphaNumSorter = AlphaNumComparator()

    /**
     * String counterpart keyed by the number alone, so two IssueNumbers that share a number string
     * count once here.
     */
    private val haveIssuesSet: Set<String> by lazy {
        val set: MutableSet<String> = HashSet<String>()
        for (n in haveIssueNumbers) {
            set.add(n.number)
        }
        set
    }

    private val onOrderIssuesSet: Set<String> by lazy {
        val set: MutableSet<String> = HashSet<String>()
        for (n in onOrderIssueNumbers) {
            set.add(n.number)
        }
        set
    }

    fun addCoreFutureIssueNumber(num: IssueNumber) {
        coreFutureIssueNumbers.add(num)
    }

    fun addCoreReleasedIssueNumber(num: IssueNumber) {
        coreReleasedIssueNumbers.add(num)
    }

    fun addHaveIssueNumber(num: IssueNumber) {
        haveIssueNumbers.add(num)
    }

    fun addOnOrderIssueNumber(num: IssueNumber) {
        onOrderIssueNumbers.add(num)
    }

    /**
     * When on-order issues are left out of the missing list, they are counted as owned instead.
     * For example, with have {1} and on order {3}, includeOnOrder=false gives 2 and true gives 1.
     */
    fun getNumberOfFullOwnedIssues(includeOnOrder: Boolean): Int {
        val owned: MutableSet<IssueNumber> = LinkedHashSet<IssueNumber>()
        owned.addAll(haveFullIssueNumberSet)
        if (!includeOnOrder) {
            owned.addAll(onOrderFullIssueNumberSet)
        }
        return owned.size
    }

    fun getNumberOfOwnedIssues(includeOnOrder: Boolean): Int {
        val owned: MutableSet<String> = LinkedHashSet<String>()
        owned.addAll(haveIssuesSet)
        if (!includeOnOrder) {
            owned.addAll(onOrderIssuesSet)
        }
        return owned.size
    }

    /**
     * Queries the database only while nothing is cached. A missing cover stores an empty string,
     * so later calls return it without querying again. option must be non-null whenever cover info
     * is found.
     */
    suspend fun getThumbCoverPathInDatabase(db: ComicDatabase, seriesUUID: String?, option: SeriesCoverOption?): String {
        if (thumbCoverPath == null) {
            val info = db.getHelper().getSeriesCoverInfo(lookUpItemId, seriesUUID ?: "")
            val coverPath = info?.getCoverPath(option!!)
            this.thumbCoverPath = coverPath ?: ""
        }

        return thumbCoverPath ?: ""
    }

    /**
     * Missing means core released, plus core future when includeFuture is set, minus owned;
     * on-order numbers are then dropped unless includeOnOrder is set. For example, with released
     * {1,2,3,4}, future {5}, have {1} and on order {3}, both flags false gives {2,4} and both
     * flags true gives {2,3,4,5}.
     */
    private fun missingFullIssueNumberSet(includeOnOrder: Boolean, includeFuture: Boolean): MutableSet<IssueNumber> {
        val set: MutableSet<IssueNumber> = HashSet<IssueNumber>()
        for (n in coreReleasedIssueNumbers) {
            if (!haveFullIssueNumberSet.contains(n)) {
                set.add(n)
            }
        }
        if (includeFuture) {
            for (n in coreFutureIssueNumbers) {
                if (!haveFullIssueNumberSet.contains(n)) {
                    set.add(n)
                }
            }
        }

        if (!includeOnOrder) {
            set.removeAll(onOrderFullIssueNumberSet)
        }

        return set
    }

    private fun missingFullIssueNumbers(includeOnOrder: Boolean, includeFuture: Boolean): MutableList<IssueNumber> {
        val set = this.missingFullIssueNumberSet(includeOnOrder, includeFuture)
        val list: MutableList<IssueNumber> = ArrayList<IssueNumber>(set)
        list.sortWith(IssueNumber.issueNumberAscComparator)
        return list
    }

    private fun missingFullIssueNumbersDesc(includeOnOrder: Boolean, includeFuture: Boolean): MutableList<IssueNumber> {
        val missingIssues: MutableList<IssueNumber> = ArrayList<IssueNumber>(this.missingFullIssueNumberSet(includeOnOrder, includeFuture))
        missingIssues.sortWith(IssueNumber.issueNumberDescComparator)
        return missingIssues
    }

    /**
     * Sorted with AlphaNumComparator on the number strings, not with the IssueNumber comparators.
     */
    private fun missingIssues(includeOnOrder: Boolean, includeFuture: Boolean): MutableList<String> {
        val set = this.missingIssuesSet(includeOnOrder, includeFuture)
        val list: MutableList<String> = ArrayList<String>(set)
        list.sortWith(alphaNumSorter)
        return list
    }

    private fun missingIssuesSet(includeOnOrder: Boolean, includeFuture: Boolean): MutableSet<String> {
        val set: MutableSet<String> = HashSet<String>()
        for (n in coreReleasedIssueNumbers) {
            if (!haveIssuesSet.contains(n.number)) {
                set.add(n.number)
            }
        }
        if (includeFuture) {
            for (n in coreFutureIssueNumbers) {
                if (!haveIssuesSet.contains(n.number)) {
                    set.add(n.number)
                }
            }
        }

        if (!includeOnOrder) {
            set.removeAll(onOrderIssuesSet)
        }

        return set
    }

    /**
     * Ordered by issueNumberAscComparator and joined with commas; on-order entries show their
     * displayString followed by an asterisk.
     */
    fun missingFullIssuesString(includeOnOrder: Boolean, includeFuture: Boolean): String {
        val strings: MutableList<String?> = ArrayList<String?>()
        for (n in this.missingFullIssueNumbers(includeOnOrder, includeFuture)) {
            if (includeOnOrder && onOrderFullIssueNumberSet.contains(n)) {
                strings.add(n.displayString + "*")
            } else if (!haveFullIssueNumberSet.contains(n) && !onOrderFullIssueNumberSet.contains(n)) {
                strings.add(n.displayString)
            }
        }
        return CLZStringUtils.concatNotNull(strings, ", ")
    }

    fun missingFullIssuesStringDesc(includeOnOrder: Boolean, includeFuture: Boolean): String {
        val strings: MutableList<String?> = ArrayList<String?>()
        for (n in this.missingFullIssueNumbersDesc(includeOnOrder, includeFuture)) {
            if (includeOnOrder && onOrderFullIssueNumberSet.contains(n)) {
                strings.add(n.displayString + "*")
            } else if (!haveFullIssueNumberSet.contains(n) && !onOrderFullIssueNumberSet.contains(n)) {
                strings.add(n.displayString)
            }
        }
        return CLZStringUtils.concatNotNull(strings, ", ")
    }

    /**
     * On-order numbers are in the list only when includeOnOrder is set, so the on-order set is
     * passed only then and is empty otherwise.
     */
    fun missingIssuesCompactStringAsc(includeOnOrder: Boolean, includeFuture: Boolean): String? {
        var onOrder: Set<String> = emptySet()
        if (includeOnOrder) {
            onOrder = onOrderIssuesSet
        }

        return CLZStringUtilsKt.Companion.extractRangeAscending(this.missingIssues(includeOnOrder, includeFuture), ", ", onOrder)
    }

    fun missingIssuesCompactStringDesc(includeOnOrder: Boolean, includeFuture: Boolean): String? {
        val missingIssues = this.missingIssues(includeOnOrder, includeFuture)
        // missingIssues returns ascending order, so reversing it gives the descending list that
        // extractRangeDescending receives.
        missingIssues.reverse()

        var onOrder: Set<String> = emptySet()
        if (includeOnOrder) {
            onOrder = onOrderIssuesSet
        }

        return CLZStringUtilsKt.Companion.extractRangeDescending(missingIssues, ", ", onOrder)
    }

    /**
     * With the example above and both flags true, this yields "2, 3*, 4, 5".
     */
    fun missingIssuesStringAsc(includeOnOrder: Boolean, includeFuture: Boolean): String {
        val strings: MutableList<String?> = ArrayList<String?>()
        for (n in missingIssues(includeOnOrder, includeFuture)) {
            if (includeOnOrder && onOrderIssuesSet.contains(n)) {
                strings.add(n + "*")
            } else if (!haveIssuesSet.contains(n) && !onOrderIssuesSet.contains(n)) {
                strings.add(n)
            }
        }
        return CLZStringUtils.concatNotNull(strings, ", ")
    }

    fun missingIssuesStringDesc(includeOnOrder: Boolean, includeFuture: Boolean): String {
        val strings: MutableList<String?> = ArrayList<String?>()
        for (n in missingIssues(includeOnOrder, includeFuture).reversed()) {
            if (includeOnOrder && onOrderIssuesSet.contains(n)) {
                strings.add(n + "*")
            } else if (!haveIssuesSet.contains(n) && !onOrderIssuesSet.contains(n)) {
                strings.add(n)
            }
        }
        return CLZStringUtils.concatNotNull(strings, ", ")
    }

    fun numberOfFullMissingIssues(includeOnOrder: Boolean, includeFuture: Boolean): Int {
        return missingFullIssueNumberSet(includeOnOrder, includeFuture).size
    }

    fun numberOfMissingIssues(includeOnOrder: Boolean, includeFuture: Boolean): Int {
        return missingIssuesSet(includeOnOrder, includeFuture).size
    }

    /**
     * Cached count for numMissingIssuesComparator, so a sort does not rebuild the missing sets on
     * every comparison.
     */
    private var numMissingIssuesForSorting = -1

    /**
     * isFull chooses IssueNumber matching over number-string matching; call this again whenever
     * the flags change.
     */
    fun prepareForSortingOnMissingIssueNumber(isFull: Boolean, includeOnOrder: Boolean, includeFuture: Boolean) {
        this.numMissingIssuesForSorting =
            if (isFull) this.numberOfFullMissingIssues(includeOnOrder, includeFuture) else this.numberOfMissingIssues(includeOnOrder, includeFuture)
    }
}
