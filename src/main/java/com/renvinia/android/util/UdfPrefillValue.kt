/*
 * Pairs a UDF id with its value so both can travel in a Parcel.
 */
package com.renvinia.android.util

import android.os.Parcelable
import com.renvinia.android.edit.UdfValue
import kotlinx.parcelize.Parcelize

@Parcelize
data class UdfPrefillValue(val udfId: String, val udfValue: UdfValue<*>) : Parcelable
