package com.renvinia.android.add

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * One day at either end of a pull list range. The time of day is dropped, so two dates of the
 * same day are equal.
 */
class PullListDate(date: Date) {

    val date: Date

    /**
     * Uses the default time zone, so the day starts at local midnight.
     */
    init {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        this.date = calendar.time
    }

    /**
     * The form the catalogue takes in the begin and end elements of a time period query.
     */
    val dateStringForCore: String
        get() = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)

    /**
     * Short month name in the device locale, as in "Jan 5".
     */
    val monthDayDisplayString: String
        get() = SimpleDateFormat("MMM d", Locale.getDefault()).format(date)

    /**
     * Negative days go back. Time of day is dropped again by the constructor.
     */
    fun plusDays(days: Int): PullListDate {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.DAY_OF_YEAR, days)
        return PullListDate(calendar.time)
    }

    /**
     * Both dates are midnight of their day, so this compares days.
     */
    override fun equals(other: Any?): Boolean = other is PullListDate && other.date == date

    override fun hashCode(): Int = date.hashCode()

    companion object {
        /**
         * New comics come out on Wednesdays, so a pull list week runs from a Wednesday through the
         * Tuesday after it.
         */
        fun weekBeginFor(day: Date): PullListDate {
            val calendar = Calendar.getInstance()
            calendar.time = day
            // Calendar numbers Sunday 1 to Saturday 7, and Wednesday is 4. A Monday (2) gives (2 -
            // 4 + 7) % 7 = 5 days back, and a Wednesday gives 0.
            val daysSinceWednesday = (calendar.get(Calendar.DAY_OF_WEEK) - Calendar.WEDNESDAY + 7) % 7
            calendar.add(Calendar.DAY_OF_YEAR, -daysSinceWednesday)
            return PullListDate(calendar.time)
        }
    }
}
