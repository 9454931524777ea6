/*
 * Hosts a desktop import screen: it sets up a toolbar with up navigation, keeps the screen on and
 * places a subclass-supplied ImportFragment under a fixed tag. Activity results for storage
 * permissions are passed on to that fragment. The top padding follows window insets, and on
 * destroy any held Wi-Fi lock is released and the keep-screen-on flag is cleared.
 */
package com.renvinia.android.activity

import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import com.renvinia.R
import com.renvinia.android.fragment.ImportFragment
import com.renvinia.android.util.doOnApplyWindowInsetsPadding

/**
 * Subclasses decide which ImportFragment is shown by implementing getNewImportFragment.
 */
abstract class DesktopImportActivity : RoboORMSherlockActivity() {
    private lateinit var mWifiManager: WifiManager
    private var mWifiLock: WifiManager.WifiLock? = null
    private var mToolbar: Toolbar? = null
    private var mImportFragment: ImportFragment? = null

    /**
     * Called only on a fresh start, and it must return non-null there, because the result is
     * passed to the transaction with !!.
     */
    abstract fun getNewImportFragment(): ImportFragment?
    override fun onCreate(savedInstanceState: Bundle?) {
        mWifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_import_desktop)
        mToolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(mToolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        val titleActionBar = supportActionBar
        if (titleActionBar != null) {
            titleActionBar.setTitle(getResources().getString(R.string.mainMenuDesktopImport))
        }
        mWifiLock = mWifiManager.createWifiLock("CLZIMPORT")
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // After recreation the fragment manager restores the fragment itself, so it is looked up
        // by tag instead of adding a second copy.
        if (savedInstanceState == null) {
            mImportFragment = getNewImportFragment()
            val fragmentManager = getSupportFragmentManager()
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.activity_desktopimport_root, mImportFragment!!, FRAGMENT_TAG_IMPORT)
            fragmentTransaction.commit()
        } else {
            mImportFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_IMPORT) as ImportFragment?
        }
        val root = findViewById<View>(R.id.coordinatorLayout)
        root.doOnApplyWindowInsetsPadding { view, windowInsets, initialPadding ->
            // Inset type mask that includes the system bars
            val insets = windowInsets.getInsets(519)
            // Uses the initial top padding instead of the current one, so repeated inset passes
            // replace the offset rather than stacking it.
            view.setPadding(view.paddingLeft, initialPadding.top + insets.top, view.paddingRight, view.paddingBottom)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only this request code is forwarded, and it relies on mImportFragment having been
            // set in onCreate.
            ImportFragment.REQUEST_CODE_STORAGE_PERMISSIONS -> mImportFragment!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mWifiLock != null) {
            // The lock is released only while it is held.
            if (mWifiLock!!.isHeld()) {
                mWifiLock!!.release()
            }
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> {
                // The toolbar home button goes through the back dispatcher, so it behaves exactly
                // like a back press.
                onBackPressedDispatcher.onBackPressed()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    companion object {
        private val LOG: String = DesktopImportActivity::class.java.getSimpleName()
        @JvmStatic
        var DID_IMPORT: Boolean = false
        const val ACTIVITY_REQUEST_CODE: Int = 578
        /**
         * The same tag is used to add the fragment and to find it again after recreation.
         */
        private const val FRAGMENT_TAG_IMPORT: String = "FRAGMENT_TAG_IMPORT"
    }
}
