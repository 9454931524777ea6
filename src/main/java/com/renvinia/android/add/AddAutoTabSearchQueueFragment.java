/*
 * Runs a queue of barcode searches inside an add tab: the scanner child fragment reports barcodes,
 * a subclass turns each into a search, and the search runs in the background with this fragment as
 * its listener. When a search ends without error it is appended to mCoreSearchList, the whole list
 * is written to a file through ObjectPersister, and the list fragment is updated. Picking a queued
 * search shows its first result in the detail fragment, fetching details first when no result XML
 * is cached. Adding results, clearing or removing entries takes searches out of the list and saves
 * it again. Three inner layout managers place the scanner, the list and, on the triple-panel
 * tablet layout, the detail fragment in draggable split views.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.renvinia.android.activity.AddAutoActivity;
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
 * CS is the concrete search type a subclass queues; the listener interfaces let the scanner, the
 * list, the detail fragment and running searches all call back into this one object, which owns
 * the queue.
 */
public abstract class AddAutoTabSearchQueueFragment<CS extends CoreSearch> extends AddAutoTabFragment implements BarcodeScanFragment.BarcodeCaptureListener, CoreSearchFragment.CoreSearchFragmentListener, FragmentManager.OnBackStackChangedListener, AddAutoDetailFragment.AddAutoDetailFragmentListener, CoreFragment.CoreFragmentListener
{
  /**
   * Tags under which the child fragments are added, so onViewCreated and the layout managers can
   * find instances the FragmentManager restored after recreation instead of adding a second copy.
   */
  protected static final String FRAGMENT_TAG_SCANNER = "FRAGMENT_TAG_SCANNER";
  protected static final String FRAGMENT_TAG_SEARCHES = "FRAGMENT_TAG_SEARCHES";
  protected static final String FRAGMENT_TAG_DETAIL = "FRAGMENT_TAG_DETAIL";
  private final static String FRAGMENT_TAG_CONFIRM_DELETE = "FRAGMENT_TAG_CONFIRM_DELETE";
  protected static final String FRAGMENT_TAG_SHOW_COVER = "FRAGMENT_TAG_SHOW_COVER";

  @Inject private Prefs mPrefs;
  @Inject private Injector mInjector;
  @Inject private InputMethodManager mInputMethodManager;
  @Inject private FilePathHelper mFilePathHelper;
  @Inject private Vibrator mVibrator;
  @Inject private AudioManager mAudioManager;
  @Inject private AppConstants mAppConstants;

  private BarcodeScanFragment mBarcodeScanFragment;
  private AddAutoDetailFragment mAddAutoDetailFragment;
  private AddAutoBarcodeQueueInterface mCoreSearchFragment;
  /**
   * Set by willBecomeActive and cleared by willBecomeInactive; onResume reads it to decide whether
   * to reactivate the scanner.
   */
  private boolean mIsActive = false;
  /**
   * Set by setBlockScanning; while true, onResume leaves the scanner alone.
   */
  private boolean mBlockScanning;
  /**
   * The queue itself, shared with the list fragment through setCoreItemsLol; loadQueue replaces
   * the reference, so the list fragment must be handed the new list afterwards.
   */
  private ArrayList<CS> mCoreSearchList = new ArrayList<>();
  /**
   * Created in onCreate; loadQueue and saveQueue both go through it, so neither may run before
   * onCreate.
   */
  private ObjectPersister<ArrayList<CS>> mSearchQueuePersister;

  private SoundPool mSoundPool;
  /**
   * Sound IDs returned by SoundPool.load in onCreate; each stays 0 until that load call runs.
   */
  private int mBeepSoundID = 0;
  private int mNoResultsBeepId = 0;
  private int mSingleResultBeepId = 0;
  private int mMultipleResultsBeepId = 0;
  private boolean mScanTimeOut = false;

  /**
   * The search most recently passed to showSubmitBarcodeScreen, kept for subclasses' submit flow.
   */
  private CS mCurrentMissingBarcodeSearch;

  @Override
  public abstract void clearSearchAndFocusKeyboard();
  abstract void showDetailsFragment();

  abstract void loadSearchResultInDetailsFragment(CoreSearchResult coreSearchResult);

  protected abstract void showSubmitBarcodeScreen(CS currentMissingBarcodeSearch);
  @Override
  public abstract String getAddActionForAnalytics();
  protected abstract BarcodeHelpFragment getNewBarcodeHelpFragment();

  protected abstract boolean shouldScanExtensionBarcodes();

  @Override
  public abstract boolean shouldLockPortrait();

  abstract void dismissDetailSheet();

  /**
   * Builds the search for a freshly scanned barcode; onBarcodeRead starts it right away through
   * doSearch.
   */
  protected abstract CS createSearch(String barcodeString);

