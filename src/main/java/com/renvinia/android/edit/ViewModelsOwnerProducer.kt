/*
 * Casts whatever the producer returns to a ViewModelStoreOwner, throwing if it is not one.
 */
package com.renvinia.android.edit

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsOwnerProducer constructor(private val ownerProducer: () -> Any?) : Function0<ViewModelStoreOwner> {
    override operator fun invoke() = ownerProducer() as ViewModelStoreOwner
}
