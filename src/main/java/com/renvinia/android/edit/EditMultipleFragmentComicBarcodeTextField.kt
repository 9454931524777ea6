/*
 * Text field whose save step copies its current value into the comic's barcode.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Comic

class EditMultipleFragmentComicBarcodeTextField(context: Context, title: String) :
  EMEditTextField<Comic>(context, title) {

  override fun saveToCollectible(collectible: Comic) {
    collectible.barcode = this.value
  }
}