  public AddAutoBarcodeQueueInterface getCoreSearchFragment()
  {
    return mCoreSearchFragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    // The persister is built before the conditional load because loadQueue reads through it. On a
    // fresh start nothing is loaded here; onViewCreated loads the queue when it finds no restored
    // list fragment.
    super.onCreate(savedInstanceState);

    mSearchQueuePersister = new ObjectPersister<>(getSearchQueuePersistFileString());
    if (savedInstanceState != null)
    {
      loadQueue();
    }
    // Up to 10 simultaneous streams on the music stream; each of the four sounds is loaded with
    // priority 1.
    mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    mBeepSoundID = mSoundPool.load(getActivity(), R.raw.beep, 1);
    mNoResultsBeepId = mSoundPool.load(getActivity(), R.raw.beep_noresults, 1);
    mSingleResultBeepId = mSoundPool.load(getActivity(), R.raw.beep_singleresult, 1);
    mMultipleResultsBeepId = mSoundPool.load(getActivity(), R.raw.beep_multiresults, 1);

    // Paired with the removal in onDestroy; onBackStackChanged stops and restarts the scanner as
    // child entries are pushed and popped.
    getChildFragmentManager().addOnBackStackChangedListener(this);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();

    getChildFragmentManager().removeOnBackStackChangedListener(this);

    // The pool is nulled after release, and every play call checks for null, so a search that ends
    // after destruction plays nothing.
    mSoundPool.release();
    mSoundPool = null;

    Activity activity = getActivity();
    if (activity != null)
    {
      // The queue is written here only when the activity is finishing; every add, remove or clear
      // has already saved it as well.
      boolean isFinishing = activity.isFinishing();
      if (isFinishing)
      {
        saveQueue();
      }
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
  {
    // Each child fragment is looked up by tag first, so a restored instance is reused; only when
    // none exists is a new one taken from the injector. Listeners and settings below are applied
    // in both cases.
    mBarcodeScanFragment = (BarcodeScanFragment)getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SCANNER);
    if (mBarcodeScanFragment == null)
    {
      mBarcodeScanFragment = mInjector.getInstance(getBarcodeScanClass());
    }
    mBarcodeScanFragment.setBarcodeCaptureListener(this);
    mBarcodeScanFragment.setExtensionSupport(shouldScanExtensionBarcodes());
    mBarcodeScanFragment.setManualFocusEnabled(mPrefs.getManualFocusEnabled());

    mCoreSearchFragment = (AddAutoBarcodeQueueInterface)getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SEARCHES);
    if (mCoreSearchFragment == null)
    {
      mCoreSearchFragment = getNewCoreSearchFragment();
      // When no list fragment was restored by tag the queue is read from disk here; after a
      // rotation or restore onCreate has already read it, and it is passed again below.
      loadQueue();
    }
    mCoreSearchFragment.setListener(this);
    mCoreSearchFragment.setCoreItemsLol(mCoreSearchList);
    mCoreSearchFragment.setCoreFragmentListener(this);

    mAddAutoDetailFragment = (AddAutoDetailFragment)getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_DETAIL);
    if (mAddAutoDetailFragment == null)
    {
      mAddAutoDetailFragment = mInjector.getInstance(getAddAutoDetailFragmentClass());
    }
    mAddAutoDetailFragment.setAddAutoDetailFragmentListener(this);
    configureDetailFragment(mAddAutoDetailFragment);

    // super.onViewCreated runs only after all three child fields are assigned; the inner layout
    // managers dereference those fields in their own onViewCreated.
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onResume()
  {
    super.onResume();

    // The scanner is reactivated only when this tab is the active one and scanning is not blocked.
    if (mIsActive && !mBlockScanning && mBarcodeScanFragment != null) mBarcodeScanFragment.willBecomeActive();
    if (getAddTabListener() != null) getAddTabListener().didChangeSelection(this);
  }

  @Nullable
  public Class<? extends BarcodeScanFragment> getBarcodeScanClass()
  {
    return BarcodeScanFragment.class;
  }

  @Override
  OnboardingViewAddable getFragmentForOnboarding()
  {
    // Needs mCoreSearchFragment, which is assigned in onViewCreated.
    return mCoreSearchFragment.getOnboardingViewAddable();
  }

  public int getNumberOfSearchesInQueue()
  {
    return mCoreSearchList.size();
  }

  @Override
  public boolean popBackStack()
  {
    // Returns true only when a child entry was actually popped. The isStateSaved check avoids
    // popBackStack after the state is saved, where FragmentManager throws IllegalStateException.
    if (!isAdded())
      return false;

    if (getChildFragmentManager().getBackStackEntryCount() > 0 && !getChildFragmentManager().isStateSaved())
    {
      getChildFragmentManager().popBackStack();
      return true;
    }

    return false;
  }

  @NonNull
  public AddAutoBarcodeQueueInterface getNewCoreSearchFragment()
  {
    return mInjector.getInstance(CoreSearchFragment.class);
  }

  @Override
  public void willBecomeActive()
  {
    // The result is not used here; the call only shows the rationale dialog or the system prompt
    // when the camera permission is missing.
    checkCameraPermissions();

    mIsActive = true;

    if (mBarcodeScanFragment != null)
    {
      mBarcodeScanFragment.willBecomeActive();
    }

    if (getActivity() != null)
    {
      View contentView = getActivity().findViewById(android.R.id.content);
      if (contentView != null)
      {
        // Moving focus to the activity's content view and hiding the soft keyboard keeps a text
        // field from holding input while the camera tab is shown.
        contentView.requestFocus();

        mInputMethodManager.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
      }
    }

    if (getAddTabListener() == null) return;

    getAddTabListener().didChangeSelection(this);
  }

