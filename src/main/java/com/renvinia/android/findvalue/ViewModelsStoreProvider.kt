/*
 * Returns the ViewModelStore of the lazily resolved owner, forcing that owner to be resolved on
 * first use.
 */
package com.renvinia.android.findvalue

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelsStoreProvider(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
