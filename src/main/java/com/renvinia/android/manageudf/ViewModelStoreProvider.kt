/*
 * Wraps a ComponentActivity as a zero-argument function that returns its ViewModelStore, for use
 * wherever a store producer is expected.
 */
package com.renvinia.android.manageudf

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

/**
 * Supplies the activity's ViewModel store.
 */
class ViewModelStoreProvider(private val activity: ComponentActivity) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
