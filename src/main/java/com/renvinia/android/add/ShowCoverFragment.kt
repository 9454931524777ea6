/*
 * Shows one cover image, loaded with Picasso from a URL, and asks a listener to close the fragment
 * when the image is tapped. Setting coverUrl starts a load, but the load only runs after
 * onViewCreated has bound coverImageView. onResume loads again, so a URL set before the view
 * existed is still shown.
 */
package com.renvinia.android.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.renvinia.R
import com.renvinia.android.fragment.RoboORMSherlockFragment
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class ShowCoverFragment : RoboORMSherlockFragment() {
    private lateinit var rootFrameLayout: FrameLayout
    private lateinit var coverImageView: ImageView

    var coverUrl = ""
        set(value) {
            field = value
            // Runs on every assignment. Before the view exists, or when the value is empty, the
            // call does nothing.
            updateCover()
        }

    fun interface ShowCoverFragmentListener {
        fun showCoverFragmentShouldClose(showCoverFragment: ShowCoverFragment)
    }

    var showCoverFragmentListener: ShowCoverFragmentListener? = null

    // Loads the cover once the view exists; falls back to the placeholder on error.
    private fun updateCover() {
        // The isInitialized check stops a UninitializedPropertyAccessException when coverUrl is
        // set before onViewCreated.
        if (::coverImageView.isInitialized && coverUrl.isNotEmpty()) {
            Picasso.get().load(coverUrl).into(coverImageView, object : Callback {
                override fun onSuccess() {}

                override fun onError(e: java.lang.Exception) {
                    Picasso.get().load(R.drawable.cover_placeholder_large).into(coverImageView)
                }
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.add_show_cover, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Picks up a URL that was assigned while coverImageView was still unbound.
        updateCover()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootFrameLayout = view.findViewById(R.id.rootFrameLayout)
        coverImageView = view.findViewById(R.id.coverImageView)
        coverImageView.setOnClickListener {
            // When no listener is set, a tap does nothing.
            showCoverFragmentListener?.showCoverFragmentShouldClose(this)
        }
    }
}
