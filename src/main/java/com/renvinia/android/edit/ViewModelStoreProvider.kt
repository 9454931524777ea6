/*
 * Function object returning the activity's ViewModelStore, looked up on each invocation rather
 * than held.
 */
package com.renvinia.android.edit

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
