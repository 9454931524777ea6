/*
 * Shows a full-screen, swipeable ViewPager of cover images. The fragment keeps the data source and
 * the current position. CoverPagerAdapter asks the data source for the page count and each path,
 * and builds one zoomable image view per page. Calling setDataSource with a live view reloads
 * every page and jumps to the given position. The page-change listener keeps the stored position
 * in step with swipes.
 */
package com.renvinia.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.renvinia.R
import com.renvinia.android.view.ZoomedImageView
import com.squareup.picasso.Picasso
import java.io.File

/**
 * Pages full screen through the cover images that a data source names. A tap on a cover reports
 * to the touch listener; paging to another cover reports its index to the scroll listener.
 */
class FullCoverScrollFragment : RoboORMSherlockFragment() {
    interface FullCoverScrollDataSource {
        fun getNumberOfImages(): Int
        fun getImagePathForIndex(index: Int): String
    }

    interface OnFullCoverTouchListener {
        fun onFullCoverTouch()
    }

    interface OnFullCoverScrollListener {
        fun onFullCoverScroll(position: Int)
    }

    private var dataSource: FullCoverScrollDataSource? = null
    /**
     * Updated on every page change, so a view built again in onCreateView opens on the last page
     * shown.
     */
    private var position = 0
    private var onFullCoverScrollListener: OnFullCoverScrollListener? = null
    private var onFullCoverTouchListener: OnFullCoverTouchListener? = null
    private var viewPager: ViewPager? = null

    fun setOnFullCoverScrollListener(listener: OnFullCoverScrollListener?) {
        onFullCoverScrollListener = listener
    }

    fun setOnFullCoverTouchListener(listener: OnFullCoverTouchListener?) {
        onFullCoverTouchListener = listener
    }

    /**
     * May be called before the view exists; the pager then starts at the given position once it
     * is created.
     */
    fun setDataSource(dataSource: FullCoverScrollDataSource?, position: Int) {
        this.dataSource = dataSource
        this.position = position
        viewPager?.let {
            it.adapter?.notifyDataSetChanged()
            // The pages are reloaded before the jump, so the position is checked against the new
            // page count.
            it.currentItem = position
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.full_cover_scroll_fragment, container, false)
        val pager = view.findViewById<ViewPager>(R.id.viewPager)
        pager.adapter = CoverPagerAdapter()
        pager.currentItem = position
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                this@FullCoverScrollFragment.position = position
                onFullCoverScrollListener?.onFullCoverScroll(position)
            }
        })
        viewPager = pager
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewPager = null
    }

    private inner class CoverPagerAdapter : PagerAdapter() {
        override fun getCount(): Int {
            // With no data source the pager has no pages.
            return dataSource?.getNumberOfImages() ?: 0
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ZoomedImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            imageView.setOnClickListener {
                onFullCoverTouchListener?.onFullCoverTouch()
            }
            // A missing data source gives an empty path. Like a path to a missing file, it shows
            // the large placeholder cover.
            val path = dataSource?.getImagePathForIndex(position) ?: ""
            if (path.isNotEmpty() && File(path).exists()) {
                // Picasso loads the file off the main thread and fills the view when the image is
                // ready.
                Picasso.get().load(File(path)).into(imageView)
            } else {
                imageView.setImageResource(R.drawable.cover_placeholder_large)
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val imageView = `object` as ImageView
            // Cancels a load still in progress, so that a page already removed is not filled with
            // its image.
            Picasso.get().cancelRequest(imageView)
            container.removeView(imageView)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the image view itself, so a page matches its view only by
            // identity.
            return view === `object`
        }

        // Data source changes may shift every page, so all pages are rebuilt.
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }
}
