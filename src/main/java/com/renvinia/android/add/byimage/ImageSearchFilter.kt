/*
 * Gives each edition or variant a numeric id, a label and a case-insensitive whole-word regex.
 * matchesFilter tests a listing's text against one entry, and getById turns a stored id back into
 * an entry. Each entry compiles its regex once and reuses it on every call. Filters can overlap:
 * "Canadian Price Variant" matches both CANADIAN_PRICE_VARIANT and PRICE_VARIANT.
 */
package com.renvinia.android.add.byimage

@Suppress("EnumEntryName")
enum class ImageSearchFilter(
    val id: Int,
    val displayName: String,
) {
    NEWSSTAND(1, "Newsstand Edition") {
        private val regex = Regex("\\bnewsstand\\b", RegexOption.IGNORE_CASE)
        override fun matchesFilter(input: String): Boolean = regex.containsMatchIn(input)
    },
    DIRECT(2, "Direct Edition") {
        private val regex = Regex("\\bdirect\\b", RegexOption.IGNORE_CASE)
        override fun matchesFilter(input: String): Boolean = regex.containsMatchIn(input)
    },
    MARK_JEWELERS(3, "Mark Jewelers") {
        // The phrase needs exactly one space between the words, so a double space or a line break
        // between them does not match.
        private val regex = Regex("\\bmark jewelers\\b", RegexOption.IGNORE_CASE)
        override fun matchesFilter(input: String): Boolean = regex.containsMatchIn(input)
    },
    PRICE_VARIANT(4, "Price Variant") {
        private val regex = Regex("\\bprice variant\\b", RegexOption.IGNORE_CASE)
        override fun matchesFilter(input: String): Boolean = regex.containsMatchIn(input)
    },
    UK_PRICE_VARIANT(5, "UK Price Variant") {
        // Only the word "uk" is tested, so "UK Price Variant" also hits PRICE_VARIANT, while
        // "ukulele" fails the word boundaries.
        private val regex = Regex("\\buk\\b", RegexOption.IGNORE_CASE)
        override fun matchesFilter(input: String): Boolean = regex.containsMatchIn(input)
    },
    CANADIAN_PRICE_VARIANT(6, "Canadian Price Variant") {
        private val regex = Regex("\\bcanadian\\b", RegexOption.IGNORE_CASE)
        override fun matchesFilter(input: String): Boolean = regex.containsMatchIn(input)
    },
    AUSTRALIAN_PRICE_VARIANT(7, "Australian Price Variant") {
        private val regex = Regex("\\baustralian\\b", RegexOption.IGNORE_CASE)
        override fun matchesFilter(input: String): Boolean = regex.containsMatchIn(input)
    },
    FACSIMILE(8, "Facsimile") {
        private val regex = Regex("\\bfacsimile\\b", RegexOption.IGNORE_CASE)
        override fun matchesFilter(input: String): Boolean = regex.containsMatchIn(input)
    },
    /**
     * Ids do not follow declaration order: this entry has id 12 yet sits before REPRINT with 9, so
     * look entries up by id, not by ordinal.
     */
    PRINTING(12, "Non-first Printing") {
        // The boundaries on both sides reject the word inside another: "reprinting" fails here and
        // for REPRINT, while "2nd Printing" passes.
        private val regex = Regex("\\bprinting\\b", RegexOption.IGNORE_CASE)
        override fun matchesFilter(input: String): Boolean = regex.containsMatchIn(input)
    },
    REPRINT(9, "Reprint") {
        private val regex = Regex("\\breprint\\b", RegexOption.IGNORE_CASE)
        override fun matchesFilter(input: String): Boolean = regex.containsMatchIn(input)
    },
    FOIL(10, "Foil") {
        private val regex = Regex("\\bfoil\\b", RegexOption.IGNORE_CASE)
        override fun matchesFilter(input: String): Boolean = regex.containsMatchIn(input)
    },
    METAL(11, "Metal") {
        private val regex = Regex("\\bmetal\\b", RegexOption.IGNORE_CASE)
        override fun matchesFilter(input: String): Boolean = regex.containsMatchIn(input)
    },
    ;

    abstract fun matchesFilter(input: String): Boolean

    companion object {
        /**
         * Scans entries in order and returns null for an id no entry has, such as 0 or 13.
         */
        fun getById(id: Int): ImageSearchFilter? = entries.find { it.id == id }
    }
}
