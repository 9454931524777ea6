/*
 * Holds a display name and an optional sort name for a lookup entry, and lets Android pass it
 * between components through a Parcel.
 */
package com.renvinia.android.database

import android.os.Parcel
import android.os.Parcelable

data class SimpleLookupItem(val displayName: String, val sortName: String? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayName)
        parcel.writeString(sortName)
    }

    companion object CREATOR : Parcelable.Creator<SimpleLookupItem> {
        override fun createFromParcel(parcel: Parcel): SimpleLookupItem {
            // Reads the fields in the order writeToParcel wrote them; displayName is non-null by
            // construction.
            return SimpleLookupItem(parcel.readString()!!, parcel.readString())
        }

        override fun newArray(size: Int): Array<SimpleLookupItem?> {
            return arrayOfNulls(size)
        }
    }
}
