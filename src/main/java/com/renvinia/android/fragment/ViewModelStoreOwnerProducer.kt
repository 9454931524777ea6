/*
 * Casts whatever the owner producer returns to ViewModelStoreOwner, calling it on each invoke.
 */
package com.renvinia.android.fragment

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducer(val ownerProducer:() -> Any): () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        val fragment = ownerProducer()
        return fragment as ViewModelStoreOwner
    }
}
