package com.renvinia;

import java.util.Comparator;

/**
 * Natural order for strings: runs of digits compare by their number, so "Issue 2" sorts before
 * "Issue 10"; other runs compare as text, ignoring case. A null string sorts before any other.
 */
public class AlphaNumComparator implements Comparator<String> {

	private static boolean isDigit(char ch) {
		return ch >= '0' && ch <= '9';
	}

	/**
	 * The run of digits or of non-digits that starts at index.
	 */
	private static String chunk(String s, int index) {
		int end = index;
		// index must be below s.length(); the loop in compare ensures it, so a run is never empty.
		boolean digits = isDigit(s.charAt(index));
		while (end < s.length() && isDigit(s.charAt(end)) == digits) {
			end++;
		}
		return s.substring(index, end);
	}

	private static String stripLeadingZeros(String digits) {
		int i = 0;
		// Stops one short of the end so a run of zeros keeps one digit: "000" becomes "0", "007"
		// becomes "7".
		while (i < digits.length() - 1 && digits.charAt(i) == '0') {
			i++;
		}
		return digits.substring(i);
	}

	@Override
	public int compare(String s1, String s2) {
		if (s1 == null || s2 == null) {
			if (s1 == s2) {
				return 0;
			}
			return s1 == null ? -1 : 1;
		}

		int index1 = 0;
		int index2 = 0;
		while (index1 < s1.length() && index2 < s2.length()) {
			String chunk1 = chunk(s1, index1);
			String chunk2 = chunk(s2, index2);
			index1 += chunk1.length();
			index2 += chunk2.length();

			int result;
			// A digit run against a text run compares as text.
			if (isDigit(chunk1.charAt(0)) && isDigit(chunk2.charAt(0))) {
				// Longer numbers are larger; equal lengths compare digit by digit.
				String number1 = stripLeadingZeros(chunk1);
				String number2 = stripLeadingZeros(chunk2);
				// Example: "0010" against "9" strips to "10" and "9"; 2 - 1 = 1, so 10 sorts after
				// 9. Runs that differ only in leading zeros compare equal.
				result = number1.length() - number2.length();
				if (result == 0) {
					result = number1.compareTo(number2);
				}
			} else {
				result = chunk1.compareToIgnoreCase(chunk2);
			}
			if (result != 0) {
				return result;
			}
		}
		// The shorter string, when it is the start of the other, comes first.
		return (s1.length() - index1) - (s2.length() - index2);
	}
}
