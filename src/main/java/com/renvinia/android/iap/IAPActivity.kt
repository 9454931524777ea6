/*
 * Hosts a subscription screen in a dialog-style activity and returns whether the user subscribed.
 * onCreate takes shared helpers from the application, sets up the toolbar, then reuses the
 * fragment found under a fixed tag or asks the subclass for a new one. A launch extra passes the
 * skip-trial flag on to that fragment. The nested Contract builds the launch intent from an
 * IapActivityInput and reads back the flag that putDidSubscribeActivityResult sets.
 */
package com.renvinia.android.iap

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.renvinia.R
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplication
import com.renvinia.android.activity.DialogWhenLargeActivity
import com.renvinia.android.util.doOnApplyWindowInsetsPadding

abstract class IAPActivity : DialogWhenLargeActivity() {

    private lateinit var iapHelper: com.renvinia.android.iap.IapHelper
    private lateinit var prefs: com.renvinia.android.util.Prefs
    private var mIapFragment: com.renvinia.android.iap.IapFragment? = null
    private val toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    private lateinit var appConstants: AppConstants

    abstract fun getNewIapFragment():com.renvinia.android.iap.IapFragment?

    override fun onCreate(savedInstanceState: Bundle?) {
        // These fields are assigned before super.onCreate runs, so they are already set during the
        // superclass setup.
        iapHelper = CLZApplication.instance.iapHelper
        prefs = CLZApplication.instance.prefs
        appConstants = CLZApplication.instance.appConstants

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_iap)

        toolbar?.let { setSupportActionBar(it) }
        supportActionBar ?.run {
            setDisplayHomeAsUpEnabled(true)
            title = "Subscription"
        }

        // After recreation the fragment manager restores the fragment under FRAGMENT_TAG_IAP, so
        // looking it up first avoids adding a second copy.
        mIapFragment = with(supportFragmentManager) {
            findFragmentByTag(FRAGMENT_TAG_IAP) as? com.renvinia.android.iap.IapFragment
        }

         if (mIapFragment == null) {
              // If the subclass returns null, nothing is added and mIapFragment stays null, so the
              // skip-trial assignment below does nothing.
              mIapFragment = getNewIapFragment()?.also {
                    with(supportFragmentManager.beginTransaction()) {
                        add(R.id.layout_mainpanel, it, FRAGMENT_TAG_IAP)
                        commit()
                    }
              }
         }

        // A null intent and a missing extra both give false.
        val skipTrial = intent?.getBooleanExtra(INTENT_EXTRA_SKIP_TRIAL, false) ?: false

        // The flag is set on every onCreate, for a restored fragment as well as a new one.
        mIapFragment?.shouldSkipTrial = skipTrial

        // The top padding becomes the view's initial top padding plus the system bar inset, for
        // example 8 + 24 = 32, so repeated inset passes do not add up.
        findViewById<View>(R.id.coordinatorLayout).doOnApplyWindowInsetsPadding { v, windowInsets, viewInitialPadding ->
            v.updatePadding(
                top = viewInitialPadding.top + windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            )
        }
    }

    fun hideLoading() {
        hideIndeterminateLoadingDialog()
    }

    fun showLoading() {
        showIndeterminateLoadingDialog()
    }

    override fun onBackPressed() {
        // Back presses are ignored while the loading dialog is showing; the toolbar up button goes
        // through here too.
        if (!isShowingIndeterminateLoadingDialog) {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    class Contract : ActivityResultContract<IapActivityInput, Boolean>() {
        override fun createIntent(context: Context, input: IapActivityInput): Intent {
            return Intent(context, input.iapActivityClass).apply {
                putExtra(INTENT_EXTRA_SKIP_TRIAL, input.skipTrial)
            }
        }

        /**
         * The result code is ignored and only the extra decides, so a cancel with no result intent
         * gives false.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return intent?.getBooleanExtra(RESULT_EXTRA_DID_SUBSCRIBE, false) ?: false
        }
    }

    /**
     * This sets RESULT_OK with the subscribe flag but does not finish the activity.
     */
    fun putDidSubscribeActivityResult() {
        Intent().apply {
            putExtra(RESULT_EXTRA_DID_SUBSCRIBE, true)
            setResult(Activity.RESULT_OK, this)
        }
    }

    companion object {
        const val ACTIVITY_REQUEST_CODE = 3813
        private const val FRAGMENT_TAG_IAP = "FRAGMENT_TAG_IAP"
        private const val INTENT_EXTRA_SKIP_TRIAL = "INTENT_EXTRA_SKIP_TRIAL"
        private const val RESULT_EXTRA_DID_SUBSCRIBE = "RESULT_EXTRA_DID_SUBSCRIBE"
        const val RESULT_EXTRA_DID_LOGIN = "RESULT_EXTRA_DID_LOGIN"
        const val RESULT_EXTRA_DID_FIND_GRANDFATHER = "RESULT_EXTRA_DID_FIND_GRANDFATHER"
    }
}
