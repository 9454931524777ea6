/*
 * Adapts an untyped producer into a ViewModelStoreOwner producer. A result that is not an owner
 * throws ClassCastException on that call.
 */
package com.renvinia.android.edit

import androidx.lifecycle.ViewModelStoreOwner

class EditPersonalFragmentOwnerProvider(private val ownerProducer: () -> Any): () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer() as ViewModelStoreOwner
}
