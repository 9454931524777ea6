/*
 * Runs the camera barcode tab of the add screen: it owns a scanner child fragment, a queue list
 * fragment and a detail fragment, and shares one list of searches, mCoreSearchList, with the list
 * fragment. Each new barcode read makes a search through the subclass's createSearch and starts it
 * in the background; coreSearchDidEnd then queues it, refreshes the list, plays a result-count
 * beep and either opens the submit screen or resumes decoding. Queue changes are written to a file
 * through ObjectPersister and read back in onCreate on recreation, or in onViewCreated when no
 * list fragment is found by tag. The inner layout-manager classes place the child fragments in
 * draggable split views for phone, tablet dual-panel and tablet triple-panel layouts. Changes to
 * the child back stack stop or restart the camera.
 */
package com.renvinia.android.add;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renvinia.CLZUtils;
import com.renvinia.R;
import com.renvinia.android.AppConstants;
import com.renvinia.android.CoreSearch;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.fragment.AddAutoDetailFragment;
import com.renvinia.android.fragment.ThreeButtonDialogFragment;
import com.renvinia.android.util.CLZResponse;
import com.renvinia.android.util.FilePathHelper;
import com.renvinia.android.util.ObjectPersister;
import com.renvinia.android.util.Prefs;
import com.renvinia.android.view.DraggableSplitView;
import com.renvinia.android.view.DraggableSplitViewOrientation;
import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.collections4.ListUtils;

/**
 * CS is the concrete search type. Subclasses supply how searches are built from barcodes, how
 * duplicates are detected, and how the submit and detail screens are shown.
 */
public abstract class AddAutoTabCameraFragment<CS extends CoreSearch> extends AddAutoTabFragment implements BarcodeScanFragment.BarcodeCaptureListener, CoreSearchFragment.CoreSearchFragmentListener, FragmentManager.OnBackStackChangedListener, AddAutoDetailFragment.AddAutoDetailFragmentListener, CoreFragment.CoreFragmentListener
{
	/*** STATIC VARS ***/
	protected static final String FRAGMENT_TAG_SCANNER = "FRAGMENT_TAG_SCANNER";
	/**
	 * These tags are how onViewCreated and the layout managers find child fragments that survived
	 * a recreation, so each child is added only once.
	 */
	protected static final String FRAGMENT_TAG_SEARCHES = "FRAGMENT_TAG_SEARCHES";
	protected static final String FRAGMENT_TAG_DETAIL = "FRAGMENT_TAG_DETAIL";
	protected static final String FRAGMENT_TAG_SHOW_COVER = "FRAGMENT_TAG_SHOW_COVER";
	private static final String FRAGMENT_TAG_CONFIRM_DELETE = "FRAGMENT_TAG_CONFIRM_DELETE";

	/**
	 * This request code is passed with each camera permission request. onRequestPermissionsResult
	 * here only forwards to super.
	 */
	private static final int PERMISSION_REQUEST_CODE_CAMERA = 5673;

	/*** INJECTED MEMBER VARS ***/
	@Inject private Injector mInjector;
	@Inject private InputMethodManager mInputMethodManager;
	@Inject private Prefs mPrefs;
	@Inject private Vibrator mVibrator;
	@Inject private AudioManager mAudioManager;
    @Inject private FilePathHelper mFilePathHelper;
	@Inject private AppConstants mAppConstants;

	/*** OTHER VARS ***/
	private boolean mIsActive = false;
	/**
	 * The scanner child is reused from the child FragmentManager when present, so after a rotation
	 * the reference points at the restored instance.
	 */
	private BarcodeScanFragment mBarcodeScanFragment;
	private AddAutoBarcodeQueueInterface mCoreSearchFragment;
	private AddAutoDetailFragment mAddAutoDetailFragment;
	/**
	 * This is the queue of finished searches. The same list object is handed to the list fragment
	 * through setCoreItemsLol, so the clear and remove operations below work in place, while
	 * loadQueue replaces it with a new list.
	 */
	private ArrayList<CS> mCoreSearchList = new ArrayList<>();
	/**
	 * Built in onCreate before any loadQueue or saveQueue call, since both dereference it.
	 */
	private ObjectPersister<ArrayList<CS>> mSearchQueuePersister;
	private SoundPool mSoundPool;
	/**
	 * These sound IDs come from SoundPool.load in onCreate and are passed to play.
	 */
	private int mBeepSoundID = 0;
	private int mNoResultsBeepId = 0;
	private int mSingleResultBeepId = 0;
	private int mMultipleResultsBeepId = 0;
	private boolean mScanTimeOut = false;
	/**
	 * While true, onResume does not reactivate the scanner. Only setBlockScanning changes it.
	 */
	private boolean mBlockScanning;

	public AddAutoBarcodeQueueInterface getCoreSearchFragment() { return mCoreSearchFragment; }

    /**
     * Holds the search whose submit screen was last opened, from either coreSearchDidEnd or
     * didSelectNoResults.
     */
    private CS mCurrentMissingBarcodeSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The persister must exist before loadQueue below. Its path comes from
        // getSearchQueuePersistFileString, which subclasses can override.
        mSearchQueuePersister = new ObjectPersister<>(getSearchQueuePersistFileString());
        // The queue is read here only when the fragment is being recreated. A fresh fragment reads
        // it in onViewCreated, where no list fragment is found by tag.
        if (savedInstanceState != null) {
            loadQueue();
        }

