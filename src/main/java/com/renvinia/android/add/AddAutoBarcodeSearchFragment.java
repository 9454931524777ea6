/*
 * Runs a barcode-scanning add screen: each new code read by the camera or typed in becomes a
 * search that runs in the background, and finished searches are kept in a queue list. That queue
 * is shared with the list fragment and written to a file after each change, so it survives the
 * screen being recreated. Selecting a result shows its details, either as a pushed child fragment
 * on phones or in a fixed pane on tablets. A search that can be submitted sends the user to a
 * submit screen, and the outcome comes back through onActivityResult with request code 473.
 */
package com.renvinia.android.add;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.renvinia.CLZStringUtils;
import com.renvinia.CLZUtils;
import com.renvinia.CLZXingAndroid.CaptureFragment;
import com.renvinia.R;
import com.renvinia.android.CoreSearch;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.activity.AddAutoActivity;
import com.renvinia.android.fragment.AddAutoDetailFragment;
import com.renvinia.android.interf.LoadingListener;
import com.renvinia.android.util.CLZSnackBar;
import com.renvinia.android.util.FilePathHelper;
import com.renvinia.android.util.ObjectPersister;
import com.renvinia.android.util.Prefs;
import com.renvinia.android.view.DraggableSplitView;
import com.renvinia.android.view.DraggableSplitViewOrientation;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Generic over the concrete search type; subclasses decide how searches are created, how duplicate
 * barcodes are detected and which detail fragment class is used.
 */
