/*
 * Base dialog-style activity that hosts a cloud sync fragment chosen by the subclass. onCreate
 * makes the screen stay on and builds the toolbar. On first creation it creates the fragment,
 * passes it the sync-immediately intent flag and adds it under a fixed tag. After recreation it
 * looks the fragment up by that tag instead. Back and toolbar Up share one rule: a running sync is
 * cancelled and the activity stays open, otherwise normal back navigation happens. onDestroy
 * releases the Wi-Fi lock if it is held and clears the keep-screen-on flag.
 */
package com.renvinia.android.activity;

import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renvinia.R;
import com.renvinia.android.fragment.CloudSyncFragment;
import com.renvinia.android.fragment.OldProgressDialogFragment;

public abstract class CloudSyncActivity extends RoboORMSherlockActivity implements OldProgressDialogFragment.OnCancelListener {
    /**
     * Intent boolean extra read in onCreate. It defaults to false when absent and is passed to the
     * fragment before it is added.
     */
    public static final String INTENT_INPUT_SYNC_IMMEDIATELY = "INTENT_INPUT_SYNC_IMMEDIATELY";

    /**
     * Request code and result extras for callers that start this activity for a result. None of
     * them is set in this class.
     */
    public static final int REQUEST_CODE = 214;
    public static final int INTENT_RESULT_CODE = 573;
    public static final String INTENT_RESULT_HAS_SYNC_CHANGES = "INTENT_RESULT_HAS_SYNC_CHANGES";

    private static final String LOG = "CloudSyncActivity";

    private static final String FRAGMENT_TAG_CLOUDV2 = "FRAGMENT_TAG_CLOUDV2";

    private WifiManager mWifiManager;
    private WifiManager.WifiLock mWifiLock;

    private Toolbar mToolbar;

    private CloudSyncFragment mCloudV2Fragment;

    /**
     * Must return a concrete class with an accessible no-argument constructor, because onCreate
     * instantiates it by reflection.
     */
    public abstract Class<? extends CloudSyncFragment> getCloudSyncFragmentClass();

    @Override
    public boolean isDialogActivity() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back only cancels a running sync and keeps the activity open. A second back press after
        // the sync stops then leaves normally.
        if ((mCloudV2Fragment != null) && mCloudV2Fragment.isRunning()) {
            mCloudV2Fragment.cancelSync();
            Toast.makeText(this, "Canceling Sync...", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Object systemService = getApplicationContext().getSystemService(WIFI_SERVICE);

        mWifiManager = (WifiManager) systemService;
        // Touches outside the dialog window do not close it, so a sync can't be dismissed by
        // accident.
        setFinishOnTouchOutside(false);

        setContentView(R.layout.activity_import_cloud);

        mToolbar = findViewById(R.id.toolbar);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The lock is only created here. onDestroy releases it only when it is held.
        mWifiLock = mWifiManager.createWifiLock("CLZIMPORT");

        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        String activtyTitle = getResources().getString(R.string.mainMenuCloudSync);
        getSupportActionBar().setTitle(activtyTitle);

        // A null bundle means first creation. On recreation the fragment manager has already
        // restored the fragment, and adding another would duplicate it.
        if (savedInstanceState == null) {
            try {
                // If reflection fails, the exception is only printed and mCloudV2Fragment stays
                // null. The null checks in the back handlers then fall through to plain back
                // navigation.
                mCloudV2Fragment = getCloudSyncFragmentClass().newInstance();

                boolean shouldSyncImmediately = getIntent().getBooleanExtra(INTENT_INPUT_SYNC_IMMEDIATELY, false);

                mCloudV2Fragment.setShouldSyncImmediately(shouldSyncImmediately);

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Enter and exit animations are 0, so the fragment appears without animation. Only
                // the pop animations are set.
                ft.setCustomAnimations(0, 0, R.anim.push_right_in, R.anim.push_right_out);
                ft.add(R.id.activity_import_cloud_root, mCloudV2Fragment, FRAGMENT_TAG_CLOUDV2);
                ft.commit();
            } catch (IllegalAccessException | java.lang.InstantiationException e) {
                e.printStackTrace();
            }
        } else {
            // Recovers the restored instance by the tag used when adding it, so the back handlers
            // still reach it. The result is null if nothing was added under that tag.
            mCloudV2Fragment = (CloudSyncFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_CLOUDV2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Checking isHeld first avoids releasing a lock that was never acquired.
        if ((mWifiLock != null) && mWifiLock.isHeld()) {
            mWifiLock.release();
        }

        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if ((mCloudV2Fragment != null) && mCloudV2Fragment.isRunning()) {
                mCloudV2Fragment.cancelSync();
                Toast.makeText(this, "Canceling Sync...", Toast.LENGTH_SHORT).show();
            } else {
                // Sends Up through the back dispatcher so it behaves like a back press when no
                // sync is running.
                getOnBackPressedDispatcher().onBackPressed();
            }

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onProgressFragmentCancel(final OldProgressDialogFragment oldProgressDialogFragment) {
        // Pops one entry per pass and completes synchronously, so the loop ends when the back
        // stack is empty.
        while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }
}
