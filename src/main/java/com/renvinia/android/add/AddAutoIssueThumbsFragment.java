/*
 * Shows the issues of one series in two RecyclerViews, a card grid and a vertical list, both
 * reading one filtered and sorted list, with each result's checked state stored on the result
 * itself. The host calls setParentResult and setIssueResults and then reload. Reload rebuilds the
 * shown list from the hide-owned and hide-variants flags and the stored sort direction, refreshes
 * both adapters and every bar, and scrolls to the top only when the series changed. Taps on cells
 * flip the checked flags and go through didChangeSelection to the select-all row, the floating add
 * button and the listener.
 */
package com.renvinia.android.add;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.CLZStringUtils;
import com.renvinia.CLZUtils;
import com.renvinia.android.CLZApplicationComics;
import com.renvinia.android.ComicPrefs;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.CoreSearchResultComics;
import com.renvinia.android.database.ComicDatabase;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.enums.Key;
import com.renvinia.android.fragment.RoboORMSherlockFragment;
import com.renvinia.android.iap.License;
import com.renvinia.android.view.IssueNumberTextView;
import com.renvinia.android.view.ResizableController;
import com.renvinia.android.view.Size;
import com.renvinia.javamobile.android.comics.R;
import com.renvinia.javamobile.android.comics.databinding.AddIssueThumbsBinding;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The issues of one series, as cards or as a list, each issue checkable for adding. The top bars
 * show the series and let the user sort, hide owned issues, hide variants and keep the series on
 * the pull list; the add button at the bottom adds the checked issues.
 */
public class AddAutoIssueThumbsFragment extends RoboORMSherlockFragment implements ResizableController {

	/**
	 * Every call site in this class checks mListener for null first, so with no listener set, taps
	 * change only this fragment's own state.
	 */
	public interface Listener {
		void shouldShowCoverFullScreen(String imageUrl, View fromView);
		void didChangeSelection();
		void shouldAddSearchResults(List<CoreSearchResult> searchResults, CollectionStatus defaultStatus);
		void shouldShowAddAutoCollectionStatusDialogFragment(View clickView);
		void popUpLicenseDialog(License license);
		void didSelectSearchResult(CoreSearchResultComics searchResult);
		void didSelectAddManually();
	}

	/**
	 * View types returned by getItemViewType; the can't-find type appears at most once, at the
	 * last position.
	 */
	private static final int VIEW_TYPE_ISSUE = 0;
	private static final int VIEW_TYPE_CANT_FIND = 1;

	private Listener mListener;
	/**
	 * Both come from the application in onCreate; before that, getExistsStatus returns null for
	 * every issue and updateShownResults does not reverse the list.
	 */
	private ComicDatabase mDatabase;
	private ComicPrefs mPrefs;
	/**
	 * Non-null only between onCreateView and onDestroyView. The view-touching methods return early
	 * while it is null, so the setters can run before the view exists and the next reload applies
	 * their values.
	 */
	private AddIssueThumbsBinding mBinding;
	/**
	 * Created in onViewCreated and set to null in onDestroyView;
	 * updateBottomBarAndButtonVisibility does nothing while it is null.
	 */
	private AddAutoAddButton mAddAutoAddButton;

	/**
	 * Compared by reference in setParentResult to decide whether the next reload scrolls to the
	 * top.
	 */
	private CoreSearchResultComics mParentResult;
	/**
	 * All comic results passed in, unfiltered and in their given order. The checked results for
	 * the add button are collected from here, not from the shown list, so a checked issue that is
	 * currently hidden is still added.
	 */
	private List<CoreSearchResultComics> mIssueResults = new ArrayList<>();
	/** The issues as shown: mIssueResults less the hidden ones, in the current sort order. */
	private List<CoreSearchResultComics> mShownResults = new ArrayList<>();
	/**
	 * The issue last opened for details, set by a tap on a list row or a long press on a card. New
	 * results and setDefaultState clear it, and it is drawn highlighted only when
	 * mShowHighlightedCells is set.
	 */
	private CoreSearchResultComics mHighlightedSearchResult;

