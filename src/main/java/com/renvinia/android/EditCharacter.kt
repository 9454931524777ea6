/*
 * Parcelable value holding a character's real name, sort name, core id and name, with equality and
 * hashing over all four fields. The fields are written and read in the same order, so changing the
 * order on one side alone corrupts the other.
 */
package com.renvinia.android

import android.os.Parcel
import android.os.Parcelable
import com.renvinia.CLZStringUtils

data class EditCharacter(
    val realName: String?,
    val sortName: String?,
    val coreId: Int,
    val name: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(realName)
        parcel.writeString(sortName)
        parcel.writeInt(coreId)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EditCharacter) return false
        if (!CLZStringUtils.equals(realName, other.realName)) return false
        if (!CLZStringUtils.equals(sortName, other.sortName)) return false
        if (!CLZStringUtils.equals(name, other.name)) return false
        return coreId == other.coreId
    }

    override fun hashCode(): Int {

        // Combines with multiplier 31, and a null string counts as 0. For example, all-null
        // strings with coreId 7 give 0, then 0, then 7, then 31*7 = 217.
        var result = realName?.hashCode() ?: 0
        result = 31 * result + (sortName?.hashCode() ?: 0)
        result = 31 * result + coreId
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }

    companion object CREATOR : Parcelable.Creator<EditCharacter> {
        override fun createFromParcel(parcel: Parcel): EditCharacter {
            // Reads in the order writeToParcel writes: realName, sortName, coreId, name.
            return EditCharacter(parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<EditCharacter?> {
            return arrayOfNulls(size)
        }
    }
}
