package com.renvinia.android.findvalue

import com.renvinia.android.add.PicassoWebImagePopUpFragment
import com.squareup.picasso.Callback
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import java.io.File

internal fun FindValueCoverFragment.showScaledPicture(tempScaledFile: File) {
  // The scaled file's cached bitmap is dropped, because the scaled file reuses one path and an old
  // bitmap would otherwise show.
  Picasso.get().invalidate(tempScaledFile)
  val creator: RequestCreator = Picasso.get().load(tempScaledFile)
  // Skipping the cache store stops the next scan of the same path from being served stale.
  creator.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
  creator.into(binding.sourcePictureImageView, null as Callback?)
  // The tap listener is attached only after a picture has been shown, so the popup always has an
  // image to open.
  binding.sourcePictureImageView.setOnClickListener { showScaledPicturePopUp(this) }
}

internal fun showScaledPicturePopUp(fragment: FindValueCoverFragment) {
  val fullSizeFragment: PicassoWebImagePopUpFragment = PicassoWebImagePopUpFragment()
  fullSizeFragment.imageUrlString = fragment.filePathHelper.getTempSearchImageScaledPath()
  fullSizeFragment.show(fragment.getChildFragmentManager(), "popup")
}
