package com.renvinia.android.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvinia.R;
import com.renvinia.android.AppConstants;
import com.renvinia.android.database.Database;
import com.renvinia.android.util.Prefs;
import com.google.inject.Inject;

/**
 * First screen of the app: brings the database and the preferences up to date for the running
 * version, showing progress while it works, and then opens the main screen.
 */
public abstract class PreMaintenanceActivity extends RoboORMSherlockActivity {

	/**
	 * Picks which of the two progress bars is visible.
	 */
	public enum ProgressMode {
		INDETERMINATE,
		DETERMINATE
	}

	@Inject protected AppConstants mAppConstants;
	@Inject protected Database mDatabase;
	@Inject protected Prefs mPrefs;

	private TextView mProgressMessageTextView;
	private ProgressBar mDeterminateProgressBar;
	private ProgressBar mIndeterminateProgressBar;

	/**
	 * Bound to the main looper so maintenanceDone runs on the main thread after the worker
	 * finishes.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_premaintenance);

		mProgressMessageTextView = (TextView) findViewById(R.id.progressMessageTextView);
		mDeterminateProgressBar = (ProgressBar) findViewById(R.id.determinateprogressbar);
		mIndeterminateProgressBar = (ProgressBar) findViewById(R.id.indeterminateprogressbar);

		setProgressMode(ProgressMode.INDETERMINATE);

		// The flag is set only after the sets are applied, so a failed attempt runs again on the
		// next start.
		if (!mPrefs.didApplyDefaultMultiLevelFolderSets()) {
			applyDefaultMultiLevelFolderSets();
			mPrefs.setDidApplyDefaultMultiLevelFolderSets(true);
		}

		if (needsMaintenance()) {
			setProgressMessage("Updating database...");

			// The tasks can take long on a large database, so they run off the main thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					performMaintenanceTasks();

					mHandler.post(new Runnable() {
						@Override
						public void run() {
							maintenanceDone();
						}
					});
				}
			}).start();
		} else {
			// Quick migrations run on the main thread and only on this branch, not after a schema
			// upgrade.
			performQuickMigrations();

			maintenanceDone();
		}
	}

	/**
	 * True when the database file is older than the current schema.
	 */
	protected boolean needsMaintenance() {
		return mDatabase.needsUpgrade();
	}

	/**
	 * Small changes that every start may need and that need no progress screen.
	 */
	protected void performQuickMigrations() {
	}

	/**
	 * Runs off the main thread. Opening the database for writing runs the schema upgrade.
	 */
	protected void performMaintenanceTasks() {
		mDatabase.getHelper().getWritableDatabase();
	}

	/**
	 * Subclasses extend this; setProgressMessage goes through runOnUiThread, so it may run on the
	 * worker thread.
	 */
	protected void doUpdateSearchFields() {
		setProgressMessage("Updating search fields...");
	}

	/**
	 * Adds the multi-level folder sets that a new installation starts with.
	 */
	protected abstract void applyDefaultMultiLevelFolderSets();

	protected abstract Class<? extends MainLayoutActivity> getMainLayoutActivityClass();

	protected void setProgressMode(final ProgressMode progressMode) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The bars may not exist in the layout, so the call then does nothing.
				if (mDeterminateProgressBar == null || mIndeterminateProgressBar == null) {
					return;
				}
				if (progressMode == ProgressMode.DETERMINATE) {
					mDeterminateProgressBar.setVisibility(View.VISIBLE);
					mIndeterminateProgressBar.setVisibility(View.GONE);
				} else {
					mDeterminateProgressBar.setVisibility(View.GONE);
					mIndeterminateProgressBar.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	protected void setProgress(final int progress, final int maxProgress) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mDeterminateProgressBar != null) {
					// The max is set first because ProgressBar clamps progress to the current max.
					mDeterminateProgressBar.setMax(maxProgress);
					mDeterminateProgressBar.setProgress(progress);
				}
			}
		});
	}

	protected void setProgressMessage(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mProgressMessageTextView != null) {
					mProgressMessageTextView.setText(message);
				}
			}
		});
	}

	/**
	 * Records the version that ran, so the version-gated steps run once, and opens the main screen.
	 */
	private void maintenanceDone() {
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			mPrefs.setLastRunVersionCode(packageInfo.getLongVersionCode());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(this, getMainLayoutActivityClass());
		// The launch extras are passed on so the main screen gets what this screen was started
		// with.
		if (getIntent() != null && getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		startActivity(intent);
		// Finished so Back does not return here.
		finish();
	}
}
