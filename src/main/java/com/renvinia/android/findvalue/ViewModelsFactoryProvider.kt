/*
 * Supplies the ViewModelProvider.Factory for view model creation, preferring the default factory
 * of the lazily resolved owner.
 */
package com.renvinia.android.findvalue

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelsFactoryProvider(private val fragment: Fragment, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {

        // Reading ownerDelegate.value forces the owner to be resolved on the first call; an owner
        // without defaults yields null here.
        var _factory = if (ownerDelegate.value is HasDefaultViewModelProviderFactory) {
            (ownerDelegate.value as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory
        } else {
            null
        }

        // Fall back to the fragment's own factory when the owner has none
        return _factory ?: this.fragment.defaultViewModelProviderFactory
    }
}