	/**
	 * mCantFindCellEnabled is the setting; mShowCantFindCell is the copy taken in setIssueResults,
	 * and only that copy is read by the adapters.
	 */
	private boolean mCantFindCellEnabled = false;
	private boolean mShowCantFindCell = false;
	private boolean mHideBackButton = false;
	private boolean mHideTopBars = false;
	private boolean mShowHighlightedCells = false;
	/**
	 * Copied into mHideOwned only by setDefaultState; the toggle buttons change mHideOwned and
	 * mHideVariants directly.
	 */
	private boolean mShouldStartWithHideOwned = false;
	private boolean mHideOwned = false;
	private boolean mHideVariants = false;
	/**
	 * Set by setParentResult when the series changes, and consumed by the next reload that has a
	 * view.
	 */
	private boolean mScrollToTop = false;

	/**
	 * onCreate replaces this default with the stored mode, and setViewMode writes each change back
	 * to prefs.
	 */
	private AddAutoViewMode mViewMode = AddAutoViewMode.CARDS;

	/**
	 * Both adapters read the same mShownResults, so they must be notified together;
	 * refreshAllCells always notifies both.
	 */
	private final IssueAdapter mCardAdapter = new IssueAdapter(AddAutoViewMode.CARDS);
	private final IssueAdapter mListAdapter = new IssueAdapter(AddAutoViewMode.LIST);
	/**
	 * Created in onViewCreated. The grid starts at three columns, and the layout listener changes
	 * that count to fit the width.
	 */
	private GridLayoutManager mCardLayoutManager;
	private LinearLayoutManager mListLayoutManager;

	//region Getters & setters
	public void setListener(Listener listener) {
		mListener = listener;
	}

	public Listener getListener() {
		return mListener;
	}

	/**
	 * Only sampled when new issue results are set, like the cell itself.
	 */
	public void setCantFindCellEnabled(boolean cantFindCellEnabled) {
		mCantFindCellEnabled = cantFindCellEnabled;
	}

	public CoreSearchResultComics getParentResult() {
		return mParentResult;
	}

	public void setParentResult(CoreSearchResultComics parentResult) {
		// Only another series scrolls the issues back to the top.
		if (mParentResult != parentResult) {
			mScrollToTop = true;
		}
		mParentResult = parentResult;
	}

	public List<CoreSearchResultComics> getIssueResults() {
		return mIssueResults;
	}

	/**
	 * Results of other types than comics are left out.
	 */
	public void setIssueResults(List<? extends CoreSearchResult> issueResults) {
		// A null list counts as empty. The caller's list is copied into a new one, so later
		// changes to it do not reach this fragment. The checked flags live on the results, so
		// result objects passed in again keep their checks.
		List<CoreSearchResultComics> comicResults = new ArrayList<>();
		for (CoreSearchResult issueResult : (issueResults == null) ? Collections.<CoreSearchResult>emptyList() : issueResults) {
			if (issueResult instanceof CoreSearchResultComics) {
				comicResults.add((CoreSearchResultComics) issueResult);
			}
		}
		mIssueResults = comicResults;
		// New results also reset the can't-find cell to the enabled setting and drop the
		// highlight; nothing is redrawn until reload.
		mShowCantFindCell = mCantFindCellEnabled;
		mHighlightedSearchResult = null;
	}

	public void setHideBackButton(boolean hideBackButton) {
		// If a view exists, the bars are redrawn at once; otherwise the reload in onViewCreated
		// applies the flag.
		mHideBackButton = hideBackButton;
		updateTopBarsVisibility();
	}

	public void setHideTopBars(boolean hideTopBars) {
		mHideTopBars = hideTopBars;
		updateTopBarsVisibility();
	}

	public void setShowHighlightedCells(boolean showHighlightedCells) {
		mShowHighlightedCells = showHighlightedCells;
	}

	public boolean getShouldStartWithHideOwned() {
		return mShouldStartWithHideOwned;
	}

	public void setShouldStartWithHideOwned(boolean shouldStartWithHideOwned) {
		mShouldStartWithHideOwned = shouldStartWithHideOwned;
	}
	//endregion