  @Override
  public void willBecomeInactive()
  {
    mIsActive = false;

    if (mBarcodeScanFragment != null)
    {
      mBarcodeScanFragment.willBecomeInactive();
    }
  }

  @Override
  public void onBarcodeRead(BarcodeScanFragment sender, String barcode)
  {
    hideOnboardingView();

    Log.d("SCAN", barcode);
    // A barcode the subclass reports as already queued gets only a message on the scanner; no
    // feedback is given and no search starts.
    boolean barcodeExists = doesBarcodeSearchExist(mCoreSearchList, barcode);
    if (!barcodeExists)
    {
      mScanTimeOut = true;
      new Timer().schedule(new TimerTask()
      {
        @Override
        public void run()
        {
          mScanTimeOut = false;
        }
      }, 1500);

      if (mPrefs.getScanVibrateEnabled())
      {
        // Vibrates for 500 ms when the scan-vibrate preference is on.
        mVibrator.vibrate(500);
      }

      if (mPrefs.getScanSoundEnabled() && mSoundPool != null)
      {
        // Plays the scan beep at full volume on both channels, priority 1, no loop and normal
        // rate.
        mSoundPool.play(mBeepSoundID, 1, 1, 1, 0, 1);
      }

      CS searchToSearch = createSearch(barcode);
      // The search starts only while the fragment is attached; with no Context the barcode is
      // dropped and nothing is queued.
      if (getContext() != null)
      {
        doSearch(getContext(), searchToSearch);
      }
    }
    else
    {
      mBarcodeScanFragment.showAlreadyScanned(barcode + " is already scanned");
    }
  }

  /**
   * Defaults to the path from FilePathHelper; a subclass can override it to keep its own queue
   * file.
   */
  protected String getSearchQueuePersistFileString()
  {
    return mFilePathHelper.getSearchQueueFileString();
  }

  /**
   * Returns null by default, so shouldRemoveSearchesWithBarcodes removes nothing unless a subclass
   * overrides this.
   */
  @Nullable
  protected CoreSearch getSearchForBarcode(List<CS> searchList, String barcode)
  {
    return null;
  }

  /**
   * Decides whether a finished search, or a tapped no-results entry, opens the submit-barcode
   * screen.
   */
  protected boolean canSubmit(CoreSearch coreSearch)
  {
    return coreSearch.canSubmit();
  }

  @Override
  public abstract void didPushManualInputButton(BarcodeScanFragment sender);

  protected abstract boolean doesBarcodeSearchExist(List<CS> searchList, String barcode);

  private void doSearch(Context context, CS coreSearch)
  {
    // Passes this fragment as the listener, so coreSearchDidStart and coreSearchDidEnd come back
    // here.
    coreSearch.startSearchingInBackground(context, this);
  }

  @Nullable
  public BarcodeScanFragment getBarcodeScanFragment()
  {
    return mBarcodeScanFragment;
  }

  public AddAutoDetailFragment getAddAutoDetailFragment()
  {
    return mAddAutoDetailFragment;
  }

  @Override
  public void coreSearchDidStart(CoreSearch searchToDo)
  {
    super.coreSearchDidStart(searchToDo);

    if (mAddTabListener != null) mAddTabListener.shouldShowLoading();

    if (mBarcodeScanFragment != null)
    {
      // Decoding is paused while a search runs, so no new barcode is read. coreSearchDidEnd
      // resumes it unless the submit screen is shown.
      mBarcodeScanFragment.pauseDecoding();
    }
  }

  @Override
  public void coreSearchDidEnd(CoreSearch searchDidDo, CLZResponse response)
  {
    super.coreSearchDidEnd(searchDidDo, response);

    if (mAddTabListener != null) mAddTabListener.shouldHideLoading();

    // The contains check keeps the same search object from being queued twice; a failed search is
    // never queued, though saveQueue still runs below.
    if (!mCoreSearchList.contains(searchDidDo) && !response.isError())
    {
      mCoreSearchList.add((CS)searchDidDo);
    }

    saveQueue();

    if (getAddTabListener() != null) getAddTabListener().didChangeSelection(this);

    if (mCoreSearchFragment != null && !response.isError())
    {
      mCoreSearchFragment.addCoreItemsAndScrollDownLol(CLZUtils.wrapInList(searchDidDo));
    }

    boolean didEncounterError = response.isError();
    boolean canSubmit = canSubmit(searchDidDo);
    // When the search can be submitted, decoding stays paused and the submit-barcode screen is
    // shown; otherwise decoding resumes for the next scan.
    if (canSubmit && !didEncounterError)
    {
      mCurrentMissingBarcodeSearch = (CS)searchDidDo;

      showSubmitBarcodeScreen((CS)searchDidDo);
    }
    else
    {
      mBarcodeScanFragment.resumeDecoding();
    }

    boolean soundEnabled = mPrefs.getScanSoundEnabled();
    if (soundEnabled)
    {
      // A null result list counts as empty. For example, 0 results plays the no-results beep, 1
      // the single-result beep, and 3 the multiple-results beep.
      List<? extends CoreSearchResult> searchResults = ListUtils.emptyIfNull(searchDidDo.getCoreSearchResults());
      int size = searchResults.size();
      if (size == 0)
      {
        if (mSoundPool != null)
        {
          mSoundPool.play(mNoResultsBeepId, 1, 1, 1, 0, 1);
        }
      }
      else if (size == 1)
      {
        if (mSoundPool != null)
        {
          mSoundPool.play(mSingleResultBeepId, 1, 1, 1, 0, 1);
        }
      }
      else
      {
        if (mSoundPool != null)
        {
          mSoundPool.play(mMultipleResultsBeepId, 1, 1, 1, 0, 1);
        }
      }
    }
  }

