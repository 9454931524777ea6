/*
 * Function object that always returns the fragment it was built with.
 */
package com.renvinia.android.fragment

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(val fragment:Fragment): () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