	/**
	 * Back to the state of a freshly shown series: owned issues shown unless the fragment was asked
	 * to start with them hidden, variants shown.
	 */
	public void setDefaultState() {
		// Only the flags change here; a reload must follow for the cells and toggle buttons to
		// reflect them.
		mHideOwned = mShouldStartWithHideOwned;
		mHideVariants = false;
		mHighlightedSearchResult = null;
	}

	public void reload() {
		// The shown list is rebuilt first because the cells, the select-all count and the add
		// button all read it. Each later step returns early without a view or button, and a
		// pending scroll request waits for a reload that has a view.
		updateShownResults();
		refreshAllCells();
		updateTopBarsContent();
		updateTopBarsVisibility();
		updateSelectAllLinearLayout();
		updateBottomBarAndButtonVisibility();

		if (mScrollToTop && mBinding != null) {
			mScrollToTop = false;
			mBinding.cardRecyclerView.scrollToPosition(0);
			mBinding.listRecyclerView.scrollToPosition(0);
		}
	}

	public void refreshAllCells() {
		mCardAdapter.notifyDataSetChanged();
		mListAdapter.notifyDataSetChanged();
	}

	private void updateShownResults() {
		// Filters first, then reverses. Example: issues 1, 2, 2 variant and 3, with 1 owned and
		// both hide flags on, give 2, 3; with the sort flipped they give 3, 2. Any non-null exists
		// status counts as owned.
		List<CoreSearchResultComics> shownResults = new ArrayList<>();
		for (CoreSearchResultComics issueResult : mIssueResults) {
			if (mHideVariants && issueResult.isVariant()) {
				continue;
			}
			if (mHideOwned && getExistsStatus(issueResult) != null) {
				continue;
			}
			shownResults.add(issueResult);
		}
		if (mPrefs != null && mPrefs.getAddAutoSortFlipped()) {
			Collections.reverse(shownResults);
		}
		mShownResults = shownResults;
	}

	private CollectionStatus getExistsStatus(CoreSearchResultComics searchResult) {
		// Passes the database, a fixed true and the current collection hash to the result's own
		// lookup and returns its answer; the lookup is skipped before onCreate.
		if (mDatabase == null || mPrefs == null) {
			return null;
		}
		return searchResult.getExistsStatus(mDatabase, true, mPrefs.getCurrentCollectionHash());
	}

	public void updateTopBarsContent() {
		if (mBinding == null) {
			return;
		}
		CoreSearchResultComics parentResult = mParentResult;
		// With no series, the two labels are blanked, and the pull list and toggle buttons keep
		// their last look.
		if (parentResult == null) {
			mBinding.seriesTextView.setText("");
			mBinding.publisherYearTextView.setText("");
			return;
		}
		mBinding.seriesTextView.setText(parentResult.getSeriesTitle());
		// For example "Marvel, 1963 - 2011"; either part alone when the other is missing.
		mBinding.publisherYearTextView.setText(CLZStringUtils.concatWithSeparator(parentResult.getPublisher(), parentResult.getDatePeriod(), ", "));
		updatePullListButton();
		updateToggleButtons();
	}

	private void updateTopBarsVisibility() {
		if (mBinding == null) {
			return;
		}
		int topBarsVisibility = mHideTopBars ? View.GONE : View.VISIBLE;
		mBinding.topBar.setVisibility(topBarsVisibility);
		mBinding.topBarSecondary.setVisibility(topBarsVisibility);
		mBinding.topBarSeparator.setVisibility(topBarsVisibility);
		mBinding.seriesTextView.setVisibility(topBarsVisibility);
		mBinding.publisherYearTextView.setVisibility(topBarsVisibility);
		mBinding.pullListButton.setVisibility(topBarsVisibility);
		mBinding.sortButton.setVisibility(topBarsVisibility);
		mBinding.toggleOwnedButton.setVisibility(topBarsVisibility);
		mBinding.toggleVariantsButton.setVisibility(topBarsVisibility);
		mBinding.changeViewTabLayout.setVisibility(topBarsVisibility);
		// The back button also follows mHideBackButton, so it can be hidden while the other bars
		// show.
		mBinding.backButton.setVisibility(mHideTopBars || mHideBackButton ? View.GONE : View.VISIBLE);
	}

