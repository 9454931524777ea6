/*
 * Hosts a SearchMissingBarcodeFragment in a dialog-style activity and hands it the barcode taken
 * from the launching intent's extras. On first creation the fragment comes from the injector and
 * is added under a tag. After recreation the existing fragment is found by that tag instead.
 * Either way, the activity re-registers itself as the fragment's pick listener and passes in its
 * loading overlay as the fragment's loading listener. Subclasses push further fragments onto the
 * back stack with pushFragment; when the stack returns to empty, the FAB visibility is synced
 * again with the root fragment.
 */
package com.renvinia.android.add;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renvinia.R;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.activity.DialogWhenLargeActivity;
import com.renvinia.android.activity.FloatingActionButtonActivityInterface;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.inject.Injector;

import javax.inject.Inject;

import roboguice.inject.InjectView;

public class SearchMissingBarcodeActivity extends DialogWhenLargeActivity implements SearchMissingBarcodeFragment.SearchMissingBarcodeFragmentListener, FragmentManager.OnBackStackChangedListener {

	/**
	 * Implemented by mLoadingListener below; the fragment calls it around full searches and detail
	 * loads.
	 */
	public interface LoadingListener {
		void showLoading();
		void hideLoading();
	}

	/**
	 * Tag used both to add the fragment and to find it again in onCreate, so a restored fragment
	 * is reused rather than a second one being added.
	 */
	private static final String FRAGMENT_TAG_SEARCH_MISSING_BARCODE = "FRAGMENT_TAG_SEARCH_MISSING_BARCODE";

	/**
	 * Read once in onCreate; with no extras mBarcode stays null, and the fragment's message then
	 * reads "Barcode null was not recognized".
	 */
	public static final String INTENT_EXTRA_STRING_BARCODE = "INTENT_EXTRA_STRING_BARCODE";

	public static final int REQUEST_CODE = 473;

	@Inject
	private Injector mInjector;

	@InjectView(tag = "toolbar")
	private Toolbar mToolbar;

	@InjectView(tag = "fab")
	protected FloatingActionButton mFloatingActionButton;

	@InjectView(tag = "main_loading")
	private FrameLayout mLoadingScreen;

	private SearchMissingBarcodeFragment mSearchMissingBarcodeFragment;

	protected String mBarcode;

	/**
	 * The null checks turn calls made before the overlay view is injected into no-ops; GONE also
	 * drops the overlay from layout, so its touch-eating listener stops intercepting.
	 */
	protected LoadingListener mLoadingListener = new LoadingListener() {
		@Override
		public void showLoading() {
			if (mLoadingScreen != null) {
				mLoadingScreen.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void hideLoading() {
			if (mLoadingScreen != null) {
				mLoadingScreen.setVisibility(View.GONE);
			}
		}
	};

	protected FloatingActionButtonActivityInterface mFloatingActionButtonActivityInterface = new FloatingActionButtonActivityInterface() {
		@Override
		public void requestFloatingActionButtonVisible(boolean visible) {
			if (visible) {
				mFloatingActionButton.show();
			} else {
				mFloatingActionButton.hide();
			}
		}
	};

	/**
	 * Empty hook run by the FAB click listener set in onCreate; subclasses override it to react to
	 * the button.
	 */
	protected void didClickFloatingActionButton() { }

	@Override
	public void onBackStackChanged() {
		// if we ended up back at zero, we need to update the FAB
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			if (mSearchMissingBarcodeFragment != null) {
				// Back at the root fragment, visibility comes from the fragment; the base fragment
				// returns false, so the button hides unless a subclass says otherwise.
				mFloatingActionButtonActivityInterface.requestFloatingActionButtonVisible(mSearchMissingBarcodeFragment.shouldShowFloatingActionButton());
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_missing_barcode);

		setSupportActionBar(mToolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Unrecognized Barcode");

		// Taps outside the dialog-style window do not finish the activity, so a stray tap during a
		// search cannot close it.
		setFinishOnTouchOutside(false);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mBarcode = extras.getString(INTENT_EXTRA_STRING_BARCODE);
		}

		// A fragment already restored by the fragment manager is found by tag; only when none
		// exists is a new one created and given the barcode.
		mSearchMissingBarcodeFragment = (SearchMissingBarcodeFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_SEARCH_MISSING_BARCODE);
		if (mSearchMissingBarcodeFragment == null) {
			mSearchMissingBarcodeFragment = mInjector.getInstance(SearchMissingBarcodeFragment.class);
			mSearchMissingBarcodeFragment.setBarcode(mBarcode);

			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_detailcontainer, mSearchMissingBarcodeFragment, FRAGMENT_TAG_SEARCH_MISSING_BARCODE)
					.commit();
		}

		// Set on every onCreate because a restored fragment would otherwise still point at the
		// previous activity instance and its overlay.
		mSearchMissingBarcodeFragment.setSearchMissingBarcodeFragmentListener(this);
		mSearchMissingBarcodeFragment.setLoadingListener(mLoadingListener);


		// Paired with the removal in onDestroy so the fragment manager stops calling back into a
		// destroyed activity.
		getSupportFragmentManager().addOnBackStackChangedListener(this);

		mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				didClickFloatingActionButton();
			}
		});

		// eat touches when loading screen is up
		mLoadingScreen.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getSupportFragmentManager().removeOnBackStackChangedListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			// The Up arrow behaves like Back: it pops a pushed fragment, or finishes the activity
			// when the stack is empty.
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	protected void submitMissingBarcode() { }

	/**
	 * Replaces the content of main_detailcontainer and records the change on the back stack under
	 * tag. setCustomAnimations is called before replace because it only applies to operations
	 * added after it; Back then plays the push_right pair.
	 */
	protected void pushFragment(Fragment fragment, String tag) {
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.addToBackStack(tag);
		t.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
		t.replace(R.id.main_detailcontainer, fragment, tag);
		t.commit();
	}

	@Override
	public void searchFragmentDidPickSearchResult(SearchMissingBarcodeFragment fragment, CoreSearchResult resultPicked) {
		// Only logs the pick; any real handling of the chosen result belongs in a subclass
		// override.
		if (resultPicked != null && resultPicked.getPrimaryDetailsString() != null) {
			Log.d("PICKED", resultPicked.getPrimaryDetailsString());
		}
	}

}
