package com.renvinia.android.edit

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Casts whatever the wrapped producer returns; a value that is not a ViewModelStoreOwner throws
 * ClassCastException on first use.
 */
internal class ViewModelsOwnerProducer(private val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {
  override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
