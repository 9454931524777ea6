/*
 * Carries a creator's display and sort names, ids and optional Role as a Parcelable data class.
 * writeToParcel and CREATOR must agree on field order, with the role stored as a presence flag
 * followed by the enum name. sort groups entries by role in Role.ORDERED order.
 */
package com.renvinia.android

import android.os.Parcel
import android.os.Parcelable
import com.renvinia.android.enums.Role

data class CreatorRole(val displayName: String,
                       val sortName: String?,
                       val coreId: Int,
                       var role: Role?,
                       val databaseId: Int) : Parcelable
{
	//	Overrides:
	override fun describeContents() = 0
	override fun writeToParcel(dest: Parcel, flags: Int)
	{
		dest.writeString(displayName)
		dest.writeString(sortName)
		dest.writeInt(coreId)
		// A 0 flag marks a null role; a 1 flag is followed by the enum name.
		if (role == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeString(role?.name)
		}
		dest.writeInt(databaseId)
	}

	companion object
	{
		@JvmField
		val CREATOR = object : Parcelable.Creator<CreatorRole>
		{
			// Fields are read in write order, and displayName is asserted non-null.
			override fun createFromParcel(source: Parcel): CreatorRole = CreatorRole(
					source.readString()!!,
					source.readString(),
					source.readInt(),
					if (source.readInt() == 0) null else Role.valueOf(source.readString()!!),
					source.readInt()
			)

			override fun newArray(size: Int): Array<CreatorRole?> = arrayOfNulls(size)
		}

		@JvmStatic
		fun sort(creatorRoles: List<CreatorRole>): List<CreatorRole>
		{
			val roleArrays: MutableMap<Role, MutableList<CreatorRole>> = mutableMapOf()
			creatorRoles.forEach {
				// Entries with a null role are dropped from the sorted result.
				val role = it.role ?: return@forEach
				(roleArrays[role] ?: mutableListOf<CreatorRole>().also { creatorRole -> roleArrays[role] = creatorRole }).add(it)
			}

			val newCreatorRoles = ArrayList<CreatorRole>()
			// Example: roles [B, A, B] with ORDERED [A, B] give A, then both B entries in input
			// order; roles missing from ORDERED are dropped.
			Role.ORDERED.forEach {
				val creatorRole = roleArrays[it] ?: return@forEach
				newCreatorRoles.addAll(creatorRole)
			}

			return newCreatorRoles
		}
	}
}