	private void updatePullListButton() {
		if (mBinding == null || mParentResult == null || mPrefs == null) {
			return;
		}
		// The filled icon marks a series whose id is in the stored pull list ids.
		if (mPrefs.getPullListSeriesIds().contains(mParentResult.getSeriesID())) {
			mBinding.pullListButton.setImageResource(com.renvinia.R.drawable.ic_favorite_24px);
		} else {
			mBinding.pullListButton.setImageResource(com.renvinia.R.drawable.ic_favorite_border_24px);
		}
	}

	private void updateToggleButtons() {
		if (mBinding == null) {
			return;
		}
		// Full opacity marks a filter that is on; half opacity marks one that is off.
		mBinding.toggleOwnedButton.setAlpha(mHideOwned ? 1.0f : 0.5f);
		mBinding.toggleVariantsButton.setAlpha(mHideVariants ? 1.0f : 0.5f);
	}

	/**
	 * The select-all row counts the shown issues; its box is checked only when there is at least
	 * one and all of them are checked.
	 */
	public void updateSelectAllLinearLayout() {
		if (mBinding == null) {
			return;
		}
		// With nothing shown, the whole row is hidden rather than showing a count of zero.
		if (mShownResults.isEmpty()) {
			mBinding.selectAllLinearLayout.setVisibility(View.GONE);
			mBinding.selectAllTextView.setVisibility(View.GONE);
			mBinding.selectAllImageView.setVisibility(View.GONE);
			return;
		}
		mBinding.selectAllLinearLayout.setVisibility(View.VISIBLE);
		mBinding.selectAllTextView.setVisibility(View.VISIBLE);
		mBinding.selectAllImageView.setVisibility(View.VISIBLE);
		mBinding.selectAllTextView.setText("Select all (" + mShownResults.size() + ")");
		mBinding.selectAllImageView.setImageResource(areAllShownResultsSelected()
				? com.renvinia.R.drawable.ic_checkbox_checked24
				: com.renvinia.R.drawable.ic_checkbox_unchecked24);
	}

	private boolean areAllShownResultsSelected() {
		// Returns false at the first unchecked issue. An empty list also gives false, which
		// matches the hidden, unchecked row.
		for (CoreSearchResultComics shownResult : mShownResults) {
			if (!shownResult.isSelected()) {
				return false;
			}
		}
		return !mShownResults.isEmpty();
	}

	private void toggleSelectAll() {
		// Checks every shown issue unless all are already checked, in which case it unchecks them
		// all. Example: 3 shown with 2 checked become 3 checked; a second press unchecks all 3.
		// Hidden issues keep their state.
		boolean select = !areAllShownResultsSelected();
		for (CoreSearchResultComics shownResult : mShownResults) {
			shownResult.setIsSelected(select);
		}
		didChangeSelection();
		refreshAllCells();
	}

	private List<CoreSearchResult> getCheckedSearchResults() {
		// Walks mIssueResults in its given order, so the host receives the checked issues in that
		// order.
		List<CoreSearchResult> checkedResults = new ArrayList<>();
		for (CoreSearchResultComics issueResult : mIssueResults) {
			if (issueResult.isSelected()) {
				checkedResults.add(issueResult);
			}
		}
		return checkedResults;
	}

	/**
	 * The add button shows only while issues are checked; its label counts them.
	 */
	public void updateBottomBarAndButtonVisibility() {
		if (mAddAutoAddButton == null) {
			return;
		}
		// The count drives the label, the enabled state and the visibility. The collection status
		// is reloaded from prefs on every call, so a status stored elsewhere shows the next time
		// this runs.
		int numberOfCheckedResults = getCheckedSearchResults().size();
		boolean wasVisible = mAddAutoAddButton.getVisibility() == View.VISIBLE;
		if (mPrefs != null) {
			mAddAutoAddButton.setCollectionStatus(mPrefs.getAddAutoCollectionStatus());
		}
		mAddAutoAddButton.setButtonText(AddAutoAddButton.Companion.getDefaultAddAutoButtonStringFor(numberOfCheckedResults, mAddAutoAddButton.getCollectionStatus()));
		mAddAutoAddButton.setEnabled(numberOfCheckedResults > 0);
		mAddAutoAddButton.setVisibility(numberOfCheckedResults > 0 ? View.VISIBLE : View.GONE);
		// Pulses only when the button appears.
		if (numberOfCheckedResults > 0 && !wasVisible) {
			mAddAutoAddButton.pulse();
		}
	}

