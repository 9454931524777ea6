package com.renvinia.android.edit

import androidx.fragment.app.Fragment

// Supplies the fragment itself as the view model store owner
class ViewModelsFragmentProducer constructor(private val fragment: Fragment) : Function0<Fragment> {
    override operator fun invoke() = fragment
}
