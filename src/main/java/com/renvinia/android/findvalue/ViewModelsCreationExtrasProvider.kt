/*
 * Lazily supplies CreationExtras for view model creation. Extras from the optional producer win;
 * otherwise the owner's defaults are used, or an empty set when the owner offers no defaults.
 */
package com.renvinia.android.findvalue

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private class ViewModelsCreationExtrasProvider(private val extrasProducer: Function0<CreationExtras?>?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val extrasProducer = this.extrasProducer
        if (extrasProducer != null) {
            var result = extrasProducer.invoke()
            if (result != null) {
                return result
            }
        }

        // The owner is resolved only when the producer is absent or returns null.
        var owner = ownerDelegate.value

        if (owner is HasDefaultViewModelProviderFactory) {
            return owner.defaultViewModelCreationExtras
        } else {
            return CreationExtras.Empty
        }
    }
}
