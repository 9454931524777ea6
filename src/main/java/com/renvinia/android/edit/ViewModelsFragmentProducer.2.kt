package com.renvinia.android.edit

import androidx.fragment.app.Fragment

/**
 * Hands back the fragment it was built with, so a lazy view-model delegate can take it as its
 * fragment producer.
 */
internal class ViewModelsFragmentProducer(private val thisViewModels: Fragment) : () -> Fragment {
  override fun invoke(): Fragment = thisViewModels
}
