/*
 * Chains a second animation onto the end of the first, fading the temporary image to transparent
 * while shrinking it. When that fade ends, control passes to FadeOutEndListener with the fragment
 * and search result.
 */
package com.renvinia.android.add.byimage

import android.animation.Animator
import android.widget.ImageView
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.interf.AnimatorEndListener

class TemporaryImageAnimationListener(
    private val temporaryImageView: ImageView,
    private val scale: Float,
    private val fragment: AddTabImageSearchFragmentComics,
    private val searchResult: CoreSearchResultComics,
) : AnimatorEndListener() {
    override fun onAnimationEnd(animation: Animator) {
        // The target is half the given scale, so a scale of 2 ends at 1, and the fade runs for the
        // platform's short animation time.
        temporaryImageView.animate()
            .alpha(0f)
            .scaleX(scale / 2f)
            .scaleY(scale / 2f)
            .setDuration(fragment.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
            .setListener(FadeOutEndListener(fragment, searchResult))
    }
}
