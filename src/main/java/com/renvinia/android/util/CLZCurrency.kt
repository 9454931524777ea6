/*
 * Currency record of id, code and symbol that travels through Android Parcels; writeToParcel and
 * createFromParcel must keep the same field order.
 */
package com.renvinia.android.util

import android.os.Parcel
import android.os.Parcelable

data class CLZCurrency(
	val clzCurrencyId: Int,
	val currencyCode: String,
	val symbol: String
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeInt(clzCurrencyId)
		out.writeString(currencyCode)
		out.writeString(symbol)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<CLZCurrency> = object : Parcelable.Creator<CLZCurrency> {
			override fun createFromParcel(input: Parcel): CLZCurrency {
				// Reads the int, then code, then symbol, as written; !! throws
				// NullPointerException if a string reads back null.
				return CLZCurrency(input.readInt(), input.readString()!!, input.readString()!!)
			}

			override fun newArray(size: Int): Array<CLZCurrency?> {
				return arrayOfNulls(size)
			}
		}
	}
}
