/*
 * Base fragment for adding items by barcode, fed either by camera scans or by text typed into a
 * search bar. Both inputs go through the subclass's createSearch, which builds a CoreSearch or
 * returns null for a barcode it rejects. Search callbacks clear the in-flight marker and refresh
 * the list. Selection helpers gather the checked results across all searches. Once the service
 * reports added results, the searches that produced them are dropped from the list.
 */
package com.renvinia.android.fragment;

import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinia.CLZStringUtils;
import com.renvinia.CLZXingAndroid.CaptureFragment;
import com.renvinia.R;
import com.renvinia.android.AppConstants;
import com.renvinia.android.CoreSearch;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.activity.AddAutoActivity;
import com.renvinia.android.util.CLZSnackBar;
import com.renvinia.android.util.ConnectivityTester;
import com.renvinia.android.util.Prefs;
import com.google.inject.Inject;
import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import roboguice.inject.InjectView;

@Deprecated
abstract public class AddAutoBarcodeSearchFragment extends AddAutoSearchFragment implements CaptureFragment.BarcodeCaptureListener {
	
	private final static String LOG = AddAutoBarcodeSearchFragment.class.getSimpleName();
	
	@Inject private AudioManager mAudioManager;
	@Inject private ConnectivityTester mConnectivityTester;
	@Inject private InputMethodManager mInputMethodManager;
	@Inject private AppConstants mAppConstants;
	@Inject private Vibrator mVibrator;
	@Inject private Prefs mPrefs;
	
	/**
	 * While true, onBarcodeRead drops every scan result before any other check.
	 */
	protected boolean mBlockScanning;
	
	private SoundPool mSoundPool;
	private int mBeepSound;
	
	/**
	 * Search started by the latest accepted scan. While non-null, further scans are ignored until
	 * coreSearchDidEnd clears it.
	 */
	private CoreSearch mCurrentBarcodeSearch;
	
	@InjectView(tag = "addauto_searchlistview") private ListView mListView;
	@InjectView(tag = "addauto_searchbar1") private EditText mSearchBar;
	@InjectView(tag = "addauto_scanbutton") protected Button mScanButton;
	
	private List<CoreSearch> mCoreSearches = new ArrayList<>();
	/**
	 * Set on each accepted scan and cleared from the timer thread two seconds later.
	 */
	private boolean mIgnoreScanForTimeout = false;
	
	public ListView getListView() {
		return mListView;
	}
	
	@Override
	public void onBarcodeRead(CaptureFragment captureFragment, String barcode, BarcodeFormat format, String extension, BarcodeFormat extensionFormat) {
		if (mBlockScanning) {
			Log.d(LOG, "Ignoring barcode result, scanning blocked");
			return;
		}
		
		if (mCurrentBarcodeSearch != null) {
			Log.d(LOG, "Ignoring barcode result, still searching the last one");
			return;
		}
		
		if (mIgnoreScanForTimeout) {
			Log.d(LOG, "Ignoring barcode result, in scan timeout");
			return;
		}
		
		// Set before createSearch, so a rejected duplicate also starts the two-second quiet
		// window.
		mIgnoreScanForTimeout = true;
		
		// Barcode and extension are joined with an empty separator into one search string.
		String fullBarcode = CLZStringUtils.concatWithSeparator(barcode, extension, "");
		
		CoreSearch coreSearch = createSearch(fullBarcode);
		// A null search means the subclass made nothing for this barcode, so the user is told it
		// was already scanned.
		if (coreSearch != null) {
			mCurrentBarcodeSearch = coreSearch;
			
			if (mPrefs.getScanVibrateEnabled()) {
				mVibrator.vibrate(500);
			}
			if (mPrefs.getScanSoundEnabled()) {
				// Both channels use the music stream's current volume index.
				mSoundPool.play(mBeepSound, mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC), mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 1, 0, 1.0f);
			}
		} else {
			// This cast requires the capture fragment to be a BarcodeScanFragment.
			BarcodeScanFragment scanFragment = (BarcodeScanFragment) captureFragment;
			scanFragment.showAlreadyScannedMessage("" + barcode + (extension == null ? "" : extension));
		}
		