  @Override
  public void didSelectNoResults(CoreSearchFragment fragment, CoreSearch search)
  {
    // Ignored while the list is in action mode. willBecomeInactive stops the scanner before the
    // submit screen opens.
    if (canSubmit(search) && !isInActionMode())
    {
      mCurrentMissingBarcodeSearch = (CS)search;

      willBecomeInactive();

      showSubmitBarcodeScreen((CS)search);
    }
  }

  @Override
  public void didSelectSearch(CoreSearchFragment fragment, CoreSearch search)
  {
    // Only the first result is opened; a search with no results does nothing here and is handled
    // through didSelectNoResults.
    List<? extends CoreSearchResult> resultList = ListUtils.emptyIfNull(search.getCoreSearchResults());
    if (!resultList.isEmpty())
    {
      didSelectSearchResult(fragment, resultList.get(0));
    }
  }

  @Override
  public void didSelectSearchResult(CoreSearchFragment fragment, final CoreSearchResult coreSearchResult)
  {
     // The detail container is shown before its content is known; when details must be fetched,
     // showDetail fills it once the asynchronous call finishes.
     showDetailsFragment();

    String resultString = coreSearchResult.getResultXML();

    // An empty result XML means details were never fetched. The fetch runs in the background with
    // the loading indicator around it, and an error response goes to handleResponseError instead
    // of the detail view.
    if (TextUtils.isEmpty(resultString))
    {
      coreSearchResult.searchDetails(getContext(), getIAPHelper(), mPrefs, new CoreSearchResult.CoreSearchResultDetailListener()
      {
        @Override
        public void coreDetailSearchDidStart(CoreSearchResult result)
        {
          if (mAddTabListener != null) mAddTabListener.shouldShowLoading();
        }

        @Override
        public void coreDetailSearchDidFinish(CoreSearchResult result, CLZResponse response)
        {
          if (mAddTabListener != null) mAddTabListener.shouldHideLoading();

          if (response.isError())
          {
            handleResponseError(response);
          }
          else
          {
            showDetail(result);
          }
        }
      });
    }
    else
    {
      showDetail(coreSearchResult);
    }
  }

  @Override
  public void shouldClearQueue(CoreSearchFragment fragment)
  {
    // Clears the list in place, hands it to the list fragment again, ends any multi-selection and
    // saves the now empty queue.
    mCoreSearchList.clear();

    if (mCoreSearchFragment != null)
    {
      mCoreSearchFragment.setCoreItemsLol(mCoreSearchList);
      mCoreSearchFragment.stopActionMode();
    }
    if (getAddTabListener() != null) getAddTabListener().didChangeSelection(this);
    saveQueue();
  }

  public void shouldRemoveSearchesWithBarcodes(List<String> barcodes)
  {
    List<CoreSearch> searchesToRemove = new ArrayList<>();
    // A null barcode list is treated as empty, and barcodes with no matching search are skipped.
    for (String barcode : ListUtils.emptyIfNull(barcodes))
    {
      CoreSearch match = getSearchForBarcode(mCoreSearchList, barcode);
      if (match != null)
      {
        searchesToRemove.add(match);
      }
    }

    shouldRemoveSearches(searchesToRemove);
  }

  @Override
  public void shouldRemoveSearches(List<CoreSearch> searchesToRemove)
  {
    // removeAll matches by equals, so only searches equal to those passed in leave the queue.
    mCoreSearchList.removeAll(searchesToRemove);

    if (mCoreSearchFragment != null)
    {
      mCoreSearchFragment.setCoreItemsLol(mCoreSearchList);
      mCoreSearchFragment.stopActionMode();
    }

    if (getAddTabListener() != null) getAddTabListener().didChangeSelection(this);
    saveQueue();
  }

  @Override
  public void didChangeSelection(CoreSearchFragment fragment)
  {
    if (getAddTabListener() != null) getAddTabListener().didChangeSelection(this);
  }

  @Override
  public boolean isInActionMode()
  {
    if (mCoreSearchFragment != null)
    {
      return mCoreSearchFragment.isInActionMode();
    }
    return false;
  }

  @Override
  public void navigateToSearchable()
  {

  }

  @Override
  public boolean isLoading()
  {
    return false;
  }

