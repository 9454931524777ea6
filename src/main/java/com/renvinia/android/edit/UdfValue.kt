/*
 * Wraps any single value in a Parcelable, written as a raw value.
 */
package com.renvinia.android.edit

import android.os.Parcelable

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Parcelize
data class UdfValue<DataType>(val value: @RawValue DataType) : Parcelable
