/*
 * Each call returns the host activity's default ViewModel factory; requireActivity throws if the
 * fragment has no attached activity at that moment.
 */
package com.renvinia.android.add.byimage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

class SecondActivityFactoryProvider(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