  @Override
  public void activityAddedSearchResults(List<CoreSearchResult> searchResults)
  {
    // Matches are collected first and removed in a second loop, because removing from
    // mCoreSearchList while iterating over it with for-each throws
    // ConcurrentModificationException.
    List<CS> searchesToRemove = new ArrayList<>();
    for (CS coreSearch : mCoreSearchList)
    {
      if (coreSearch.doesContainResults(searchResults))
      {
        searchesToRemove.add(coreSearch);
      }
    }
    for (CoreSearch coreSearch : searchesToRemove)
    {
      mCoreSearchList.remove(coreSearch);
    }

    mCoreSearchFragment.setCoreItemsLol(mCoreSearchList);
    if (getAddTabListener() != null) getAddTabListener().didChangeSelection(this);
    // The detail fragment is cleared, since its result may belong to a search just removed.
    if (mAddAutoDetailFragment != null) mAddAutoDetailFragment.setCoreSearchResult(null);
    saveQueue();

    // Pops a pushed detail page (phone layout) when one is on the back stack and the state is not
    // yet saved, returning the user to the scanner and list.
    if (getChildFragmentManager().getBackStackEntryCount() > 0 && !getChildFragmentManager().isStateSaved())
    {
      getChildFragmentManager().popBackStack();
    }

    dismissDetailSheet();
  }


  private void showDetail(CoreSearchResult result)
  {
    loadSearchResultInDetailsFragment(result);
    if (getAddTabListener() != null) getAddTabListener().didChangeSelection(this);
  }

  @Override
  public void onBackStackChanged()
  {
    FragmentManager manager = getChildFragmentManager();
    // While any child entry, such as the phone detail page, is on the back stack, the camera is
    // stopped; it restarts once the stack is empty again.
    if (manager.getBackStackEntryCount() > 0)
    {
      if (mBarcodeScanFragment != null)
      {
        mBarcodeScanFragment.stopScanning();
      }
    }
    else
    {
      if (mBarcodeScanFragment != null)
      {
        mBarcodeScanFragment.startScanning();
      }
    }

    if (getAddTabListener() != null) getAddTabListener().didChangeSelection(this);
  }

  @Override
  public void shouldAddSearchResultFromDetailFragment(AddAutoDetailFragment fragment, CoreSearchResult coreSearchResult, CollectionStatus collectionStatus)
  {
    // Adds the result the detail fragment currently holds, not the coreSearchResult parameter,
    // wrapped in a one-element list so it follows the same path as a multi-item add from the list.
    if (fragment.getCoreSearchResult() != null)
    {
      List<CoreSearchResult> searchResults = Collections.singletonList(fragment.getCoreSearchResult());

      prepareSearchResultsForAdding(searchResults);
      shouldAddSearchResults(searchResults, collectionStatus, getAddSearchResultsOptions(searchResults));
    }
  }

  @Override
  public void shouldShowImageFullScreenFromDetailFragment(AddAutoDetailFragment fragment, String coverImageURL)
  {
    getAddTabListener().shouldShowFullCover(this, coverImageURL, null);
  }

  @Override
  public void shouldAddSearchResultsFromCoreFragment(CoreFragment fragment, List<CoreSearchResult> searchResults, CollectionStatus collectionStatus)
  {
    prepareSearchResultsForAdding(searchResults);
    shouldAddSearchResults(searchResults, collectionStatus, getAddSearchResultsOptions(searchResults));
  }

  @Override
  public void shouldShowAddAutoCollectionStatusDialogFragment(View caller)
  {
    if (getAddTabListener() != null)
      getAddTabListener().shouldShowAddAutoCollectionStatusDialogFragment(caller);
  }

  @Override
  public void shouldShowFullCover(CoreSearchFragment fragment, String coverImageURL, View sourceView)
  {
    if (getAddTabListener() != null)
    {
      getAddTabListener().shouldShowFullCover(this, coverImageURL, sourceView);
    }
  }

  @Override
  public void coreFragmentDidStartScrolling(CoreFragment fragment)
  {
  }

  @Override
  public Fragment getFragment()
  {
    return this;
  }

  @Override
  public int getNumberOfUnsavedBarcodeResults()
  {
    // Every queued search counts as unsaved, whether or not it found results.
    return getNumberOfSearchesInQueue();
  }

  protected void saveQueue()
  {
    // Writes the whole list each time; a failed write is only logged and the in-memory queue is
    // kept.
    boolean success = mSearchQueuePersister.writeToFile(mCoreSearchList);

    if (!success)
    {
      Log.d("AddAutoBarcode", "Failed to persist search queue");
    }
  }

  /**
   * Hook for subclasses, called by loadQueue with the loaded list, which is never null.
   */
  protected void didLoadQueue(@NonNull ArrayList<CS> coreSearches)
  {

  }

  private void loadQueue()
  {
    // A null result from the file, such as when nothing was saved yet, falls back to an empty
    // queue.
    mCoreSearchList = mSearchQueuePersister.getFromFile();
    if (mCoreSearchList == null)
    {
      Log.d("AddAutoBarcode", "Failed to load persistent queue from disk");
      mCoreSearchList = new ArrayList<>();
    }

    for (CS coreSearch : mCoreSearchList)
    {
      // Each search read back from the file gets its dependencies from the injector before any
      // search or display code uses it.
      coreSearch.injectDependecies(mInjector);
    }

    didLoadQueue(mCoreSearchList);
  }

