package com.renvinia.android

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import androidx.core.text.bold
import com.renvinia.CLZStringUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DateFormatSymbols
import java.util.LinkedHashSet

class CLZStringUtilsKt {

    /**
     * Keeps the original text for output and a numeric value for adjacency tests; non-numeric text
     * gets Int.MAX_VALUE.
     */
    data class StringNumber(val string: String) {

        val number : Int = try {
            string.toInt()
        } catch (e: NumberFormatException) {
            // Non-integers such as "3a" or "" all map to Int.MAX_VALUE, so they never join a run
            // unless the previous value is Int.MAX_VALUE - 1.
            Int.MAX_VALUE
        }

        companion object {
            fun getStringNumberList(list: List<String>): List<StringNumber> {
                val stringNumberList = ArrayList<StringNumber>()
                for (s in list) {
                    stringNumberList.add(StringNumber(s))
                }
                return stringNumberList
            }
        }
    }

    companion object {

        /**
         * Takes the rating times ten, truncated: "7.85" gives 78 and "8" gives 80. Unparsable or
         * out-of-int-range input gives 0.
         */
        fun convertImdbRatingToInt(imdbRating: String): Int {
            var rating = 0
            try {
                rating = BigDecimal(imdbRating)
                    .movePointRight(1)
                    .setScale(0, RoundingMode.DOWN)
                    .intValueExact()
            } catch (e: Exception) {
            }
            Log.d("Convert", "in: $imdbRating, out: $rating")
            return rating
        }

        /**
         * Strings that are not integers are dropped silently; insertion order is kept.
         */
        private fun getIntSet(list: Collection<String>): Set<Int> {
            val intSet = LinkedHashSet<Int>()
            for (s in list) {
                try {
                    val i = s.toInt()
                    intSet.add(i)
                } catch (e: NumberFormatException) {
                }
            }
            return intSet
        }

        private fun extractRangeAscendingUpdateRange(
            rangeStart: StringNumber?,
            curNumber: StringNumber?,
            setNumbers: Set<Int>,
            ranges: MutableList<String>
        ) {
            // Data-class equality compares the string, so equal strings form a single-element run.
            if (rangeStart == curNumber) {
                if (setNumbers.contains(curNumber!!.number)) {
                    ranges.add("${curNumber.string}*")
                } else {
                    ranges.add(curNumber.string)
                }
            } else if (rangeStart!!.number == curNumber!!.number - 1) {
                if (setNumbers.contains(rangeStart.number)) {
                    ranges.add("${rangeStart.string}*")
                } else {
                    ranges.add(rangeStart.string)
                }
                if (setNumbers.contains(curNumber.number)) {
                    ranges.add("${curNumber.string}*")
                } else {
                    ranges.add(curNumber.string)
                }
            } else {
                // - add range
                ranges.add("${rangeStart.string}-${curNumber.string}")
            }
        }

        private fun extractRangeAscendingUpdateRangeSimple(
            rangeStart: StringNumber?,
            curNumber: StringNumber?,
            ranges: MutableList<String>
        ) {
            if (rangeStart == curNumber) {
                ranges.add(curNumber!!.string)
            } else if (rangeStart!!.number == curNumber!!.number - 1) {
                ranges.add(rangeStart.string)
                ranges.add(curNumber.string)
            } else {
                // - add range
                ranges.add("${rangeStart.string}-${curNumber.string}")
            }
        }

        private fun extractRangeDescendingUpdateRange(
            rangeDesc: StringNumber?,
            curNumber: StringNumber?,
            setNumbers: Set<Int>,
            ranges: MutableList<String>
        ) {
            // Mirror of the ascending helper: a two-element descending run means the start is
            // exactly one above the end.
            if (rangeDesc == curNumber) {
                if (setNumbers.contains(curNumber!!.number)) {
                    ranges.add("${curNumber.string}*")
                } else {
                    ranges.add(curNumber.string)
                }
            } else if (rangeDesc!!.number == curNumber!!.number + 1) {
                if (setNumbers.contains(rangeDesc.number)) {
                    ranges.add("${rangeDesc.string}*")
                } else {
                    ranges.add(rangeDesc.string)
                }
                if (setNumbers.contains(curNumber.number)) {
                    ranges.add("${curNumber.string}*")
                } else {
                    ranges.add(curNumber.string)
                }
            } else {
                // - add range
                ranges.add("${rangeDesc.string}-${curNumber.string}")
            }
        }

        private fun extractRangeDescendingUpdateRangeSimple(
            rangeDesc: StringNumber?,
            curNumber: StringNumber?,
            ranges: MutableList<String>
        ) {
            if (rangeDesc == curNumber) {
                ranges.add(curNumber!!.string)
            } else if (rangeDesc!!.number == curNumber!!.number + 1) {
                ranges.add(rangeDesc.string)
                ranges.add(curNumber.string)
            } else {
                // - add range
                ranges.add("${rangeDesc.string}-${curNumber.string}")
            }
        }

        /**
         * Collapses runs of consecutive numbers in a list of number strings into ranges,
         * e.g. "1,2,3,5,9,17,18,19,20" becomes "1-3,5,9,17-20".
         * Only ASCENDING runs are collapsed (2,1,3 will not be converted)!
         * Runs of just two numbers are kept as two separate entries.
         *
         * @param strings number strings that need to be scanned for ranges.
         * @param separator separator placed between the resulting entries.
         * @param singlesSet numbers that are never merged into a range and get a '*' suffix.
         * @return the entries joined with the separator, ranges written with '-'.
         */
        fun extractRangeAscending(strings: List<String>, separator: String, singlesSet: Set<String>): String {
            //no numbers
            if (strings.isEmpty()) {
                return ""
            }
            val numbers = StringNumber.getStringNumberList(strings)
            var rangeStart = numbers[0]
            var curNumber = numbers[0]
            val ranges: MutableList<String> = ArrayList()
            val singlesIntSet = getIntSet(singlesSet)
            // Singles never join a run on either side, so a single always ends up alone and gets a
            // '*' suffix.
            for (i in 1 until numbers.size) {
                if (numbers[i].number == curNumber.number + 1 && !singlesIntSet.contains(numbers[i].number) && !singlesIntSet.contains(
                        curNumber.number
                    )
                ) {
                    //number is consecutive
                    curNumber = numbers[i]
                } else {
                    //either number not consecutive or a single
                    extractRangeAscendingUpdateRange(rangeStart, curNumber, singlesIntSet, ranges)
                    rangeStart = numbers[i]
                    curNumber = numbers[i]
                }
            }
            // Flushes the last open run, which the loop itself never emits.
            extractRangeAscendingUpdateRange(rangeStart, curNumber, singlesIntSet, ranges)
            // With singles {"5"}, input 4,5,6,7 gives "4,5*,6,7"; 6 and 7 are written separately
            // because they form a run of only two.
            return CLZStringUtils.concat(ranges, separator) ?: ""
        }

        /**
         * Collapses runs of consecutive numbers in a list of number strings into ranges,
         * e.g. "20,19,18,17,9,5,3,2,1" becomes "20-17,9,5,3-1".
         * Only DESCENDING runs are collapsed (2,1,3 will not be converted)!
         * Runs of just two numbers are kept as two separate entries.
         *
         * @param strings number strings that need to be scanned for ranges.
         * @param separator separator placed between the resulting entries.
         * @param singlesSet numbers that are never merged into a range and get a '*' suffix.
         * @return the entries joined with the separator, ranges written with '-'.
         */
        fun extractRangeDescending(strings: List<String>, separator: String, singlesSet: Set<String>): String {
            //no numbers
            if (strings.isEmpty()) {
                return ""
            }
            val numbers = StringNumber.getStringNumberList(strings)
            var rangeDesc = numbers[0]
            var curNumber = numbers[0]
            val ranges: MutableList<String> = ArrayList()
            val singlesIntSet = getIntSet(singlesSet)
            for (i in 1 until numbers.size) {
                // A descending step must be exactly one lower than the current value; any other
                // gap starts a new run.
                if (numbers[i].number == curNumber.number - 1 && !singlesIntSet.contains(numbers[i].number) && !singlesIntSet.contains(
                        curNumber.number
                    )
                ) {
                    //number is consecutive
                    curNumber = numbers[i]
                } else {
                    //either number not consecutive or a single
                    extractRangeDescendingUpdateRange(rangeDesc, curNumber, singlesIntSet, ranges)
                    rangeDesc = numbers[i]
                    curNumber = numbers[i]
                }
            }
            extractRangeDescendingUpdateRange(rangeDesc, curNumber, singlesIntSet, ranges)
            return CLZStringUtils.concat(ranges, separator) ?: ""
        }

        /**
         * Collapses runs of consecutive numbers in a list of number strings into ranges,
         * e.g. "1,2,3,5,9,17,18,19,20" becomes "1-3,5,9,17-20".
         * Only ASCENDING runs are collapsed (2,1,3 will not be converted)!
         * Runs of just two numbers are kept as two separate entries.
         *
         * @param strings number strings that need to be scanned for ranges.
         * @param separator separator placed between the resulting entries.
         * @return the entries joined with the separator, ranges written with '-'.
         */
        fun extractRangeAscending(strings: List<String>, separator: String): String {
            //no numbers
            if (strings.isEmpty()) {
                return ""
            }
            val numbers = StringNumber.getStringNumberList(strings)
            var rangeStart = numbers[0]
            var curNumber = numbers[0]
            val ranges: MutableList<String> = ArrayList()
            for (i in 1 until numbers.size) {
                // Duplicates break a run: 1,1,2 gives "1,1,2", since a second 1 is not current +
                // 1.
                if (numbers[i].number == curNumber.number + 1) {
                    //number is consecutive
                    curNumber = numbers[i]
                } else {
                    //number not consecutive
                    extractRangeAscendingUpdateRangeSimple(rangeStart, curNumber, ranges)
                    rangeStart = numbers[i]
                    curNumber = numbers[i]
                }
            }
            extractRangeAscendingUpdateRangeSimple(rangeStart, curNumber, ranges)
            return CLZStringUtils.concat(ranges, separator) ?: ""
        }

        /**
         * Collapses runs of consecutive numbers in a list of number strings into ranges,
         * e.g. "20,19,18,17,9,5,3,2,1" becomes "20-17,9,5,3-1".
         * Only DESCENDING runs are collapsed (2,1,3 will not be converted)!
         * Runs of just two numbers are kept as two separate entries.
         *
         * @param strings number strings that need to be scanned for ranges.
         * @param separator separator placed between the resulting entries.
         * @return the entries joined with the separator, ranges written with '-'.
         */
        fun extractRangeDescending(strings: List<String>, separator: String): String {
            //no numbers
            if (strings.isEmpty()) {
                return ""
            }
            val numbers = StringNumber.getStringNumberList(strings)
            var rangeDesc = numbers[0]
            var curNumber = numbers[0]
            val ranges: MutableList<String> = ArrayList()
            for (i in 1 until numbers.size) {
                if (numbers[i].number == curNumber.number - 1) {
                    //number is consecutive
                    curNumber = numbers[i]
                } else {
                    //number not consecutive
                    extractRangeDescendingUpdateRangeSimple(rangeDesc, curNumber, ranges)
                    rangeDesc = numbers[i]
                    curNumber = numbers[i]
                }
            }
            extractRangeDescendingUpdateRangeSimple(rangeDesc, curNumber, ranges)
            return CLZStringUtils.concat(ranges, separator) ?: ""
        }

        /**
         * month is 1-based. When day is set, this gives "Mon day\nyear", for example "Mar
         * 5\n2020"; with only year and month, "Mar\n2020".
         */
        fun getTwoLinePrettyDate(year: Int, month: Int, day: Int): String {
            var displayName = ""
            // Day is ignored without month, and nothing is shown without year; a non-positive year
            // gives an empty string.
            if (year > 0 && month > 0 && day > 0) {
                displayName = year.toString()
                displayName = CLZStringUtils.concatWithSeparatorNotNull(
                    CLZStringUtils.concatWithSeparatorNotNull(
                        if ((month - 1) > DateFormatSymbols().shortMonths.size) "" else DateFormatSymbols().shortMonths[month - 1], day.toString(),
                        " "
                    ),
                    year.toString(), "\n"
                )
            } else if (year > 0 && month > 0) {
                displayName = CLZStringUtils.concatWithSeparatorNotNull(if ((month - 1) > DateFormatSymbols().shortMonths.size) "" else DateFormatSymbols().shortMonths[month - 1], year.toString(), "\n")
            } else if (year > 0) {
                displayName = year.toString()
            }
            return displayName
        }

        /**
         * Matches against normalized copies but cuts the original text at the same index, so this
         * relies on normalization keeping the text length.
         */
        fun getSearchAsYouTypeHighlight(text: String, filter: String): Spannable {
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(filter)) {
                // An empty text or filter gives an empty span, not the unhighlighted text.
                return SpannableString("")
            }
            val textNormalized = CLZStringUtils.normalizeForSearching(text) ?: ""
            val filterFormatted = CLZStringUtils.normalizeForSearching(filter) ?: ""
            val index = textNormalized.indexOf(filterFormatted)
            if (index >= 0) {
                val firstPart = text.substring(0, index)
                val highlightPart = text.substring(index, index + filterFormatted.length)
                val lastPart = text.substring(index + filterFormatted.length, text.length)
                val textSpan = SpannableStringBuilder()
                // The parts around the match are bold and the match itself is plain, so the match
                // stands out by contrast.
                textSpan.bold { append(firstPart) }
                textSpan.append(highlightPart)
                textSpan.bold { append(lastPart) }
                return textSpan
            }
            // With no match, the text is returned without any styling.
            return SpannableString(text)
        }
    }
}
