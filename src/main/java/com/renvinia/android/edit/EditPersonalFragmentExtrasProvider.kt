/*
 * Supplies the CreationExtras for a view-model lookup. A non-null result from the optional
 * producer wins. Otherwise it uses the lazily resolved owner's default extras, or
 * CreationExtras.Empty when the owner offers no default factory.
 */
package com.renvinia.android.edit

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy

class EditPersonalFragmentExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<*>
) :  () -> CreationExtras{
    override fun invoke(): CreationExtras {
        val extrasProducer = extrasProducer
        val res = if (extrasProducer != null) {
            extrasProducer()
        } else {
            null
        }
        if (res != null) {
            return res
        }

        // The lazy owner is read only on this fallback path. A value that is not a
        // ViewModelStoreOwner throws ClassCastException.
        val owner = ownerDelegate.value as ViewModelStoreOwner
        val factory = owner as? HasDefaultViewModelProviderFactory
        return if (factory != null) {
            factory.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