        // The pool allows up to 10 simultaneous streams on the music stream. The last argument is
        // the sample-rate quality.
        mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        mBeepSoundID = mSoundPool.load(getActivity(), R.raw.beep, 1);
        mNoResultsBeepId = mSoundPool.load(getActivity(), R.raw.beep_noresults, 1);
        mSingleResultBeepId = mSoundPool.load(getActivity(), R.raw.beep_singleresult, 1);
        mMultipleResultsBeepId = mSoundPool.load(getActivity(), R.raw.beep_multiresults, 1);

        // This registration drives onBackStackChanged, and onDestroy removes it again.
        getChildFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getChildFragmentManager().removeOnBackStackChangedListener(this);

        // The pool is nulled after release, so every play call below checks for null first.
        mSoundPool.release();
        mSoundPool = null;

        Activity activity = getActivity();
        // The queue is written here only when the activity is finishing. Other teardowns rely on
        // the saveQueue calls already made after each queue change.
        if (activity != null && activity.isFinishing()) {
            saveQueue();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // An existing scanner is reused by tag. Otherwise a new one comes from the injector. In
        // both cases the listener and settings are applied again.
        mBarcodeScanFragment = (BarcodeScanFragment)getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SCANNER);
        if (mBarcodeScanFragment == null) {
            mBarcodeScanFragment = mInjector.getInstance(BarcodeScanFragment.class);
        }
        mBarcodeScanFragment.setBarcodeCaptureListener(this);
        mBarcodeScanFragment.setExtensionSupport(shouldScanExtensionBarcodes());
        mBarcodeScanFragment.setManualFocusEnabled(mPrefs.getManualFocusEnabled());

