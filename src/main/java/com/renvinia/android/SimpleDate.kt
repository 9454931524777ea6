/*
 * Parcelable year, month and day triple with no calendar checking. hasValidDate tests only that
 * the year is positive, so EMPTY, with all zeros, counts as no date, while a year of 1 with any
 * month and day passes.
 */
package com.renvinia.android

import android.os.Parcel
import android.os.Parcelable

@JvmRecord
data class SimpleDate(val year: Int, val month: Int, val day: Int) : Parcelable {

    /**
     * Matches only when all three fields are exactly equal.
     */
    fun isSameDate(year: Int, month: Int, day: Int): Boolean {
        return this.year == year && this.month == month && this.day == day
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(year)
        parcel.writeInt(month)
        parcel.writeInt(day)
    }

    fun hasValidDate(): Boolean {
        return year > 0
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimpleDate> {
        override fun createFromParcel(parcel: Parcel): SimpleDate {
            // Reads year, month and day in the order writeToParcel writes them.
            return SimpleDate(parcel.readInt(), parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<SimpleDate?> {
            return arrayOfNulls(size)
        }

        val EMPTY = SimpleDate(0, 0, 0)
    }
}