public abstract class AddAutoBarcodeSearchFragment<CS extends CoreSearch> extends AddAutoSearchFragment
	implements FragmentManager.OnBackStackChangedListener, CaptureFragment.BarcodeCaptureListener, BarcodeScanFragment.BarcodeManualInputListener, CoreSearchFragment.CoreSearchFragmentListener {
	
	/**
	 * Tags for the child fragments, used to find existing instances again after recreation instead
	 * of adding second copies.
	 */
	protected static final String FRAGMENT_TAG_SCANNER    = "FRAGMENT_TAG_SCANNER";
	protected static final String FRAGMENT_TAG_SEARCHES   = "FRAGMENT_TAG_SEARCHES";
	protected static final String FRAGMENT_TAG_DETAIL     = "FRAGMENT_TAG_DETAIL";
	private static final String   FRAGMENT_TAG_CONFIRM_DELETE = "FRAGMENT_TAG_CONFIRM_DELETE";
	
	@Inject private Injector mInjector;
	@Inject private InputMethodManager mInputMethodManager;
	@Inject private Vibrator mVibrator;
	@Inject private FilePathHelper mFilePathHelper;
	@Inject private Prefs mPrefs;
	@Inject private AudioManager mAudioManager;

	/**
	 * True between willBecomeActive and willBecomeInactive; onResume restarts the scanner only
	 * while this is set.
	 */
	private boolean mIsActive = false;
	
	private BarcodeScanFragment mBarcodeScanFragment;
	private CoreSearchFragment<CS> mCoreSearchFragment;
	private AddAutoDetailFragment mAddAutoDetailFragment;
	private LoadingListener mLoadingListener;

	/**
	 * Reads and writes the queue at the path given by the file path helper; set in onCreate before
	 * the queue is loaded.
	 */
	private ObjectPersister<ArrayList<CS>> mSearchQueuePersister;
	/**
	 * The queue of searches, shared by reference with the list fragment through setCoreItems;
	 * loadQueue replaces this instance with the list read from the file.
	 */
	private ArrayList<CS> mCoreSearchList = new ArrayList<>();
	/**
	 * The search whose submit screen is open; onActivityResult reads it and clears it.
	 */
	private CS mCurrentMissingBarcodeSearch;

	private SoundPool mSoundPool;
	private int mBeepSoundID = 0;
	/**
	 * Set for 1.5 seconds after a new barcode is accepted so repeated reads of the same code are
	 * ignored.
	 */
	private boolean mScanTimeOut = false;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mSearchQueuePersister = new ObjectPersister<>(mFilePathHelper.getSearchQueueFileString());

		// Allows up to 10 simultaneous streams on the music stream; the last argument is the
		// sample quality, which the platform ignores.
		mSoundPool = new SoundPool(10 , AudioManager.STREAM_MUSIC , 0);
		mBeepSoundID = mSoundPool.load(getActivity(), R.raw.beep, 1);

		// Removed again in onDestroy so this fragment is not called after it is destroyed.
		getChildFragmentManager().addOnBackStackChangedListener(this);

		loadQueue();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getChildFragmentManager().removeOnBackStackChangedListener(this);
        
        // The pool is released here, and onBarcodeRead uses it to play the beep.
        mSoundPool.release();
        mSoundPool = null;
        
		// The queue is saved after every change, and it is saved once more only when the fragment
		// is actually being removed, not on a configuration change.
		if (isRemoving()) {
			saveQueue();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// After recreation the child manager still holds the previous scanner, so it is reused and
		// only injected when absent; the same pattern follows for the list and detail fragments.
		mBarcodeScanFragment = (BarcodeScanFragment)getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SCANNER);
		if (mBarcodeScanFragment == null) {
			mBarcodeScanFragment = mInjector.getInstance(BarcodeScanFragment.class);
		}
		mBarcodeScanFragment.setBarcodeCaptureListener(this);
		mBarcodeScanFragment.setBarcodeManualInputListener(this);
		mBarcodeScanFragment.setShouldShowExtensionPicker(shouldShowBarcodeExtensionPicker());
		mBarcodeScanFragment.setManualFocusEnabled(mPrefs.getManualFocusEnabled());
		mBarcodeScanFragment.setOptimizeForOneDimensionalScanning(true);

		mCoreSearchFragment = (CoreSearchFragment<CS>)getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SEARCHES);
		if (mCoreSearchFragment == null) {
			mCoreSearchFragment = mInjector.getInstance(CoreSearchFragment.class);
		}
        mCoreSearchFragment.setListener(this);
        mCoreSearchFragment.setCoreItems(mCoreSearchList);
		mCoreSearchFragment.setAddListener(this);

		mAddAutoDetailFragment = (AddAutoDetailFragment)getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_DETAIL);
		if (mAddAutoDetailFragment == null) {
			mAddAutoDetailFragment = mInjector.getInstance(getAddAutoDetailFragmentClass());
		}
		mAddAutoDetailFragment.setAddListener(this);

		// The header is set only once, so a restored list fragment keeps its existing header.
		if (mCoreSearchFragment.getHeaderFragment() == null) {
			mCoreSearchFragment.setHeaderFragment(getDBLimitsFragment());
		}

		// Runs after the child fragment fields are resolved, because the layout managers below add
		// and arrange these fields.
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mIsActive) {
			if (mBarcodeScanFragment != null) {
				mBarcodeScanFragment.willBecomeActive();
			}
		}
		if (getAddTabListener() != null) {
			getAddTabListener().didChangeSelection(this);
		}
	}

    @Override
    public boolean popBackStack() {
        // Returns false when nothing was popped: not attached, empty child back stack, or state
        // already saved, since popping after state is saved throws.
        if (!isAdded()) {
            return false;
        }

        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
        	if (!getChildFragmentManager().isStateSaved()) {
				getChildFragmentManager().popBackStack();
				return true;
			}
        }
        return false;
    }
	
	@Override
	public void setLoadingListener(LoadingListener listener) {
		this.mLoadingListener = listener;
	}

	@Override
	public boolean isLoading() {
		return false;
	}

	@Override
	public void willBecomeActive() {
		mIsActive = true;
		if (mBarcodeScanFragment != null) {
			mBarcodeScanFragment.willBecomeActive();
		}
        if (getActivity() != null) {
	        // Moves focus to the content root and hides the soft keyboard so that a field focused
	        // earlier does not keep the keyboard open over the scanner.
	        View root = getActivity().findViewById(android.R.id.content);
	        
	        if (root != null) {
		        root.requestFocus();
		        
		        mInputMethodManager.hideSoftInputFromWindow(root.getWindowToken(), 0);
	        }
        }
		if (getAddTabListener() != null) {
			getAddTabListener().didChangeSelection(this);
		}
	}

	@Override
	public void willBecomeInactive() {
		mIsActive = false;
		if (mBarcodeScanFragment != null) {
			mBarcodeScanFragment.willBecomeInactive();
		}
	}

	@Override
	public void onBarcodeRead(CaptureFragment captureFragment, String barcode, BarcodeFormat barcodeFormat, String barcodeExtension, BarcodeFormat barcodeExtensionFormat) {
		// Reads arriving within 1.5 seconds of an accepted code are dropped without resuming
		// decoding.
		if (mScanTimeOut) {
			return;
		}

		// An EAN-13 starting with 0 is a UPC-A code with a leading zero
		if (barcodeFormat == BarcodeFormat.EAN_13) {
			// For example, "0012345678905" becomes the 12-digit "012345678905" with format UPC_A,
			// so both forms produce the same queue key.
			if (barcode.length() == 13 && barcode.charAt(0) == '0') {
				barcode = barcode.substring(1);
				barcodeFormat = BarcodeFormat.UPC_A;
			}
		}

		// Decoding is paused while this read is handled; each branch below restarts it, or the
		// search end callback does.
		captureFragment.pauseDecoding();

		String barcodeText = CLZStringUtils.concatWithSeparator(barcode, barcodeExtension, "");
		
		// Nothing usable was read, so decoding restarts right away.
		if (TextUtils.isEmpty(barcodeText)) {
			captureFragment.startScanning();
			return;
		}
		
		if (!doesBarcodeSearchExist(mCoreSearchList, barcodeText)) {
			// The timer thread clears the flag after 1500 ms; meanwhile the check at the top drops
			// further reads.
			mScanTimeOut = true;

			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					mScanTimeOut = false;
				}
			}, 1500);

			if (mPrefs.getScanVibrateEnabled()) {
			    // Vibrates for 500 ms and beeps only when the matching preference is enabled;
			    // typed barcodes get neither.
			    mVibrator.vibrate(500);
			}
			if (mPrefs.getScanSoundEnabled()) {
                // Priority 1, no loop, normal playback rate.
                mSoundPool.play(mBeepSoundID, mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC), mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 1, 0, 1.0f);
		    }
    		
			doSearch(createSearch(barcodeText));
		} else {
			// A code already in the queue starts no new search; scanning resumes and the scanner
			// shows a notice.
			captureFragment.startScanning();
			mBarcodeScanFragment.showAlreadyScanned(barcodeText + " is already scanned");
		}
	}
	
	/**
	 * The search reports back through coreSearchDidStart and coreSearchDidEnd on this fragment.
	 */
	private void doSearch(CS coreSearch) {
		coreSearch.startSearchingInBackground(this);
	}

	@Override
	public void coreSearchDidStart(CoreSearch coreSearch) {
		super.coreSearchDidStart(coreSearch);
		
		if (mLoadingListener != null) {
			mLoadingListener.shouldShowLoading();
		}
		if (getAddTabListener() != null) {
			getAddTabListener().didSearch(this);
		}
	}

	@Override
	public void coreSearchDidEnd(CoreSearch coreSearch, CoreSearch.Response response) {
		super.coreSearchDidEnd(coreSearch, response);

		if (mLoadingListener != null) {
			mLoadingListener.shouldHideLoading();
		}
		
		// The contains check keeps a search from being queued twice if its end callback fires more
		// than once.
		if (!mCoreSearchList.contains(coreSearch)) {
            mCoreSearchList.add((CS) coreSearch);
        }
		saveQueue();
		
		if (getAddTabListener() != null) {
			getAddTabListener().didChangeSelection(this);
		}
		
		if (mCoreSearchFragment != null) {
            // Only the finished search is appended and scrolled to, instead of resetting the whole
            // list.
            mCoreSearchFragment.addCoreItemsAndScrollDown(CLZUtils.wrapInList(coreSearch));
        }

		// Restarts decoding that onBarcodeRead paused before the search began.
		mBarcodeScanFragment.startScanning();

		// A search that can be submitted is remembered and the scanner is deactivated before the
		// submit screen opens; onActivityResult with code 473 reactivates it.
		if (coreSearch.canSubmit()) {
			mCurrentMissingBarcodeSearch = (CS) coreSearch;
			willBecomeInactive();
			showSubmitBarcodeScreen((CS) coreSearch);
		}
	}
	
	@Override
	public void didSelectNoResults(CoreSearchFragment fragment, CoreSearch mCoreSearch) {
		// Same handling as at the end of a search, but ignored while the list is in multi-select
		// action mode so a tap there only changes the selection.
		if (mCoreSearch.canSubmit()) {
			if (!isInActionMode()) {
				mCurrentMissingBarcodeSearch = (CS) mCoreSearch;
				willBecomeInactive();
				showSubmitBarcodeScreen((CS) mCoreSearch);
			}
		}
	}
	
	protected abstract void showSubmitBarcodeScreen(CS coreSearch);

	@Override
	public boolean canScanBarcodes() {
		return true;
	}

	@Override
	public void didSelectSearchResult(CoreSearchFragment fragment, CoreSearchResult searchResult) {
		// Results without their detail XML are fetched first, with the loading indicator shown
		// during the fetch; otherwise details are shown at once.
		if (TextUtils.isEmpty(searchResult.getResultXML())) {
			searchResult.fetchResultSearch(new CoreSearchResult.CoreSearchResultDetailListener() {
				@Override
				public void coreDetailSearchDidStart(CoreSearchResult searchResult) {
					if (mLoadingListener != null) {
						mLoadingListener.shouldShowLoading();
					}
				}

				@Override
				public void coreDetailSearchDidFinish(CoreSearchResult searchResult) {
					if (mLoadingListener != null) {
						mLoadingListener.shouldHideLoading();
					}

					showDetail(searchResult);
				}
			});
		} else {
			showDetail(searchResult);
		}
	}

	@Override
	public void shouldRemoveSearches(CoreSearchFragment fragment, List<CoreSearch> searches) {
		// After removal the list fragment gets the updated list, leaves action mode, and the queue
		// is saved.
		mCoreSearchList.removeAll(searches);
		if (mCoreSearchFragment != null) {
			mCoreSearchFragment.setCoreItems(mCoreSearchList);
			mCoreSearchFragment.stopActionMode();
		}
		
		if (getAddTabListener() != null) {
			getAddTabListener().didChangeSelection(this);
		}
		
		saveQueue();
	}

	@Override
	public void didChangeSelection(CoreSearchFragment fragment) {
		if (getAddTabListener() != null) {
			getAddTabListener().didChangeSelection(this);
		}
	}

	@Override
	public void activityAddedSearchResults(List<CoreSearchResult> coreSearchResults) {
		// Matches are collected first and removed in a second loop, because removing while
		// iterating the same list would throw ConcurrentModificationException.
		List<CoreSearch> toBeRemoved = new ArrayList<>();
		for (CoreSearch coreSearch : mCoreSearchList) {
			if (coreSearch.doesContainResults(coreSearchResults)) {
				toBeRemoved.add(coreSearch);
			}
		}
		for (CoreSearch coreSearch : toBeRemoved) {
			mCoreSearchList.remove(coreSearch);
		}
		
		mCoreSearchFragment.setCoreItems(mCoreSearchList);
		if (getAddTabListener() != null) {
			getAddTabListener().didChangeSelection(this);
		}
		if (mAddAutoDetailFragment != null) {
			// Clears the detail fragment so it no longer shows a result that was just added.
			mAddAutoDetailFragment.setCoreSearchResult(null);
		}
		saveQueue();
		// Pops the phone detail screen, if one is on the child back stack, back to the scanner and
		// list.
		if ((getChildFragmentManager().getBackStackEntryCount() > 0) && !getChildFragmentManager().isStateSaved()) {
			getChildFragmentManager().popBackStack();
		}
	}

	@Override
	public void save() {

	}

	@Override
	public boolean hasUnsavedChanges() {
		return false;
	}

	@Override
	public int getLastAddedCollectibleID() {
		return 0;
	}

	private void showDetail(CoreSearchResult searchResult) {
		// On phones this pushes a new detail fragment; on tablets it fills the detail pane in
		// place.
		getLayoutManager().showDetails(searchResult);

		if (getAddTabListener() != null) {
			getAddTabListener().didChangeSelection(this);
		}
	}

	@Override
	public boolean isAddAuto() {
		return false;
	}

	@Override
	public void onBackStackChanged() {
		// While a detail screen sits on the child back stack, decoding is paused; once the stack
		// is empty, scanning resumes.
		if (getChildFragmentManager().getBackStackEntryCount() > 0) {
			if (mBarcodeScanFragment != null) {
				mBarcodeScanFragment.pauseDecoding();
			}
		} else {
			if (mBarcodeScanFragment != null) {
				mBarcodeScanFragment.startScanning();
			}
		}
		
		if (getAddTabListener() != null) {
			getAddTabListener().didChangeSelection(this);
		}
	}

	@Override
	public void didInputBarcodeManually(BarcodeScanFragment fragment, String manualBarcode) {
		// Typed barcodes use the same duplicate check as scans, but skip the time-out, sound and
		// vibration.
		if (!doesBarcodeSearchExist(mCoreSearchList, manualBarcode)) {
			doSearch(createSearch(manualBarcode));
		} else {
			CLZSnackBar.showSnackBar(getActivity(), manualBarcode + " is already in queue", Snackbar.LENGTH_LONG);
		}
	}

	@Override
	public Fragment getFragment() {
		return this;
	}

	private void saveQueue() {
		// A failed write is only logged; the in-memory queue stays as it is.
		if (!mSearchQueuePersister.writeToFile(mCoreSearchList)) {
			Log.d("AddAutoBarcode", "Failed to persist search queue");
		}
	}
	
	private void loadQueue() {
		mCoreSearchList = mSearchQueuePersister.getFromFile();
		
		// A missing or unreadable file yields an empty queue instead of null.
		if (mCoreSearchList == null) {
			Log.d("AddAutoBarcode", "Failed to load persistent queue from disk");
			mCoreSearchList = new ArrayList<>();
		}
		
		// Each search read back from the file gets the injector again so its dependencies are set
		// before it is used.
		for (CS coreSearch : mCoreSearchList) {
			coreSearch.injectDependecies(mInjector);
		}
	}

	@Override
	public boolean isInActionMode() {
		// Without a list fragment there is no action mode, so these report false and zero.
		if (mCoreSearchFragment != null) {
			return mCoreSearchFragment.isInActionMode();
		}

		return false;
	}
	
	@Override
	public int getNumberOfSelectionsInActionMode() {
		if (mCoreSearchFragment != null) {
			return mCoreSearchFragment.numberOfSelectedItemsInActionMode();
		}

		return 0;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 473: returning from the missing barcode submit screen
		if (requestCode == 473) {
			// The submit screen hands its result through a static field, which is read and cleared
			// here so it is used only once.
			if (MissingBarcodeResult.MISSING_BARCODE_SEARCHRESULT != null) {
				CoreSearchResult result = MissingBarcodeResult.MISSING_BARCODE_SEARCHRESULT;
				MissingBarcodeResult.MISSING_BARCODE_SEARCHRESULT = null;
				
				result.setIsSelected(true);
				// The new result is selected and tied to the search that opened the submit screen,
				// then added to that search's results.
				result.setOverrideBarcodeWithSearch(mCurrentMissingBarcodeSearch);
				
				mCurrentMissingBarcodeSearch.getCoreSearchResults().add(result);
			} else if (resultCode == 45) {
				mCoreSearchList.remove(mCurrentMissingBarcodeSearch);
				
				if (data != null) {
					String snackBarMessage = data.getStringExtra("ACTIVITY_RESULT_SNACKBARMESSAGE");
					int lastAdded = data.getIntExtra("ACTIVITY_RESULT_LASTADDEDID", -1);
					
					CLZSnackBar.showSnackBar(getActivity(), snackBarMessage, Snackbar.LENGTH_SHORT);
					if (lastAdded != -1 && getActivity() instanceof AddAutoActivity) {
						AddAutoActivity aa = (AddAutoActivity)getActivity();
						aa.didAddManually();
						aa.setLastAddedID(lastAdded);
					}
				}
			}
			
			// In every case the queue is saved, the list is refreshed, the pending search is
			// cleared and the scanner is activated again.
			saveQueue();
			
			mCoreSearchFragment.setCoreItems(mCoreSearchList);
			mCurrentMissingBarcodeSearch = null;

			willBecomeActive();
		}
	}

	/**
	 * Hooks for subclasses: the duplicate test used before each new search, the factory for a
	 * search from barcode text, and whether the scanner offers the extension picker.
	 */
	protected abstract boolean doesBarcodeSearchExist(List<CS> coreSearches, String barcode);
	protected abstract CS createSearch(String barcode);
	protected abstract boolean shouldShowBarcodeExtensionPicker();
	/**
	 * The default detail fragment class; subclasses may return a subclass of it.
	 */
	protected Class<? extends AddAutoDetailFragment> getAddAutoDetailFragmentClass() {
		return AddAutoDetailFragment.class;
	}

	/**
	 * Phone layout: one draggable split with the scanner as first controller and the search list
	 * as second; details open as a pushed child fragment.
	 */
	abstract class PhoneLayoutManagerBarcode extends PhoneLayoutManager {
		DraggableSplitView mSplitView;

		@Override
		void onViewCreated(View rootView) {
			mSplitView = new DraggableSplitView(rootView.getContext());
			mSplitView.setListener(this);

			setDragViews(mSplitView);

			super.onViewCreated(rootView);

			// Adds each fragment only when its tag is not found, since a recreated child manager
			// already holds them.
			if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SEARCHES) == null) {
				getChildFragmentManager().beginTransaction().add(mCoreSearchFragment, FRAGMENT_TAG_SEARCHES).commit();
			}
			if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SCANNER) == null) {
				getChildFragmentManager().beginTransaction().add(mBarcodeScanFragment, FRAGMENT_TAG_SCANNER).commit();
			}
			// Runs the adds now so both fragments exist before the split view takes them as
			// controllers.
			getChildFragmentManager().executePendingTransactions();

			mRootViewGroup.addView(mSplitView);
			mSplitView.setOrientation(DraggableSplitViewOrientation.HORIZONTAL);
			mSplitView.setFirstController(mBarcodeScanFragment);
			mSplitView.setSecondController(mCoreSearchFragment);
		}

		@Override
		void onViewDestroy() {
			super.onViewDestroy();

			if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SEARCHES) != null) {
				// Allows state loss so these removals still work when the view is destroyed after
				// state was saved.
				getChildFragmentManager().beginTransaction().remove(mCoreSearchFragment).commitAllowingStateLoss();
			}
			if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SCANNER) != null) {
				getChildFragmentManager().beginTransaction().remove(mBarcodeScanFragment).commitAllowingStateLoss();
			}
			getChildFragmentManager().executePendingTransactions();
		}

		@Override
		void saveSplitterPositions(Prefs.AddAutoSplitterSettings settings) {
			super.saveSplitterPositions(settings);

			// The split position is stored separately for portrait and landscape.
			if (isInPortraitMode()) {
				settings.setSpl1Portrait(mSplitView.getSplitPosition());
			} else {
				settings.setSpl1Landscape(mSplitView.getSplitPosition());
			}
		}

		@Override
		void restoreSplitterPositions(Prefs.AddAutoSplitterSettings settings) {
			// -1 means no splitter position has been stored
			if (isInPortraitMode()) {
				if (settings == null || settings.getSpl1Portrait() == -1.0f) {
				} else {
					// Stored positions are floats and are cast to whole pixels here.
					mSplitView.setSplitPosition((int)settings.getSpl1Portrait());
				}
			} else {
				if (settings == null || settings.getSpl1Landscape() == -1.0f) {
				} else {
					mSplitView.setSplitPosition((int)settings.getSpl1Landscape());
				}
			}
		}

		@Override
		void showDetails(CoreSearchResult result) {
			// No detail is shown once state is saved, since committing then would throw.
			if (!getChildFragmentManager().isStateSaved()) {
				// A new detail fragment is created for each result and placed on the back stack,
				// so Back returns to the scanner and list and onBackStackChanged pauses and
				// restarts scanning.
				AddAutoDetailFragment addAutoDetailFragment = mInjector.getInstance(getAddAutoDetailFragmentClass());
				addAutoDetailFragment.setCoreSearchResult(result);
				addAutoDetailFragment.setAddListener(AddAutoBarcodeSearchFragment.this);

				FragmentTransaction trans = getChildFragmentManager().beginTransaction();
				trans.addToBackStack(null);
				// The four animations are used for enter, exit, pop enter and pop exit in that
				// order.
				trans.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
				trans.replace(R.id.addAutoRoot, addAutoDetailFragment, FRAGMENT_TAG_DETAIL);
				trans.commit();
				getChildFragmentManager().executePendingTransactions();
			}
		}
	}

	/**
	 * Tablet layout: the inherited outer split holds the scanner and a second split, which in turn
	 * holds the search list and the detail pane.
	 */
	abstract class TabletLayoutManagerBarcode extends TabletLayoutManager {
		DraggableSplitView mSplitView2;

		@Override
		void onViewCreated(View rootView) {
			mSplitView2 = new DraggableSplitView(rootView.getContext());
			mSplitView2.setListener(this);

			setDragViews(mSplitView2);

			super.onViewCreated(rootView);

			// Sets the list's selection mode to 1 for this layout only; the phone layout leaves it
			// unchanged.
			mCoreSearchFragment.setSelectionMode(1);

			if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SEARCHES) == null) {
				getChildFragmentManager().beginTransaction().add(mCoreSearchFragment, FRAGMENT_TAG_SEARCHES).commit();
			}
			// The detail fragment is added permanently here, unlike the phone layout, which pushes
			// one per result.
			if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_DETAIL) == null) {
				getChildFragmentManager().beginTransaction().add(mAddAutoDetailFragment, FRAGMENT_TAG_DETAIL).commit();
			}
			if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SCANNER) == null) {
				getChildFragmentManager().beginTransaction().add(mBarcodeScanFragment, FRAGMENT_TAG_SCANNER).commit();
			}
			getChildFragmentManager().executePendingTransactions();

			mRootViewGroup.addView(mSplitView1);

			boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

			mSplitView1.setFirstController(mBarcodeScanFragment);
			mSplitView1.setSecondController(mSplitView2);

			mSplitView2.setFirstController(mCoreSearchFragment);
			mSplitView2.setSecondController(mAddAutoDetailFragment);

			// Portrait splits the outer view horizontally, landscape vertically; the inner split
			// is always vertical.
			mSplitView1.setOrientation(isPortrait ? DraggableSplitViewOrientation.HORIZONTAL : DraggableSplitViewOrientation.VERTICAL);
			mSplitView2.setOrientation(DraggableSplitViewOrientation.VERTICAL);

			// Only in landscape do both splits default to 30 percent for their first part.
			if (!isPortrait) {
				mSplitView1.setDefaultSplitPercent(0.3d);
				mSplitView2.setDefaultSplitPercent(0.3d);
			}
		}

		@Override
		void onViewDestroy() {
			super.onViewDestroy();

			if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SEARCHES) != null) {
				getChildFragmentManager().beginTransaction().remove(mCoreSearchFragment).commitAllowingStateLoss();
			}
			if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_DETAIL) != null) {
				getChildFragmentManager().beginTransaction().remove(mAddAutoDetailFragment).commitAllowingStateLoss();
			}
			if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SCANNER) != null) {
				getChildFragmentManager().beginTransaction().remove(mBarcodeScanFragment).commitAllowingStateLoss();
			}
			getChildFragmentManager().executePendingTransactions();
		}

		@Override
		void showDetails(CoreSearchResult result) {
			// Updates the fixed detail pane in place, so nothing is added to the back stack.
			mAddAutoDetailFragment.setCoreSearchResult(result);
		}

		@Override
		void saveSplitterPositions(Prefs.AddAutoSplitterSettings settings) {
			super.saveSplitterPositions(settings);

			if (isInPortraitMode()) {
				// The inner split's position is stored in separate portrait and landscape
				// settings.
				settings.setSpl2Portrait(mSplitView2.getSplitPosition());
			} else {
				settings.setSpl2Landscape(mSplitView2.getSplitPosition());
			}
		}

		@Override
		void restoreSplitterPositions(Prefs.AddAutoSplitterSettings settings) {
			// -1 means no splitter position has been stored
			if (isInPortraitMode()) {
				// Both splits are restored only when both positions are stored, so one split is
				// never restored without the other.
				if (settings == null || settings.getSpl1Portrait() == -1.0f || settings.getSpl2Portrait() == -1.0f) {
				} else {
					mSplitView1.setSplitPosition((int)settings.getSpl1Portrait());
					mSplitView2.setSplitPosition((int)settings.getSpl2Portrait());
				}
			} else {
				if (settings == null || settings.getSpl1Landscape() == -1.0f || settings.getSpl2Landscape() == -1.0f) {
				} else {
					mSplitView1.setSplitPosition((int)settings.getSpl1Landscape());
					mSplitView2.setSplitPosition((int)settings.getSpl2Landscape());
				}
			}
		}
	}
}
