/*
 * Builds the maintenance screen. It sets up the toolbar with up navigation and adds the subclass's
 * preference fragment once under a tag. It also sets a listener on that fragment that opens the
 * comics cloud sync screen with an immediate sync. Finally, it pads the top of the coordinator
 * layout by the system bar inset.
 */
package com.renvinia.android.maintenance

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsCompat
import com.renvinia.R
import com.renvinia.android.activity.CloudSyncActivity
import com.renvinia.android.activity.CloudSyncActivityComics
import com.renvinia.android.activity.RoboORMSherlockActivity
import com.renvinia.android.util.doOnApplyWindowInsetsPadding

/**
 * Maintenance screen; subclasses supply the preference fragment through
 * getNewMaintenancePreferenceFragment.
 */
abstract class MaintenanceActivity : RoboORMSherlockActivity() {

    private var mMaintenancePreferenceFragment: MaintenancePreferenceFragment? = null

    abstract fun getNewMaintenancePreferenceFragment(): MaintenancePreferenceFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maintenance)

        // The title is fixed here rather than taken from the subclass.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Maintenance"

        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            mMaintenancePreferenceFragment = getNewMaintenancePreferenceFragment()
            supportFragmentManager
                .beginTransaction()
                .add(R.id.root_framelayout, mMaintenancePreferenceFragment!!, FRAGMENT_TAG_MAINTENANCE)
                .commit()
        } else {
            // After recreation, the restored fragment is found by its tag. The listener below is
            // set on every creation, because a lambda property does not come back with a recreated
            // fragment.
            mMaintenancePreferenceFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_MAINTENANCE) as MaintenancePreferenceFragment?
        }
        // After the reset, the sync downloads the whole collection.
        mMaintenancePreferenceFragment?.didUpdateFromCloudListener = {
            runOnUiThread {
                // Always opens CloudSyncActivityComics, whatever the subclass. runOnUiThread lets
                // the listener be called from any thread.
                startActivity(Intent(this, CloudSyncActivityComics::class.java).putExtra(CloudSyncActivity.INTENT_INPUT_SYNC_IMMEDIATELY, true))
            }
        }

        // Only the top padding changes: the initial top plus the system bar top inset. The other
        // sides keep their current padding.
        findViewById<View>(R.id.coordinatorLayout).doOnApplyWindowInsetsPadding { view, windowInsets, initialPadding ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(view.paddingLeft, initialPadding.top + insets.top, view.paddingRight, view.paddingBottom)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up goes through the back dispatcher, so it does the same as back.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val FRAGMENT_TAG_MAINTENANCE = "FRAGMENT_TAG_MAINTENANCE"
    }
}
