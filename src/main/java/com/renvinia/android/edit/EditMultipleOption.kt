/*
 * Defines a pickable option that has a title, an identifier and an optional UDF definition.
 */
package com.renvinia.android.edit

import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.fragment.IPickItem

open class EditMultipleOption(override val title: String, override val identifier: String, val udfDefinition: UdfDefinitionBase? = null) :
    IPickItem
