package com.renvinia.android.edit

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

/**
 * Reads the store only when invoked, so the owner lazy is resolved no earlier than the first
 * view-model access.
 */
internal class ViewModelsStoreProducer(private val ownerDelegate: Lazy<*>)
    : () -> ViewModelStore {
  override fun invoke(): ViewModelStore =
      (ownerDelegate.value as ViewModelStoreOwner).viewModelStore
}
