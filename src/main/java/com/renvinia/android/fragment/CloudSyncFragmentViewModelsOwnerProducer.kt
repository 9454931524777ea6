/*
 * Casts the producer's result to a ViewModelStoreOwner; any other or null result throws.
 */
package com.renvinia.android.fragment

import androidx.lifecycle.ViewModelStoreOwner

class CloudSyncFragmentViewModelsOwnerProducer(private val ownerProducer: () -> Any?) :
    () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer() as ViewModelStoreOwner
}
