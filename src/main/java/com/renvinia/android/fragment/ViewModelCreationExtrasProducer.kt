/*
 * Supplies CreationExtras from the given producer, else the owner's defaults, else Empty.
 */
package com.renvinia.android.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelCreationExtrasProducer(val extrasProducer: (() -> CreationExtras)?, val owner: Lazy<Any>): () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // owner.value is only resolved when no producer was given.
        return extrasProducer?.invoke() ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
    }
}
