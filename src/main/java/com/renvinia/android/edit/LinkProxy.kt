/*
 * A parcelable pair of a link URL and its description. writeToParcel writes url and then
 * description, and Creator reads the two strings back in that same order, so the two must stay
 * aligned. CREATOR is exposed through @JvmField because Android looks up that static field.
 */
package com.renvinia.android.edit

import android.os.Parcel
import android.os.Parcelable

data class LinkProxy(
  var url: String = "",
  var description: String = ""
) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(url)
    dest.writeString(description)
  }

  class Creator : Parcelable.Creator<LinkProxy> {
    override fun createFromParcel(source: Parcel) = LinkProxy(
        source.readString()!!,
        source.readString()!!
    )

    override fun newArray(size: Int) = arrayOfNulls<LinkProxy?>(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<LinkProxy> = Creator()
  }
}