	private void didChangeSelection() {
		// The common path after any change to the checks: select-all row, then add button, then
		// the host.
		updateSelectAllLinearLayout();
		updateBottomBarAndButtonVisibility();
		if (mListener != null) {
			mListener.didChangeSelection();
		}
	}

	private void setViewMode(AddAutoViewMode viewMode) {
		// The mode is stored even without a view. Only the RecyclerView for the mode is visible,
		// and both adapters are refreshed.
		mViewMode = viewMode;
		if (mPrefs != null) {
			mPrefs.setAddSeriesViewMode(viewMode);
		}
		if (mBinding == null) {
			return;
		}
		mBinding.cardRecyclerView.setVisibility(viewMode == AddAutoViewMode.CARDS ? View.VISIBLE : View.GONE);
		mBinding.listRecyclerView.setVisibility(viewMode == AddAutoViewMode.LIST ? View.VISIBLE : View.GONE);
		refreshAllCells();
	}

	//region Fragment lifecycle
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Prefs are read before super.onCreate, so mViewMode already holds the stored mode when
		// onViewCreated builds the tabs.
		mDatabase = CLZApplicationComics.Companion.getInstance().getDatabase();
		mPrefs = CLZApplicationComics.Companion.getInstance().getPrefs();
		mViewMode = mPrefs.getAddSeriesViewMode();

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBinding = AddIssueThumbsBinding.inflate(inflater, container, false);
		return mBinding.getRoot();
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mCardLayoutManager = new GridLayoutManager(getContext(), 3);
		mBinding.cardRecyclerView.setLayoutManager(mCardLayoutManager);
		mBinding.cardRecyclerView.setAdapter(mCardAdapter);

		mListLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
		mBinding.listRecyclerView.setLayoutManager(mListLayoutManager);
		mBinding.listRecyclerView.setAdapter(mListAdapter);

