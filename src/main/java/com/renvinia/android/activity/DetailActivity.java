/*
 * Shows a pageable detail view of collectibles, hosted in a CollectibleDetailFragment, and reports
 * back to its caller the item last shown, its series, its index and whether anything was edited or
 * deleted. The ID array and start value arrive as intent extras written by navigate. The fragment
 * is reused by tag across recreation, and its listeners are set on every onCreate. recordResults
 * rewrites the activity result whenever the shown item or edit state may change. A back-stack
 * listener makes the window fullscreen and hides the toolbar while a YouTube fragment is present.
 */
package com.renvinia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.renvinia.R;
import com.renvinia.android.AppConstants;
import com.renvinia.android.Database;
import com.renvinia.android.entity.Collectible;
import com.renvinia.android.fragment.CollectibleDetailFragment;
import com.renvinia.android.fragment.ThreeButtonDialogFragment;
import com.renvinia.android.fragment.YouTubeFragment;
import com.renvinia.android.util.MainTemplateXSLTransformer;
import com.renvinia.android.view.DetailWebView;
import com.google.inject.Inject;
import com.google.inject.Injector;

import gnu.trove.list.array.TIntArrayList;

import roboguice.inject.InjectView;

public class DetailActivity extends RoboORMSherlockActivity implements CollectibleDetailFragment.DetailFragmentListener
{
	/**
	 * Starts this activity with a shared-element transition from transitionImage; both extras are
	 * read back in onCreate and handed to the detail fragment.
	 */
	public static void navigate(AppCompatActivity activity, View transitionImage, int[] collectibleIDs, int collectibleIndex) {
	    Intent intent = new Intent(activity, DetailActivity.class);
	    intent.putExtra("EXTRAS_COLLECTIBLE_IDS", collectibleIDs);
	    intent.putExtra("EXTRAS_COLLECTIBLE_INDEX", collectibleIndex);
	    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionImage, "hoi");
	    ActivityCompat.startActivity(activity, intent, options.toBundle());
	}


	@Inject Database 		mDatabase;

	// Views
	@InjectView(tag="toolbar") 				private Toolbar mToolbar;
	@InjectView(tag="fab") 					private FloatingActionButton mFab;
	@InjectView(tag="main_detailcontainer") private FrameLayout mRootLayout;

	@Inject private Injector mInjector;

	private static final String LOG = DetailActivity.class.getSimpleName();

	public static final String RESULT_EDITED = "RESULT_EDITED";
	public static final String RESULT_LAST_COLLECTIBLEID = "RESULT_LAST_COLLECTIBLEID";
	public static final String RESULT_LAST_INDEX = "RESULT_LAST_INDEX";
	public static final String RESULT_LAST_SERIES = "RESULT_LAST_SERIES";

	private static final String SAVED_INSTANCE_EDITED = "SAVED_INSTANCE_EDITED";

	private static final String FRAGMENT_TAG_DETAIL = "FRAGMENT_TAG_DETAIL";
	private static final String FRAGMENT_TAG_TEMPLATE = "FRAGMENT_TAG_TEMPLATE";
	private static final String FRAGMENT_TAG_YOUTUBE = "FRAGMENT_TAG_YOUTUBE";
	private static final String FRAGMENT_TAG_DELETE = "FRAGMENT_TAG_DELETE";

	private CollectibleDetailFragment mDetailFragment;

	private int[] mCollectibleIDs;
	/**
	 * Holds the value of the EXTRAS_COLLECTIBLE_INDEX extra, which is passed with the ID list to
	 * the fragment.
	 */
	private int mCollectibleID;

	@Inject private AppConstants mAppConstants;

	/**
	 * Once set by a delete or a saved edit it stays true, and onSaveInstanceState carries it
	 * across recreation.
	 */
	private boolean mEdited = false;
	
	@Inject private MainTemplateXSLTransformer mMainTemplateXSLTransformer; 
	
	/**
	 * The fullscreen flag is set before the action bar is hidden and cleared after it is shown;
	 * the floating button is hidden while the YouTube fragment or a fragment tagged
	 * FRAGMENT_FULLCOVER is present.
	 */
	FragmentManager.OnBackStackChangedListener mOnBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
		@Override
		public void onBackStackChanged() {
			if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_YOUTUBE)!=null) {
				WindowManager.LayoutParams attrs = getWindow().getAttributes();
				attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
				getWindow().setAttributes(attrs);
				getSupportActionBar().hide();
			} else {
				getSupportActionBar().show();
				WindowManager.LayoutParams attrs = getWindow().getAttributes();
				attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
				getWindow().setAttributes(attrs);
			}
			
			if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_YOUTUBE) != null || getSupportFragmentManager().findFragmentByTag("FRAGMENT_FULLCOVER") != null) {
				mFab.hide();
			} else {
				mFab.show();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// getExtras() is dereferenced directly, so a launch without the extras that navigate adds
		// fails here.
		mCollectibleIDs = getIntent().getExtras().getIntArray("EXTRAS_COLLECTIBLE_IDS");
		mCollectibleID = getIntent().getExtras().getInt("EXTRAS_COLLECTIBLE_INDEX");

		// After recreation the restored fragment is found by tag, so a new one is created and
		// added only on first launch.
		mDetailFragment = (CollectibleDetailFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_DETAIL);
		if (mDetailFragment == null) {
			mDetailFragment = mInjector.getInstance(CollectibleDetailFragment.class);
			getSupportFragmentManager().beginTransaction().add(R.id.main_detailcontainer, mDetailFragment, FRAGMENT_TAG_DETAIL).commit();
		}

		// Set whether the fragment is new or restored, so its callbacks always reach this activity
		// instance.
		mDetailFragment.setYoutubeFullscreenListener(mYoutubeFullscreenListener);
		mDetailFragment.setOnDetailFragmentDidScrollListener(mOnDetailFragmentDidScrollListener);
		mDetailFragment.setCollectibles(TIntArrayList.wrap(mCollectibleIDs), mCollectibleID);
		mDetailFragment.setListener(this);

		// mEdited is restored only after this call, so this first result carries false until
		// recordResults runs again, at the latest in onPause.
		recordResults();

		if (savedInstanceState != null) {
			mEdited = savedInstanceState.getBoolean(SAVED_INSTANCE_EDITED);
		}

		getSupportFragmentManager().addOnBackStackChangedListener(mOnBackStackChangedListener);
		
		// A delete dialog restored by tag gets this instance's listener, so its buttons act on the
		// current activity.
		if(getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_DELETE) != null)
		{
			((ThreeButtonDialogFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_DELETE)).setOnButtonClickListener(mDeleteOnButtonClickListener);
		}

		mFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDetailFragment.openEditScreen();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume makes the fragment show data changed while this screen was in
		// the background.
		mDetailFragment.refresh();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the edited flag is saved; the IDs and start value are read again from the launching
		// intent.
		outState.putBoolean(SAVED_INSTANCE_EDITED, mEdited);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Rewritten on pause so the result reflects the last item shown before the activity leaves
		// the foreground.
		recordResults();		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		getSupportFragmentManager().removeOnBackStackChangedListener(mOnBackStackChangedListener);
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == android.R.id.home) {
			NavUtils.navigateUpFromSameTask(this);
			handled = true;
		} else {
			// The delete item only opens the confirmation dialog; handled still takes super's
			// return value for this item.
			if (item.getItemId() == R.id.edit_menu_delete) {
				String removeString = "Are you sure you want to remove this " + mAppConstants.getCollectibleName().toLowerCase() + "?";

				ThreeButtonDialogFragment fragment = ThreeButtonDialogFragment.newInstance(null, removeString, "Remove", "Cancel", null, mDeleteOnButtonClickListener);
				fragment.show(getSupportFragmentManager(), FRAGMENT_TAG_DELETE);			}
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	/**
	 * Only the positive button acts; the neutral and negative handlers do nothing here.
	 */
	private ThreeButtonDialogFragment.OnButtonClickListener mDeleteOnButtonClickListener = new ThreeButtonDialogFragment.OnButtonClickListener() {
		@Override
		public void onPositiveButtonClicked(ThreeButtonDialogFragment dialogFragment) {
			
			// The flag and result are recorded before the delete, while recordResults can still
			// load the collectible and its series.
			mEdited = true;
			
			recordResults();
			
			mDatabase.addToDeleted(mDetailFragment.showingCollectible());
			mDatabase.deleteCollectible(mDetailFragment.showingCollectible());
			

			finish();
		}
		@Override
		public void onNeutralButtonClicked(ThreeButtonDialogFragment dialogFragment) {
		}
		@Override
		public void onNegativeButtonClicked(
				ThreeButtonDialogFragment dialogFragment) {		
		}
	};

	/**
	 * Builds the result intent; the series is -1 when the collectible cannot be loaded, and when
	 * mDatabase is null only the last ID is included. Result code 145 is set in every case.
	 */
	private void recordResults() {

		Intent intent = new Intent();
		intent.putExtra(RESULT_LAST_COLLECTIBLEID, mDetailFragment.showingCollectible());

		int collectibleID = mDetailFragment.showingCollectible();
		if (mDatabase != null) {
			Collectible collectible = mDatabase.getCollectible(collectibleID, Collectible.DataLevel.FULL);

			int lastSeriesID = -1;
			if (collectible != null) {
				lastSeriesID = collectible.getSeriesUniqueIDInt();
			}

			intent.putExtra(RESULT_LAST_SERIES, lastSeriesID);
			intent.putExtra(RESULT_LAST_INDEX, mDetailFragment.getCollectibleIndex());
			intent.putExtra(RESULT_EDITED, mEdited);
		}
		setResult(145, intent);
	}

	/**
	 * Each page change records a new result and sets the toolbar title and subtitle from the
	 * collectible; if it cannot be loaded, the previous title stays.
	 */
	private CollectibleDetailFragment.OnDetailFragmentDidScrollListener mOnDetailFragmentDidScrollListener = new CollectibleDetailFragment.OnDetailFragmentDidScrollListener() {
		@Override
		public void detailFragmentDidScroll(int index, int collectibleID) {
			recordResults();

			Collectible collectible = mDatabase.getCollectible(collectibleID, Collectible.DataLevel.FULL);

			if (collectible != null) {
				getSupportActionBar().setTitle(collectible.getDetailActionBarTitleString());
				getSupportActionBar().setSubtitle(collectible.getDetailActionBarSubtitleString());
			}
		}
	};

	private DetailWebView.OnYoutubeFullscreenListener mYoutubeFullscreenListener = new DetailWebView.OnYoutubeFullscreenListener() {

		@Override
		public void onYoutubeFullscreen(View view, WebChromeClient.CustomViewCallback callback) {
			// The fullscreen video view is placed in a fragment on the back stack, so Back removes
			// it and the back-stack listener restores the normal window.
			YouTubeFragment youtubeFragment = new YouTubeFragment();
			youtubeFragment.setYoutubeView(view);
			youtubeFragment.setYoutubeCallback(callback);
			getSupportFragmentManager().beginTransaction()
			.add(R.id.main_detailcontainer, youtubeFragment, FRAGMENT_TAG_YOUTUBE)
			.addToBackStack("youtubebackstack").commit();
		}

		@Override
		public void onYoutubeClose() {

			Log.d(LOG, "close");
			Fragment youtubeFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_YOUTUBE);
			// Pops only when the YouTube fragment exists, so a close event without it leaves other
			// back-stack entries alone.
			if (youtubeFragment != null) {
				getSupportFragmentManager().popBackStack();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Handles the return for request code 93; the extras give the index to show and whether
		// changes were saved or the item deleted.
		if (requestCode == 93 && data != null) {
			int collectibleIndex = data.getExtras().getInt("RESULT_COLLECTIBLE_INDEX");
			boolean savedChanges = data.getExtras().getBoolean("RESULT_SAVED_CHANGES");
			boolean didDelete = data.getExtras().getBoolean("RESULT_DID_DELETE");

			// The index is applied first, so the refresh and recordResults below use the position
			// chosen on the other screen.
			mDetailFragment.setCollectibleIndex(collectibleIndex);

			if(savedChanges || didDelete) {
				mEdited = true;
			}

			// Refresh is skipped after a delete, because the activity finishes below.
			if (savedChanges && !didDelete) {
				mDetailFragment.refresh();
			}

			// Recorded before any finish, so the caller receives the updated edited flag and
			// index.
			recordResults();

			if (didDelete) {
				// send user back to previous screen when item has been deleted
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}



	/**
	 * The detail fragment calls this and willHideFullCover around a full-size cover; the floating
	 * button is hidden for that time.
	 */
	@Override
	public void willShowFullCover(CollectibleDetailFragment fragment) {
		mFab.hide();
	}

	@Override
	public void willHideFullCover(CollectibleDetailFragment fragment) {
		mFab.show();
	}
}
