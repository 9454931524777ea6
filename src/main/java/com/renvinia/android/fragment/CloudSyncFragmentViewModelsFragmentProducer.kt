/*
 * Always returns the same fragment passed in at construction.
 */
package com.renvinia.android.fragment

import androidx.fragment.app.Fragment

class CloudSyncFragmentViewModelsFragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
