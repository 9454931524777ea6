/*
 * A pickable prefill choice whose title and identifier fulfil IPickItem, whose width, height and
 * margins describe its layout, and whose udfDefinition defaults to null.
 */
package com.renvinia.android.add

import com.renvinia.android.edit.MarginsDp
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.fragment.IPickItem

class PrefillOption(
   override val title: String,
   override val identifier: String,
   val needsFullWidth: Boolean,
   val heightDp: Int,
   val marginsDp: MarginsDp,
   val udfDefinition: UdfDefinitionBase? = null
) : IPickItem
