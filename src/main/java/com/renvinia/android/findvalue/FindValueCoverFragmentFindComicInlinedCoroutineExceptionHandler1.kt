/*
 * This coroutine exception handler is bound to one FindValueCoverFragment and turns any uncaught
 * exception into UI recovery. It relaunches on Dispatchers.Main in the fragment's lifecycleScope,
 * because the failing coroutine may run on another thread. There it sets the loader status, hides
 * loading, resets the scan and shows the error, in that order.
 */
package com.renvinia.android.findvalue

import androidx.lifecycle.lifecycleScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FindValueCoverFragmentFindComicInlinedCoroutineExceptionHandler1(
    key: CoroutineExceptionHandler.Key,
    fragment: FindValueCoverFragment
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
  private val fragment: FindValueCoverFragment

  init {
    this.fragment = fragment
  }

  override fun handleException(context: CoroutineContext, exception: Throwable) {
    val owner: FindValueCoverFragment = fragment
    owner.lifecycleScope.launch(Dispatchers.Main) {
      owner.setLoaderStatus(-1, exception.message)
      owner.hideLoading()
      owner.resetScan()
      owner.showError(exception)
    }
  }
}
