/*
 * Abstract screen that lets the user find an item by text after a scanned barcode was not
 * recognized. Subclasses supply the two adapters, the instant search settings and the CoreSearch
 * returned by createSearch. While the user types, an InstantSearchHelper attached in onViewCreated
 * and detached in onDestroyView shows suggestions. Submitting runs performSearch, which clears the
 * suggestions, runs the core search in the background and stamps every result with the barcode.
 * Choosing a suggestion loads its details and sends the first result to pickSearchResult, which
 * reports the pick to the listener. The loading listener must be set before a suggestion or result
 * is picked, since those paths call it without a null check.
 */
package com.renvinia.android.add;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.R;
import com.renvinia.android.AppClasses;
import com.renvinia.android.CoreSearch;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.activity.FloatingActionButtonFragmentInterface;
import com.renvinia.android.fragment.RoboORMSherlockFragment;
import com.renvinia.android.fragment.ThreeButtonDialogFragment;
import com.renvinia.android.iap.IapHelper;
import com.renvinia.android.search.InstantSearchResult;
import com.renvinia.android.util.CLZResponse;
import com.renvinia.android.util.Prefs;
import com.renvinia.android.view.DividerItemDecoration;
import com.renvinia.android.view.RFastScroller;
import com.google.inject.Inject;
import com.google.inject.Injector;

import jarjar.org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.ListUtils;

import roboguice.inject.InjectView;

abstract public class SearchMissingBarcodeFragment extends RoboORMSherlockFragment implements FloatingActionButtonFragmentInterface, InstantSearchHelper.InstantSearchSettingsProvider {

	public interface SearchMissingBarcodeFragmentListener {
		void searchFragmentDidPickSearchResult(SearchMissingBarcodeFragment fragment, CoreSearchResult coreSearchResult);
	}

	/**
	 * Set by the activity before the fragment is added; shown in the message and copied onto
	 * results through setOverrideBarcodeWithSearch.
	 */
	protected String mBarcode;

	private SearchMissingBarcodeFragmentListener mSearchMissingBarcodeFragmentListener;
	private SearchMissingBarcodeActivity.LoadingListener mLoadingListener;

	@Inject
	private Injector mInjector;

	@Inject
	private AppClasses mAppClasses;

	@Inject
	private Prefs mPrefs;

	@Inject
	private InputMethodManager mInputMethodManager;

	@Inject
	private IapHelper mIapHelper;

	@InjectView(tag = "barcodeNotRecognizedTextView")
	private TextView mBarcodeNotRecognizedTextView;

	@InjectView(tag = "searchEditText")
	protected EditText mSearchEditText;

	@InjectView(tag = "searchButton")
	private Button mSearchButton;

	@InjectView(tag = "rootContainer")
	private FrameLayout mRootContainer;

	@InjectView(tag = "instantSearchRecyclerView")
	private RecyclerView mInstantSearchRecyclerView;

	@InjectView(tag = "searchResultRecyclerView")
	private RecyclerView mSearchResultRecyclerView;

	protected abstract InstantSearchAdapter getInstantSearchAdapter();
	protected abstract CoreSearchResultAdapter getCoreSearchResultAdapter();

	private CoreSearch mCoreSearch;
	private InstantSearchHelper mInstantSearchHelper;

	private boolean mDidSearch = false;

	@Override
	public abstract InstantSearchHelper.InstantSearchSettings getInstantSearchSettings();

	/**
	 * Always false here, so the activity hides the FAB whenever the back stack returns to this
	 * fragment.
	 */
	@Override
	public boolean shouldShowFloatingActionButton() {
		return false;
	}

	public void setSearchMissingBarcodeFragmentListener(SearchMissingBarcodeFragmentListener searchMissingBarcodeFragmentListener) {
		mSearchMissingBarcodeFragmentListener = searchMissingBarcodeFragmentListener;
	}

	public void setBarcode(String barcode) {
		mBarcode = barcode;
	}

	public void setLoadingListener(SearchMissingBarcodeActivity.LoadingListener loadingListener) {
		mLoadingListener = loadingListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A retained instance keeps mBarcode and the other fields across activity recreation; the
		// activity then sets both listeners again.
		setRetainInstance(true);

		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflates through a clone bound to a ContextThemeWrapper over this context and its theme,
		// so the layout is styled by that theme.
		LayoutInflater staticViewInflater = inflater.cloneInContext(new ContextThemeWrapper(getContext(), getContext().getTheme()));
		return staticViewInflater.inflate(R.layout.fragment_search_missing_barcode, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the attach in onViewCreated, where a new helper is created for each view, so
		// every helper is released along with its views.
		mInstantSearchHelper.detach();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The suggestion list starts out detached from the root; updateListViews puts it back only
		// when there are instant results.
		mRootContainer.removeView(mInstantSearchRecyclerView);
		mInstantSearchRecyclerView.setAdapter(getInstantSearchAdapter());
		mInstantSearchRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mInstantSearchRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, 2));