		// ignore further scans for two seconds
		final Timer timeOutTimer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				mIgnoreScanForTimeout = false;
			}
		};
		timeOutTimer.schedule(timerTask, 2000);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Pool of up to 10 streams on the music stream; onDestroy releases it.
		mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		mBeepSound = mSoundPool.load(getActivity(), R.raw.beep, 1);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mSoundPool.release();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Without a camera or autofocus, the scan button is hidden and the search bar becomes the
		// only way to enter a barcode.
		if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
				|| !getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
			mScanButton.setVisibility(View.GONE);
			mSearchBar.setHint("enter barcode");
		}
		
		mScanButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mInputMethodManager.hideSoftInputFromWindow(mScanButton.getWindowToken(), 0);
				
			}
		});
		
		mSearchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				
				boolean handled = false;
				// Reacts to the keyboard's search action or to a hardware Enter key-down.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					
					// When offline, a snack bar is shown and the event is consumed without
					// searching.
					if (!mConnectivityTester.isConnected()) {
						CLZSnackBar.showSnackBar(getActivity(), "Not connected", Toast.LENGTH_SHORT);
						handled = true;
					} else {
						// Empty text leaves the bar as it is. Otherwise the text goes through
						// createSearch like a scanned barcode, and the bar is cleared.
						if (!TextUtils.isEmpty(getSearchString())) {
							createSearch(getSearchString());
							mSearchBar.setText("");
						}
						handled = true;
					}
				}
				return handled;
			}
		});
	}
	
	protected void showSubmitBarcodeDialog(CoreSearch coreSearch) {
		mSearchBar.clearFocus();
	}
	
	private String getSearchString() {
		// Returns null when the field has no text object.
		return mSearchBar.getText() != null ? mSearchBar.getText().toString() : null;
	}
	
	/**
	 * Must return the new search, or null when no search is created for this barcode.
	 */
	abstract protected CoreSearch createSearch(String barcode);
	
	@Override
	public List<CoreSearch> getCoreSearches() {
		return mCoreSearches;
	}
	
	@Override
	public boolean supportsBarcodeScanning() {
		return true;
	}
	
	/**
	 * Flattens the selected results of every search, keeping list order.
	 */
	public List<CoreSearchResult> getSelectedCoreSearchResults() {
		List<CoreSearchResult> returnList = new ArrayList<>();
		for (CoreSearch search : getCoreSearches()) {
			for (CoreSearchResult searchResult : search.getCoreSearchResults()) {
				if (searchResult.isSelected()) {
					returnList.add(searchResult);
				}
			}
		}
		return returnList;
	}
	
	/**
	 * The break adds each search at most once, even if several of its results are selected.
	 */
	public List<CoreSearch> getSelectedCoreSearches() {
		List<CoreSearch> returnList = new ArrayList<>();
		for (CoreSearch search : getCoreSearches()) {
			for (CoreSearchResult searchResult : search.getCoreSearchResults()) {
				if (searchResult.isSelected()) {
					returnList.add(search);
					break;
				}
			}
		}
		return returnList;
	}
	
	@Override
	public void onLowMemoryForcedImplementation() {
		for (CoreSearch coreSearch : getCoreSearches()) {
			coreSearch.freeMemory();
		}
	}
	
	/**
	 * Keeps only the searches that contain none of the added results. It then refreshes the list
	 * and re-sets the parent's menu fragment.
	 */
	public void serviceDidAddSearchResults(List<CoreSearchResult> coreSearchResults) {
		List<CoreSearch> notAddedCoreSearches = new ArrayList<>();
		for (CoreSearch coreSearch : getCoreSearches()) {
			boolean isAdded = false;
			for (CoreSearchResult searchResult : coreSearchResults) {
				if (coreSearch.doesContainResult(searchResult)) {
					isAdded = true;
					break;
				}
			}
			
			if (!isAdded) {
				notAddedCoreSearches.add(coreSearch);
			}
		}
		mCoreSearches = notAddedCoreSearches;
		
		refreshList();
		getParentTabFragment().setMenuFragment(getParentTabFragment().getMenuFragment());
	}
	
	@Override
	public void coreSearchDidEnd(CoreSearch coreSearch, com.renvinia.android.CoreSearch.Response response) {
		super.coreSearchDidEnd(coreSearch, response);
		
		// Clearing the marker lets the next scan through.
		if (coreSearch == mCurrentBarcodeSearch) {
			mCurrentBarcodeSearch = null;
		}
		
		// A first result that is a detail is preselected, so a single exact hit needs no manual
		// pick.
		if (coreSearch.getCoreSearchResults().size() > 0 && coreSearch.getCoreSearchResults().get(0).isDetail()) {
			coreSearch.getCoreSearchResults().get(0).setIsSelected(true);
		}
		
		// The parent tab fragment may be null here, so it is checked before updating buttons.
		if (getParentTabFragment() != null) {
			getParentTabFragment().updateButtons();
		}
		
		refreshList();
		if (coreSearch.isResponseIsError()) {
			CLZSnackBar.showSnackBar(getActivity(), coreSearch.getResponseMessage(), Toast.LENGTH_SHORT);
		}
		
		if (getActivity() instanceof AddAutoActivity) {
			((AddAutoActivity) getActivity()).setDidSearch(true);
		}
	}
}