		// Targets about 120 dp per card column once the width is known.
		mBinding.cardRecyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
			// Example: a width of 400 dp gives 400 / 120 = 3 columns, and 700 dp gives 5. A width
			// under 120 dp gives 0, which is ignored so the grid keeps its last count. The count
			// is set only when it differs.
			int columns = CLZUtils.convertPixelsToDp(right - left) / 120;
			if (columns > 0 && columns != mCardLayoutManager.getSpanCount()) {
				mCardLayoutManager.setSpanCount(columns);
			}
		});

		TabLayout tabLayout = mBinding.changeViewTabLayout;
		// The tabs are rebuilt on every view creation in the order of getOrdered, with the stored
		// mode preselected; onTabSelected maps a position back through the same list.
		tabLayout.removeAllTabs();
		for (AddAutoViewMode viewMode : AddAutoViewMode.Companion.getOrdered()) {
			tabLayout.addTab(tabLayout.newTab().setText(viewMode == AddAutoViewMode.CARDS ? "Cards" : "List"), viewMode == mViewMode);
		}
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				setViewMode(AddAutoViewMode.Companion.getOrdered().get(tab.getPosition()));
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});

		mBinding.backButton.setOnClickListener(v -> {
			// Popping the back stack after the state is saved would throw, so the tap is ignored
			// then.
			if (!getParentFragmentManager().isStateSaved()) {
				getParentFragmentManager().popBackStack();
			}
		});
		mBinding.sortButton.setOnClickListener(v -> {
			// The sort direction is kept in prefs, so it outlives this fragment; reload reads it
			// back in updateShownResults.
			mPrefs.toggleAddAutoSort();
			reload();
		});
		mBinding.toggleOwnedButton.setOnClickListener(v -> {
			// The hide flags exist only in the fragment, and setDefaultState resets them.
			mHideOwned = !mHideOwned;
			reload();
		});
		mBinding.toggleVariantsButton.setOnClickListener(v -> {
			mHideVariants = !mHideVariants;
			reload();
		});
		mBinding.pullListButton.setOnClickListener(v -> {
			CoreSearchResultComics parentResult = mParentResult;
			if (parentResult == null) {
				return;
			}
			// Adds or removes the series id in the stored pull list, then redraws only the button.
			if (mPrefs.getPullListSeriesIds().contains(parentResult.getSeriesID())) {
				mPrefs.removePullListSeriesId(parentResult.getSeriesID());
			} else {
				mPrefs.addPullListSeriesId(parentResult.getSeriesID());
			}
			updatePullListButton();
		});
		// The row, its text and its box all run the same toggle.
		mBinding.selectAllLinearLayout.setOnClickListener(v -> toggleSelectAll());
		mBinding.selectAllImageView.setOnClickListener(v -> toggleSelectAll());
		mBinding.selectAllTextView.setOnClickListener(v -> toggleSelectAll());

		// The button is added in code over the root frame, centred at the bottom 16 dp up, and
		// starts hidden until something is checked.
		mAddAutoAddButton = new AddAutoAddButton(view.getContext());
		FrameLayout.LayoutParams addButtonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addButtonParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		addButtonParams.bottomMargin = CLZUtils.convertDpToPixel(16);
		mBinding.rootFrameLayout.addView(mAddAutoAddButton, addButtonParams);
		mAddAutoAddButton.setVisibility(View.GONE);
		mAddAutoAddButton.setAddButtonListener(new AddAutoAddButton.AddAutoAddButtonInterface() {
			@Override
			public void addButtonPushed(@NonNull AddAutoAddButton addAutoAddButton) {
				if (mListener != null) {
					// Passes the button's current status, which updateBottomBarAndButtonVisibility
					// copies from prefs.
					mListener.shouldAddSearchResults(getCheckedSearchResults(), addAutoAddButton.getCollectionStatus());
				}
			}

			@Override
			public void addButtonOptionButtonPushed() {
				if (mListener != null && mAddAutoAddButton != null) {
					mListener.shouldShowAddAutoCollectionStatusDialogFragment(mAddAutoAddButton);
				}
			}
		});

		// Shows the right RecyclerView, then draws everything for the results and flags set before
		// the view existed.
		setViewMode(mViewMode);
		reload();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The adapters are detached, and the binding and button dropped, so the fragment holds no
		// views after its view is gone; the adapters are kept and reused by the next view.
		mBinding.cardRecyclerView.setAdapter(null);
		mBinding.listRecyclerView.setAdapter(null);
		mAddAutoAddButton = null;
		mBinding = null;
	}
	//endregion

	//region ResizableController
	@Override
	public Size getMinimumSizeDp() {
		// The smallest size, in dp, this controller reports to ResizableController callers.
		return new Size(250, 100);
	}

	@Override
	public View getResizableView() {
		// Null while the fragment has no view.
		return getView();
	}
	//endregion

	//region Cells
	private class IssueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private final AddAutoViewMode mAdapterViewMode;

		IssueAdapter(AddAutoViewMode viewMode) {
			mAdapterViewMode = viewMode;
		}

		/**
		 * When shown, the can't-find cell is one extra item after the last issue.
		 */
		@Override
		public int getItemViewType(int position) {
			return (mShowCantFindCell && position == mShownResults.size()) ? VIEW_TYPE_CANT_FIND : VIEW_TYPE_ISSUE;
		}

		@Override
		public int getItemCount() {
			// Example: 5 shown issues with the cell on give 6 items, and position 5 is the
			// can't-find cell.
			return mShowCantFindCell ? mShownResults.size() + 1 : mShownResults.size();
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			if (viewType == VIEW_TYPE_CANT_FIND) {
				// Each adapter chooses layouts by its own fixed mode, so its holders always have
				// either the card or the list layout.
				int layoutId = (mAdapterViewMode == AddAutoViewMode.CARDS) ? R.layout.add_issue_cantfind_cell_new : R.layout.add_issue_list_cantfind_cell;
				return new CantFindViewHolder(inflater.inflate(layoutId, parent, false));
			}
			int layoutId = (mAdapterViewMode == AddAutoViewMode.CARDS) ? R.layout.add_issue_card_cell_new : R.layout.add_issue_list_cell_new;
			return new IssueViewHolder(inflater.inflate(layoutId, parent, false));
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof IssueViewHolder) {
				((IssueViewHolder) holder).bind(mShownResults.get(position));
			} else if (holder instanceof CantFindViewHolder) {
				((CantFindViewHolder) holder).bind();
			}
		}
	}

	private class CantFindViewHolder extends RecyclerView.ViewHolder {
		private final TextView mTextView;

		CantFindViewHolder(View itemView) {
			super(itemView);
			TextView cantFindTextView = itemView.findViewById(R.id.cantFindTextView);
			// The can't-find layouts name their text view differently, so the holder takes
			// whichever id exists; if neither exists, bind leaves the text alone.
			mTextView = (cantFindTextView != null) ? cantFindTextView : (TextView) itemView.findViewById(R.id.seriesTextView);
			itemView.setOnClickListener(v -> {
				if (mListener != null) {
					mListener.didSelectAddManually();
				}
			});
		}

		void bind() {
			if (mTextView != null) {
				mTextView.setText("Not found? Add it manually");
			}
		}
	}

	/**
	 * One holder for both cells: the card cell has no check box, date or info view, so a tap on a
	 * card checks it, while in the list the check box checks and a tap on the row opens the issue.
	 */
	private class IssueViewHolder extends RecyclerView.ViewHolder {
		private final ImageView mImageView;
		private final ImageView mIsKeyImageView;
		private final ImageView mCheckBoxImageView;
		private final IssueNumberTextView mIssueNumberTextView;
		private final TextView mSeriesTextView;
		private final TextView mVariantTextView;
		private final TextView mDateTextView;
		private CoreSearchResultComics mSearchResult;

		IssueViewHolder(View itemView) {
			super(itemView);
			mImageView = itemView.findViewById(R.id.imageView);
			mIsKeyImageView = itemView.findViewById(R.id.isKeyImageView);
			mCheckBoxImageView = itemView.findViewById(R.id.checkBoxImageView);
			mIssueNumberTextView = itemView.findViewById(R.id.issueNumberTextView);
			TextView seriesTextView = itemView.findViewById(R.id.seriesTextView);
			// The card and list layouts name the series and info views differently, so each falls
			// back to the other id. Views missing from a layout stay null and are skipped in bind,
			// but the image and issue number views are used unchecked, so both layouts must have
			// them.
			mSeriesTextView = (seriesTextView != null) ? seriesTextView : (TextView) itemView.findViewById(R.id.seriesTitleTextView);
			TextView variantTextView = itemView.findViewById(R.id.variantDescriptionTextView);
			mVariantTextView = (variantTextView != null) ? variantTextView : (TextView) itemView.findViewById(R.id.issueInfoTextView);
			mDateTextView = itemView.findViewById(R.id.dateTextView);

			if (mCheckBoxImageView != null) {
				mCheckBoxImageView.setOnClickListener(v -> toggleSelection());
				itemView.setOnClickListener(v -> selectForDetails());
			} else {
				itemView.setOnClickListener(v -> toggleSelection());
				itemView.setOnLongClickListener(v -> {
					selectForDetails();
					return true;
				});
			}
			// A long press on the cover shows it large; a tap on it is a tap on its cell.
			mImageView.setOnClickListener(v -> itemView.performClick());
			mImageView.setOnLongClickListener(v -> {
				// Returning false leaves the long press unconsumed when there is no large cover.
				if (mSearchResult != null && mListener != null && !TextUtils.isEmpty(mSearchResult.getCoverLargeUrl())) {
					mListener.shouldShowCoverFullScreen(mSearchResult.getCoverLargeUrl(), mImageView);
					return true;
				}
				return false;
			});
		}

		private void toggleSelection() {
			if (mSearchResult == null) {
				return;
			}
			// Only this holder is redrawn at once; the other adapter shows the change when it next
			// binds.
			mSearchResult.setIsSelected(!mSearchResult.isSelected());
			updateSelection();
			didChangeSelection();
		}

		private void selectForDetails() {
			if (mSearchResult == null) {
				return;
			}
			// Both adapters are redrawn so that the previously highlighted cell loses its
			// highlight.
			mHighlightedSearchResult = mSearchResult;
			refreshAllCells();
			if (mListener != null) {
				mListener.didSelectSearchResult(mSearchResult);
			}
		}

		void bind(CoreSearchResultComics searchResult) {
			mSearchResult = searchResult;

			// A recycled holder may still have a cover load pending for its previous issue.
			Picasso.get().cancelRequest(mImageView);
			// Clearing the image first keeps a recycled cell from showing the previous issue's
			// cover until the new one loads.
			mImageView.setImageResource(0);
			// Prefers the medium 2x cover, then the thumbnail, and loads only the placeholder when
			// both are empty.
			String coverUrl = searchResult.getCoverMedium2x();
			if (TextUtils.isEmpty(coverUrl)) {
				coverUrl = searchResult.getThumbURLString();
			}
			if (TextUtils.isEmpty(coverUrl)) {
				Picasso.get().load(com.renvinia.R.drawable.cover_placeholder_large).into(mImageView);
			} else {
				Picasso.get().load(coverUrl).placeholder(com.renvinia.R.drawable.cover_placeholder_large).into(mImageView);
			}

			mIssueNumberTextView.setText(searchResult.getFullIssueNumber());
			// The number's background shows the issue's status in the current collection, tinted
			// by the theme; it needs prefs, so cells are bound only after onCreate.
			mIssueNumberTextView.setColorsCollectionStatusBackground(mPrefs.getCurrentTheme().getThemeTint(), getExistsStatus(searchResult));
			if (mSeriesTextView != null) {
				mSeriesTextView.setText(searchResult.getSeriesTitle());
			}
			if (mVariantTextView != null) {
				mVariantTextView.setText(searchResult.getIssueEdition());
			}
			if (mDateTextView != null) {
				mDateTextView.setText(CLZStringUtils.localizedDate(searchResult.getIssueDateYear(), searchResult.getIssueDateMonth(), searchResult.getIssueDateDay(), true));
			}

			if (mIsKeyImageView != null) {
				// Major and minor keys get differently coloured badges; any other value hides the
				// badge.
				if (searchResult.getKey() == Key.MAJOR) {
					mIsKeyImageView.setBackgroundResource(com.renvinia.R.drawable.rounded_badge_yellow);
					mIsKeyImageView.setVisibility(View.VISIBLE);
				} else if (searchResult.getKey() == Key.MINOR) {
					mIsKeyImageView.setBackgroundResource(com.renvinia.R.drawable.rounded_badge_minor_key);
					mIsKeyImageView.setVisibility(View.VISIBLE);
				} else {
					mIsKeyImageView.setVisibility(View.GONE);
				}
			}

			updateSelection();
		}

		private void updateSelection() {
			boolean isSelected = mSearchResult != null && mSearchResult.isSelected();
			// The highlighted result is matched by reference, not by value.
			boolean isHighlighted = mShowHighlightedCells && mSearchResult == mHighlightedSearchResult;
			if (mCheckBoxImageView != null) {
				mCheckBoxImageView.setImageResource(isSelected ? com.renvinia.R.drawable.ic_checkbox_checked24 : com.renvinia.R.drawable.ic_checkbox_unchecked24);
			} else {
				// A card has no check box, so a checked card shows the selected background.
				isHighlighted = isHighlighted || isSelected;
			}
			itemView.setBackgroundResource(isHighlighted ? com.renvinia.R.drawable.issue_list_cell_background_selected : com.renvinia.R.drawable.issue_list_cell_background);
		}
	}
	//endregion
}
