/*
 * Gives the lazily resolved owner's ViewModelStore; an owner that is not a ViewModelStoreOwner
 * throws ClassCastException.
 */
package com.renvinia.android.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(val owner:Lazy<Any>): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // The first invoke initializes the Lazy.
        val owner = owner.value
        return (owner as ViewModelStoreOwner).viewModelStore
    }
}
