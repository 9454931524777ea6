/*
 * Hosts the cover search screen. A search fragment and a found-cover fragment are attached by tag,
 * then given to a draggable split view as its first and second controllers, along with inflated
 * drag handles. When the activity is re-created, the instances already held by the fragment
 * manager are reused. Other code reaches the found-cover pane through showCover, which forwards
 * the image URL to it.
 */
package com.renvinia.android.findcover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.renvinia.R
import com.renvinia.android.activity.RoboORMSherlockActivity
import com.renvinia.android.view.DraggableSplitView

open class FindCoverActivity : RoboORMSherlockActivity() {
    private var searchCoverFragment: SearchCoverFragment? = null
    private var foundCoverFragment: FoundCoverFragment? = null

    private var rootFrameLayout: FrameLayout? = null
    private var splitView: DraggableSplitView? = null

    /**
     * Each handle is inflated against rootFrameLayout for layout parameters but is not attached to
     * it. The split view places the handle itself, so rootFrameLayout must be assigned before this
     * runs.
     */
    private fun setDragViews(splitView: DraggableSplitView) {
        val vHandle = LayoutInflater.from(this).inflate(R.layout.view_drag_horizontal, rootFrameLayout, false)
        splitView.setHorizontalDragView(vHandle)

        val vhHandle = LayoutInflater.from(this).inflate(R.layout.view_drag_vertical, rootFrameLayout, false)
        splitView.setVerticalDragView(vhHandle)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_findcover)

        // Looking fragments up by tag lets restored instances be reused after re-creation. Adding
        // new ones each time would stack duplicates.
        var fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_SEARCHCOVER)
        searchCoverFragment = fragment as? SearchCoverFragment

        fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_FOUND_COVER)
        foundCoverFragment = fragment as? FoundCoverFragment

        if (searchCoverFragment == null) {
            searchCoverFragment = SearchCoverFragment()

            val fragmentTransaction = supportFragmentManager.beginTransaction()
            // The fragment is added with a tag only and no container. The split view, not the
            // fragment manager, decides where it appears.
            fragmentTransaction.add(searchCoverFragment!!, FRAGMENT_TAG_SEARCHCOVER)
            fragmentTransaction.commit()
        }

        if (foundCoverFragment == null) {
            foundCoverFragment = FoundCoverFragment()

            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(foundCoverFragment!!, FRAGMENT_TAG_FOUND_COVER)
            fragmentTransaction.commit()
        }

        // Forces both commits to run now, so the fragments are attached before the split view
        // receives them.
        supportFragmentManager.executePendingTransactions()

        rootFrameLayout = findViewById<View?>(R.id.root_framelayout) as FrameLayout?

        splitView = findViewById<View?>(R.id.splitView) as DraggableSplitView?
        splitView?.setFirstController(searchCoverFragment)
        splitView?.setSecondController(foundCoverFragment)

        // If the layout has no splitView, neither the controllers nor the drag handles are set.
        splitView?.let { setDragViews(it) }
    }

    /**
     * Does nothing if the found-cover fragment has not been set up yet.
     */
    fun showCover(coverUrl: String) {
        foundCoverFragment?.showCover(coverUrl)
    }

    companion object {
        private const val FRAGMENT_TAG_SEARCHCOVER = "FRAGMENT_TAG_SEARCHCOVER"
        private const val FRAGMENT_TAG_FOUND_COVER = "FRAGMENT_TAG_FOUND_COVER"
    }
}
