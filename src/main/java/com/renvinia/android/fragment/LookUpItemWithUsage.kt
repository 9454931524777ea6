/*
 * Pairs a lookup item with an integer usage value.
 */
package com.renvinia.android.fragment

import com.renvinia.android.lookupitempicker.ILookupItem

data class LookUpItemWithUsage(val lookUpItem: ILookupItem, val usage: Int)