        // A restored list fragment keeps the queue that onCreate already loaded. Either way, the
        // current list is passed to it a few lines below.
        mCoreSearchFragment = (AddAutoBarcodeQueueInterface)getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SEARCHES);
        if (mCoreSearchFragment == null) {
            mCoreSearchFragment = getNewCoreSearchFragment();
            // When no search list fragment was found by tag the queue is read from disk here; after
            // a rotation or restore onCreate has already read it, and it is passed again below.
            loadQueue();
        }

        mCoreSearchFragment.setListener(this);
        mCoreSearchFragment.setCoreItemsLol(mCoreSearchList);
        mCoreSearchFragment.setCoreFragmentListener(this);

        // The detail fragment class comes from getAddAutoDetailFragmentClass, so subclasses can
        // substitute their own type.
        mAddAutoDetailFragment = (AddAutoDetailFragment)getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_DETAIL);
        if (mAddAutoDetailFragment == null) {
            mAddAutoDetailFragment = mInjector.getInstance(getAddAutoDetailFragmentClass());
        }
        mAddAutoDetailFragment.setAddAutoDetailFragmentListener(this);
        configureDetailFragment(mAddAutoDetailFragment);

        // The three child fragment fields are set before super.onViewCreated runs. The layout
        // managers below dereference them in their own onViewCreated.
        super.onViewCreated(view, savedInstanceState);
    }

	@Override
	public void onResume()
	{
		super.onResume();
		// The scanner is reactivated on resume only if this tab is active and scanning is not
		// blocked.
		if (mIsActive) {
			if (!mBlockScanning) {
				if (mBarcodeScanFragment != null) {
					mBarcodeScanFragment.willBecomeActive();
				}
			}
		}

		if (getAddTabListener() != null) {
			getAddTabListener().didChangeSelection(this);
		}
	}

	@Override
    AddAutoTabFragment.OnboardingViewAddable getFragmentForOnboarding() {
	    return mCoreSearchFragment.getOnboardingViewAddable();
    }

	public int getNumberOfSearchesInQueue()
	{
		return mCoreSearchList.size();
	}

	@Override
	public boolean popBackStack()
	{
		// Returns true when a back press was consumed by popping a child entry. The pop is skipped
		// once state is saved, because a non-state-loss pop is refused at that point.
		boolean catchIt = false;

		if (isAdded()) {
			int stackCount = getChildFragmentManager().getBackStackEntryCount();
			if (stackCount > 0 && !getChildFragmentManager().isStateSaved()) {
				catchIt = true;
				getChildFragmentManager().popBackStack();
			}
		}

		return catchIt;
	}

	public AddAutoBarcodeQueueInterface getNewCoreSearchFragment() {
		return mInjector.getInstance(CoreSearchFragment.class);
	}

	public BarcodeScanFragment getBarcodeScanFragment()
	{
		return mBarcodeScanFragment;
	}

	public AddAutoDetailFragment getAddAutoDetailFragment()
	{
		return mAddAutoDetailFragment;
	}

	@Override
	public void onBackStackChanged()
	{
		FragmentManager fm = getChildFragmentManager();
		int backStackEntryCount = fm.getBackStackEntryCount();
		// Any child back stack entry, such as the phone detail screen pushed by
		// PhoneLayoutManagerBarcode, stops the camera. An empty stack restarts it.
		if (backStackEntryCount > 0) {
			if (mBarcodeScanFragment != null) {
				mBarcodeScanFragment.stopScanning();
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
    public void willBecomeActive() {
        // The result of the permission check is ignored. Without permission it shows a rationale
        // dialog or the system request, and the tab is still marked active.
        checkCameraPermissions();
        mIsActive = true;

        if (mBarcodeScanFragment != null) {
            mBarcodeScanFragment.willBecomeActive();
        }

        if (getActivity() != null) {
            // Focus moves to the activity's content root, and the soft keyboard is hidden for that
            // view's window.
            View view = getActivity().findViewById(android.R.id.content);
            if (view != null) {
                view.requestFocus();
                mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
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
	public void onBarcodeRead(BarcodeScanFragment fragment, String barcode)
	{
        hideOnboardingView();

		Log.d("SCAN", barcode);
		// Duplicate detection is left to the subclass. A barcode already in the queue only shows a
		// message and starts no search.
		boolean exists = doesBarcodeSearchExist(mCoreSearchList, barcode);
		if (!exists) {

			// The flag stays true for 1500 ms after each new barcode. A fresh Timer is created per
			// barcode, and its task clears the flag on the timer's own thread.
			mScanTimeOut = true;
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					mScanTimeOut = false;
				}
			};
			timer.schedule(task, 1500);

			if (mPrefs.getScanVibrateEnabled()) {
				// Vibrates for 500 ms when the preference is on.
				mVibrator.vibrate(500);
			}

			if (mPrefs.getScanSoundEnabled()) {
				if (mSoundPool != null) {
					// The arguments are left volume 1.0, right volume 1.0, priority 1, loop 0
					// (play once) and rate 1.0.
					mSoundPool.play(mBeepSoundID, 1.0f, 1.0f, 1, 0, 1.0f);
				}
			}

			CS search = createSearch(barcode);
			// If the fragment has no context, no search starts, but the vibration and beep above
			// have already fired.
			if (getContext() != null) {
			    doSearch(getContext(), search);
            }
		} else {
			mBarcodeScanFragment.showAlreadyScanned(barcode + " is already scanned");
		}

	}


	protected abstract boolean doesBarcodeSearchExist(List<CS> coreSearchList, String barcode);
	/**
	 * The default returns null for every barcode, so shouldRemoveSearchesWithBarcodes removes
	 * nothing unless a subclass overrides this.
	 */
	protected CoreSearch getSearchForBarcode(@SuppressWarnings("unused") List<CS> coreSearchList, @SuppressWarnings("unused") String barcode) { return null; }
	@Override
	public abstract void didPushManualInputButton(BarcodeScanFragment fragment);
	@Override
	public abstract void clearSearchAndFocusKeyboard();
	@Override
	public abstract boolean shouldLockPortrait();
	@Override
	public abstract String getAddActionForAnalytics();
	protected abstract BarcodeHelpFragment getNewBarcodeHelpFragment();
	abstract void showDetailsFragment();
	abstract void loadSearchResultInDetailsFragment(CoreSearchResult coreSearchResult);
	protected abstract CS createSearch(String text);
	protected abstract void showSubmitBarcodeScreen(CS search);
	protected abstract boolean shouldScanExtensionBarcodes();

	protected Class<? extends AddAutoDetailFragment> getAddAutoDetailFragmentClass() {
		return AddAutoDetailFragment.class;
	}

    /**
     * Applies the large_layout boolean resource. This runs when the fragment is created in
     * onViewCreated and again each time the phone layout shows it.
     */
    protected void configureDetailFragment(AddAutoDetailFragment fragment) {
        Context context = getContext();
        if (context != null) {
            fragment.setLargeLayout(context.getResources().getBoolean(R.bool.large_layout));
        }
    }

    abstract void dismissDetailSheet();

    protected String getSearchQueuePersistFileString() {
        return mFilePathHelper.getSearchQueueFileString();
    }

    /**
     * This is a hook so subclasses can change which searches open the submit screen. The default
     * asks the search itself.
     */
    protected boolean canSubmit(CoreSearch coreSearch) {
        return coreSearch.canSubmit();
    }

    private void doSearch(Context context, CS search) {
        // This fragment is passed as the search listener, so the search reports back through
        // coreSearchDidStart and coreSearchDidEnd.
        search.startSearchingInBackground(context, this);
    }

    @Override
	public void coreSearchDidStart(CoreSearch coreSearch)
	{
		// Decoding pauses while a search runs. coreSearchDidEnd resumes it, unless it opens the
		// submit screen instead.
		super.coreSearchDidStart(coreSearch);
		if (mAddTabListener != null) {
			mAddTabListener.shouldShowLoading();
		}
		if (mBarcodeScanFragment != null) {
			mBarcodeScanFragment.pauseDecoding();
		}
	}

	@Override
	public void coreSearchDidEnd(CoreSearch coreSearch, CLZResponse response)
	{
		super.coreSearchDidEnd(coreSearch, response);
		if (mAddTabListener != null) {
			mAddTabListener.shouldHideLoading();
		}

		// Failed searches are not queued. The contains check keeps a search from being added twice
		// if it ends more than once.
		if (!mCoreSearchList.contains(coreSearch) && !response.isError()) {
			mCoreSearchList.add((CS) coreSearch);
		}

		// The queue is saved even when the response is an error.
		saveQueue();

		if (getAddTabListener() != null) {
			getAddTabListener().didChangeSelection(this);
		}

		// Only successful searches are appended to the list fragment, which then scrolls to the
		// new entry.
		if (mCoreSearchFragment != null && !response.isError()) {
			mCoreSearchFragment.addCoreItemsAndScrollDownLol(CLZUtils.wrapInList((CS)coreSearch));
		}

		// When the submit screen opens, decoding is not resumed here and stays paused from
		// coreSearchDidStart.
		if (canSubmit(coreSearch) && !response.isError()) {
            mCurrentMissingBarcodeSearch = (CS) coreSearch;
		    showSubmitBarcodeScreen((CS)coreSearch);
		} else {
			mBarcodeScanFragment.resumeDecoding();
		}

		// The beep depends on the result count. For example, 0 results plays the no-results sound,
		// 1 plays the single sound, and 3 plays the multiple sound. Because emptyIfNull turns null
		// results into a size of 0, an errored search with null results gets the no-results beep.
		if (mPrefs.getScanSoundEnabled()) {
			List<CoreSearchResult> searchResults = ListUtils.emptyIfNull(coreSearch.getCoreSearchResults());
			if (searchResults.size() == 0) {
				if (mSoundPool != null) {
					mSoundPool.play(mNoResultsBeepId, 1.0f, 1.0f, 1, 0, 1.0f);
				}
			} else if (searchResults.size() == 1) {
				if (mSoundPool != null) {
					mSoundPool.play(mSingleResultBeepId, 1.0f, 1.0f, 1, 0, 1.0f);
				}
			} else {
				if (mSoundPool != null) {
					mSoundPool.play(mMultipleResultsBeepId, 1.0f, 1.0f, 1, 0, 1.0f);
				}
			}
		}

	}

	@Override
	public void didSelectNoResults(CoreSearchFragment fragment, CoreSearch coreSearch)
	{
		// The submit screen is not opened while the list is in action mode. The scanner is made
		// inactive before it opens.
		if (canSubmit(coreSearch) && !isInActionMode()) {
			mCurrentMissingBarcodeSearch = (CS) coreSearch;
			willBecomeInactive();
			showSubmitBarcodeScreen((CS) coreSearch);
		}
	}

	@Override
	public void didSelectSearch(CoreSearchFragment fragment, CoreSearch coreSearch)
	{
		// Only the first result is opened. A search with no results does nothing here.
		if (!ListUtils.emptyIfNull(coreSearch.getCoreSearchResults()).isEmpty()) {
			CoreSearchResult coreSearchResult = (CoreSearchResult) coreSearch.getCoreSearchResults().get(0);
			didSelectSearchResult(fragment, coreSearchResult);
		}
	}

	@Override
	public void didSelectSearchResult(CoreSearchFragment fragment, CoreSearchResult coreSearchResult)
	{
		showDetailsFragment();

		// Details are fetched only when the result has no XML yet. showDetailsFragment has already
		// run, so the detail screen is up while loading, and errors go to handleResponseError
		// instead of showDetail.
		if (TextUtils.isEmpty(coreSearchResult.getResultXML())) {
			coreSearchResult.searchDetails(getContext(), getIAPHelper(), mPrefs, new CoreSearchResult.CoreSearchResultDetailListener() {
				@Override
				public void coreDetailSearchDidStart(CoreSearchResult coreSearchResult)
				{
					if (mAddTabListener != null) {
						mAddTabListener.shouldShowLoading();
					}
				}

				@Override
				public void coreDetailSearchDidFinish(CoreSearchResult coreSearchResult, CLZResponse response)
				{
					if (mAddTabListener != null) {
						mAddTabListener.shouldHideLoading();
					}
					if (response.isError()) {
						handleResponseError(response);
					} else {
						showDetail(coreSearchResult);
					}
				}
			});
		} else {
			showDetail(coreSearchResult);
		}
	}

    /**
     * Loads the result through the layout's override and then notifies the tab listener of the new
     * selection.
     */
    private void showDetail(CoreSearchResult searchResult) {
	    loadSearchResultInDetailsFragment(searchResult);
        if (getAddTabListener() != null) {
            getAddTabListener().didChangeSelection(this);
        }
    }

	@Override
	public void shouldClearQueue(CoreSearchFragment fragment)
	{
		// Clearing in place keeps the list shared with the list fragment, and setCoreItemsLol
		// makes it redisplay. Action mode is ended because the selection is gone.
		mCoreSearchList.clear();
		if (mCoreSearchFragment != null) {
			mCoreSearchFragment.setCoreItemsLol(mCoreSearchList);
			mCoreSearchFragment.stopActionMode();
		}
		if (getAddTabListener() != null) {
			getAddTabListener().didChangeSelection(this);
		}

		saveQueue();
	}

    @Override
	public void shouldRemoveSearches(List<CoreSearch> coreSearchList)
	{
		// removeAll matches entries by equals. Entries not in the queue are ignored.
		mCoreSearchList.removeAll(coreSearchList);
		if (mCoreSearchFragment != null) {
			mCoreSearchFragment.setCoreItemsLol(mCoreSearchList);
			mCoreSearchFragment.stopActionMode();
		}
		if (getAddTabListener() != null) {
			getAddTabListener().didChangeSelection(this);
		}

		saveQueue();
	}

	/**
	 * A null list is treated as empty, and barcodes with no matching search are skipped.
	 * shouldRemoveSearches is still called with an empty list, which ends action mode and saves.
	 */
	public void shouldRemoveSearchesWithBarcodes(List<String> barcodeList) {
		List<CoreSearch> searchList = new ArrayList<>();
		for (String s : ListUtils.emptyIfNull(barcodeList)) {
			CoreSearch search = getSearchForBarcode(mCoreSearchList, s);
			if (search != null) {
                searchList.add(search);
            }
		}
		shouldRemoveSearches(searchList);
	}

	@Override
	public void didChangeSelection(CoreSearchFragment coreSearchFragment)
	{
		if (getAddTabListener() != null) {
			getAddTabListener().didChangeSelection(this);
		}
	}

	@Override
	public void shouldShowImageFullScreenFromDetailFragment(AddAutoDetailFragment addAutoDetailFragment, String imageUrl)
	{
		getAddTabListener().shouldShowFullCover(this, imageUrl, null);
	}

	@Override
	public void shouldAddSearchResultFromDetailFragment(AddAutoDetailFragment addAutoDetailFragment, CoreSearchResult coreSearchResult, CollectionStatus collectionStatus)
	{
	    // The detail fragment's current result is wrapped in a one-element list. Nothing is added
	    // when it holds no result.
	    if (addAutoDetailFragment.getCoreSearchResult() != null) {
            List<CoreSearchResult> coreSearchResultList = Collections.singletonList(addAutoDetailFragment.getCoreSearchResult());

            prepareSearchResultsForAdding(coreSearchResultList);

            shouldAddSearchResults(coreSearchResultList, collectionStatus, getAddSearchResultsOptions(coreSearchResultList));
        }
	}

	@Override
	public void shouldAddSearchResultsFromCoreFragment(CoreFragment coreFragment, List<CoreSearchResult> coreSearchResults, CollectionStatus options)
	{
		// Results are prepared before adding, and the add options are computed from the same list.
		prepareSearchResultsForAdding(coreSearchResults);
		shouldAddSearchResults(coreSearchResults, options, getAddSearchResultsOptions(coreSearchResults));
	}

	@Override
	public void shouldShowFullCover(CoreSearchFragment coreSearchFragment, String imageUrl, View view)
	{
		if (getAddTabListener() != null) {
			getAddTabListener().shouldShowFullCover(this, imageUrl, view);
		}
	}

	@Override
	public void activityAddedSearchResults(List<CoreSearchResult> coreSearchResults)
	{
		// Matches are collected first and removed in a second loop, because removing during the
		// for-each over mCoreSearchList would throw ConcurrentModificationException.
		List<CoreSearch> removeList = new ArrayList<>();
		for (CoreSearch coreSearch : mCoreSearchList) {
			if (coreSearch.doesContainResults(coreSearchResults)) {
				removeList.add(coreSearch);
			}
		}

		for (CoreSearch coreSearch : removeList) {
			mCoreSearchList.remove(coreSearch);
		}

		mCoreSearchFragment.setCoreItemsLol(mCoreSearchList);
		if (getAddTabListener() != null) {
			getAddTabListener().didChangeSelection(this);
		}

		AddAutoDetailFragment addAutoDetailFragment = getAddAutoDetailFragment();
		if (addAutoDetailFragment != null) {
			// The detail fragment is cleared so it no longer shows a result that has just been
			// added.
			addAutoDetailFragment.setCoreSearchResult(null);
		}

		saveQueue();

		// This pops the phone detail screen if one is on the child back stack. The pop is skipped
		// once state is saved, for the same reason as in popBackStack.
		int backStackEntryCount = getChildFragmentManager().getBackStackEntryCount();
		if (backStackEntryCount > 0 && !getChildFragmentManager().isStateSaved()) {
			getChildFragmentManager().popBackStack();
		}

		dismissDetailSheet();
	}

	@Override
	public void shouldShowAddAutoCollectionStatusDialogFragment(View view)
	{
		if (getAddTabListener() != null) {
			getAddTabListener().shouldShowAddAutoCollectionStatusDialogFragment(view);
		}
	}

	/*** SAVE / LOAD ***/

	protected void saveQueue()
	{
		// A failed write is only logged. The in-memory queue stays as it is.
		if (!mSearchQueuePersister.writeToFile(mCoreSearchList)) {
            Log.d("AddAutoBarcode", "Failed to persist search queue");
		}
	}

	private void loadQueue()
	{
		// If the file yields null, the queue starts empty. Each loaded search then gets its
		// dependencies from the injector before didLoadQueue sees the list.
		mCoreSearchList = mSearchQueuePersister.getFromFile();
		if (mCoreSearchList == null) {
			Log.d("AddAutoBarcode", "Failed to load persistent queue from disk");
			mCoreSearchList = new ArrayList<>();
		}

		for (CS CS : mCoreSearchList) {
			CS.injectDependecies(mInjector);
		}

		didLoadQueue(mCoreSearchList);
	}

	/**
	 * This is a hook called after every load. The default does nothing.
	 */
	protected void didLoadQueue(ArrayList<CS> coreSearchList) {}

    /*** CAMERA IMPL ***/

    private ThreeButtonDialogFragment.OnPositiveButtonClickListener mCameraPermissionDialogListener = new ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
        @Override
        public void onPositiveButtonClicked(ThreeButtonDialogFragment dialog) {
            // Clicking the rationale dialog's positive button makes the same system request as the
            // no-rationale branch.
            requestPermissions(new String[] {Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE_CAMERA);
        }
    };

	/**
	 * Returns true only when camera permission is already granted. It returns false when detached
	 * or when it had to show the rationale dialog or start a request.
	 */
	private boolean checkCameraPermissions() {
		if (getActivity() == null) {
			return false;
		}

		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
				String message = mAppConstants.getAppPrettyName() + " needs the camera permission for barcode scanning";
				ThreeButtonDialogFragment dialog = ThreeButtonDialogFragment.newInstance("Permissions needed", message, mCameraPermissionDialogListener);
				dialog.show(getChildFragmentManager());
			} else {
				requestPermissions(new String[] {Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE_CAMERA);
			}
			return false;
		}

		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

    @Override
	public boolean isInActionMode()
	{
		// Reports not in action mode until onViewCreated has created the list fragment.
		if(mCoreSearchFragment != null)
			return mCoreSearchFragment.isInActionMode();
		else
			return false;	
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void coreFragmentDidStartScrolling(CoreFragment coreFragment) {
	}

	@Override
	public void navigateToSearchable() {
	}

	@Override
	public boolean isLoading() {
		return false;
	}

	@Override
	public Fragment getFragment() {
		return this;
	}

    @Override
    public int getNumberOfUnsavedBarcodeResults() {
        return getNumberOfSearchesInQueue();
    }

    @Override
    public void setBlockScanning(boolean blockScanning) {
        // Unlike onResume, this dereferences mBarcodeScanFragment without a null check, so it
        // needs onViewCreated to have run.
        mBlockScanning = blockScanning;
        if (blockScanning) {
            mBarcodeScanFragment.stopScanning();
        } else {
            mBarcodeScanFragment.startScanning();
        }
    }

    /**
     * In the triple-panel tablet layout, mSplitView1 holds the scanner beside mSplitView2, which
     * in turn splits the queue list and the detail fragment.
     */
    abstract class TabletLayoutManagerBarcodeTriplePanel extends AddAutoTabFragment.TabletLayoutManager {
		DraggableSplitView mSplitView2;

		@Override
		void onViewCreated(View view) {
			// The second split view is created and passed to setDragViews before
			// super.onViewCreated runs.
			mSplitView2 = new DraggableSplitView(view.getContext());
			mSplitView2.setListener(this);
			setDragViews(mSplitView2);

			super.onViewCreated(view);
			mCoreSearchFragment.setSelectionMode(1);
			FragmentManager fragmentManager = getChildFragmentManager();
			// Each child is added only if its tag is absent, so restored fragments are not added
			// twice.
			if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_SEARCHES) == null) {
				fragmentManager.beginTransaction().add(mCoreSearchFragment.getFragment(), FRAGMENT_TAG_SEARCHES).commit();
			}
			if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_DETAIL) == null) {
				fragmentManager.beginTransaction().add(mAddAutoDetailFragment, FRAGMENT_TAG_DETAIL).commit();
			}
			if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_SCANNER) == null) {
				fragmentManager.beginTransaction().add(mBarcodeScanFragment, FRAGMENT_TAG_SCANNER).commit();
			}

			// Pending adds run now, so the children are attached before they are set as split-view
			// controllers.
			getChildFragmentManager().executePendingTransactions();

			mRootViewGroup.addView(mSplitView1);

			boolean portrait = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

			mSplitView1.setFirstController(mBarcodeScanFragment);
			mSplitView1.setSecondController(mSplitView2);
			mSplitView2.setFirstController(mCoreSearchFragment.getResizableController());
			mSplitView2.setSecondController(mAddAutoDetailFragment);

			// The outer split is HORIZONTAL in portrait and VERTICAL otherwise. The inner split is
			// always VERTICAL.
			mSplitView1.setOrientation(portrait ? DraggableSplitViewOrientation.HORIZONTAL : DraggableSplitViewOrientation.VERTICAL);
			mSplitView2.setOrientation(DraggableSplitViewOrientation.VERTICAL);

			if (!portrait) {
				// In landscape both splits default to 0.30. Portrait keeps the split view's own
				// default.
				mSplitView1.setDefaultSplitPercent(0.30F);
				mSplitView2.setDefaultSplitPercent(0.30F);
			}
		}

		@Override
		void onViewDestroy() {
			super.onViewDestroy();

			FragmentManager fragmentManager = getChildFragmentManager();
			// These removals use commitAllowingStateLoss, because view teardown can happen after
			// state has been saved, when a plain commit is refused.
			if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_SEARCHES) != null) {
				fragmentManager.beginTransaction().remove(mCoreSearchFragment.getFragment()).commitAllowingStateLoss();
			}
			if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_DETAIL) != null) {
				fragmentManager.beginTransaction().remove(mAddAutoDetailFragment).commitAllowingStateLoss();
			}
			if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_SCANNER) != null) {
				fragmentManager.beginTransaction().remove(mBarcodeScanFragment).commitAllowingStateLoss();
			}
			getChildFragmentManager().executePendingTransactions();
		}

		@Override
		void saveSplitterPositions(Prefs.AddAutoSplitterSettings settings) {
			super.saveSplitterPositions(settings);

			// Only the inner split's position is stored here, in the slot for the current
			// orientation, after super has stored its own.
			if (isInPortraitMode()) {
				settings.setSpl2Portrait(mSplitView2.getSplitPosition());
			} else {
				settings.setSpl2Landscape(mSplitView2.getSplitPosition());
			}
		}

		@Override
		void restoreSplitterPositions(Prefs.AddAutoSplitterSettings settings) {
			if (isInPortraitMode()) {
				// Positions are restored only when both splits have a stored value for this
				// orientation, with -1 meaning none stored. Stored values are cast to int.
				if (settings != null && settings.getSpl1Portrait() != -1 && settings.getSpl2Portrait() != -1) {
					mSplitView1.setSplitPosition((int)settings.getSpl1Portrait());
					mSplitView2.setSplitPosition((int)settings.getSpl2Portrait());
				}
			} else {
				if (settings != null && settings.getSpl1Landscape() != -1 && settings.getSpl2Landscape() != -1) {
					mSplitView1.setSplitPosition((int)settings.getSpl1Landscape());
					mSplitView2.setSplitPosition((int)settings.getSpl2Landscape());
				}
			}
		}

		@Override
		void showImageFullScreen(String url) {
			if (!TextUtils.isEmpty(url)) {
				getAddTabListener().shouldShowFullCover(AddAutoTabCameraFragment.this, url, null);
			}
		}

		@Override
		void loadSearchResultInDetailsFragment(CoreSearchResult coreSearchResult) {
			getAddAutoDetailFragment().setCoreSearchResult(coreSearchResult);
		}

		@Override
		void showDetailsFragment() {
			FragmentManager fm = getChildFragmentManager();
			// The detail panel is always on screen in this layout, so showing details only pops a
			// cover fragment if one is up.
			if (fm.findFragmentByTag(FRAGMENT_TAG_SHOW_COVER) != null) {
				fm.popBackStack();
			}
		}
	}

	/**
	 * In the dual-panel tablet layout, the scanner and queue list share mSplitView1, and the
	 * detail fragment is not placed in the split.
	 */
	abstract class TabletLayoutManagerBarcodeDualPanel extends AddAutoTabFragment.TabletLayoutManager {

		@Override
		void onViewCreated(View view) {
			super.onViewCreated(view);
			mCoreSearchFragment.setSelectionMode(1);
			FragmentManager fragmentManager = getChildFragmentManager();
			if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_SEARCHES) == null) {
				fragmentManager.beginTransaction().add(mCoreSearchFragment.getFragment(), FRAGMENT_TAG_SEARCHES).commit();
			}
			if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_SCANNER) == null) {
				fragmentManager.beginTransaction().add(mBarcodeScanFragment, FRAGMENT_TAG_SCANNER).commit();
			}

			getChildFragmentManager().executePendingTransactions();

			mRootViewGroup.addView(mSplitView1);

			boolean portrait = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

			mSplitView1.setFirstController(mBarcodeScanFragment);
			mSplitView1.setSecondController(mCoreSearchFragment.getResizableController());
			mSplitView1.setOrientation(portrait ? DraggableSplitViewOrientation.HORIZONTAL : DraggableSplitViewOrientation.VERTICAL);

			if (!portrait) {
				// In landscape the split defaults to 0.50.
				mSplitView1.setDefaultSplitPercent(0.50F);
			}
		}

		@Override
		void onViewDestroy() {
			super.onViewDestroy();

			FragmentManager fragmentManager = getChildFragmentManager();
			if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_SEARCHES) != null) {
				fragmentManager.beginTransaction().remove(mCoreSearchFragment.getFragment()).commitAllowingStateLoss();
			}
			if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_SCANNER) != null) {
				fragmentManager.beginTransaction().remove(mBarcodeScanFragment).commitAllowingStateLoss();
			}
			getChildFragmentManager().executePendingTransactions();
		}

		@Override
		void saveSplitterPositions(Prefs.AddAutoSplitterSettings settings) {
			super.saveSplitterPositions(settings);
		}

		@Override
		void restoreSplitterPositions(Prefs.AddAutoSplitterSettings settings) {
			if (isInPortraitMode()) {
				// Restoring requires both spl1 and spl2 to be stored, even though only spl1 is
				// applied here.
				if (settings != null && settings.getSpl1Portrait() != -1 && settings.getSpl2Portrait() != -1) {
					mSplitView1.setSplitPosition((int)settings.getSpl1Portrait());
				}
			} else {
				if (settings != null && settings.getSpl1Landscape() != -1 && settings.getSpl2Landscape() != -1) {
					mSplitView1.setSplitPosition((int)settings.getSpl1Landscape());
				}
			}
		}

		@Override
		void showImageFullScreen(String url) {
			if (!TextUtils.isEmpty(url)) {
				getAddTabListener().shouldShowFullCover(AddAutoTabCameraFragment.this, url, null);
			}
		}

		@Override
		void loadSearchResultInDetailsFragment(CoreSearchResult coreSearchResult) {
			getAddAutoDetailFragment().setCoreSearchResult(coreSearchResult);
		}

		@Override
		void showDetailsFragment() {
			FragmentManager fm = getChildFragmentManager();
			if (fm.findFragmentByTag(FRAGMENT_TAG_SHOW_COVER) != null) {
				fm.popBackStack();
			}
		}
	}

	/**
	 * In the phone layout, one split holds the scanner and the list, and the detail fragment is
	 * pushed over addAutoRoot as a back stack entry.
	 */
	abstract class PhoneLayoutManagerBarcode extends AddAutoTabFragment.PhoneLayoutManager {
		DraggableSplitView mSplitView;

		@Override
		void onViewCreated(View view) {

			// The split view is created and passed to setDragViews before super.onViewCreated
			// runs.
			mSplitView = new DraggableSplitView(view.getContext());
			mSplitView.setListener(this);
			setDragViews(mSplitView);

			super.onViewCreated(view);
			FragmentManager fragmentManager = getChildFragmentManager();
			if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_SEARCHES) == null) {
				fragmentManager.beginTransaction().add(mCoreSearchFragment.getFragment(), FRAGMENT_TAG_SEARCHES).commit();
			}
			if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_SCANNER) == null) {
				fragmentManager.beginTransaction().add(mBarcodeScanFragment, FRAGMENT_TAG_SCANNER).commit();
			}

			getChildFragmentManager().executePendingTransactions();

			mRootViewGroup.addView(mSplitView);
			// The phone split is fixed to HORIZONTAL, whatever the device orientation.
			mSplitView.setOrientation(DraggableSplitViewOrientation.HORIZONTAL);

			mSplitView.setFirstController(mBarcodeScanFragment);
			mSplitView.setSecondController(mCoreSearchFragment.getResizableController());
		}

		@Override
		void onViewDestroy() {
			super.onViewDestroy();
			FragmentManager fragmentManager = getChildFragmentManager();
			if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_SEARCHES) != null) {
				fragmentManager.beginTransaction().remove(mCoreSearchFragment.getFragment()).commitAllowingStateLoss();
			}
			if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_SCANNER) != null) {
				fragmentManager.beginTransaction().remove(mBarcodeScanFragment).commitAllowingStateLoss();
			}
			getChildFragmentManager().executePendingTransactions();
		}

		@Override
		void saveSplitterPositions(Prefs.AddAutoSplitterSettings settings) {
			super.saveSplitterPositions(settings);

			if (isInPortraitMode()) {
				// The phone layout's single split is stored in the spl1 slot for the current
				// orientation.
				settings.setSpl1Portrait(mSplitView.getSplitPosition());
			} else {
				settings.setSpl1Landscape(mSplitView.getSplitPosition());
			}

		}

		@Override
		void restoreSplitterPositions(Prefs.AddAutoSplitterSettings settings) {
			if (isInPortraitMode()) {
				if (settings != null && settings.getSpl1Portrait() != -1) {
					mSplitView.setSplitPosition((int)settings.getSpl1Portrait());
				}
			} else {
				if (settings != null && settings.getSpl1Landscape() != -1) {
					mSplitView.setSplitPosition((int)settings.getSpl1Landscape());
				}
			}
		}

		@Override
		void showDetailsFragment() {
			// Once state is saved, no detail screen is pushed at all.
			if (!getChildFragmentManager().isStateSaved()) {
				AddAutoDetailFragment detailFragment = getAddAutoDetailFragment();
				// The reused detail fragment is configured and given its listener on every push.
				configureDetailFragment(detailFragment);

				detailFragment.setAddAutoDetailFragmentListener(AddAutoTabCameraFragment.this);

				FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
				// The back stack entry lets back return to the scanner, and it triggers
				// onBackStackChanged, which stops the camera while the detail is shown.
				transaction.addToBackStack(null);

				// The four animations are enter, exit, pop-enter and pop-exit.
				transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);

				transaction.replace(R.id.addAutoRoot, detailFragment, FRAGMENT_TAG_DETAIL);
				transaction.commit();

				// Executed right away so the detail fragment is in place before
				// didSelectSearchResult loads a result into it.
				getChildFragmentManager().executePendingTransactions();
			}
		}

		@Override
		void loadSearchResultInDetailsFragment(CoreSearchResult coreSearchResult) {
			getAddAutoDetailFragment().setCoreSearchResult(coreSearchResult);
		}

		@Override
		void showImageFullScreen(String url) {
			if (!TextUtils.isEmpty(url)) {
				getAddTabListener().shouldShowFullCover(AddAutoTabCameraFragment.this, url, null);
			}
		}
	}
}
