/*
 * Returns the ViewModelStore of the lazily resolved owner. A value that is not a
 * ViewModelStoreOwner throws ClassCastException.
 */
package com.renvinia.android.edit

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

class EditPersonalFragmentStoreProvider(private val ownerDelegate: Lazy<*>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = (ownerDelegate.value as ViewModelStoreOwner).viewModelStore
}
