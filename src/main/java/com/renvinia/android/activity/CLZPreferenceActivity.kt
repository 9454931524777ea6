/*
 * Hosts a settings screen. onCreate inflates the preferences layout and makes the toolbar the
 * action bar with the title "Settings". On a fresh start it adds the fragment from
 * getNewPreferenceFragment and passes it the tablet flag from the launching intent; after
 * recreation it finds the restored fragment by tag. showEbayPreferences puts a second preference
 * screen on the back stack. Back handling resets the title, and the Up button is treated as a back
 * press. Subclasses must supply the fragment.
 */
package com.renvinia.android.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsCompat
import com.renvinia.R
import com.renvinia.android.fragment.CLZPreferenceFragment
import com.renvinia.android.preferences.EbayPreferenceFragment
import com.renvinia.android.util.doOnApplyWindowInsetsPadding

abstract class CLZPreferenceActivity : OptionalFullScreenActivity() {

    private var mToolbar: Toolbar? = null
    private var mPreferenceFragment: CLZPreferenceFragment? = null

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A tap outside the activity's window does not close it.
        setFinishOnTouchOutside(false)

        setContentView(R.layout.activity_preferences)

        mToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(mToolbar)

        // Show the Up button in the action bar.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportActionBar?.title = "Settings"

        // Stays false when there is no intent or no extras; getBoolean also gives false when the
        // key is absent.
        var inTabletMode = false

        if ((intent != null) && (intent.extras != null)) {
            inTabletMode = intent.extras!!.getBoolean(INTENT_EXTRA_TABLET_LAYOUT)
        }

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the earlier one and adding again would stack a duplicate. The else
        // branch re-binds the field to that restored instance.
        if (savedInstanceState == null) {
            mPreferenceFragment = getNewPreferenceFragment()
            mPreferenceFragment!!.inTabletMode = inTabletMode

            supportFragmentManager
                .beginTransaction()
                .add(R.id.activity_preferences_root, mPreferenceFragment!!, FRAGMENT_TAG_PREFERENCE)
                .commit()
        } else {
            // Null when no fragment carries that tag.
            mPreferenceFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_PREFERENCE) as CLZPreferenceFragment?
        }

        val coordinatorLayout = findViewById<View>(R.id.coordinatorLayout)

        // The top padding becomes the view's initial top padding plus the system-bar inset, so the
        // content clears the status bar. Left, right and bottom keep their current values. Because
        // the sum starts from initialPadding, repeated inset passes do not stack: with an initial
        // top of 8 and an inset of 24, the top is 32 every time.
        coordinatorLayout.doOnApplyWindowInsetsPadding { view, windowInsets, initialPadding ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(
                view.paddingLeft,
                initialPadding.top + insets.top,
                view.paddingRight,
                view.paddingBottom
            )
        }
    }


    override fun getActivtyTitle(): String {
        return "Settings"
    }

    abstract fun getNewPreferenceFragment(): CLZPreferenceFragment

    /**
     * The tag check keeps a second call from pushing another copy while the eBay screen is shown.
     */
    fun showEbayPreferences() {
        if (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_EBAY_PREFERENCES) == null) {
            supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
                .replace(R.id.activity_preferences_root, EbayPreferenceFragment(), FRAGMENT_TAG_EBAY_PREFERENCES)
                // Back returns to the main settings.
                .addToBackStack(null)
                .commit()
        }
    }

    override fun isDialogActivity(): Boolean {
        return true
    }

    override fun overrideDialog(): Boolean {
        return true
    }

    override
    fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up takes the same path as the system Back action.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override
    fun onBackPressed() {
        if (supportActionBar != null) {
            supportActionBar!!.title = "Settings"
        }
        super.onBackPressed()
    }

    companion object {

        private val LOG = CLZPreferenceActivity::class.java.simpleName

        /**
         * These tags find the fragments again after recreation and guard against duplicates.
         */
        private const val FRAGMENT_TAG_PREFERENCE = "FRAGMENT_TAG_PREFERENCE"
        private const val FRAGMENT_TAG_EBAY_PREFERENCES = "FRAGMENT_TAG_EBAY_PREFERENCES"

        const val INTENT_EXTRA_TABLET_LAYOUT = "INTENT_EXTRA_TABLET_LAYOUT"
        const val RESULT_TEMPLATE_CHANGED = "RESULT_TEMPLATE_CHANGED"
        const val RESULT_THEME_CHANGED = "RESULT_THEME_CHANGED"
        const val RESULT_RELOAD_MAIN_LIST_AFTER_CLOSE = "RESULT_RELOAD_MAIN_LIST_AFTER_CLOSE"
        const val RESULT_DIRECT_IMPORT_DONE = "RESULT_DIRECT_IMPORT_DONE"

        /**
         * This is a mutable process-wide flag, not a constant, so its value outlives any one
         * activity instance.
         */
        var RESULT_DID_CHANGE_CURRENCY = false

        const val ACTIVITY_RESULT_CODE = 231
    }

}
