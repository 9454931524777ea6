/*
 * Holds an issue number with an optional extension and supplies sort orders and a display form for
 * them. Each order first compares the number with the alphanumeric comparator, then breaks ties on
 * the extension. Equality and hashing also use both fields.
 */
package com.renvinia.android.database

import com.renvinia.AlphaNumComparator
import com.renvinia.CLZStringUtils
import org.apache.commons.collections4.comparators.ComparatorChain

data class IssueNumber(val number: String, val extension: String?) {

    companion object {
        private val alphaNumComparator = AlphaNumComparator()

        private val numberAscComparator = Comparator<IssueNumber> { a, b ->
            alphaNumComparator.compare(a?.number, b?.number)
        }

        private val numberDescComparator = Comparator<IssueNumber> { a, b ->
            alphaNumComparator.compare(b?.number, a?.number)
        }

        private val extensionComparator = Comparator<IssueNumber> { a, b ->
            alphaNumComparator.compare(a?.extension, b?.extension)
        }

        /**
         * Ties on the number fall to the extension, compared in ascending order.
         */
        val issueNumberAscComparator by lazy {
            ComparatorChain<IssueNumber>().apply {
                addComparator(numberAscComparator)
                addComparator(extensionComparator)
            }
        }

        /**
         * Only the number is reversed; ties still sort by extension ascending, so among equal
         * numbers the extension order matches the ascending chain.
         */
        val issueNumberDescComparator by lazy {
            ComparatorChain<IssueNumber>().apply {
                addComparator(numberDescComparator)
                addComparator(extensionComparator)
            }
        }

        /**
         * Joins each issue's display string in list order, with ", " between them.
         */
        fun displayStringForIssueNumbers(issueNumbers: List<IssueNumber>): String {
            return CLZStringUtils.concatNotNull(issueNumbers.map { it.displayString }, ", ");
        }
    }

    /**
     * Computed once on first use; later reads return that same string.
     */
    val displayString by lazy {
        CLZStringUtils.concatWithSeparatorNotNull(number, extension, "")
    }

    override fun equals(other: Any?): Boolean {
        if (other !is IssueNumber)
            return false

        return CLZStringUtils.equals(number, other.number) && CLZStringUtils.equals(extension, other.extension)
    }

    /**
     * Starts at 17 and folds in each field times 37, skipping a null extension. The long is cut to
     * an int at the end.
     */
    override fun hashCode(): Int {
        var hashCode = 17L
        hashCode = 37L * hashCode + number.hashCode()

        if (extension != null)
            hashCode = 37L * hashCode + extension.hashCode()

        return hashCode.toInt()
    }
}
