/*
 * Base tab for adding items by title search. It keeps a child results list and a detail pane, and
 * it fills the list from full searches (coreSearchDidStart/coreSearchDidEnd) and from instant
 * search-as-you-type results (onComplete). Selecting a result first fetches its detail XML if it
 * has none, then hands it to the layout manager's showDetails. The phone variant adds the list to
 * one container and pushes the detail onto the child back stack. The tablet variant keeps both
 * panes side by side in a vertical split view. Loading changes go to an optional LoadingListener,
 * and selection changes go to the add-tab listener.
 */
package com.renvinia.android.add;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.renvinia.R;
import com.renvinia.android.CoreSearch;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.activity.EditActivity;
import com.renvinia.android.edit.EditPrefillValues;
import com.renvinia.android.fragment.AddAutoDetailFragment;
import com.renvinia.android.interf.AddTab;
import com.renvinia.android.interf.LoadingListener;
import com.renvinia.android.search.InstantSearchResult;
import com.renvinia.android.util.CLZSnackBar;
import com.renvinia.android.util.Prefs;
import com.renvinia.android.view.DraggableSplitViewOrientation;
import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * SR is the result type held by the results fragment. Subclasses supply the primary search box,
 * the prefill values for manual add and the Enter-key handling.
 */
public abstract class AddAutoTitleSearchFragment<SR extends CoreSearchResult> extends AddAutoSearchFragment implements CoreSearchResultsFragment.CoreSearchResultsFragmentListener, AddTab, InstantSearchResult.ResultLoadListener {
	protected static final String FRAGMENT_TAG_RESULTS = "FRAGMENT_TAG_RESULTS";
	protected static final String FRAGMENT_TAG_DETAIL = "FRAGMENT_TAG_DETAIL";

	@Inject private Injector mInjector;
	@Inject private InputMethodManager mInputMethodManager;
	
	/**
	 * Both child fragments are set in onViewCreated, before the superclass call. Each is taken
	 * from the child fragment manager by tag when one was restored, otherwise newly injected.
	 */
	private CoreSearchResultsFragment<SR> mCoreSearchResultsFragment;
	private AddAutoDetailFragment mAddAutoDetailFragment;

	/**
	 * Set by willBecomeActive and willBecomeInactive; onCreate reads it to decide whether onResume
	 * should show the keyboard.
	 */
	private boolean mIsActive = false;
	private boolean mTryShowKeyboardOnResume = false;
	private boolean mIncludeShowAllCell = true;
	
	/**
	 * Holds the first instant result when shouldSelectSAYTResult is true. Every new search, search
	 * end, instant result batch and added-results call resets it to null.
	 */
	private CoreSearchResult mSingleSAYTResult;
	private LoadingListener mLoadingListener;

	public void setIncludeShowAllCell(boolean includeShowAllCell) { mIncludeShowAllCell = includeShowAllCell; }

    public CoreSearchResultsFragment<SR> getCoreSearchResultsFragment() { return mCoreSearchResultsFragment; }

    @Override
	public void setLoadingListener(LoadingListener loadingListener) { mLoadingListener = loadingListener; }

	@Override
	public boolean hasUnsavedChanges() {
		return false;
	}

	@Override
	public void save() {

	}

	@Override
	public boolean isAddAuto() {
		return false;
	}

	@Override
	public int getNumberOfSelectionsInActionMode() {
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and removed in onDestroy. Any child back-stack change, such as popping
		// the phone detail page, tells the add-tab listener that the selection changed.
		getChildFragmentManager().addOnBackStackChangedListener(mOnBackStackChangedListener);

		if (mIsActive) {
			mTryShowKeyboardOnResume = true;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getChildFragmentManager().removeOnBackStackChangedListener(mOnBackStackChangedListener);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Reusing the fragment found by tag after recreation keeps the restored instance, so a
		// second results fragment is not created alongside it.
		mCoreSearchResultsFragment = (CoreSearchResultsFragment<SR>) getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_RESULTS);
		if (mCoreSearchResultsFragment == null) {
			mCoreSearchResultsFragment = mInjector.getInstance(CoreSearchResultsFragment.class);
		}
		mCoreSearchResultsFragment.setAddListener(this);
		mCoreSearchResultsFragment.setListener(this);
		// The DB-limits header is attached only when none is set, so a restored results fragment
		// keeps the header it already has.
		if (mCoreSearchResultsFragment.getHeaderFragment() == null) {
			mCoreSearchResultsFragment.setHeaderFragment(getDBLimitsFragment());
		}
		
		mAddAutoDetailFragment = (AddAutoDetailFragment) getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_DETAIL);
		if (mAddAutoDetailFragment == null) {
			mAddAutoDetailFragment = mInjector.getInstance(getAddAutoDetailFragmentClass());
		}
		mAddAutoDetailFragment.setAddListener(this);

