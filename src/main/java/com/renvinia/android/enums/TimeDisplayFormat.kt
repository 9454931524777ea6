/*
 * Formats a duration given in minutes in one of three selectable styles and maps a stored numeric
 * id back to a style.
 */
package com.renvinia.android.enums

enum class TimeDisplayFormat(val id: Int, val displayName: String) {
  HH_MM(0, "HH:MM (01:12)"),
  MINUTES(1, "Minutes (85min)"),
  HOURS_AND_MINUTES(2, "Hours and minutes (1h 12min)")
  ;

  /**
   * For 72 minutes, HH_MM gives "01:12", MINUTES gives "72min" and HOURS_AND_MINUTES gives "1h
   * 12min"; for HOURS_AND_MINUTES, 120 gives "2h" and 0 gives "0min".
   */
  fun getDisplayString(minutes: Int): String {
    return when (this) {
      HH_MM -> {
        val hours = minutes / 60
        val mins = minutes % 60
        String.format("%02d:%02d", hours, mins)
      }
      MINUTES -> String.format("%dmin", minutes)
      HOURS_AND_MINUTES -> {
        val hours = minutes / 60
        val mins = minutes % 60

        if (hours > 0 && mins > 0) {
          String.format("%dh %dmin", hours, mins)
        } else if (hours > 0) {
          String.format("%dh", hours)
        } else {
          String.format("%dmin", mins)
        }
      }
    }
  }

  companion object {
    /**
     * Built once from the three ids 0, 1 and 2.
     */
    private val idMap = entries.associateBy { it.id }

    // Unknown ids fall back to HH_MM
    @JvmStatic
    fun fromId(id: Int): TimeDisplayFormat {
      return idMap[id] ?: HH_MM
    }
  }
}
