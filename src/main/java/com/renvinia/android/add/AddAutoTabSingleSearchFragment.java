/*
 * Abstract base for an add tab that runs one search and shows the results in a child results
 * fragment. Subclasses supply the search box, the results fragment and the detail loading. The
 * base relays selection, loading, cover and add events from that child and from search callbacks
 * to the tab listener. coreSearchDidEnd stores the full result list and filters it through
 * getSearchResultsForCurrentFilter into the list. onComplete may auto-select the first instant
 * result. Keyboard handling follows mIsActive, which willBecomeActive, willBecomeInactive or
 * setActive set; onCreate defers the keyboard to onResume when the tab is already active.
 */
package com.renvinia.android.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.BackEventCompat;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renvinia.android.CoreSearch;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.activity.AddAutoActivity;
import com.renvinia.android.edit.EditPrefillValues;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.fragment.PopUpDialogFragment;
import com.renvinia.android.interf.AddTab;
import com.renvinia.android.search.InstantSearchResult;
import com.renvinia.android.util.CLZResponse;
import com.renvinia.android.util.CLZSnackBar;

import jarjar.org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AddAutoTabSingleSearchFragment<SR extends CoreSearchResult> extends AddAutoTabFragment implements AddTab, CoreSearchResultsFragment.CoreSearchResultsFragmentListener, InstantSearchResult.ResultLoadListener, CoreFragment.CoreFragmentListener {

	protected static final String FRAGMENT_TAG_RESULTS = "FRAGMENT_TAG_RESULTS";
	protected static final String FRAGMENT_TAG_DETAIL = "FRAGMENT_TAG_DETAIL";
	protected static final String FRAGMENT_TAG_SHOW_COVER = "FRAGMENT_TAG_SHOW_COVER";

	/**
	 * True while this tab is the shown one; onCreate and onResume read it to decide whether to
	 * raise the keyboard.
	 */
	private boolean mIsActive = false;
	/**
	 * One-shot flag set in onCreate when the tab is already active, because the view cannot take
	 * the keyboard until it resumes; onResume clears it after one attempt.
	 */
	private boolean mTryShowKeyboardOnResume = false;
	/**
	 * Passed as the second argument to setCoreItems on every reload; onComplete passes false there
	 * instead.
	 */
	private boolean mIncludeAddManuallyCell = true;

	/**
	 * Last full list from coreSearchDidEnd, re-filtered on every reloadCurrentCoreSearchResults;
	 * null until the first search ends.
	 */
	protected List<CoreSearchResult> mCurrentCoreSearchResults;

	/**
	 * First instant result auto-selected in onComplete; reset when a search starts or ends, on
	 * each instant load and after results are added.
	 */
	private CoreSearchResult mSingleSAYTResult;

    private InputMethodManager mInputMethodManager;

	public AddAutoTabSingleSearchFragment() {}

	public boolean isLoading() {
		return false;
	}

    /**
     * Null-safe read that returns null when the box or its text is null, otherwise the text, which
     * may be empty.
     */
    public static String getString(EditText editText) {
        if ((editText != null) && (editText.getText() != null)) {
            return editText.getText().toString();
        }
        return null;
    }

	/** @return Title for tab that will be shown in ActionBar */
	public abstract String getAddTabTitle();

	public abstract EditText getPrimarySearchBox();

	public abstract CoreSearchResultsFragment<SR> getCoreSearchResultsFragment();

	/** Settings button got pushed, can be nothing */
	public void settingsButtonPushed(View v) {
		// The settings popup is anchored top-left to the pushed view and hosted by the child
		// fragment manager.
		PrefillSettingsFragment settingsFragment = new PrefillSettingsFragment();
		settingsFragment.setPosition(PopUpDialogFragment.Position.TOP_LEFT);
		settingsFragment.setSource(v);
		settingsFragment.show(getChildFragmentManager(), "SettingsFragment");
	}

	public void analyzeSearchResults(List<CoreSearchResult> inResults) { }

	/**
	 * Default keeps every result, so a reload shows the whole list; the input is
	 * mCurrentCoreSearchResults, which may still be null.
	 */
	public List<CoreSearchResult> getSearchResultsForCurrentFilter(List<CoreSearchResult> inResults) {
		return inResults;
	}

	public void prepareSearchResultsForAdding(List<CoreSearchResult> inResults) { }

	public abstract void loadSearchResultInDetailsFragment(CoreSearchResult searchResult);

	public abstract EditPrefillValues getEditPrefillValues();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Registered before super so child callbacks route here; getCoreSearchResultsFragment must
		// already return a non-null fragment at this point.
		getCoreSearchResultsFragment().setListener(this);
		getCoreSearchResultsFragment().setCoreFragmentListener(this);
		super.onViewCreated(view, savedInstanceState);
	}
	@Override
	public void didChangeSelection(CoreSearchResultsFragment fragment) {
		if (getAddTabListener() != null) {
			getAddTabListener().didChangeSelection(this);
		}
	}

	@Override
	public void didSelectCantFind(CoreSearchResultsFragment fragment) {
		EditPrefillValues prefillValues = getEditPrefillValues();
		if (getAddTabListener() != null) {
			getAddTabListener().showAddManually(prefillValues);
		}
	}

	@Override
	public void didSelectSearchResult(CoreSearchResultsFragment fragment, CoreSearchResult searchResult) {
		// The details fragment is shown even for a result without XML; only the load into it is
		// skipped.
		showDetailsFragment();
		// without result XML there is no detail to load
		if (TextUtils.isEmpty(searchResult.getResultXML())) {
			return;
		}
		showDetail(searchResult);
	}

	public abstract void showDetailsFragment();

	public void showDetail(CoreSearchResult coreSearchResult) {
		// Skipped when detached, so a late selection callback does not touch a fragment with no
		// host.
		if (isAdded()) {
			loadSearchResultInDetailsFragment(coreSearchResult);

			if (getAddTabListener() != null) {
				getAddTabListener().didChangeSelection(this);
			}
		}
	}

    @Override
    public void onComplete(List<? extends CoreSearchResult> list, CLZResponse response) {
		// Any result delivery hides the onboarding overlay.
		hideOnboardingView();
	    mSingleSAYTResult = null;

	    // An error is handled but does not return, so results that came with it are still shown.
	    if (response.isError()) {
            handleResponseError(response);
	    }

	    if (list.size() > 0) {
		    // The cast needs the list to be an ArrayList at runtime; false is passed as the second
		    // flag, unlike in reloadCurrentCoreSearchResults.
		    getCoreSearchResultsFragment().setCoreItems((ArrayList<CoreSearchResult>) list, false);
			
		    if (shouldExpandSAYTResult()) {
			    getCoreSearchResultsFragment().expandFirstParent();
		    }
		    if (shouldSelectSAYTResult() && (list.size() > 0)) {

			    // With three instant results, the first becomes the selection, the listener is
			    // told, and details load only if its XML is non-empty.
			    mSingleSAYTResult = list.get(0);

			    if (getAddTabListener() != null) {
				    getAddTabListener().didChangeSelection(this);
			    }

			    if (!TextUtils.isEmpty(mSingleSAYTResult.getResultXML())) {
				    loadSearchResultInDetailsFragment(mSingleSAYTResult);
			    }
		    }
	    }
    }

	public boolean shouldExpandSAYTResult() {
		return false;
	}

	public boolean shouldSelectSAYTResult() {
		return false;
	}

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);

		// Needs an attached activity already at onCreate; hideKeyboard and the soft-input calls
		// rely on this manager.
		mInputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		// Each push or pop in the child stack, such as opening details, re-notifies the tab
		// listener about the selection; onDestroy removes it.
		getChildFragmentManager().addOnBackStackChangedListener(mOnBackStackChangedListener);

		if (mIsActive) {
			mTryShowKeyboardOnResume = true;
		}
    }

    /**
     * Only onBackStackChanged acts; the other four callbacks are empty overrides.
     */
    private FragmentManager.OnBackStackChangedListener mOnBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            if (getAddTabListener() != null) {
                getAddTabListener().didChangeSelection(AddAutoTabSingleSearchFragment.this);
            }
        }

		@Override
		public void onBackStackChangeCancelled() {

		}

		@Override
		public void onBackStackChangeCommitted(@NonNull Fragment fragment, boolean pop) {

		}

		@Override
		public void onBackStackChangeProgressed(@NonNull BackEventCompat backEvent) {

		}

		@Override
		public void onBackStackChangeStarted(@NonNull Fragment fragment, boolean pop) {

		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		getChildFragmentManager().removeOnBackStackChangedListener(mOnBackStackChangedListener);
	}

	@Override
	public void willBecomeActive() {
		// The flag is set before the keyboard attempt and before the listener is told.
		mIsActive = true;

		if (shouldShowKeyboardOnFirstOpen()) {
			tryShowSoftInputOnMainSearch();
		}

		if (getAddTabListener() != null) {
			getAddTabListener().didChangeSelection(this);
		}
	}

	@Override
	public void willBecomeInactive() {
		mIsActive = false;

		if (getPrimarySearchBox() != null) {
			getPrimarySearchBox().clearFocus();
		}
	}

	public boolean shouldShowKeyboardOnFirstOpen() {
		return true;
    }

	/**
	 * Focuses the box and asks for the keyboard; if showSoftInput returns false, one retry runs
	 * 300 ms later on a Handler bound to the calling thread's looper, and the retry's result is
	 * ignored.
	 */
	private void tryShowSoftInputOnMainSearch() {
		if (getPrimarySearchBox() != null) {
			getPrimarySearchBox().requestFocus();

			boolean result = mInputMethodManager.showSoftInput(getPrimarySearchBox(), 0);
			if (!result) {
				// the keyboard could not be shown yet, hence try again
				// after a short delay

				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (getPrimarySearchBox() != null) {
							mInputMethodManager.showSoftInput(getPrimarySearchBox(), 0);
						}
					}

				}, 300);
			}
		}
	}

	public boolean isActive() {
		return mIsActive;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both conditions must hold, and the flag is cleared first so later resumes do not raise
		// the keyboard again.
		if (shouldShowKeyboardOnFirstOpen() && mTryShowKeyboardOnResume) {
			mTryShowKeyboardOnResume = false;
			tryShowSoftInputOnMainSearch();
		}
	}

    public void hideKeyboard() {
        if (getActivity() != null) {
            // Hides using the window token of the activity's content view, so any focused child's
            // keyboard closes.
            mInputMethodManager.hideSoftInputFromWindow(getActivity().findViewById(android.R.id.content).getWindowToken(), 0);
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 45 is handled; the added id comes from getInt, which yields 0 when the
		// extra is absent.
		if (requestCode == 45) {
			if ((data != null) && (data.getExtras() != null)) {
				if (getAddTabListener() != null) {
					getAddTabListener().didAddManually(this, data.getExtras().getInt("ACTIVITY_RESULT_LASTADDEDID"));
				}

				String snackBarMessage = data.getExtras().getString("ACTIVITY_RESULT_SNACKBARMESSAGE");
				// A snackbar appears only for a non-empty message.
				if (!TextUtils.isEmpty(snackBarMessage)) {
					CLZSnackBar.showSnackBar(getActivity(), snackBarMessage, 0);
				}
			}
		}
	}

	public void setActive(boolean active) {
		mIsActive = active;
	}

	@Override
	public boolean popBackStack() {
		// Returns true only when an entry was really popped; nothing is popped when detached or
		// when state is saved, since FragmentManager rejects that then.
		if (!isAdded()) {
			return false;
		}

		FragmentManager childFragmentManager = getChildFragmentManager();
		if ((childFragmentManager.getBackStackEntryCount() > 0) && !childFragmentManager.isStateSaved()) {
			getChildFragmentManager().popBackStack();
			return true;
		} else {
			return false;
		}
    }

	@Override
	public void navigateToSearchable() {
		FragmentManager childFragmentManager = getChildFragmentManager();
		if (!childFragmentManager.isStateSaved()) {
			// Each pop is executed at once so the entry count drops; popBackStack alone is
			// asynchronous, and the loop would keep queueing pops on an unchanged count.
			while (childFragmentManager.getBackStackEntryCount() > 0) {
				childFragmentManager.popBackStack();
				childFragmentManager.executePendingTransactions();
			}
		}
	}

	public void setIncludeAddManuallyCell(boolean inIncludeAddManuallyCell) {
		mIncludeAddManuallyCell = inIncludeAddManuallyCell;
	}

	@Override
	public void clearSearchAndFocusKeyboard() {
		// Unlike other callers, this assumes getPrimarySearchBox is non-null.
		getPrimarySearchBox().setText("");
		tryShowSoftInputOnMainSearch();
	}

	public void reloadCurrentCoreSearchResults() {
		if (getCoreSearchResultsFragment() != null) {
			// Filters the stored list, replaces the items, then clears the selection and scrolls
			// to the top, so a filter change starts fresh.
			List<CoreSearchResult> tempList = getSearchResultsForCurrentFilter(mCurrentCoreSearchResults);
			getCoreSearchResultsFragment().setCoreItems((ArrayList<CoreSearchResult>)tempList, mIncludeAddManuallyCell);
			getCoreSearchResultsFragment().clearSelection();
			getCoreSearchResultsFragment().scrollToTop();
		}
	}

    public void attachEnterActionToTextView(final EditText searchBar) {
        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            // Handles an IME search action that has no key event and a hardware Enter key-down;
            // both are consumed even when the text is empty, which then does nothing.
            if (    (actionId == EditorInfo.IME_ACTION_SEARCH && event == null) || // when the search action is triggered
                    (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) // when hardware enter button is pressed
                    ) {
                // the user is done typing.
                if (searchBar.getText() != null && StringUtils.isNotEmpty(searchBar.getText().toString())) {
                    // The subclass callback runs before focus is dropped.
                    AddAutoTabSingleSearchFragment.this.didEnterActionOnEditText(searchBar);
                    searchBar.clearFocus();

                }
                return true; // consume.
            }
            return false; // pass on to other listeners.
            }

        });
    }

    public abstract void didEnterActionOnEditText(EditText editText);

    public void detachEnterActionToTextView(EditText searchBar) {
        searchBar.setOnEditorActionListener(null);
    }

	@Override
	public void activityAddedSearchResults(List<CoreSearchResult> inSelectedResults) {
		// After the activity adds results, each one is deselected, one child entry such as details
		// is popped, the list reloads, the listener is told and the detail sheet closes.
		mSingleSAYTResult = null;

		for (CoreSearchResult coreSearchResult : inSelectedResults) {
			coreSearchResult.deSelectAll();
		}

		if ((getChildFragmentManager().getBackStackEntryCount() > 0) && (!getChildFragmentManager().isStateSaved())) {
			getChildFragmentManager().popBackStack();
		}

		if (getCoreSearchResultsFragment() != null) {
			getCoreSearchResultsFragment().reload();
		}

		if (getAddTabListener() != null) {
			getAddTabListener().didChangeSelection(this);
		}

		dismissDetailSheet();
	}

	@Override
	public void shouldAddSearchResultsFromCoreFragment(CoreFragment fragment, List<CoreSearchResult> inSelectedResults, CollectionStatus inCollectionStatus) {
		// An empty selection is ignored; the prepare hook runs before the add request and gets the
		// same list.
		if (inSelectedResults.size() > 0) {
			prepareSearchResultsForAdding(inSelectedResults);
			shouldAddSearchResults(inSelectedResults, inCollectionStatus, getAddSearchResultsOptions(inSelectedResults));
		}
	}

	@Override
	public void shouldHideLoadingScreen(CoreSearchResultsFragment fragment) {
		if (getAddTabListener() != null) {
			getAddTabListener().shouldHideLoading();
		}
	}

	@Override
	public void shouldShowLoadingScreen(CoreSearchResultsFragment fragment) {
		if (getAddTabListener() != null) {
			getAddTabListener().shouldShowLoading();
		}
	}

	@Override
	public void onStopLoading() {
		if (getAddTabListener() != null) {
			getAddTabListener().shouldHideLoading();
		}
	}

	@Override
	public void onLoading() {
		if (getAddTabListener() != null) {
			getAddTabListener().shouldShowLoading();
		}
	}

	@Override
	public int getNumberOfUnsavedBarcodeResults() {
		return 0;
	}

	@Override
	public Fragment getFragment() {
		return this;
	}

	@Override
	public void shouldShowFullCover(CoreSearchResultsFragment fragment, String imageURL, View view) {
		if (getAddTabListener() != null) {
			getAddTabListener().shouldShowFullCover(this, imageURL, view);
		}
	}

	@Override
	public void coreSearchDidStart(CoreSearch search) {
		// Super runs first, then the pending selection is dropped, loading is shown and the
		// keyboard is hidden.
		super.coreSearchDidStart(search);

		mSingleSAYTResult = null;

		if (getAddTabListener() != null) {
			getAddTabListener().shouldShowLoading();
		}

		hideKeyboard();
	}

	@Override
	public void coreSearchDidEnd(CoreSearch search, CLZResponse response) {
		// The selection is reset before super handles the end of the search.
		mSingleSAYTResult = null;

		super.coreSearchDidEnd(search, response);

		if (getAddTabListener() != null) {
			getAddTabListener().shouldHideLoading();
		}

		// The full list is kept, analyzed, then filtered and shown.
		mCurrentCoreSearchResults = search.getCoreSearchResults();
		analyzeSearchResults(search.getCoreSearchResults());
		reloadCurrentCoreSearchResults();

		// The snackbar shows only for an error-free search with zero results.
		if (!response.isError() && (search.getCoreSearchResults().size() == 0)) {
			CLZSnackBar.showSnackBar(getActivity(), "No results found", 0);
		}
	}

	@Override
	public void coreFragmentDidStartScrolling(CoreFragment fragment) {

	}

	@Override
	public boolean isInActionMode() {
		return false;
	}

}
