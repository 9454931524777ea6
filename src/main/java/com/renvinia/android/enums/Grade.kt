/*
 * Defines the fixed set of condition grades. Each grade carries a stored identifier, a display
 * number and title, a sort index and rendering hints, and it can write itself into two XML shapes.
 * The companion builds lookup tables once from all entries, keyed by identifier, number and title.
 * It also groups the numeric grades into named buckets, so matchesGrade accepts either an exact
 * number or a bucket name.
 */
package com.renvinia.android.enums

import android.graphics.Color
import com.renvinia.XMLStringBuilder
import com.renvinia.android.ConnectExportable
import com.renvinia.android.TemplateExportable

/**
 * index rises with the grade, from 0 for _1 to 26 for _100. The four non-numeric entries use
 * negative indexes, so they sort after every numeric grade when ordered high to low. Entries that
 * give only five arguments take the defaults: scale 1 by 1.15 and black text.
 */
enum class Grade(val identifier: Int, val number: String, val title: String, val index: Int, val titleAbbreviated: String,
                  val ignoreForCovrPrice: Boolean = false,
                  val scaleX: Float = 1f,
                  val scaleY: Float = 1.15f,
                  val textColor: Int = Color.BLACK) : ConnectExportable, TemplateExportable {
    _1(100, "0.1", "Incomplete", 0, "I"),
    _3(101, "0.3", "Extremely Poor", 1, "ExP"),
    _5(1, "0.5", "Poor", 2, "Poor"),
    _10(2, "1.0", "Fair", 3, "Fa"),
    _15(3, "1.5", "Fair/Good", 4, "Fa/G"),
    _18(4, "1.8", "Good -", 5, "G-"),
    _20(5, "2.0", "Good", 6, "G"),
    _25(6, "2.5", "Good +", 7, "G+"),
    _30(7, "3.0", "Good/Very Good", 8, "G/VG"),
    _35(8, "3.5", "Very Good -", 9, "VG-"),
    _40(9, "4.0", "Very Good", 10, "VG"),
    _45(10, "4.5", "Very Good +", 11, "VG+"),
    _50(11, "5.0", "Very Good/Fine", 12, "VG/FN"),
    _55(12, "5.5", "Fine -", 13, "FN-"),
    _60(13, "6.0", "Fine", 14, "FN"),
    _65(14, "6.5", "Fine +", 15, "FN+"),
    _70(15, "7.0", "Fine/Very Fine", 16, "FN/VF"),
    _75(16, "7.5", "Very Fine -", 17, "VF-"),
    _80(17, "8.0", "Very Fine", 18, "VF"),
    _85(18, "8.5", "Very Fine +", 19, "VF+"),
    _90(19, "9.0", "Very Fine/Near Mint", 20, "VF/NM"),
    _92(20, "9.2", "Near Mint -", 21, "NM-"),
    _94(21, "9.4", "Near Mint", 22, "NM"),
    _96(22, "9.6", "Near Mint +", 23, "NM+"),
    _98(23, "9.8", "Near Mint/Mint", 24, "NM/M"),
    _99(102, "9.9", "Mint", 25, "Mint", false, 1f, 1.15f, Color.parseColor("#d9a52b")),
    _100(103, "10", "Gem Mint", 26, "Gem Mint", false, 1f, 1.15f, Color.parseColor("#d9a52b")),

    /**
     * These four set ignoreForCovrPrice to true and belong to no bucket, so
     * getRawBucketNameForGrade returns null for them.
     */
    _NG(201, "NG", "No Grade", -10, "NG", true),
    _PG(202, "PG", "Individual Page", -9, "PG", true),
    _CVR(203, "CVR", "Cover", -8, "CVR", true,
        scaleX = 0.75f),
    _ART(204, "ART", "Original Art", -7, "ART", true,
        scaleX = 0.75f);

    override fun exportToConnectXml(xmlStringBuilder: XMLStringBuilder) {
        // The rating is "10.0" for _100 and the plain number otherwise. getGradeForNumber maps
        // "10.0" back to _100, so the written value reads back to the same grade.
        xmlStringBuilder.appendWithTagName(if (this == _100) "10.0" else number, "rating")
        xmlStringBuilder.appendWithTagName(getDisplayName(), "displayname")
    }

    override fun exportToTemplateXml(xmlStringBuilder: XMLStringBuilder) {
        xmlStringBuilder.appendWithTagName(number, "displayname")
        xmlStringBuilder.appendWithTagName(number, "sortname")
        xmlStringBuilder.appendWithTagName(getDisplayName(), "fullname")
        xmlStringBuilder.appendWithTagName(titleAbbreviated, "shortname")
    }

    fun getDisplayName(): String {
        return number + " " + title
    }

    companion object {
        private val fairPoorBucket = setOf(_1, _3, _5, _10)
        private val goodBucket = setOf(_15, _18, _20, _25)
        private val veryGoodBucket = setOf(_30, _35, _40, _45)
        private val fineBucket = setOf(_50, _55, _60, _65)
        private val veryFineBucket = setOf(_70, _75, _80, _85)
        private val nearMintBucket = setOf(_90, _92, _94)
        private val nearMintPlusBucket = setOf(_96, _98, _99, _100)

        /**
         * mapOf keeps insertion order and the seven sets share no grade, so a grade matches at
         * most one key, for example _92 gives "NM".
         */
        private val bucketMap: Map<String, Set<Grade>> = mapOf(
            "FR/PR" to fairPoorBucket,
            "GD" to goodBucket,
            "VG" to veryGoodBucket,
            "FN" to fineBucket,
            "VF" to veryFineBucket,
            "NM" to nearMintBucket,
            "NM+" to nearMintPlusBucket
        )

        private val gradeIdentifierMap: HashMap<Int, Grade> = HashMap()

        init {
            for (grade in values()) {
                gradeIdentifierMap[grade.identifier] = grade
            }
        }

        @JvmStatic
        fun getGradeForIdentifier(identifier: Int): Grade? {
            return gradeIdentifierMap[identifier]
        }

        private val gradeNumberMap: HashMap<String, Grade> = HashMap()

        init {
            for (grade in values()) {
                gradeNumberMap[grade.number] = grade
            }
            // This alias lets the "10.0" written by exportToConnectXml resolve to _100, as "10"
            // does.
            gradeNumberMap["10.0"] = _100
        }

        @JvmStatic
        fun getGradeForNumber(number: String?): Grade? {
            // Lookup is by exact string: "9.8" finds _98, but "9.80", "9,8", null and empty input
            // all return null.
            return if (number.isNullOrEmpty()) null else gradeNumberMap[number]
        }

        private val gradeTitleMap: HashMap<String, Grade> = HashMap()

        init {
            for (grade in values()) {
                gradeTitleMap[grade.title] = grade
            }
        }

        @JvmStatic
        fun getGradeForTitle(title: String): Grade? {
            // The lookup is case-sensitive: "Near Mint" finds _94, while "near mint" returns null.
            return gradeTitleMap[title]
        }

        fun getGradesHighToLow(): Array<Grade> {
            // Each call builds a new array ordered by index, highest first: _100 leads, _1 ends
            // the numeric grades, and then come _ART, _CVR, _PG and _NG.
            return Grade.values().sortedWith { o1, o2 -> o2.index.compareTo(o1.index) }.toTypedArray()
        }

        fun getNumericalGradesHighToLow(): List<Grade> {
            val nonNumericalGrades = setOf(_NG, _PG, _CVR, _ART)
            return getGradesHighToLow().filter { it !in nonNumericalGrades }
        }

        fun getRawBucketNameForGrade(grade: Grade): String? {
            for ((key, value) in bucketMap) {
                if (value.contains(grade)) {
                    return key
                }
            }
            return null
        }

        @JvmStatic
        fun matchesGrade(grade: Grade?, rawBucketOrNumericalGrade: String?): Boolean {
            val gradeNumber = grade?.number ?: ""
            val rawBucket = rawBucketOrNumericalGrade ?: ""

            // A null grade compares as an empty number, so a null grade with a null or empty
            // string returns true here.
            if (gradeNumber == rawBucket) {
                return true
            }

            // Otherwise the string must be a bucket key, for example "VG" matches _30 through _45.
            // The !! holds because the key was checked just above. A null grade is in no bucket,
            // so it gives false.
            if (rawBucket in bucketMap) {
                val bucket = bucketMap[rawBucket]
                return grade in bucket!!
            } else {
                return false
            }
        }
    }
}
