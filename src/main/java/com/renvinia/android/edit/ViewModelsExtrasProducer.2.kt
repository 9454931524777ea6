package com.renvinia.android.edit

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

/**
 * Extras come first from the explicit producer, then from the owner's defaults, and fall back to
 * CreationExtras.Empty.
 */
internal class ViewModelsExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<*>,
) : () -> CreationExtras {
  override fun invoke(): CreationExtras {
    // The explicit producer wins even when the owner has its own default extras.
    return extrasProducer?.invoke()
        ?: ((ownerDelegate.value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
  }
}