  /**
   * Request code passed with the camera permission request.
   */
  private static final int PERMISSION_REQUEST_CODE_CAMERA = 5673;

  /**
   * Returns true only when the camera permission is already granted. Otherwise it shows a
   * rationale dialog when the platform asks for one, or requests the permission directly, and
   * returns false.
   */
  private boolean checkCameraPermissions()
  {
    if (getActivity() == null)
    {
      return false;
    }

    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
    {
      if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA))
      {
        ThreeButtonDialogFragment.newInstance("Permissions needed", mAppConstants.getAppPrettyName() + " needs the camera permission for barcode scanning", mCameraPermissionDialogListener).show(getChildFragmentManager());
      }
      else
      {
        requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE_CAMERA);
      }

      return false;
    }

    return true;
  }

  /**
   * The positive button of the rationale dialog sends the same permission request as the direct
   * path.
   */
  private ThreeButtonDialogFragment.OnPositiveButtonClickListener mCameraPermissionDialogListener = new ThreeButtonDialogFragment.OnPositiveButtonClickListener()
  {
    @Override
    public void onPositiveButtonClicked(ThreeButtonDialogFragment dialog)
    {
      requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE_CAMERA);
    }
  };

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
  }

  protected Class<? extends AddAutoDetailFragment> getAddAutoDetailFragmentClass()
  {
    return AddAutoDetailFragment.class;
  }

  /**
   * Reads the large_layout boolean resource to choose the detail layout; does nothing while
   * detached.
   */
  protected void configureDetailFragment(AddAutoDetailFragment detailFragment)
  {
    Context context = getContext();
    if (context != null)
    {
      detailFragment.setLargeLayout(context.getResources().getBoolean(R.bool.large_layout));
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void setBlockScanning(boolean blockScanning)
  {
    // The flag is stored even when no scanner exists yet, so onResume still honours it later.
    mBlockScanning = blockScanning;

    if (mBarcodeScanFragment == null)
    {
      return;
    }

    if (blockScanning)
    {
      mBarcodeScanFragment.stopScanning();
    }
    else
    {
      mBarcodeScanFragment.startScanning();
    }
  }

  /**
   * Phone layout: one split view with the scanner first and the list second; details are pushed as
   * a back-stack page that replaces the content of addAutoRoot.
   */
  abstract class PhoneLayoutManagerBarcode extends PhoneLayoutManager
  {
    DraggableSplitView mSplitView;

    @Override
    void onViewCreated(View view)
    {
      // The split view is created and registered with setDragViews before super.onViewCreated,
      // which may use the drag views.
      mSplitView = new DraggableSplitView(view.getContext());
      mSplitView.setListener(this);

      setDragViews(mSplitView);

      super.onViewCreated(view);

      // Check if fragments already exist
      if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SEARCHES) == null)
      {
        getChildFragmentManager().beginTransaction()
            .add(mCoreSearchFragment.getFragment(), FRAGMENT_TAG_SEARCHES)
            .commit();
      }

      if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SCANNER) == null)
      {
        getChildFragmentManager().beginTransaction()
            .add(mBarcodeScanFragment, FRAGMENT_TAG_SCANNER)
            .commit();
      }

      // Runs the commits synchronously so both fragments are added before the split view takes
      // them as controllers.
      getChildFragmentManager().executePendingTransactions();

      mRootViewGroup.addView(mSplitView);

      mSplitView.setOrientation(DraggableSplitViewOrientation.HORIZONTAL);

      mSplitView.setFirstController(mBarcodeScanFragment);
      mSplitView.setSecondController(mCoreSearchFragment.getResizableController());
    }

    @Override
    void onViewDestroy()
    {
      // commitAllowingStateLoss is used because the view can be destroyed after the state was
      // saved, when a plain commit throws.
      super.onViewDestroy();

      if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SEARCHES) != null)
      {
        getChildFragmentManager().beginTransaction()
            .remove(mCoreSearchFragment.getFragment())
            .commitAllowingStateLoss();
      }

      if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SCANNER) != null)
      {
        getChildFragmentManager().beginTransaction()
            .remove(mBarcodeScanFragment)
            .commitAllowingStateLoss();
      }

      getChildFragmentManager().executePendingTransactions();
    }

    @Override
    void saveSplitterPositions(Prefs.AddAutoSplitterSettings settings)
    {
      super.saveSplitterPositions(settings);

      // Positions are stored separately for portrait and landscape, so each orientation restores
      // its own split.
      if (isInPortraitMode())
      {
        settings.setSpl1Portrait(mSplitView.getSplitPosition());
      }
      else
      {
        settings.setSpl1Landscape(mSplitView.getSplitPosition());
      }
    }

    @Override
    void restoreSplitterPositions(Prefs.AddAutoSplitterSettings splitterSettings)
    {
      if (isInPortraitMode())
      {
        // A stored value of -1 is treated as no saved position, and the split view keeps its
        // default.
        if (splitterSettings != null &&
            splitterSettings.getSpl1Portrait() != -1)
        {
          mSplitView.setSplitPosition((int)splitterSettings.getSpl1Portrait());
        }
      }
      else
      {
        if (splitterSettings != null &&
            splitterSettings.getSpl1Landscape() != -1)
        {
          mSplitView.setSplitPosition((int)splitterSettings.getSpl1Landscape());
        }
      }
    }

    @Override
    void showDetailsFragment()
    {
      // Skipped once the state is saved, since committing then throws; the detail page is simply
      // not shown.
      if (getChildFragmentManager().isStateSaved())
      {
        return;
      }

      AddAutoDetailFragment detailFragment = getAddAutoDetailFragment();
      configureDetailFragment(detailFragment);
      detailFragment.setAddAutoDetailFragmentListener(AddAutoTabSearchQueueFragment.this);
      FragmentTransaction ft = getChildFragmentManager().beginTransaction();
      // Added to the back stack so Back returns to scanner and list; the push also stops the
      // scanner through onBackStackChanged.
      ft.addToBackStack(null);
      ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
      ft.replace(R.id.addAutoRoot, detailFragment, FRAGMENT_TAG_DETAIL);
      ft.commit();
      getChildFragmentManager().executePendingTransactions();
    }

    @Override
    void loadSearchResultInDetailsFragment(CoreSearchResult coreSearchResult)
    {
      getAddAutoDetailFragment().setCoreSearchResult(coreSearchResult);
    }

    @Override
    void showImageFullScreen(String coverImageUrl)
    {
      if (!TextUtils.isEmpty(coverImageUrl))
      {
        getAddTabListener().shouldShowFullCover(AddAutoTabSearchQueueFragment.this, coverImageUrl, null);
      }
    }
  }

  /**
   * Dual-panel tablet layout: the inherited mSplitView1 holds the scanner and the list, stacked
   * one way in portrait and the other way in landscape.
   */
  abstract class TabletLayoutManagerBarcodeDualPanel extends TabletLayoutManager
  {
    @Override
    void onViewCreated(View view)
    {
      super.onViewCreated(view);

      mCoreSearchFragment.setSelectionMode(1);

      if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SEARCHES) == null)
      {
        getChildFragmentManager().beginTransaction()
            .add(mCoreSearchFragment.getFragment(), FRAGMENT_TAG_SEARCHES)
            .commit();
      }

      if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SCANNER) == null)
      {
        getChildFragmentManager().beginTransaction()
            .add(mBarcodeScanFragment, FRAGMENT_TAG_SCANNER)
            .commit();
      }

      getChildFragmentManager().executePendingTransactions();

      mRootViewGroup.addView(mSplitView1);

      boolean portraitMode = AddAutoTabSearchQueueFragment.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

      mSplitView1.setFirstController(mBarcodeScanFragment);
      mSplitView1.setSecondController(mCoreSearchFragment.getResizableController());

      mSplitView1.setOrientation(portraitMode ? DraggableSplitViewOrientation.HORIZONTAL : DraggableSplitViewOrientation.VERTICAL);

      if (!portraitMode)
      {
        // In landscape the first split starts at 0.5 until a stored position is restored.
        mSplitView1.setDefaultSplitPercent(0.5f);
      }
    }

    @Override
    void onViewDestroy()
    {
      super.onViewDestroy();

      if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SEARCHES) != null)
      {
        getChildFragmentManager().beginTransaction()
            .remove(mCoreSearchFragment.getFragment())
            .commitAllowingStateLoss();
      }
      if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SCANNER) != null)
      {
        getChildFragmentManager().beginTransaction()
            .remove(mBarcodeScanFragment)
            .commitAllowingStateLoss();
      }
      getChildFragmentManager().executePendingTransactions();
    }

    @Override
    void saveSplitterPositions(Prefs.AddAutoSplitterSettings settings)
    {
      super.saveSplitterPositions(settings);
    }

    @Override
    void restoreSplitterPositions(Prefs.AddAutoSplitterSettings splitterSettings)
    {
      if (isInPortraitMode())
      {
        if (splitterSettings != null && splitterSettings.getSpl1Portrait() != -1 && splitterSettings.getSpl2Portrait() != -1)
        {
          mSplitView1.setSplitPosition((int)splitterSettings.getSpl1Portrait());
        }
      }
      else
      {
        if (splitterSettings != null && splitterSettings.getSpl1Landscape() != -1 && splitterSettings.getSpl2Landscape() != -1)
        {
          mSplitView1.setSplitPosition((int)splitterSettings.getSpl1Landscape());
        }
      }
    }

    @Override
    void showImageFullScreen(String coverImageUrl)
    {
      if (!TextUtils.isEmpty(coverImageUrl))
      {
        getAddTabListener().shouldShowFullCover(AddAutoTabSearchQueueFragment.this, coverImageUrl, null);
      }
    }

    @Override
    void showDetailsFragment()
    {
      // Pushes nothing; it only pops the back stack when a fragment tagged FRAGMENT_TAG_SHOW_COVER
      // is present.
      if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SHOW_COVER) != null)
      {
        getChildFragmentManager().popBackStack();
      }
    }

    @Override
    void loadSearchResultInDetailsFragment(CoreSearchResult coreSearchResult)
    {
      getAddAutoDetailFragment().setCoreSearchResult(coreSearchResult);
    }
  }

  /**
   * Triple-panel tablet layout: mSplitView1 holds the scanner and a nested mSplitView2, which
   * holds the list and the detail fragment, so all three stay visible.
   */
  abstract class TabletLayoutManagerBarcodeTriplePanel extends TabletLayoutManager
  {
    DraggableSplitView mSplitView2;

    @Override
    void onViewCreated(View view)
    {
      // As in the phone layout, the nested split view is registered for dragging before
      // super.onViewCreated.
      mSplitView2 = new DraggableSplitView(view.getContext());
      mSplitView2.setListener(this);

      setDragViews(mSplitView2);

      super.onViewCreated(view);

      mCoreSearchFragment.setSelectionMode(1);

      if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SEARCHES) == null)
      {
        getChildFragmentManager().beginTransaction()
            .add(mCoreSearchFragment.getFragment(), FRAGMENT_TAG_SEARCHES)
            .commit();
      }

      // Here the detail fragment is a permanent panel, added by tag like the scanner and the list
      // rather than pushed onto the back stack.
      if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_DETAIL) == null)
      {
        getChildFragmentManager().beginTransaction()
            .add(mAddAutoDetailFragment, FRAGMENT_TAG_DETAIL)
            .commit();
      }

      if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SCANNER) == null)
      {
        getChildFragmentManager().beginTransaction()
            .add(mBarcodeScanFragment, FRAGMENT_TAG_SCANNER)
            .commit();
      }

      getChildFragmentManager().executePendingTransactions();

      mRootViewGroup.addView(mSplitView1);

      boolean portraitMode = AddAutoTabSearchQueueFragment.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

      mSplitView1.setFirstController(mBarcodeScanFragment);
      mSplitView1.setSecondController(mSplitView2);

      mSplitView2.setFirstController(mCoreSearchFragment.getResizableController());
      mSplitView2.setSecondController(mAddAutoDetailFragment);

      mSplitView1.setOrientation(portraitMode ? DraggableSplitViewOrientation.HORIZONTAL : DraggableSplitViewOrientation.VERTICAL);
      mSplitView2.setOrientation(DraggableSplitViewOrientation.VERTICAL);

      if (!portraitMode)
      {
        // In landscape both splits start at 0.3 until stored positions are restored.
        mSplitView1.setDefaultSplitPercent(0.3f);
        mSplitView2.setDefaultSplitPercent(0.3f);
      }
    }

    @Override
    void onViewDestroy()
    {
      super.onViewDestroy();

      if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SEARCHES) != null)
      {
        getChildFragmentManager().beginTransaction()
            .remove(mCoreSearchFragment.getFragment())
            .commitAllowingStateLoss();
      }
      if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_DETAIL) != null)
      {
        getChildFragmentManager().beginTransaction()
            .remove(mAddAutoDetailFragment)
            .commitAllowingStateLoss();
      }
      if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SCANNER) != null)
      {
        getChildFragmentManager().beginTransaction()
            .remove(mBarcodeScanFragment)
            .commitAllowingStateLoss();
      }
      getChildFragmentManager().executePendingTransactions();
    }

    @Override
    void saveSplitterPositions(Prefs.AddAutoSplitterSettings settings)
    {
      // Besides what the inherited method stores, saves the nested split's position for the
      // current orientation.
      super.saveSplitterPositions(settings);

      if (isInPortraitMode())
      {
        settings.setSpl2Portrait(mSplitView2.getSplitPosition());
      }
      else
      {
        settings.setSpl2Landscape(mSplitView2.getSplitPosition());
      }
    }

    @Override
    void restoreSplitterPositions(Prefs.AddAutoSplitterSettings splitterSettings)
    {
      if (isInPortraitMode())
      {
        // Both positions are restored together, and only when both are stored for the current
        // orientation; if either is -1, both splits keep their defaults.
        if (splitterSettings != null &&
            splitterSettings.getSpl1Portrait() != -1 &&
            splitterSettings.getSpl2Portrait() != -1)
        {
          mSplitView1.setSplitPosition((int)splitterSettings.getSpl1Portrait());
          mSplitView2.setSplitPosition((int)splitterSettings.getSpl2Portrait());
        }
      }
      else
      {
        if (splitterSettings != null &&
            splitterSettings.getSpl1Landscape() != -1 &&
            splitterSettings.getSpl2Landscape() != -1)
        {
          mSplitView1.setSplitPosition((int)splitterSettings.getSpl1Landscape());
          mSplitView2.setSplitPosition((int)splitterSettings.getSpl2Landscape());
        }
      }
    }

    @Override
    void showImageFullScreen(String coverImageUrl)
    {
      if (!TextUtils.isEmpty(coverImageUrl))
      {
        getAddTabListener().shouldShowFullCover(AddAutoTabSearchQueueFragment.this, coverImageUrl, null);
      }
    }

    @Override
    void showDetailsFragment()
    {
      // The detail panel is always laid out, so showing details only means popping a full-screen
      // cover if one is showing.
      if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SHOW_COVER) != null)
      {
        getChildFragmentManager().popBackStack();
      }
    }

    @Override
    void loadSearchResultInDetailsFragment(CoreSearchResult coreSearchResult)
    {
      getAddAutoDetailFragment().setCoreSearchResult(coreSearchResult);
    }
  }
}
