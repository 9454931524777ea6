/*
 * One activity-result callback class serves three launchers of FindValueCoverFragment, with
 * classId choosing how the untyped result is cast and which handler gets it. A null or wrongly
 * typed result makes the cast throw.
 */
package com.renvinia.android.findvalue

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import com.renvinia.android.add.byimage.ImageSearchFilterActivity

class FindValueCoverFragmentLambda2(
    @JvmField public val fragment: FindValueCoverFragment,
    @JvmField public val `classId`: Int
) : ActivityResultCallback<Any> {
  override fun onActivityResult(result: Any?) {
    when (`classId`) {
      0 -> fragment.onPermissionResult(result as Boolean)
      1 -> fragment.onImagePicked(result as Uri)
      else -> fragment.onScanResult(result as ImageSearchFilterActivity.ActivityOutput)
    }
  }
}
