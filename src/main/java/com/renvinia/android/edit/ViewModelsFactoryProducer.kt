/*
 * Picks the view-model factory from the lazily resolved owner's defaults, or the fragment's own
 * default factory when the owner has none.
 */
package com.renvinia.android.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsFactoryProducer constructor(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
    /**
     * Reading ownerDelegate.value resolves the lazy owner on the first call.
     */
    override operator fun invoke(): ViewModelProvider.Factory =
        ownerDelegate.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelProviderFactory
            } else {
                fragment.defaultViewModelProviderFactory
            }
        }
}
