/*
 * Wraps another owner producer, calling it anew on every invocation and returning its result
 * unchanged.
 */
package com.renvinia.android.findvalue

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelsOwnerProvider(private val ownerProducer: Function0<ViewModelStoreOwner>) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return this.ownerProducer.invoke()
    }
}
