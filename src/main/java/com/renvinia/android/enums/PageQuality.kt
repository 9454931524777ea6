/*
 * Defines a fixed ranking of paper tones from White to Brown / Brittle, each with a numeric id, a
 * sort position and a label, and a companion that gives a sorted list and lookups by id or by
 * constant name.
 */
package com.renvinia.android.enums

enum class PageQuality(val id: Int, val order: Int, val displayName: String) {
  WHITE(1, 1, "White"),
  OFF_WHITE_TO_WHITE(2, 2, "Off-White to White"),
  OFF_WHITE(3, 3, "Off-White"),
  CREAM_TO_OFF_WHITE(4, 4, "Cream to Off-White"),
  CREAM(5, 5, "Cream"),
  LIGHT_TAN_TO_OFF_WHITE(6, 6, "Light Tan to Off-White"),
  LIGHT_TAN_TO_CREAM(7, 7, "Light Tan to Cream"),
  LIGHT_TAN(8, 8, "Light Tan"),
  TAN_TO_OFF_WHITE(9, 9, "Tan to Off-White"),
  TAN_TO_CREAM(10, 10, "Tan to Cream"),
  TAN(11, 11, "Tan"),
  DARK_TAN_TO_OFF_WHITE(12, 12, "Dark Tan to Off-White"),
  DARK_TAN(13, 13, "Dark Tan"),
  BROWN_TO_OFF_WHITE(14, 14, "Brown to Off-White"),
  BROWN_TO_TAN(15, 15, "Brown to Tan"),
  BROWN(16, 16, "Brown"),
  BROWN_BRITTLE(17, 17, "Brown / Brittle");

  companion object {
    /**
     * Every order currently equals its id, so this list matches declaration order; it only differs
     * if an order value is changed.
     */
    @JvmStatic
    val ORDERED: List<PageQuality> = values().sortedBy { it.order }

    @JvmStatic
    fun getPageQualityForId(id: Int): PageQuality? = values().firstOrNull { it.id == id }

    /**
     * Matches the Kotlin constant name such as "OFF_WHITE", not displayName, so "Off-White" or
     * null gives null.
     */
    @JvmStatic
    fun getPageQualityForName(name: String?): PageQuality? = values().firstOrNull { it.name == name }
  }
}
