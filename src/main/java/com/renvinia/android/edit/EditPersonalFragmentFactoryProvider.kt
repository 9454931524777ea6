/*
 * Chooses the ViewModelProvider.Factory for a view-model lookup. It uses the lazily resolved
 * owner's default factory when the owner has one, and otherwise the given fragment's own default
 * factory.
 */
package com.renvinia.android.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

class EditPersonalFragmentFactoryProvider(
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<*>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The cast throws ClassCastException if the lazy value is not a ViewModelStoreOwner.
        val owner = ownerDelegate.value as ViewModelStoreOwner
        val factory = owner as? HasDefaultViewModelProviderFactory
        return if (factory != null) {
            factory.defaultViewModelProviderFactory
        } else {
            thisViewModels.defaultViewModelProviderFactory
        }
    }
}
