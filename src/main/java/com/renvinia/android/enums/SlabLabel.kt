/*
 * Enumerates slab label types, each with an id, a sort order, a label and four ARGB colors: two
 * gradient stops, a top bar color and a text color. The first three colors are parsed from hex
 * strings by Color.parseColor when the enum class is first loaded, and the text color is a raw
 * ARGB literal. The companion sorts entries by order for display and finds a label by id with a
 * linear scan. It also finds a label by constant name through a HashMap that its init block fills.
 */
package com.renvinia.android.enums

import android.graphics.Color

enum class SlabLabel(val id: Int, val order: Int, val displayName: String,
                     val gradientLeft: Int, val gradientRight: Int, val topBarColor: Int, val textColor: Int) {
  /**
   * The last argument is a raw ARGB int with partial alpha: 0x38ffffff is white at alpha 0x38 (56
   * of 255) and 0x1c000000 is black at alpha 0x1c (28 of 255).
   */
  UNIVERSAL_GRADE(1, 1, "Universal Grade", Color.parseColor("#dde4f4"), Color.parseColor("#90b2de"), Color.parseColor("#2f73b7"), 0x38ffffff.toInt()),
  SIGNATURE_SERIES(2, 2, "Signature Series", Color.parseColor("#fff5dd"), Color.parseColor("#fddd97"), Color.parseColor("#f4c246"), 0x1c000000.toInt()),
  QUALIFIED_GRADE(3, 3, "Qualified Grade", Color.parseColor("#dce6dc"), Color.parseColor("#86ae8c"), Color.parseColor("#357846"), 0x38ffffff.toInt()),
  RESTORED_GRADE(4, 4, "Restored Grade", Color.parseColor("#e2deed"), Color.parseColor("#a08dc5"), Color.parseColor("#564293"), 0x38ffffff.toInt()),
  PEDIGREE_GRADE(5, 5, "Pedigree Grade", Color.parseColor("#e0c59a"), Color.parseColor("#9f8965"), Color.parseColor("#242022"), 0x38ffffff.toInt()),
  CONSERVED_GRADE(6, 6, "Conserved Grade", Color.parseColor("#dde4f4"), Color.parseColor("#90b2de"), Color.parseColor("#6c6e6f"), 0x38ffffff.toInt()),
  SIGNATURE_SERIES_QUALIFIED(7, 7, "Signature Series Qualified", Color.parseColor("#fff5dd"), Color.parseColor("#fddd97"), Color.parseColor("#357846"), 0x1c000000.toInt()),
  SIGNATURE_SERIES_RESTORE(8, 8, "Signature Series Restore", Color.parseColor("#fff5dd"), Color.parseColor("#fddd97"), Color.parseColor("#574393"), 0x1c000000.toInt()),
  SIGNATURE_SERIES_CONSERVED(9, 9, "Signature Series Conserved", Color.parseColor("#fff5dd"), Color.parseColor("#fddd97"), Color.parseColor("#6c6e6f"), 0x1c000000.toInt()),
  /**
   * From here on, id and order differ: CBCS_CERTIFIED has id 10 but order 11, so an id must not be
   * used as a position in ORDERED.
   */
  CBCS_CERTIFIED(10, 11, "CBCS Certified", Color.parseColor("#dde4f4"), Color.parseColor("#90b2de"), Color.parseColor("#2f73b7"), 0x38ffffff.toInt()),
  CBCS_AUTHENTIC_SIGNATURE(11, 12, "CBCS Authentic Signature", Color.parseColor("#fff5dd"), Color.parseColor("#fddd97"), Color.parseColor("#f4c246"), 0x1c000000.toInt()),
  CBCS_VERIFIED_SIGNATURE(12, 13, "CBCS Verified Signature", Color.parseColor("#fff5dd"), Color.parseColor("#fddd97"), Color.parseColor("#f4c246"), 0x1c000000.toInt()),
  /**
   * Order 15 is the highest, so this label sorts last in ORDERED even though its id is 13.
   */
  CBCS_VERIFIED_RED_LABEL(13, 15, "CBCS Verified Red Label (legacy)", Color.parseColor("#f1d5dd"), Color.parseColor("#cb5d65"), Color.parseColor("#db3330"), 0x38ffffff.toInt()),
  CBCS_RESTORED(14, 14, "CBCS Restored Grade", Color.parseColor("#dde4f4"), Color.parseColor("#90b2de"), Color.parseColor("#2f73b7"), 0x38ffffff.toInt()),
  /**
   * Order 10 places this entry after SIGNATURE_SERIES_CONSERVED (9) and before CBCS_CERTIFIED (11)
   * in ORDERED, despite id 15.
   */
  CGC_JSA_AUTHENTIC_AUTOGRAPH(15, 10, "CGC x JSA Authentic Autograph", Color.parseColor("#fff5dd"), Color.parseColor("#fddd97"), Color.parseColor("#000000"), 0x1c000000.toInt()),
  ;

  companion object {
    private val MAP_NAME: MutableMap<String, SlabLabel> = HashMap()

    @JvmStatic
    val ORDERED: List<SlabLabel> = entries.sortedBy { it.order }

    /**
     * Scans entries in declaration order; an id with no entry, such as 16, gives null.
     */
    @JvmStatic
    fun getSlabLabelForId(id: Int): SlabLabel? = entries.firstOrNull { it.id == id }

    /**
     * Keys are constant names such as "PEDIGREE_GRADE", not display names; a null or unmatched
     * name finds no key and gives null.
     */
    @JvmStatic
    fun getSlabLabelForName(name: String?): SlabLabel? = MAP_NAME[name]

    /**
     * Runs after MAP_NAME is initialized because it is declared below it; before this block runs,
     * the map is empty.
     */
    init {
      for (slabLabel in entries) {
        MAP_NAME[slabLabel.name] = slabLabel
      }
    }
  }
}
