/*
 * A dialog, optionally fullscreen, that shows barcode-scanning tips as pages in a view pager. On
 * every onStart it rebuilds the pages through initManualPages, attaches an adapter that reads
 * manualPages and sets the window title from the first page. Subclasses can override
 * initManualPages, manualPages and scanningDistanceBulletPoints to supply other pages or bullets.
 * Pressing back or touching outside the dialog dismisses it.
 */
package com.renvinia.android.add

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.renvinia.R
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment
import com.renvinia.android.util.BulletSpanner

open class BarcodeHelpFragment : OptionalFullscreenDialogFragment() {
	class Page(val view: ViewGroup, val title: String)

	/**
	 * Looked up on first access, which happens in onStart; it is null when the layout has no view
	 * with that id.
	 */
	private val viewPager: ViewPager?
		by lazy { getViewForID(R.id.viewPager) as ViewPager? }

	var manualPage: Page? = null
		private set

	override fun getLayoutResourceID(): Int {
		return R.layout.fragment_barcode_help
	}

	override fun desiredDialogWidthDP(): Int {
		return 420
	}

	override fun desiredDialogHeightDP(): Int {
		return 270
	}

	override fun windowTitle(): String {
		return ""
	}

	/**
	 * Recomputed on each read: in the base class it holds manualPage if one is set, otherwise it
	 * is empty.
	 */
	open val manualPages: List<Page>
		get() {
			manualPage?.let {
				return listOf(it)
			}
			return emptyList()
		}

	override fun onBackPressed(): Boolean {
		dismiss()
		return true
	}

	override fun dismissOnTouchOutside(): Boolean = true

	override fun onStart() {
		super.onStart()

		initManualPages()

		viewPager?.adapter = pagerAdapter

		// manualPages[0] throws on an empty list, so initManualPages must produce at least one
		// page.
		setWindowTitle(manualPages[0].title)
	}

	private val pagerAdapter = object : PagerAdapter() {
		override fun getCount(): Int {
			return manualPages.size
		}

		override fun isViewFromObject(view: View, o: Any): Boolean {
			return view == o
		}

		// The page's own view is returned as its key, which is why isViewFromObject compares the
		// view with the key directly.
		override fun instantiateItem(collection: ViewGroup, i: Int): Any {
			val page = manualPages[i]
			collection.addView(page.view)
			return page.view
		}

		override fun destroyItem(container: ViewGroup, position: Int, object_: Any) {
			container.removeView(object_ as? View)
		}
	}

	open fun initManualPages() {
		// The page is inflated without a parent; the pager adds it to its container in
		// instantiateItem.
		val stepsPage = LayoutInflater.from(context).inflate(R.layout.barcode_help_manual_page, null, false)
		val stepsPageView = stepsPage as? ViewGroup

		val bulletsTextView = stepsPageView?.findViewById<TextView>(R.id.scanningDistanceBullets)
		bulletsTextView?.text = BulletSpanner.addBulletSpans(scanningDistanceBulletPoints())

		// If the inflated root isn't a ViewGroup, manualPage keeps its earlier value.
		stepsPageView?.let {
			manualPage = Page(it, "Barcode scanning tips")
		}
	}

	open fun scanningDistanceBulletPoints(): Array<String> {
		return Companion.scanningDistanceBulletPoints
	}

	companion object {
		/**
		 * The default tips returned by scanningDistanceBulletPoints unless a subclass overrides
		 * it.
		 */
		val scanningDistanceBulletPoints = arrayOf("Make sure the entire barcode fits inside the scan area.\n", "Lighting is important, but try to avoid glare.\n", "Look for a clear contrast between the black and white bars.\n")

		const val FRAGMENT_TAG = "BarcodeHelpFragment"
	}
}
