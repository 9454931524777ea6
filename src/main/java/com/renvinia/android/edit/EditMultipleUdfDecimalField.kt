/*
 * Decimal editor with a suffix for one user-defined field during multi-item editing; it writes its
 * entered value into each collectible it is handed.
 */
package com.renvinia.android.edit

import android.content.Context
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.UdfDefinitionBase
import kotlinx.coroutines.runBlocking
import java.math.BigDecimal

class EditMultipleUdfDecimalField(context: Context, suffix: String, udfDefinition: UdfDefinitionBase, fieldName: String) : EMEditUdfDecimalWithSuffixField<Collectible>(context, fieldName, suffix) {
  private val udfDefinition: UdfDefinitionBase

  init {
    this.udfDefinition = udfDefinition
  }

  override fun saveToCollectible(c: Collectible) {
    // Blocks the caller until the suspending setter finishes; an empty field is stored as zero
    // rather than left unset.
    runBlocking {
      c.setUdfDecimal(udfDefinition, decimalValue ?: BigDecimal.ZERO)
    }
  }
}