		// Runs last because the layout-manager code reads mCoreSearchResultsFragment and
		// mAddAutoDetailFragment, which must already be set.
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before showing, so the keyboard is requested on one resume only.
		if (shouldShowKeyboardOnFirstOpen() && mTryShowKeyboardOnResume) {
			mTryShowKeyboardOnResume = false;
			tryShowSoftInputOnMainSearch();
		}
	}

	/**
	 * Returns null rather than an empty string when there is no field or no text.
	 */
	protected static String getString(EditText editText) {
		if (editText != null && editText.getText() != null) {
			return editText.getText().toString();
		}
		return null;
	}

	abstract protected EditPrefillValues getEditPrefillValues();

    protected void detachEnterActionToTextView(EditText searchBar) {
        searchBar.setOnEditorActionListener(null);
    }

    protected void attachEnterActionToTextView(final EditText searchBar) {
        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Accepts either the soft keyboard's search action or a hardware Enter key-down.
                // The key-up of the same press is not matched.
                if (actionId ==  EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Empty text does not trigger a search, but the action is still reported as
                    // handled, which consumes it.
                    if (searchBar.getText() != null && StringUtils.isNotEmpty(searchBar.getText().toString())) {
                        didEnterActionOnEditText(searchBar);
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    protected abstract void didEnterActionOnEditText(EditText editText);

	protected Class<? extends AddAutoDetailFragment> getAddAutoDetailFragmentClass() {
		return AddAutoDetailFragment.class;
	}

	@Override
	public boolean isInActionMode() {
		//must return whether a listfragment is in action mode. - not applicable
		return false;
	}

	@Override
	public boolean isLoading() {
		//must return whether a listfragment is loading. - not applicable
		return false;
	}

	protected boolean shouldSelectSAYTResult() { return false; }
	protected boolean shouldExpandSAYTResult() { return false; }

	protected boolean shouldShowKeyboardOnFirstOpen() {
		return true;
	}

	@Override
	public boolean popBackStack() {
		// Popping after the state is saved would throw, so nothing is popped then. True means a
		// pop was queued.
		if (getChildFragmentManager().getBackStackEntryCount() > 0 && !getChildFragmentManager().isStateSaved()) {
			getChildFragmentManager().popBackStack();
			return true;
		}
		return false;
	}

	@Override
	public void didSelectSearchResult(CoreSearchResultsFragment fragment,	CoreSearchResult item) {
		// A result without detail XML is fetched first. The loading indicator shows while the
		// fetch runs and hides when it finishes, and the fetched result is then shown. A result
		// that already has XML is shown at once.
		if (TextUtils.isEmpty(item.getResultXML())) {
			item.fetchResultSearch(new CoreSearchResult.CoreSearchResultDetailListener() {
				@Override public void coreDetailSearchDidStart(CoreSearchResult coreSearchResult) {
					if (mLoadingListener != null) { mLoadingListener.shouldShowLoading(); }
				}
				@Override public void coreDetailSearchDidFinish(CoreSearchResult coreSearchResult) {
					if (mLoadingListener != null) { mLoadingListener.shouldHideLoading(); }
					showDetail(coreSearchResult);
				}
			});
		} else {
			showDetail(item);
		}
	}

    @Override public void didSelectCantFind(CoreSearchResultsFragment fragment) {
	    // The same request code 45 is matched in onActivityResult to read back what was added.
	    // Option index 0 and add mode are passed as extras, and prefill values only when the
	    // subclass gives some.
	    final Intent intent = new Intent(getActivity(), EditActivity.class);
	    intent.putExtra("INTENT_EXTRA_ADD_MODE", true);
	    intent.putExtra("INTENT_EXTRA_ADD_OPTION_INDEX", 0);
	    EditPrefillValues prefillValues = getEditPrefillValues();
	    if (prefillValues != null) {
		    intent.putExtra("INTENT_EXTRA_PREFILL", prefillValues);
	    }
	    startActivityForResult(intent, 45);
    }

	@Override public void shouldShowLoadingScreen(CoreSearchResultsFragment coreSearchResultsFragment) { if (mLoadingListener != null) { mLoadingListener.shouldShowLoading(); } }
	@Override public void shouldHideLoadingScreen(CoreSearchResultsFragment coreSearchResultsFragment) { if (mLoadingListener != null) { mLoadingListener.shouldHideLoading(); } }
	@Override public void didChangeSelection(CoreSearchResultsFragment fragment) { if (getAddTabListener() != null) { getAddTabListener().didChangeSelection(this); } }

	private void showDetail(CoreSearchResult coreSearchResult) {
		// Does nothing when the fragment is not added, so a detail fetch that finishes late cannot
		// touch the child fragments of a detached fragment.
		if (!isAdded()) return;

		getLayoutManager().showDetails(coreSearchResult);
		if (getAddTabListener() != null) { getAddTabListener().didChangeSelection(AddAutoTitleSearchFragment.this); }
	}

	@Override public void coreSearchDidStart(CoreSearch coreSearch) {
		super.coreSearchDidStart(coreSearch);
        mSingleSAYTResult = null;
		if (mLoadingListener != null) { mLoadingListener.shouldShowLoading(); }
		if (getAddTabListener() != null) { getAddTabListener().didSearch(this); }
		hideKeyboard();
	}

	@Override
	public void coreSearchDidEnd(CoreSearch coreSearch, CoreSearch.Response response) {
        mSingleSAYTResult = null;
		// The detail pane is emptied before the superclass handles the end and again after the
		// list is refilled, so no stale result stays beside new results.
		if (mAddAutoDetailFragment != null) { mAddAutoDetailFragment.setCoreSearchResult(null); }
		super.coreSearchDidEnd(coreSearch, response);
		if (mLoadingListener != null) { mLoadingListener.shouldHideLoading(); }
		if (mCoreSearchResultsFragment != null) {
			// Full-search results honour mIncludeShowAllCell, while instant results in onComplete
			// always pass false. The raw cast assumes the search returns an ArrayList.
			mCoreSearchResultsFragment.setCoreItems((ArrayList) coreSearch.getCoreSearchResults(), mIncludeShowAllCell);
            mCoreSearchResultsFragment.clearSelection();
		}
		if (mAddAutoDetailFragment != null) mAddAutoDetailFragment.setCoreSearchResult(null);
		// Only an empty full search shows the snackbar; empty instant results leave the list
		// unchanged.
		if (coreSearch.getCoreSearchResults().size() == 0) {
			CLZSnackBar.showSnackBar(getActivity(), "No results found", 0);
		}
	}

	@Override public void onLoading() { if (mLoadingListener != null) { mLoadingListener.shouldShowLoading(); } }
	@Override public void onStopLoading() { if (mLoadingListener != null) { mLoadingListener.shouldHideLoading(); } }

	//delegate for instant search results
	@Override public void onComplete(List<CoreSearchResult> results) {
		mSingleSAYTResult = null;

		// With results A, B and C and selection enabled, A becomes mSingleSAYTResult. A's XML is
		// fetched only if it is empty, with no loading indicator because the start callback does
		// nothing. The detail pane then receives A when the fetch finishes. If A already has XML,
		// the pane is not updated here.
		if (results.size() > 0) {
			// The show-all cell is left out for instant results.
			mCoreSearchResultsFragment.setCoreItems((ArrayList) results, false);

			if (shouldExpandSAYTResult()) {
				mCoreSearchResultsFragment.expandFirstParent();
			}

			if (shouldSelectSAYTResult()) {
				if (results.size() > 0) {
					mSingleSAYTResult = results.get(0);
					if (getAddTabListener() != null) { getAddTabListener().didChangeSelection(AddAutoTitleSearchFragment.this); }
					if (TextUtils.isEmpty(mSingleSAYTResult.getResultXML())) {
						mSingleSAYTResult.fetchResultSearch(new CoreSearchResult.CoreSearchResultDetailListener() {
							@Override public void coreDetailSearchDidStart(CoreSearchResult coreSearchResult) { }
							@Override public void coreDetailSearchDidFinish(CoreSearchResult coreSearchResult) {
								if (mAddAutoDetailFragment != null) { mAddAutoDetailFragment.setCoreSearchResult(coreSearchResult); }
							}
						});
					}
				}
			} else if (mAddAutoDetailFragment != null) { mAddAutoDetailFragment.setCoreSearchResult(null); }

		}
		//no need to clear when getting no results from server. if nothing matches your auto-search results, we don't have a problem.
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A missing ACTIVITY_RESULT_LASTADDEDID reads as 0 through Bundle.getInt. The snackbar
		// appears only for a non-empty message.
		if (requestCode == 45) {
			if (data != null && data.getExtras() != null) {
                if (getAddTabListener() != null) { getAddTabListener().didAddManually(this, data.getExtras().getInt("ACTIVITY_RESULT_LASTADDEDID")); }
                String snackbarMessage = data.getExtras().getString("ACTIVITY_RESULT_SNACKBARMESSAGE");
                if (!TextUtils.isEmpty(snackbarMessage)) {
                    CLZSnackBar.showSnackBar(getActivity(), snackbarMessage, 0);
                }
            }
		}
	}

	@Override public void willBecomeActive() {
		mIsActive = true;
		// Shows the keyboard right away, unlike onCreate, which defers it to onResume.
		if (shouldShowKeyboardOnFirstOpen()) {
			tryShowSoftInputOnMainSearch();
		}
		if (getAddTabListener() != null) {
			getAddTabListener().didChangeSelection(this);
		}
	}

	@Override public void willBecomeInactive() {
		mIsActive = false;
		if (getPrimarySearchBox() != null) {
			getPrimarySearchBox().clearFocus();
		}
	}

	private void tryShowSoftInputOnMainSearch() {
		if (getPrimarySearchBox() != null) {
			getPrimarySearchBox().requestFocus();
			// showSoftInput returns false when it could not show the keyboard. In that case one
			// retry is posted 300 ms later on the current thread's looper, and the box is looked
			// up again at that time.
			if (!mInputMethodManager.showSoftInput(getPrimarySearchBox(), 0)) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (getPrimarySearchBox() != null) {
							mInputMethodManager.showSoftInput(getPrimarySearchBox(), 0);
							Log.d("d", "d");
						}
					}
				}, 300);
			}
		}
	}

	@Override
	public int getLastAddedCollectibleID() {
		return 0;
	}

	/**
	 * Initialized with the instance, so the listener already exists when onCreate registers it.
	 */
	private FragmentManager.OnBackStackChangedListener mOnBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
		@Override public void onBackStackChanged() {
			if (getAddTabListener() != null) {
				getAddTabListener().didChangeSelection(AddAutoTitleSearchFragment.this);
			}
		}
	};

	@Override
	public void activityAddedSearchResults(List<CoreSearchResult> results) {
		mSingleSAYTResult = null;
		for (CoreSearchResult coreSearchResult : results) { coreSearchResult.deSelectAll(); }
		if (getChildFragmentManager().getBackStackEntryCount() > 0 && !getChildFragmentManager().isStateSaved()) {
			getChildFragmentManager().popBackStack();
		}
		if (mCoreSearchResultsFragment != null) {
			mCoreSearchResultsFragment.reload();
		}
		if (getAddTabListener() != null) {
			getAddTabListener().didChangeSelection(AddAutoTitleSearchFragment.this);
		}
	}

	protected abstract EditText getPrimarySearchBox();

	/**
	 * Uses the window token of the activity's content view, and does nothing when the fragment has
	 * no activity.
	 */
	protected void hideKeyboard() { if (getActivity() != null) { mInputMethodManager.hideSoftInputFromWindow(getActivity().findViewById(android.R.id.content).getWindowToken(), 0); } }
	@Override public Fragment getFragment() { return this; }

    abstract class PhoneLayoutManagerTitle extends PhoneLayoutManager {
        @Override void onViewCreated(View view) {
            super.onViewCreated(view);

            // Adds the results list to addAutoContent only when no fragment with that tag was
            // restored. executePendingTransactions makes the add take effect before this method
            // returns.
            if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_RESULTS) == null) {
                getChildFragmentManager().beginTransaction()
                        .add(R.id.addAutoContent, mCoreSearchResultsFragment, FRAGMENT_TAG_RESULTS)
                        .commit();
            }
            getChildFragmentManager().executePendingTransactions();
        }

        @Override void onViewDestroy() {
            super.onViewDestroy();

            if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_RESULTS) != null) {
                // commitAllowingStateLoss lets the removal go through even when view teardown
                // happens after the state was saved.
                getChildFragmentManager().beginTransaction().remove(mCoreSearchResultsFragment).commitAllowingStateLoss();
            }
            getChildFragmentManager().executePendingTransactions();
        }

        @Override void showDetails(CoreSearchResult item) {
            // A fresh detail fragment is injected for each push instead of reusing
            // mAddAutoDetailFragment, and nothing is pushed while one is already showing.
            if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_DETAIL) == null) {
                AddAutoDetailFragment detailFragment = mInjector.getInstance(getAddAutoDetailFragmentClass());
                detailFragment.setCoreSearchResult(item);
                detailFragment.setAddListener(AddAutoTitleSearchFragment.this);

                // The fragment is built before this check, but it is discarded without committing
                // if the activity is finishing or the state is saved.
                if (getActivity() == null || getActivity().isFinishing() || getChildFragmentManager().isStateSaved()) return;

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // Back-stack entry with slide animations replaces addAutoRoot, so Back or
                // popBackStack returns to the list.
                transaction.addToBackStack(null);
                transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
                transaction.replace(R.id.addAutoRoot, detailFragment, FRAGMENT_TAG_DETAIL);

                transaction.commit();
                getChildFragmentManager().executePendingTransactions();
            }
        }
    }

    abstract class TabletLayoutManagerTitle extends TabletLayoutManager {
        @Override void onViewCreated(View view) {
            super.onViewCreated(view);

            // Both children are added without a container id. Their placement comes from the split
            // view, which receives them as its first and second controllers.
            if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_RESULTS) == null) {
                getChildFragmentManager().beginTransaction().add(mCoreSearchResultsFragment, FRAGMENT_TAG_RESULTS).commit();
            }

            if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_DETAIL) == null) {
                getChildFragmentManager().beginTransaction().add(mAddAutoDetailFragment, FRAGMENT_TAG_DETAIL).commit();
            }

            getChildFragmentManager().executePendingTransactions();

            // Switches the results list into a selection mode before it is placed in the split
            // view.
            mCoreSearchResultsFragment.setSelectionMode(1);

            mContentViewGroup.addView(mSplitView1);
            mSplitView1.setOrientation(DraggableSplitViewOrientation.VERTICAL);
            mSplitView1.setFirstController(mCoreSearchResultsFragment);
            mSplitView1.setSecondController(mAddAutoDetailFragment);
        }

        @Override void showDetails(CoreSearchResult item) {
            // The tablet has no back stack for details; the shown pane is simply updated in place.
            mAddAutoDetailFragment.setCoreSearchResult(item);
        }

        @Override void restoreSplitterPositions(Prefs.AddAutoSplitterSettings splitterSettings) {
            if (isInPortraitMode()) {
                // A stored value of -1 leaves the split where it is. Other values are truncated to
                // int, so 412.8 becomes 412. Portrait and landscape positions are kept apart.
                if (splitterSettings != null && splitterSettings.getSpl1Portrait() != -1.0f) {
                    mSplitView1.setSplitPosition((int) splitterSettings.getSpl1Portrait());
                    mSplitView1.requestLayout();
                }
            } else {
                if (splitterSettings != null && splitterSettings.getSpl1Landscape() != -1.0f) {
                    mSplitView1.setSplitPosition((int) splitterSettings.getSpl1Landscape());
                    mSplitView1.requestLayout();
                }
            }
        }

        @Override void onViewDestroy() {
            super.onViewDestroy();

            if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_RESULTS) != null) {
                getChildFragmentManager().beginTransaction().remove(mCoreSearchResultsFragment).commitAllowingStateLoss();
            }
            if (getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_DETAIL) != null) {
                getChildFragmentManager().beginTransaction().remove(mAddAutoDetailFragment).commitAllowingStateLoss();
            }

            getChildFragmentManager().executePendingTransactions();
        }
    }

}