		mSearchResultRecyclerView.setAdapter(getCoreSearchResultAdapter());
		mSearchResultRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mSearchResultRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, 2));

		RFastScroller fastScroller = new RFastScroller(mSearchResultRecyclerView, ContextCompat.getColor(getActivity(), R.color.textColorSecondary), ContextCompat.getColor(getActivity(), R.color.colorPrimary));

		mSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performSearch();
			}
		});

		mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Handles both the IME search action and a hardware Enter key-down. Returning true
				// consumes these events even when the text is empty, so an empty query neither
				// searches nor triggers the default editor action.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
					if (mSearchEditText.getText() != null && StringUtils.isNotEmpty(mSearchEditText.getText().toString())) {
						performSearch();
					}
					
					return true;
				}

				return false;
			}
		});

		mBarcodeNotRecognizedTextView.setText("Barcode " + mBarcode + " was not recognized");


		// Each view lifetime gets its own helper, bound to the root container, the search field
		// and the suggestion list. Its settings come from this fragment's abstract
		// getInstantSearchSettings.
		mInstantSearchHelper = mInjector.getInstance(InstantSearchHelper.class);
		mInstantSearchHelper.attach(mRootContainer, mSearchEditText, mInstantSearchRecyclerView, getInstantSearchAdapter());
		mInstantSearchHelper.setInstantSearchSettingsProvider(this);
	}

	private void updateListViews() {
		// emptyIfNull treats a null list as empty, which hides the suggestions. The parent check
		// stops the list from being added twice, since addView throws for a view that already has
		// a parent. bringToFront draws the list above the core results.
		if (ListUtils.emptyIfNull(getInstantSearchAdapter().getInstantSearchResults()).size() > 0) {
			if (mInstantSearchRecyclerView.getParent() == null) {
				mRootContainer.addView(mInstantSearchRecyclerView);
				mInstantSearchRecyclerView.bringToFront();
			}
		} else {
			if (mInstantSearchRecyclerView.getParent() != null) {
				mRootContainer.removeView(mInstantSearchRecyclerView);
			}
		}
	}


	private void performSearch() {
		// Set before createSearch, so it becomes true even when no search is actually run.
		mDidSearch = true;

		mInputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
		mCoreSearch = createSearch();
		// When createSearch returns null, the method stops before clearing the suggestions, so
		// they stay on screen.
		if (mCoreSearch == null) { return; }

		// Clearing the suggestions and then calling updateListViews removes the overlay list, so
		// it does not cover the core results.
		getInstantSearchAdapter().setInstantSearchResults(new ArrayList<InstantSearchResult>());
		updateListViews();

		// The context is null once the fragment is detached; the suggestions are still cleared,
		// but no search starts.
		Context context = getContext();
		if (context == null) {
			return;
		}

		mCoreSearch.startSearchingInBackground(context, new CoreSearch.CoreSearchListener() {
			@Override
			public void coreSearchDidStart(CoreSearch search) {
				if (mLoadingListener != null) {
					mLoadingListener.showLoading();
				}
			}

			@Override
			public void coreSearchDidEnd(CoreSearch search, CLZResponse response) {
				mInstantSearchHelper.forceHide();

				if (mLoadingListener != null) {
					mLoadingListener.hideLoading();
				}

				// Every result carries the scanned barcode, so whichever result is picked later
				// still has it.
				for(CoreSearchResult r : search.getCoreSearchResults()) {
					r.setOverrideBarcodeWithSearch(mBarcode);
				}

				Log.d("asdf", "asdf");

				// The full result list replaces whatever the adapter showed before.
				getCoreSearchResultAdapter().setCoreSearchResults(search.getCoreSearchResults());
			}
		});
	}

	abstract protected CoreSearch createSearch();

	public void didSelectResult(InstantSearchResult instantSearchResult) {
		// Suggestions and the keyboard are dismissed before the detail load starts, so the loading
		// overlay is not hidden behind them.
		mInstantSearchHelper.forceHide();
		mInputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);

		Context context = getContext();
		if (context == null) {
			return;
		}

		instantSearchResult.getCoreDetailSearchResult(context, new InstantSearchResult.ResultLoadListener() {
			@Override
			public void onLoading() {
				mLoadingListener.showLoading();
			}

			@Override
			public void onStopLoading() {
				mLoadingListener.hideLoading();
			}

			@Override
			public void onComplete(List<CoreSearchResult> coreSearchResults, CLZResponse response) {
				// An error response shows a dialog with its message. Otherwise only the first
				// returned result is picked, and an empty list does nothing.
				if (response.isError()) {
					ThreeButtonDialogFragment frag = ThreeButtonDialogFragment.newInstance("Error",response.getResponseMessage());
					frag.show(getChildFragmentManager());
				} else {
					if (coreSearchResults.size() > 0) {
						pickSearchResult(coreSearchResults.get(0));
					}
				}
			}
		});
	}

	/**
	 * Runs the same full search as the search button.
	 */
	public void didSelectShowAll() {
		performSearch();
	}

	/**
	 * Marks the result as selected and stamps the barcode on it. An unloaded result first loads
	 * its details using the IAP helper and prefs, and the listener is told once that load
	 * finishes, whatever its response. A result that is already loaded is reported at once.
	 */
	protected void pickSearchResult(CoreSearchResult searchResultPicked) {
		mInputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);

		searchResultPicked.setOverrideBarcodeWithSearch(mBarcode);
		searchResultPicked.setIsSelected(true);

		if (!searchResultPicked.isLoaded()) {
			searchResultPicked.searchDetails(getContext(), mIapHelper, mPrefs, new CoreSearchResult.CoreSearchResultDetailListener() {
				@Override
				public void coreDetailSearchDidStart(CoreSearchResult result) {
					mLoadingListener.showLoading();
				}

				@Override
				public void coreDetailSearchDidFinish(CoreSearchResult result, CLZResponse response) {
					mLoadingListener.hideLoading();

					if (mSearchMissingBarcodeFragmentListener != null) {
						// Qualified with the class name because a plain this here would refer to
						// the anonymous detail listener.
						mSearchMissingBarcodeFragmentListener.searchFragmentDidPickSearchResult(SearchMissingBarcodeFragment.this, searchResultPicked);
					}
				}
			});
		} else {
			if (mSearchMissingBarcodeFragmentListener != null) {
				mSearchMissingBarcodeFragmentListener.searchFragmentDidPickSearchResult(this, searchResultPicked);
			}
		}
	}
}
