/*
 * Returns the lazy owner's view model store, resolving the owner on first invoke rather than at
 * construction.
 */
package com.renvinia.android.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class CloudSyncFragmentViewModelsStoreProducer(private val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke() = owner.value.viewModelStore
}
