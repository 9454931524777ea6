/*
 * An immutable bar-graph entry holding a number, the text displayed for it and a title, made
 * Parcelable by hand.
 */
package com.renvinia.android.view

import android.os.Parcel
import android.os.Parcelable

data class HorizontalBarGraphicValue(
    val value: Int,
    val valueDisplay: String,
    val title: String,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order (int, then valueDisplay, then title) must match the read order in
     * createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(value)
        dest.writeString(valueDisplay)
        dest.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HorizontalBarGraphicValue> =
            object : Parcelable.Creator<HorizontalBarGraphicValue> {
                override fun createFromParcel(source: Parcel): HorizontalBarGraphicValue {
                    return HorizontalBarGraphicValue(
                        source.readInt(),
                        source.readString()!!,
                        source.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<HorizontalBarGraphicValue?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
