/*
 * Base for settings screens shown as a dialog-style activity with a toolbar. onCreate builds the
 * layout and reads a tablet flag from the intent extras. On first creation it adds the preference
 * fragment the subclass supplies; after recreation it finds the restored one by tag.
 * showEbayPreferences swaps in an eBay preference fragment on the back stack. Back presses reset
 * the toolbar title to "Settings". The companion holds the intent extra key, result keys and
 * result code that are shared with callers.
 */
package com.renvinia.android.preferences

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.commit
import com.renvinia.R
import com.renvinia.android.activity.OptionalFullScreenActivity
import com.renvinia.android.util.doOnApplyWindowInsetsPadding

abstract class CLZPreferenceActivity() : OptionalFullScreenActivity() {
    private var mToolbar: Toolbar? = null
    private var mPreferenceFragment: CLZPreferenceFragment? = null

    override val activtyTitle: String
        get() = "Settings"

    override fun isDialogActivity(): Boolean {
        return true
    }

    /**
     * Puts the title back to the root one before the default back handling runs, for example when
     * popping the eBay screen.
     */
    override fun onBackPressed() {
        supportActionBar?.setTitle("Settings")

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Touches outside the dialog-style window do not close it.
        setFinishOnTouchOutside(false)

        setContentView(R.layout.activity_preferences)

        mToolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle("Settings")

        // Stays false when there are no extras or the key is absent, since getBoolean defaults to
        // false.
        var inTabletMode = false
        if (intent != null && intent.extras != null) {
            inTabletMode = intent.extras!!.getBoolean(INTENT_EXTRA_TABLET_LAYOUT)
        }

        // The fragment manager restores fragments after recreation, so the fragment is added only
        // on first creation to avoid a duplicate.
        if (savedInstanceState == null) {
            mPreferenceFragment = newPreferenceFragment
            // Tablet mode is set before the fragment is committed.
            mPreferenceFragment!!.setInTabletMode(inTabletMode)

            // Display the fragment as the main content.
            supportFragmentManager.commit {
                add(R.id.activity_preferences_root, mPreferenceFragment!!, FRAGMENT_TAG_PREFERENCE)
            }
        } else {
            // Can be null if no fragment with this tag was restored.
            mPreferenceFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_PREFERENCE) as CLZPreferenceFragment?
        }

        val coordinatorLayout = findViewById<View>(R.id.coordinatorLayout)
        // Adds the system bars' top inset to the top padding the helper supplies, so content sits
        // below the status bar.
        coordinatorLayout.doOnApplyWindowInsetsPadding { v, compat, padding ->
            val margin = compat.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(top = padding.top + margin.top)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up is handed to the back dispatcher and reported as handled.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun overrideDialog(): Boolean {
        return true
    }

    /**
     * Subclasses supply the root preference fragment. It is read only on a fresh creation.
     */
    abstract val newPreferenceFragment: CLZPreferenceFragment

    fun showEbayPreferences() {
        // Does nothing if the eBay fragment is already shown, so repeated calls don't stack
        // copies.
        val eBayPreferenceFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_EBAY_PREFERENCES)
        if (eBayPreferenceFragment == null) {
            val ebayPreferenceFragment = EbayPreferenceFragment()

            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            // Set the animation
            transaction.setCustomAnimations(
                    R.anim.push_left_in, R.anim.push_left_out,
                    R.anim.push_right_in, R.anim.push_right_out)
            // Replace the fragment
            transaction.replace(R.id.activity_preferences_root, ebayPreferenceFragment, FRAGMENT_TAG_EBAY_PREFERENCES)
            // Going back pops this transaction, restoring the main preferences with the reverse
            // push animations.
            transaction.addToBackStack(null)

            // Commit the transaction
            transaction.commit()
        }
    }

    companion object {
        private val LOG: String = "CLZPreferenceActivity"
        const val INTENT_EXTRA_TABLET_LAYOUT: String = "INTENT_EXTRA_TABLET_LAYOUT"
        private const val FRAGMENT_TAG_PREFERENCE = "FRAGMENT_TAG_PREFERENCE"
        private const val FRAGMENT_TAG_EBAY_PREFERENCES = "FRAGMENT_TAG_EBAY_PREFERENCES"
        const val RESULT_RELOAD_MAIN_LIST_AFTER_CLOSE: String = "RESULT_RELOAD_MAIN_LIST_AFTER_CLOSE"
        const val RESULT_THEME_CHANGED: String = "RESULT_THEME_CHANGED"
        const val ACTIVITY_RESULT_CODE: Int = 231
        const val RESULT_TEMPLATE_CHANGED: String = "RESULT_TEMPLATE_CHANGED"
        const val RESULT_DIRECT_IMPORT_DONE: String = "RESULT_DIRECT_IMPORT_DONE"
        /**
         * A mutable flag in the companion object, shared by every instance in the process.
         */
        var RESULT_DID_CHANGE_CURRENCY: Boolean = false
    }
}
