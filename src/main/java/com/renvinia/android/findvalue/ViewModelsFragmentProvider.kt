/*
 * A function that always returns the fragment it was constructed with.
 */
package com.renvinia.android.findvalue

import androidx.fragment.app.Fragment

private class ViewModelsFragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return this.fragment
    }
}
