/*
 * Hosts the subclass's tab fragments in a ViewPager2 linked to a TabLayout, with swiping turned
 * off so pages change through the tabs or setCurrentItem. The selected tab index is saved to Prefs
 * on every selection and restored in onCreate, and the page callback tells the old tab
 * willBecomeInactivez and the new one willBecomeActivez. Back first pops the current tab's child
 * back stack and only finishes the activity when that stack is empty. On XLARGE screens the window
 * is sized to 95% of the display; smaller screens are locked to portrait.
 */
package com.renvinia.android.findvalue

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.AnalyticsHelper
import com.renvinia.android.CLZApplication
import com.renvinia.android.activity.RoboORMSherlockActivity
import com.renvinia.android.util.InitialPadding
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.android.util.findValueLastTabIndex
import com.renvinia.android.util.setFindValueLastTabIndex
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

abstract class FindValueActivity : RoboORMSherlockActivity() {

    /**
     * Assigned as the first step of onCreate, ahead of super.onCreate and ahead of the page
     * callback, which writes to it.
     */
    private lateinit var prefs: Prefs
    private lateinit var rootView: View
    private lateinit var toolbar: Toolbar
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2


    data class TabInfo(val fragment: FindValueTabFragment, val tabTitle: String)

    /**
     * Read by the adapter, the tab mediator, the page callback and the back handler, so every read
     * must return the same fragment instances in the same order.
     */
    abstract val tabFragments: List<TabInfo>

    private var fragmentStateAdapter: FragmentStateAdapter? = null

    var inTabletLayout = false

    override fun isDialogActivity(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        prefs = CLZApplication.instance.prefs
        super.onCreate(savedInstanceState)

        // This is the screen size class from screenLayout, not a width in dp; only XLARGE counts
        // as the tablet layout.
        val smallestWidth = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK

        inTabletLayout = smallestWidth >= Configuration.SCREENLAYOUT_SIZE_XLARGE
        if (!inTabletLayout) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        setContentView(R.layout.activity_find_value)

        rootView = (findViewById<View>(android.R.id.content)).rootView

        toolbar = findViewById(R.id.toolbar)
        tabLayout = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.viewPager)

        // Turns off swiping between pages.
        viewPager.isUserInputEnabled = false

        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_clear)
        supportActionBar?.setTitle(null)


        // need to hook up activity and fragments
        fragmentStateAdapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return tabFragments.size
            }

            override fun createFragment(position: Int): Fragment {
                // Hands back the instance already held in tabFragments instead of building a new
                // fragment.
                return tabFragments[position].fragment
            }
        }

        viewPager.adapter = fragmentStateAdapter

        val tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager) { tab: TabLayout.Tab, position: Int ->
            tab.text = tabFragments[position].tabTitle
        }

        tabLayoutMediator.attach()

        // Registered before the last tab is set, so the onPageSelected that setCurrentItem
        // delivers activates the restored tab.
        viewPager.registerOnPageChangeCallback(onPageChangeCallback)

        // ViewPager2 clamps the saved index to the adapter's range, so an index from a longer tab
        // list lands on the last tab; false skips the scroll animation.
        viewPager.setCurrentItem(prefs.findValueLastTabIndex, false)
        // 999 keeps every tab's page alive off screen for any realistic tab count.
        viewPager.offscreenPageLimit = 999


        // apply window insets
        val coordinatorLayout = findViewById<View>(R.id.coordinatorLayout)
        coordinatorLayout.doOnApplyWindowInsetsPadding { view: View, windowInsets: WindowInsetsCompat, initialPadding: InitialPadding ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Only the top gets the system bar inset; adding it to initialPadding instead of the
            // current padding keeps repeated inset passes from stacking.
            view.updatePadding(top = initialPadding.top + insets.top)
        }

        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val fragment = tabFragments[viewPager.currentItem].fragment
                // isAdded is checked first because childFragmentManager throws on a fragment that
                // is not attached.
                if (fragment.isAdded && fragment.childFragmentManager.backStackEntryCount > 0) {
                    fragment.childFragmentManager.popBackStack()
                } else {
                    this@FindValueActivity.finish()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()

        AnalyticsHelper.logScreenViewEvent("find_value", this.javaClass)
    }

    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // -1 means no tab is active yet, so the first selection only activates its tab.
        var current = -1

        override fun onPageSelected(position: Int) {
            // Saved on every selection, even when the same page is selected again.
            prefs.setFindValueLastTabIndex(position)

            if (current != position) {
                // Moving from tab 0 to tab 2 calls willBecomeInactivez on tab 0 and then
                // willBecomeActivez on tab 2.
                if (current >= 0) {
                    tabFragments[current].fragment.willBecomeInactivez()
                }

                current = position
                tabFragments[current].fragment.willBecomeActivez()
            }
        }
    }

    fun showLoading() {
        showIndeterminateLoadingDialog()
    }

    fun hideLoading() {
        hideIndeterminateLoadingDialog()
    }

    private fun setWindowSize() {
        val displayMetrics = resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels

        val maxWidth = CLZUtils.convertDpToPixel(1400)
        // For example, 1920 px wide at density 2 gives a 2800 px cap, so the width stays at 1824
        // px.
        var width = (screenWidth * 0.95).toInt()
        if (width > maxWidth) {
            width = maxWidth
        }
        // Integer math: a 1200 px screen height gives 1140 px.
        val height = screenHeight * 95 / 100
        window.setLayout(width, height)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Runs on every configuration change, whether or not inTabletLayout is set.
        setWindowSize()
    }

    override fun onAttachedToWindow() {
        // Sizes the window only for the tablet layout; phones keep the theme's default window size
        // here.
        if (inTabletLayout) {
            setWindowSize()
        }
        super.onAttachedToWindow()
    }
}
