/*
 * Resolves to the host activity's ViewModelStore on each call, so ViewModels stored through it are
 * scoped to the activity.
 */
package com.renvinia.android.add.byimage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

class SecondActivityStoreProvider(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
