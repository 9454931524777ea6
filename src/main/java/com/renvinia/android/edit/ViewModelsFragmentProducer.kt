package com.renvinia.android.edit

import androidx.fragment.app.Fragment

/**
 * Hands back the fragment it was built with, so a lazy view-model delegate can take it as its
 * fragment producer.
 */
// Supplies the fragment itself as the view model store owner
class ViewModelsFragmentProducer constructor(private val fragment: Fragment) : Function0<Fragment> {
    override operator fun invoke() = fragment
}
