/*
 * Describes one kind of pick list: the lookup item class, singular and plural titles, an
 * identifier, the fragment classes for the list and its detail screen, a sort flag, and an
 * optional single-item picker fragment. It can be passed in a Parcel, where writeToParcel and
 * CREATOR.createFromParcel must keep the same field order. Equality and hashing use only the
 * identifier.
 */
package com.renvinia.android.pojo

import android.os.Parcel
import android.os.Parcelable
import com.renvinia.android.entity.LookUpItem
import com.renvinia.android.fragment.IPickItem
import com.renvinia.android.fragment.ManagePickListDetailFragment
import com.renvinia.android.fragment.ManagePickListFragment
import com.renvinia.android.fragment.SingleLookUpItemPickerFragment

class ManagePickListInfo(
        val lookupItemClass: Class<out LookUpItem>,
        override val title: String,
        val titlePlural: String,
        override val identifier: String,
        val managePickListFragment: Class<out ManagePickListFragment>,
        val detailFragmentClass: Class<out ManagePickListDetailFragment>,
        val sortNameCell: Boolean = false,
        val customSingleFragmentClass: Class<out SingleLookUpItemPickerFragment>? = null
) : IPickItem, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class is compared rather than using `is`, so a subclass instance never equals
        // a ManagePickListInfo.
        if (other == null || ManagePickListInfo::class.java != other.javaClass) return false

        other as ManagePickListInfo

        // Only the identifier counts, so two instances with the same identifier but different
        // titles or classes are equal.
        return identifier == other.identifier
    }

    override fun hashCode(): Int {
        return identifier.hashCode()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(lookupItemClass)
        dest.writeString(title)
        dest.writeString(titlePlural)
        dest.writeString(identifier)
        dest.writeSerializable(managePickListFragment)
        dest.writeSerializable(detailFragmentClass)
        // The Boolean is stored as 1 or 0 and read back as "not 0".
        dest.writeInt(if (sortNameCell) 1 else 0)
        // May be null; readSerializable then returns null, which the nullable cast accepts.
        dest.writeSerializable(customSingleFragmentClass)
    }

    companion object CREATOR : Parcelable.Creator<ManagePickListInfo> {
        override fun createFromParcel(parcel: Parcel): ManagePickListInfo {
            // Reads fields in exactly the order writeToParcel wrote them. The `!!` throws if a
            // string came back null.
            return ManagePickListInfo(
                    parcel.readSerializable() as Class<out LookUpItem>,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readSerializable() as Class<out ManagePickListFragment>,
                    parcel.readSerializable() as Class<out ManagePickListDetailFragment>,
                    parcel.readInt() != 0,
                    parcel.readSerializable() as Class<out SingleLookUpItemPickerFragment>?
            )
        }

        override fun newArray(size: Int): Array<ManagePickListInfo?> {
            return arrayOfNulls(size)
        }
    }
}
