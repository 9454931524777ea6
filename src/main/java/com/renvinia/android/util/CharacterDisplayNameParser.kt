/*
 * Splits a character name such as "Spider-Man (Peter Parker)" into a display name and the real
 * name held in a trailing parenthesised group. The group is found by scanning the reversed name
 * for the parenthesis that balances the final ')'. Groups whose lowercase text starts with a
 * listed prefix or equals a listed word are treated as part of the name and left in place.
 */
package com.renvinia.android.util

class CharacterDisplayNameParser {

    companion object {
        /**
         * Lowercase prefixes that keep a trailing group in the display name; "(Earth-616)" matches
         * "earth-".
         */
        private val realNamePrefixExceptions = listOf("earth-")
        /**
         * Whole lowercase group texts that stay in the display name, so "(Ultimate)" is not taken
         * as a real name.
         */
        private val realNameMatchExceptions = setOf(
            "ultimate", "marvel", "fables", "elseworlds", "flashback", "dc", "autobot", "flashpoint", "decepticon", "2099", "zombie", "image", "heroes reborn", "sinestro corps", "mc22", "age of x")

        /**
         * Returns the trimmed name with an empty real name when it does not end with ')', its
         * parentheses never balance, or the group is an exception.
         */
        @JvmStatic
        fun parseDisplayName(fullName: String): ParsedCharacter {
            var displayName = fullName.trim()
            var realName = ""

            if (displayName.isNotEmpty()) {
                val reversedName = StringBuilder(displayName).reverse().toString()

                if (reversedName.isNotEmpty()) {
                    if (reversedName[0] == ')') {
                        // num counts unclosed ')' while walking left, starting at 1 for the final
                        // ')'.
                        var num = 1
                        // index of the matching opening parenthesis in the reversed name
                        var matchIndex = 0

                        for (j in 1..<reversedName.length) {
                            when(reversedName[j]) {
                                '(' -> {
                                    num--
                                }
                                ')' -> {
                                    num++
                                }
                            }

                            // For "A (B (C))" the inner ')' raises num to 2, and num reaches 0
                            // only at the outer '(', so the outer group is taken.
                            if (num == 0) {
                                matchIndex = j
                                break
                            }
                        }

                        if (num == 0) {
                            // Converts the reversed index back: in "Spider-Man (Peter Parker)"
                            // (length 25) the '(' sits at reversed index 13, so the group starts
                            // at 25 - 14 = 11.
                            val realNameStartIndex = displayName.length - (matchIndex + 1)
                            val matchedName = displayName.substring(realNameStartIndex, displayName.length)
                            val potentialDisplayName = displayName.substring(0, realNameStartIndex).trim()

                            // Strips the enclosing parentheses and any spaces inside them.
                            val potentialRealName = matchedName.substring(1, matchedName.length - 1).trim()

                            val lowercaseRealName = potentialRealName.lowercase()

                            val startsWithException = realNamePrefixExceptions.any { lowercaseRealName.startsWith(it) }

                            val exactException = realNameMatchExceptions.contains(lowercaseRealName)

                            if (!startsWithException && !exactException) {
                                displayName = potentialDisplayName
                                realName = potentialRealName
                            }
                        }
                    }
                }
            } else {
                // A blank input yields empty display and real names.
                displayName = ""
            }

            return ParsedCharacter(displayName, realName)
        }
    }
}
