/*
 * Turns a free-text condition string into a Grade. It first tries direct lookups: common lowercase
 * words, then a number written with a comma or dot, then an exact title. After that it tries four
 * digit patterns in turn. Direct hits pass true to GradeMigrationResult, pattern hits pass false,
 * and no match gives a null grade with false.
 */
package com.renvinia.android.enums

import java.util.Locale

class GradeMigration {

	companion object {

		private val hashMap = HashMap<String, Grade>()

		init {
			hashMap["poor"] = Grade._5
			hashMap["fair"] = Grade._10
			hashMap["good"] = Grade._20
			hashMap["very good"] = Grade._40
			hashMap["fine"] = Grade._60
			hashMap["very fine"] = Grade._80
			hashMap["near mint"] = Grade._94
			hashMap["mint"] = Grade._99
		}

		/**
		 * Patterns 1 and 4 take three digits such as "094", pattern 1 only at the start and
		 * pattern 4 anywhere. Pattern 2 is a bare 1 to 10. Pattern 3 is a decimal such as "9,8"
		 * between non-word characters.
		 */
		private val regex1 = Regex("^(100|0[0-9][0-9])(?=\\W|$)")
		private val regex2 = Regex("^([1-9]|10)$")
		private val regex3 = Regex("(?<=\\W|^)([0-9]|10)[,.][0-9](?=\\W|$)")
		private val regex4 = Regex("(?<=\\W|^)(100|0[0-9][0-9])(?=\\W|$)")

		fun getMigrationResultForConditionString(conditionString: String): GradeMigrationResult {
			val trimmedConditionString = conditionString.trim()
			val conditionStringLowercase = trimmedConditionString.lowercase(Locale.ROOT)

			val grade = hashMap[conditionStringLowercase]
			if (grade != null) {
				return GradeMigrationResult(grade, true)
			}

			val gradeForNumber = Grade.getGradeForNumber(
				conditionStringLowercase.replace(',', '.')
			)
			if (gradeForNumber != null) {
				return GradeMigrationResult(gradeForNumber, true)
			}

			(Grade.getGradeForTitle(trimmedConditionString)
				?: Grade.getGradeForTitle(conditionStringLowercase))?.let {
				return GradeMigrationResult(it, true)
			}

			regex1.find(trimmedConditionString)?.value?.let {
				val sb = StringBuilder(it)
				// A dot goes after the second digit and the leading zero is dropped: "094" becomes
				// "09.4" and then "9.4" (_94), while "100" becomes "10.0" (_100). A match with no
				// grade for its number, such as "012", still returns here with a null grade.
				sb.insert(2, '.')
				val number = sb.toString()
				val gradeForNumber2 = if (number == "10.0") {
					Grade.getGradeForNumber(number)
				} else {
					Grade.getGradeForNumber(number.substring(1))
				}

				return GradeMigrationResult(gradeForNumber2, false)
			}

			regex2.find(trimmedConditionString)?.value?.let {
				// A bare digit gets ".0" added, so "7" gives _70.
				val gradeForNumber2 = Grade.getGradeForNumber("$it.0")
				return GradeMigrationResult(gradeForNumber2, false)
			}

			regex3.find(trimmedConditionString)?.value?.let {
				val gradeForNumber2 = Grade.getGradeForNumber(it.replace(',', '.'))
				return GradeMigrationResult(gradeForNumber2, false)
			}

			regex4.find(trimmedConditionString)?.value?.let {
				val sb = StringBuilder(it)
				sb.insert(2, '.')
				val number = sb.toString()
				val gradeForNumber2 = if (number == "10.0") {
					Grade.getGradeForNumber(number)
				} else {
					Grade.getGradeForNumber(number.substring(1))
				}

				return GradeMigrationResult(gradeForNumber2, false)
			}

			return GradeMigrationResult(null, false)
		}

	}

}
