/*
 * Joins strings into newline-separated text and gives each line its own BulletSpan, with the gap
 * converted from dp to pixels; the list variant converts to an array and delegates.
 */
package com.renvinia.android.util

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BulletSpan

import com.renvinia.CLZUtils

class BulletSpanner {
	companion object {
		fun addBulletSpans(strings: Array<String>, bulletPadding: Int = 16): Spannable {
			var stringBuilder = StringBuilder()

			/* Prefix string. */
			stringBuilder.append("")

			// A newline precedes every string but the first, so n strings give n-1 separators; an
			// empty array yields empty text with no spans.
			for ((index, currentString) in strings.withIndex()) {
				if (index > 0) {
					stringBuilder.append("\n")
				}

				stringBuilder.append(currentString)
			}

			/* Postfix string. */
			stringBuilder.append("")

			val string = stringBuilder.toString()

			stringBuilder = StringBuilder()
			stringBuilder.append(string)

			val spannable = SpannableStringBuilder(stringBuilder.toString())

			val padding = CLZUtils.convertDpToPixel(bulletPadding)

			var index = 0

			for ((elementIndex, currentString) in strings.withIndex()) {
				val startingIndex = index

				/* Every string but the last is followed by a newline. */
				val newLineLength = if (elementIndex < strings.size - 1) 1 else 0

				// Each span covers its string plus trailing newline; for ["ab","c"] the text is
				// "ab\nc", with spans 0–3 and 3–4.
				spannable.setSpan(
					BulletSpan(
						padding
					), startingIndex, startingIndex + currentString.length + newLineLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
				)

				// Advancing by the same length keeps index at the start of the next string,
				// matching the join above.
				index += currentString.length + newLineLength
			}

			return spannable
		}

		fun addBulletSpansFromList(myList: List<String>, bulletPadding: Int): Spannable {
			return addBulletSpans(myList.toTypedArray(), bulletPadding)
		}
	}
}
