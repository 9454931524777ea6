/*
 * Hosts a pre-fill fragment that each subclass supplies, under a toolbar whose title the subclass
 * also provides. On first creation the fragment is added by tag. After recreation it is looked up
 * by that tag instead. In both cases it then receives the options, settings-mode flag and
 * multi-disc values read from the launching intent. The root view is padded so that system bars,
 * the keyboard and cutouts do not cover content. When the activity is finishing, the fragment
 * saves its quick-fill values.
 */
package com.renvinia.android.add

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.commit
import com.renvinia.R
import com.renvinia.android.activity.DialogWhenLargeActivity

abstract class PreFillActivity : DialogWhenLargeActivity() {
    private var toolBar: Toolbar? = null
    /**
     * Assigned in every onCreate path, so onStop depends on onCreate having completed.
     */
    private lateinit var prefillFragment: PrefillFragment

    abstract val newPrefillFragment: PrefillFragment
    abstract val toolBarTitle: String

    public override fun onCreate(savedinstancestate: Bundle?) {
        super.onCreate(savedinstancestate)
        setFinishOnTouchOutside(false)
        setContentView(R.layout.activity_maintenance)
        toolBar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolBar)

        val theActionBar = supportActionBar
        theActionBar?.setTitle(toolBarTitle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val options = intent.getSerializableExtra(INTENT_EXTRA_OPTIONS) as? PrefillActivityOptions
        val isSettingsMode = intent.getBooleanExtra(INTENT_EXTRA_SETTINGS_MODE, false)

        if (savedinstancestate == null) {
            prefillFragment = newPrefillFragment
            supportFragmentManager.commit {
                add(R.id.root_framelayout, prefillFragment, FRAGMENT_TAG_PREFILL)
            }
        } else {
            // After recreation the fragment manager has already restored the fragment, so adding
            // another would duplicate it. This cast throws if no fragment carries the tag.
            prefillFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_PREFILL) as PrefillFragment
        }

        // This runs after both branches, so a restored fragment is also re-fed from the intent.
        // Missing extras become null, false and 0.
        prefillFragment.setPrefillOptions(options)
        prefillFragment.setInSettingsMode(isSettingsMode)
        prefillFragment.setAddingAsMultiDisc(intent.getBooleanExtra(INTENT_EXTRA_ADDING_IN_MULTI_DISC, false))
        prefillFragment.setNumAddingAsMultiDisc(intent.getIntExtra(INTENT_EXTRA_NUM_ADDING, 0))

        if (isSettingsMode) {
            // Replaces the subclass title set above.
            supportActionBar?.title = "Pre-fill Settings"
        }

        val rootView = findViewById<View>(R.id.coordinatorLayout)
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime() or WindowInsetsCompat.Type.displayCutout())

            // Left and right padding are kept. Top and bottom come from the union of bars,
            // keyboard and cutout, so an open keyboard raises the bottom padding.
            v.setPadding(v.paddingLeft, insets.top, v.paddingRight, insets.bottom)

            // Returned unconsumed so child views still receive the insets.
            windowInsets
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar up arrow behaves exactly like the back button.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStop() {
        super.onStop()

        // Skipped for configuration changes or moving to the background, so values are saved only
        // when the screen is actually closed.
        if (isFinishing) {
            prefillFragment.saveQuickFillValues()
        }
    }

    companion object {
        const val REQUEST_CODE: Int = 65

        const val RESULT_EXTRA_QUICKFILLDATA: String = "RESULT_EXTRA_QUICKFILLDATA"

        const val INTENT_EXTRA_OPTIONS: String = "INTENT_EXTRA_OPTIONS"
        const val INTENT_EXTRA_SETTINGS_MODE: String = "INTENT_EXTRA_SETTINGS_MODE"
        const val INTENT_EXTRA_ADDING_IN_MULTI_DISC: String = "INTENT_EXTRA_ADDING_IN_MULTI_DISC"
        const val INTENT_EXTRA_NUM_ADDING: String = "INTENT_EXTRA_NUM_ADDING"
        const val FRAGMENT_TAG_PREFILL: String = "FRAGMENT_TAG_PREFILL"
    }
}
