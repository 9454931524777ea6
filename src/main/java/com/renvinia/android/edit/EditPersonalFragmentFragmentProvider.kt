/*
 * Function object that returns the fragment it was constructed with on every call.
 */
package com.renvinia.android.edit

import androidx.fragment.app.Fragment

class EditPersonalFragmentFragmentProvider(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke() = thisViewModels
}
