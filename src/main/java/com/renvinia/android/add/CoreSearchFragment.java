/*
 * Shows a queue of barcode searches as a FlexibleAdapter list. Each search becomes a no-result
 * row, a single-result row or an expandable parent row, and a parent holds child rows for
 * individual results. Items carry a search or result and build their view holders through supplied
 * factories, and holders forward taps to one CoreSearchFragmentListener, so subclasses supply the
 * concrete holders and factories. A support ActionMode drives multi-selection: while mActionMode
 * is non-null, taps are handled as selection, and after each change the title, menu label, bottom
 * bar and listener are refreshed. Removing one search or clearing the whole queue goes through a
 * confirmation dialog whose positive button asks the listener to act.
 */
package com.renvinia.android.add;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;

import com.renvinia.R;
import com.renvinia.android.CoreSearch;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.fragment.ThreeButtonDialogFragment;
import com.renvinia.android.view.ResizableController;
import com.renvinia.android.view.Size;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractExpandableItem;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class CoreSearchFragment<CS extends CoreSearch> extends CoreFragment<CS> implements
    ActionMode.Callback,
    AddAutoBarcodeQueueInterface,
    OnboardingViewAddable
{

  /**
   * Tags under which the two confirmation dialogs are shown, and under which their listeners are
   * bound again in onCreate.
   */
  private static final String     FRAGMENT_TAG_CONFIRM_DELETE      = "FRAGMENT_TAG_CONFIRM_DELETE";
  private static final String     FRAGMENT_TAG_CONFIRM_CLEAR_QUEUE = "FRAGMENT_TAG_CONFIRM_CLEAR_QUEUE";

  /**
   * Layout ids double as the row kinds: each item returns one from getLayoutRes, and the
   * select-all action passes all four.
   */
  private static final int NO_RESULT_LAYOUT_ID = R.layout.search_noresults;
  private static final int SINGLE_RESULT_LAYOUT_ID = R.layout.search_singleresult;
  private static final int PARENT_RESULT_LAYOUT_ID = R.layout.search_parentresult;
  private static final int CHILD_RESULT_LAYOUT_ID = R.layout.search_childresult;

  /**
   * Narrows the wildcard list to List<CS> with an unchecked cast and hands it to setCoreItems, so
   * callers must pass searches of this fragment's own type.
   */
  @Override
  public void setCoreItemsLol(List<? extends CoreSearch> coreItems) {
    //noinspection unchecked
    setCoreItems((List<CS>) coreItems);
  }

  /**
   * Same unchecked narrowing as above, routed to addCoreItemsAndScrollDown.
   */
  @Override
  public void addCoreItemsAndScrollDownLol(List<? extends CoreSearch> coreItems) {
    //noinspection unchecked
    addCoreItemsAndScrollDown((List<CS>) coreItems);
  }

  /**
   * Shared by every NoResults, SingleResult and Parent holder this fragment creates. Each holder
   * takes the current value as its mID and then increments it, so the first three holders get "0",
   * "1" and "2" whatever their kind.
   */
  private int mIDCounter = 0;

  /**
   * Callbacks through which the fragment reports taps, selection changes and the two kinds of
   * removal request.
   */
  public interface CoreSearchFragmentListener {
    void didSelectSearch(CoreSearchFragment coreSearchFragment, CoreSearch coreSearch);
    void didSelectSearchResult(CoreSearchFragment coreSearchFragment, CoreSearchResult coreSearchResult);
    void didSelectNoResults(CoreSearchFragment coreSearchFragment, CoreSearch coreSearch);
    void didChangeSelection(CoreSearchFragment coreSearchFragment);
    void shouldShowFullCover(CoreSearchFragment coreSearchFragment, String collectableID, View transitionView);
    void shouldRemoveSearches(List<CoreSearch> coreSearches);
    void shouldClearQueue(CoreSearchFragment coreSearchFragment);
  }

  private CoreSearchFragmentListener mListener;
  private ActionMode                 mActionMode;
  /**
   * Search picked by the last long click, kept so the delete confirmation, which fires later,
   * knows which search to pass on; it is not reset after the dialog closes.
   */
  private CoreSearch                 mSelectedCoreSearch;

  /**
   * Positive button of the single-search delete dialog; wraps the remembered search in a
   * one-element list because shouldRemoveSearches takes a list.
   */
  private ThreeButtonDialogFragment.OnPositiveButtonClickListener mConfirmDeleteClickListener = new ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
    @Override
    public void onPositiveButtonClicked(ThreeButtonDialogFragment fragment) {
      if (mListener != null && mSelectedCoreSearch != null) {
        mListener.shouldRemoveSearches(Collections.singletonList(mSelectedCoreSearch));
      }
    }
  };

  /**
   * Positive button of the clear-queue dialog; it passes this fragment to the listener and does
   * nothing when no listener is set.
   */
  private ThreeButtonDialogFragment.OnPositiveButtonClickListener mConfirmClearQueueListener = new ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
    @Override
    public void onPositiveButtonClicked(ThreeButtonDialogFragment fragment) {
      if (mListener != null) {
        mListener.shouldClearQueue(CoreSearchFragment.this);
      }
    }
  };

  @Override
  public boolean isInActionMode() {
    return mActionMode != null;
  }

  /**
   * Counts the adapter's selected positions only while action mode is active; outside it, it
   * reports 0 even if the adapter still holds a selection.
   */
  public int numberOfSelectedItemsInActionMode() {
    return (isInActionMode() ? getFlexibleAdapter().getSelectedPositions().size() : 0);
  }

  @Override
  public boolean onCreateActionMode(final ActionMode mode, Menu menu) {
    // Stored first so isInActionMode and the row click handlers treat taps as selection from the
    // first tap onward.
    mActionMode = mode;
    MenuInflater inflater = mode.getMenuInflater();
    inflater.inflate(R.menu.coresearch_select, menu);
    updateSelectedLabel();
    return true;
  }

  private void updateSelectedLabel() {
    if (mActionMode != null) {
      // Title shows the raw count, e.g. three selected rows give "3 selected".
      mActionMode.setTitle(getFlexibleAdapter().getSelectedPositions().size() + " selected"); //$NON-NLS-1$
    }
  }

  @Override
  public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
    MenuItem item = menu.findItem(R.id.selectAll);
    if (item != null) {
      // The label compares the selected positions with the adapter's item count: with 5 items and
      // 5 selected it reads "Deselect All", with 4 selected it reads "Select All".
      if (getFlexibleAdapter().getSelectedPositions().size() != getFlexibleAdapter().getItemCount()) {
        item.setTitle("Select All"); //$NON-NLS-1$
      } else {
        item.setTitle("Deselect All"); //$NON-NLS-1$
      }

      // Returning true tells the ActionMode the menu was updated; false when the menu has no
      // selectAll entry.
      return true;
    }
    return false;
  }

  @Override
  public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    if (item.getItemId() == R.id.selectAll) {
      // Selects everything unless every item is already selected, in which case it clears the
      // selection. The four layout ids are passed as view types so rows of every kind qualify.
      if (getFlexibleAdapter().getSelectedItemCount() != getFlexibleAdapter().getItemCount()) {
        getFlexibleAdapter().selectAll(NO_RESULT_LAYOUT_ID, SINGLE_RESULT_LAYOUT_ID, PARENT_RESULT_LAYOUT_ID, CHILD_RESULT_LAYOUT_ID);
      } else {
        getFlexibleAdapter().clearSelection();
      }

      // Title and listeners are refreshed after both branches; the menu label follows through the
      // invalidate in didChangeSelection.
      updateSelectedLabel();
      didChangeSelection();
      return true;
    }
    return false;
  }

  @Override
  public void onDestroyActionMode(ActionMode mode) {
    // Cleared before the refresh below so that shouldShowAddButton can return true again and
    // didChangeSelection skips invalidating the finished mode.
    mActionMode = null;
    getFlexibleAdapter().clearSelection();
    getFlexibleAdapter().setMode(getSelectionMode());
    didChangeSelection();
  }

  /**
   * Central refresh after any selection change: it updates the bottom bar and buttons, re-runs
   * onPrepareActionMode through invalidate, and then notifies the listener. Called from the menu,
   * row clicks, long clicks and mode teardown.
   */
  public void didChangeSelection() {
    updateBottomBarAndButtonVisibility();

    // invalidate action mode so that select all / deselect all label updates
    if (mActionMode != null) {
      mActionMode.invalidate();
    }
    if (mListener != null) {
      mListener.didChangeSelection(this);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Installed on the adapter in onCreate so it is in place before rows are bound. A tap toggles
    // selection only when the adapter mode is not 0; the title and listener refresh on every tap,
    // and returning true reports the click as handled.
    getFlexibleAdapter().mItemClickListener = new FlexibleAdapter.OnItemClickListener() {
      @Override
      public boolean onItemClick(View view, int position) {
        if (getFlexibleAdapter().getMode() != 0) {
          getFlexibleAdapter().toggleSelection(position);
        }

        updateSelectedLabel();
        didChangeSelection();
        return true;
      }
    };

    // A long press offers to delete the whole search behind a top-level row; child rows are
    // ignored because they hold a single CoreSearchResult rather than a search.
    getFlexibleAdapter().mItemLongClickListener = new FlexibleAdapter.OnItemLongClickListener() {
      @Override
      public void onItemLongClick(int position) {
        AbstractFlexibleItem item = (AbstractFlexibleItem) getFlexibleAdapter().getItem(position);
        if (item instanceof ChildItem) {
          return;
        }

        // Each top-level item kind keeps its search in its own field, so the kinds are tested one
        // by one; any other item leaves coreSearch null and no dialog opens.
        CoreSearch coreSearch = null;
        if (item instanceof NoResultsItem) {
          coreSearch = ((NoResultsItem) item).mCoreSearch;
        } else if (item instanceof SingleResultItem) {
          coreSearch = ((SingleResultItem) item).mCoreSearch;
        } else if (item instanceof ParentItem) {
          coreSearch = ((ParentItem) item).mCoreSearch;
        }

        if (coreSearch != null) {
          // show dialog, ask if you want to delete
          mSelectedCoreSearch = coreSearch;
          // The search is stored before the dialog shows because the confirm listener reads
          // mSelectedCoreSearch only when Yes is pressed.
          ThreeButtonDialogFragment.newInstance(
              "Confirm",
              "Do you want to remove this search from the queue?",
              "Yes",
              null,
              "Cancel",
              mConfirmDeleteClickListener,
              false
          ).show(getChildFragmentManager(), FRAGMENT_TAG_CONFIRM_DELETE);
        }

        updateSelectedLabel();
        didChangeSelection();
      }
    };

    // Both tags are paired with their listeners through the child fragment manager on every
    // creation, so a dialog shown under that tag can report to this instance's listeners.
    ThreeButtonDialogFragment.bindListener(getChildFragmentManager(), FRAGMENT_TAG_CONFIRM_DELETE, mConfirmDeleteClickListener);
    ThreeButtonDialogFragment.bindListener(getChildFragmentManager(), FRAGMENT_TAG_CONFIRM_CLEAR_QUEUE, mConfirmClearQueueListener);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The clear-queue button comes from getClearQueueButton and may be null, in which case no
    // handler is attached.
    View clearQueueButton = getClearQueueButton();
    if (clearQueueButton != null) {
      clearQueueButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ThreeButtonDialogFragment.newInstance(
              "Clear queue",
              "Do you want to remove all barcodes from the search queue?",
              "Yes",
              null,
              "Cancel",
              mConfirmClearQueueListener,
              false
          ).show(getChildFragmentManager(), FRAGMENT_TAG_CONFIRM_CLEAR_QUEUE);
        }
      });
    }
  }

  @Override
  public boolean shouldShowClearButton() {
    // A null item list counts as empty, so the clear button shows only when at least one search is
    // queued.
    List<CS> coreItems = getCoreItems();
    if (coreItems == null) { coreItems = Collections.emptyList(); }
    return coreItems.size() > 0;
  }

  @Override
  public boolean shouldShowAddButton() {
    // Hidden during action mode and whenever no search has a checked result.
    return (mActionMode == null && getCheckedCoreSearchResults().size() > 0);
  }

  @Override
  public void setListener(CoreSearchFragmentListener coreSearchFragmentListener) {
    mListener = coreSearchFragmentListener;
  }

  public CoreSearchFragmentListener getListener() {
    return mListener;
  }

  /**
   * Holder for a search that found nothing; a tap reports the search through didSelectNoResults
   * without checking for action mode.
   */
  public class NoResultsViewHolder<CS extends CoreSearch> extends FlexibleViewHolder {

    private String mID;
    private CS mCoreSearch;

    public NoResultsViewHolder(View view, FlexibleAdapter adapter) {
      super(view, adapter, false);

      // Takes the next value of the fragment-wide counter; see mIDCounter.
      mID = "" + mIDCounter;
      mIDCounter += 1;
    }

    public void bind(CS coreSearch) {
      mCoreSearch = coreSearch;
    }

    @Override
    public void onClick(View view) {
      super.onClick(view);

      if (mListener != null) {
        mListener.didSelectNoResults(CoreSearchFragment.this, mCoreSearch);
      }
    }
  }

  /**
   * Row for a search without results; it builds its holder through the given factory and binds the
   * search into it.
   */
  public class NoResultsItem<CS extends CoreSearch, NRVH extends NoResultsViewHolder, VHF extends ViewHolderFactory<NRVH>>
    extends AbstractFlexibleItem<NRVH>
  {

    private CS   mCoreSearch;
    private VHF mViewHolderFactory;

    public NoResultsItem(CS coreSearch, VHF viewHolderFactory) {
      mCoreSearch = coreSearch;
      mViewHolderFactory = viewHolderFactory;
    }

    @Override
    public boolean equals(Object o) {
      if (o instanceof NoResultsItem) {
        NoResultsItem item = (NoResultsItem) o;
        // Reference comparison rather than CoreSearch.equals, so two distinct but equal search
        // objects count as different rows.
        return (this.mCoreSearch == item.mCoreSearch);
      }
      return false;
    }

    @Override
    public int getLayoutRes() {
      return NO_RESULT_LAYOUT_ID;
    }

    public CS getCoreSearch() {
      return mCoreSearch;
    }

    @Override
    public NRVH createViewHolder(View view, FlexibleAdapter adapter) {
      // Holder creation is delegated to the factory given at construction, so whoever builds the
      // item chooses the concrete holder class.
      return mViewHolderFactory.getNewViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, NRVH holder, int position, List<Object> payloads) {
      holder.bind(mCoreSearch);
    }
  }

  /**
   * Holder for the single-result row; subclasses render the search in updateExist, which bind
   * calls after storing the search.
   */
  public abstract class SingleResultViewHolder<CS extends CoreSearch> extends FlexibleViewHolder {

    private String mID;
    private CS mCoreSearch;

    public SingleResultViewHolder(View view, FlexibleAdapter adapter) {
      super(view, adapter, false);

      mID = "" + mIDCounter;
      mIDCounter += 1;
    }

    public void bind(CS coreSearch) {
      mCoreSearch = coreSearch;
      updateExist(coreSearch);
    }

    public abstract void updateExist(CS coreSearch);

    @Override
    public boolean onLongClick(View view) {
      return super.onLongClick(view);
    }

    @Override
    public void onClick(View view) {
      super.onClick(view);

      // A tap opens the search only outside action mode; during it, only the adapter click
      // listener reached through super.onClick acts, as a selection toggle.
      if (mListener != null && mActionMode == null) {
        mListener.didSelectSearch(CoreSearchFragment.this, mCoreSearch);
      }
    }
  }

  /**
   * Built like NoResultsItem: it compares the search by identity and creates its holder through a
   * factory that subclasses supply.
   */
  public class SingleResultItem<CS extends CoreSearch, SRVH extends SingleResultViewHolder, VHF extends ViewHolderFactory<SRVH>>
    extends AbstractFlexibleItem<SRVH>
  {

    private CS  mCoreSearch;
    private VHF mViewHolderFactory;

    public SingleResultItem(CS coreSearch, VHF viewHolderFactory) {
      mCoreSearch = coreSearch;
      mViewHolderFactory = viewHolderFactory;
    }

    @Override
    public boolean equals(Object o) {
      if (o instanceof SingleResultItem) {
        SingleResultItem item = (SingleResultItem) o;
        return (this.mCoreSearch == item.mCoreSearch);
      }
      return false;
    }

    @Override
    public int getLayoutRes() {
      return SINGLE_RESULT_LAYOUT_ID;
    }

    @Override
    public SRVH createViewHolder(View view, FlexibleAdapter adapter) {
      return mViewHolderFactory.getNewViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, SRVH holder, int position, List<Object> payloads) {
      holder.bind(mCoreSearch);
    }
  }

  /**
   * Static, so it cannot reach the enclosing fragment directly; the fragment arrives with each
   * bind and is kept so the holder can read its listener and action mode when clicked.
   */
  public abstract static class ChildItemViewHolder<CSR extends CoreSearchResult> extends FlexibleViewHolder {

    private CSR         mCoreSearchResult;
    CoreSearchFragment  mCoreSearchFragment;

    public ChildItemViewHolder(View view, FlexibleAdapter adapter) {
      super(view, adapter, false);
    }

    public void bind(CSR coreSearchResult, CoreSearchFragment coreSearchFragment) {
      mCoreSearchResult = coreSearchResult;
      mCoreSearchFragment = coreSearchFragment;

      updateExist(mCoreSearchResult);
    }

    public abstract void updateExist(CSR coreSearchResult);

    @Override
    public void onClick(View view) {
      super.onClick(view);

      // A tap before the first bind has no fragment to report to and is dropped.
      if (mCoreSearchFragment == null) { return; }

      if (mCoreSearchFragment.mListener != null && mCoreSearchFragment.mActionMode == null) {
        mCoreSearchFragment.mListener.didSelectSearchResult(mCoreSearchFragment, mCoreSearchResult);
      }
    }
  }

  /**
   * Row for one result beneath a parent. It carries the fragment so its static holder can reach
   * it, and it equals another ChildItem only when both hold the same result object.
   */
  public static class ChildItem<
      CSR extends CoreSearchResult,
      CIVH extends ChildItemViewHolder,
      VHF extends ViewHolderFactory<CIVH>
    > extends AbstractFlexibleItem<CIVH>
  {
    private CoreSearchFragment mCoreSearchFragment;
    private CSR                mCoreSearchResult;
    private VHF                mViewHolderFactory;

    public ChildItem(CSR coreSearchResult, VHF viewHolderFactory, CoreSearchFragment coreSearchFragment) {
      mCoreSearchResult = coreSearchResult;
      mViewHolderFactory = viewHolderFactory;
      mCoreSearchFragment = coreSearchFragment;
    }

    @Override
    public boolean equals(Object o) {
      if (o instanceof ChildItem) {
        ChildItem item = (ChildItem) o;
        return this.mCoreSearchResult == item.mCoreSearchResult;
      }
      return false;
    }

    @Override
    public int getLayoutRes() {
      return CHILD_RESULT_LAYOUT_ID;
    }

    @Override
    public CIVH createViewHolder(View view, FlexibleAdapter adapter) {
      return mViewHolderFactory.getNewViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, CIVH holder, int position, List<Object> payloads) {
      holder.bind(mCoreSearchResult, mCoreSearchFragment);
    }
  }

  /**
   * Holder for an expandable search row. Both the whole row and the expand button toggle expansion
   * and then scroll the row to the top; bind refreshes the counter text and the arrow image.
   */
  public class ParentViewHolder<CS extends CoreSearch>
    extends MyExpandableViewHolder
  {
    ImageView mThumbImageView;
    TextView mTopTextView;
    TextView mNumSelectedTextView;
    TextView mBarcodeTextView;
    protected CS mCoreSearch;
    private String mID;
    private ImageButton mExpandButton;

    public ParentViewHolder(View view, FlexibleAdapter adapter) {
      super(view, adapter);

      mID = "" + mIDCounter;
      mIDCounter += 1;

      // Views are looked up once, when the holder is created, rather than on each bind.
      mTopTextView = view.findViewById(R.id.topTextView);
      mNumSelectedTextView = view.findViewById(R.id.numSelectedView);
      mBarcodeTextView = view.findViewById(R.id.bottomTextView);
      mExpandButton = view.findViewById(R.id.expandButton);
      mThumbImageView = view.findViewById(R.id.thumb);

      setExpandButtonClickListener(mExpandButton);
      updateExpandButtonImage(mExpandButton, false);
    }

    public void bind(CS coreSearch) {
      mCoreSearch = coreSearch;
      if (mNumSelectedTextView != null) {
        // Counter text, e.g. a search with 2 of its 5 results checked shows "2 out of 5 selected".
        mNumSelectedTextView.setText(coreSearch.getNumberOfCheckedSearchResults() + " out of " + coreSearch.getCoreSearchResults().size() + " selected");
      }

      if (mExpandButton != null) {
        updateExpandButtonImage(mExpandButton, false);
      }

      updateExist(coreSearch);
    }

    /**
     * Empty by default; subclasses override it to fill the remaining views for the bound search.
     */
    public void updateExist(CS coreSearch) {
    }

    @Override
    public void onClick(View view) {
      // The position is read before the click is handled and the row expanded, so the scroll
      // targets where the row stood when tapped. An unattached holder returns -1 and skips the
      // scroll.
      final int position = getAbsoluteAdapterPosition();

      super.onClick(view);
      toggleExpansion();

      if (position >= 0) {
        // The scroll is posted 100 ms later so it runs after the expansion change has been posted;
        // offset 0 puts the parent row at the top, with its children below it.
        getRecyclerView().postDelayed(new Runnable() {
          @Override
          public void run() {
            getLayoutManager().scrollToPositionWithOffset(position, 0);
          }
        }, 100);
      }
    }

    /**
     * Mirrors onClick for the expand button, but toggles through myToggleExpansion and also
     * refreshes the arrow image.
     */
    public void setExpandButtonClickListener(final ImageButton expandButton) {
      expandButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          final int position = getAbsoluteAdapterPosition();
          myToggleExpansion();
          updateExpandButtonImage(expandButton, true);

          if (position >= 0) {
            getRecyclerView().postDelayed(new Runnable() {
              @Override
              public void run() {
                getLayoutManager().scrollToPositionWithOffset(position, 0);
              }
            }, 100);
          }
        }
      });
    }

    public void updateExpandButtonImage(final ImageButton expandButton, boolean touched) {
      itemView.postDelayed(new Runnable() {
        @Override
        public void run() {
          // Runs 50 ms after the call so the adapter's expansion state is read after the toggle
          // has been applied: a down arrow when expanded, a left arrow when collapsed.
          int expanded = mAdapter.isExpanded(getFlexibleAdapterPosition()) ? R.drawable.ic_disclose_down_24dp : R.drawable.ic_disclose_left_24dp;
          expandButton.setImageResource(expanded);
        }
      }, 50);
    }
  }

  /**
   * Expandable row for a search whose results are shown as child rows built by the given
   * ChildItemFactory.
   */
  public class ParentItem<
      CR extends CoreSearchResult,
      CS extends CoreSearch,
      VH extends ParentViewHolder<CS>,
      CVH extends ChildItemViewHolder<CR>,
      CI extends ChildItem<CR, CVH, CVHF>,
      CVHF extends ViewHolderFactory<CVH>,
      PVHF extends ViewHolderFactory<VH>,
      CIF extends ChildItemFactory<CR, CVH, CVHF, CI>
    > extends AbstractExpandableItem<VH, CI>
  {

    private CS mCoreSearch;
    private PVHF mParentViewHolderFactory;

    public ParentItem(PVHF parentViewHolderFactory, CIF childItemFactory, CVHF childViewHolderFactory, CS coreSearch) {
      super();

      mParentViewHolderFactory = parentViewHolderFactory;
      mCoreSearch = coreSearch;

      // With two or more results, the children are the results themselves. With exactly one, the
      // children are that result's sub-results, e.g. one result holding three sub-results gives
      // three children. An empty result list fails on get(0), so a ParentItem needs at least one
      // result.
      if (coreSearch.getCoreSearchResults().size() > 1) {
        for (CoreSearchResult coreSearchResult : coreSearch.getCoreSearchResults()) {
          // The unchecked cast relies on every result of this search being of the factory's result
          // type CR.
          addSubItem(childItemFactory.getNewChildItem(childViewHolderFactory, (CR) coreSearchResult));
        }
      } else {
        List<CoreSearchResult> subResults = coreSearch.getCoreSearchResults().get(0).getSubResults();
        for (CoreSearchResult coreSearchResult : subResults) {
          addSubItem(childItemFactory.getNewChildItem(childViewHolderFactory, (CR) coreSearchResult));
        }
      }
    }

    @Override
    public boolean equals(Object o) {
      if (o instanceof ParentItem) {
        ParentItem item = (ParentItem) o;
        return this.mCoreSearch == item.mCoreSearch;
      }
      return false;
    }

    @Override
    public int getLayoutRes() {
      return PARENT_RESULT_LAYOUT_ID;
    }

    @Override
    public VH createViewHolder(View view, FlexibleAdapter adapter) {
      return mParentViewHolderFactory.getNewViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, VH holder, int position, List<Object> payloads) {
      holder.bind(mCoreSearch);
    }
  }

  /**
   * Subclasses supply this so a ParentItem can build a concrete ChildItem for each result while it
   * is constructed.
   */
  public abstract static class ChildItemFactory<
      SR extends CoreSearchResult,
      CVH extends ChildItemViewHolder<SR>,
      CVHF extends ViewHolderFactory<CVH>,
      CI extends ChildItem<SR, CVH, CVHF>
    > {

    public abstract CI getNewChildItem(CVHF cvhf, SR coreSearchResult);
  }

  @Override
  public void setIgnoreMinimumSize(boolean ignoreMinimumSize) {
    mIgnoreMinimumSize = ignoreMinimumSize;
  }

  /**
   * When true, getMinimumSizeDp reports 0 by 0, so the minimum size no longer constrains resizing.
   */
  private boolean mIgnoreMinimumSize = false;

  @Override
  public Size getMinimumSizeDp() {
    // The superclass is still asked even when its value is about to be discarded.
    Size minimumSizeDp = super.getMinimumSizeDp();
    if (mIgnoreMinimumSize) { return new Size(0, 0); }
    return minimumSizeDp;
  }

  @Override
  public void stopActionMode() {
    // Finishing the mode leads to onDestroyActionMode, which clears mActionMode and the selection;
    // without an active mode nothing happens.
    if (isInActionMode()) {
      mActionMode.finish();
    }
  }

  @Override
  public ResizableController getResizableController() {
    // The fragment itself serves as its resizable controller, its onboarding target and its
    // fragment.
    return this;
  }

  @Override
  public OnboardingViewAddable getOnboardingViewAddable() {
    return this;
  }

  @Override
  public void reloadList() {
    // Sends the current list back through setCoreItems, the same path used for new data.
    setCoreItems(getCoreItems());
  }

  @Override
  public void reloadCellForSearch(CoreSearch coreSearch) {
    // Finds the search with CoreSearch.equals, removes it and reinserts the passed object at the
    // same index, so an equal but different instance replaces the stored one and index 2 stays
    // index 2. The whole list then goes back through setCoreItemsLol. The list getCoreItems
    // returns is changed directly, and a search not in the list is ignored.
    List<CS> items = getCoreItems();
    int pos = items.indexOf(coreSearch);
    if (pos >= 0) {
      items.remove(pos);
      items.add(pos, (CS) coreSearch);
      setCoreItemsLol(items);
    }
  }

  @Override
  public List<CoreSearchResult> getCheckedCoreSearchResults() {
    // Flattens the checked results of every search in list order; a null item list yields an empty
    // list.
    List<CoreSearchResult> checkedCoreSearchResults = new ArrayList<>();
    List<CS> coreItems = getCoreItems();
    if (coreItems == null) { coreItems = Collections.emptyList(); }
    for (CoreSearch coreSearch : coreItems) {
      checkedCoreSearchResults.addAll(coreSearch.getCheckedSearchResults());
    }
    return checkedCoreSearchResults;
  }

  @Override
  public Fragment getFragment() {
    return this;
  }
}
