/*
 * Builds FlexibleAdapter items from a list of core search results and routes clicks on them back
 * to a listener. Parent items are expandable and create one child item per sub result when they
 * are constructed. Single items wrap one result, and an optional cant-find item can be appended at
 * the end. Each item delegates view holder creation to a ViewHolderFactory and binds by handing
 * its result to the holder, which calls the subclass's updateExists. Clicks on the holders call
 * the fragment's didSelectSearchResult or didSelectCantFind, and these forward to mListener when
 * one is set.
 */
package com.renvinia.android.add;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.R;
import com.renvinia.android.CoreSearchResult;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractExpandableItem;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.iterators.ReverseListIterator;

public abstract class CoreSearchResultsFragment<CSR extends CoreSearchResult> extends CoreFragment<CSR> {

	/**
	 * Creates the child items for a ParentItem, which calls getNewChildItem once per sub result
	 * and passes along its child view holder factory.
	 */
	public abstract class ChildItemFactory<SR extends CoreSearchResult, CVH extends ChildViewHolder<SR>, CVHF extends ViewHolderFactory<CVH>, CI extends ChildItem<SR, CVH, CVHF>> {

		public abstract CI getNewChildItem(CVHF factory, SR coreSearchResult);
	}

	public interface LoadSubResults {

		void didLoadSubResults();
	}

	/**
	 * Expandable item that wraps one result. Its children are created only once, in the
	 * constructor, from the result's sub results at that moment, so later changes to that list are
	 * not reflected.
	 */
	public class ParentItem<SR extends CoreSearchResult, VH extends ParentViewHolder<SR>, CVH extends ChildViewHolder<SR>, CI extends ChildItem<SR, CVH, CVHF>, CVHF extends ViewHolderFactory<CVH>, CIF extends ChildItemFactory<SR,CVH,CVHF,CI>> extends AbstractExpandableItem {

		private ViewHolderFactory<VH> mParentViewholderFactory;
		final SR mCoreSearchResult;

		public ParentItem(ViewHolderFactory<VH> parentViewholderFactory, CIF childItemFactory, CVHF childViewHolderFactory, SR coreSearchResult) {
			super();

			mParentViewholderFactory = parentViewholderFactory;

			mCoreSearchResult = coreSearchResult;

			// The iteration order decides child order. For sub results a, b, c, flipping gives
			// children c, b, a, and the child built for a is marked last.
			Iterator<? extends CoreSearchResult> subResultIterator;
			if (shouldFlipChildResults()) {
				List<? extends CoreSearchResult> subResults = coreSearchResult.getSubResults();
				subResultIterator = new ReverseListIterator<>(subResults);
			} else {
				subResultIterator = coreSearchResult.getSubResults().iterator();
			}
			while (subResultIterator.hasNext()) {
				// Unchecked cast: each sub result is assumed to be of the parent's result type SR.
				CI childItem = childItemFactory.getNewChildItem(childViewHolderFactory, (SR) subResultIterator.next());
				// Calling hasNext after next shows whether this element was the final one, so only
				// the last child added gets true. An empty sub result list adds no children.
				childItem.setIsLast(!subResultIterator.hasNext());
				addSubItem(childItem);
			}
		}

		@Override
		public boolean isSelectable() {
			return true;
		}

		@Override
		public VH createViewHolder(View view, FlexibleAdapter flexibleAdapter) {
			return mParentViewholderFactory.getNewViewHolder(view, flexibleAdapter);
		}

		public void bindViewHolder(FlexibleAdapter adapter, VH holder, int position, List<Object> payloads) {
			// Rows are recycled, so the holder's back reference to its item is reset on every
			// bind, before the result is bound.
			holder.mParentItem = this;
			holder.bind(mCoreSearchResult);
		}

		// Forwards the untyped call to the typed overload
		@Override
		public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
			bindViewHolder(adapter, (VH) holder, position, payloads);
		}

		@Override
		public int getLayoutRes() {
			return R.layout.searchresult_parent;
		}

		@Override
		public boolean equals(Object o) {
			// Equality rests on the identity of the wrapped result, so two separately built items
			// that wrap the same result object compare equal.
			if (o instanceof ParentItem) {
				ParentItem pi = (ParentItem) o;
				return mCoreSearchResult == pi.mCoreSearchResult;
			} else {
				return false;
			}
		}
	}

	/**
	 * Non-expandable row for one sub result. It carries an isLast flag that the owning ParentItem
	 * sets while building its children.
	 */
	public class ChildItem<SR extends CoreSearchResult, CIVH extends ChildViewHolder<SR>, CVHF extends ViewHolderFactory<CIVH>> extends AbstractFlexibleItem {

		private SR mCoreSearchResult;
		private CVHF mChildViewHolderFactory;
		private boolean mIsLast = false;

		public ChildItem(CVHF childViewHolderFactory, SR coreSearchResult) {
			super();

			mChildViewHolderFactory = childViewHolderFactory;
			mCoreSearchResult = coreSearchResult;
		}

		@Override
		public CIVH createViewHolder(View view, FlexibleAdapter flexibleAdapter) {
			return mChildViewHolderFactory.getNewViewHolder(view, flexibleAdapter);
		}

		public void bindViewHolder(FlexibleAdapter adapter, CIVH holder, int position, List<Object> payloads) {
			// The isLast flag is passed to the holder. The base ChildViewHolder.bind stores only
			// the result and leaves the flag to overrides.
			holder.bind(mCoreSearchResult, mIsLast);
		}

		// Forwards the untyped call to the typed overload
		@Override
		public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
			bindViewHolder(adapter, (CIVH) holder, position, payloads);
		}

		@Override
		public int getLayoutRes() {
			return R.layout.searchresult_child;
		}

		public SR getCoreSearchResult() {
			return mCoreSearchResult;
		}

		/**
		 * Same identity rule as ParentItem: equal only when both wrap the same result instance.
		 */
		@Override
		public boolean equals(Object o) {
			if (o instanceof ChildItem) {
				ChildItem ci = (ChildItem) o;
				return mCoreSearchResult == ci.mCoreSearchResult;
			} else {
				return false;
			}
		}

		public void setIsLast(boolean last) {
			mIsLast = last;
		}
	}
	/**
	 * Host callbacks. Within this class, only didSelectSearchResult and didSelectCantFind are
	 * invoked on the listener.
	 */
	public interface CoreSearchResultsFragmentListener {

		void didChangeSelection(CoreSearchResultsFragment fragment);

		void shouldShowLoadingScreen(CoreSearchResultsFragment fragment);

		void shouldHideLoadingScreen(CoreSearchResultsFragment fragment);

		void didSelectSearchResult(CoreSearchResultsFragment fragment, CoreSearchResult coreSearchResult);

		void didSelectCantFind(CoreSearchResultsFragment fragment);

		void shouldShowFullCover(CoreSearchResultsFragment fragment, String title, View touchedView);
	}

	public abstract class ChildViewHolder<SR extends CoreSearchResult> extends FlexibleViewHolder {

		private SR mCoreSearchResult;

		public ChildViewHolder(View view, FlexibleAdapter adapter) {
			super(view, adapter, false);
		}

		@Override
		public void onClick(View view) {
			// The library's own click handling runs first, then the selection is reported. A click
			// before any bind reports a null result.
			super.onClick(view);
			didSelectSearchResult(mCoreSearchResult);
		}

		public void bind(SR coreSearchResult, boolean isLast) {
			mCoreSearchResult = coreSearchResult;
			updateExists(coreSearchResult);
		}

		public abstract void updateExists(final SR coreSearchResult);
	}

	/**
	 * Holder for parent rows. Because isViewExpandableOnClick returns false, tapping the row
	 * selects the result, and expansion is driven only by the button set up in
	 * setExpandButtonClickListener.
	 */
	public abstract class ParentViewHolder<SR extends CoreSearchResult> extends MyExpandableViewHolder {

		private SR mCoreSearchResult;

		ParentItem mParentItem;

		public ParentViewHolder(View view, FlexibleAdapter adapter) {
			super(view, adapter);
		}

		@Override
		public boolean isViewExpandableOnClick() {
			return false;
		}

		@Override
		public void onClick(View view) {
			super.onClick(view);
			if (isSelectable()) {
				// Subclasses can override isSelectable to make a row tap run only the library
				// click handling, without reporting a selection.
				didSelectSearchResult(mCoreSearchResult);
			}
		}

		public boolean isSelectable() {
			return true;
		}

		public void setExpandButtonClickListener(ImageButton button) {
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles expansion first, then schedules an image refresh that reads the
					// resulting state.
					myToggleExpansion();
					updateExpandButtonImage(button, true);
				}
			});
		}

		public void updateExpandButtonImage(ImageButton button, boolean animated) {
			// The expanded state is read 50 ms later instead of straight after the toggle.
			// Expanded shows the down arrow and collapsed shows the left arrow.
			itemView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mAdapter.isExpanded(getFlexibleAdapterPosition())) {
						button.setImageResource(R.drawable.ic_disclose_down_24dp);
					} else {
						button.setImageResource(R.drawable.ic_disclose_left_24dp);
					}
				}
			}, 50);

		}

		public void bind(SR coreSearchResult) {
			mCoreSearchResult = coreSearchResult;
			updateExists(coreSearchResult);
		}

		public abstract void updateExists(final SR coreSearchResult);
	}

	/**
	 * Holder for results shown as a single row; a tap reports its bound result.
	 */
	public abstract class SingleViewHolder<SR extends CoreSearchResult> extends FlexibleViewHolder {

		private SR mCoreSearchResult;

		public SingleViewHolder(View view, FlexibleAdapter adapter) {
			super(view, adapter, false);
		}

		@Override
		public void onClick(View view) {
			super.onClick(view);
			didSelectSearchResult(mCoreSearchResult);
		}

		public void bind(SR coreSearchResult) {
			mCoreSearchResult = coreSearchResult;
			updateExists(coreSearchResult);
		}

		public abstract void updateExists(final SR coreSearchResult);
	}

	/**
	 * Holder for the cant-find row; a tap reports didSelectCantFind, and bind has nothing to set.
	 */
	public abstract class CantFindViewHolder extends FlexibleViewHolder {

		public CantFindViewHolder(View view, FlexibleAdapter adapter) {
			super(view, adapter, false);
		}

		@Override
		public void onClick(View view) {
			super.onClick(view);
			didSelectCantFind();
		}

		public void bind() {
		}
	}

	/**
	 * Flat item that wraps one result with no children, bound through a SingleViewHolder.
	 */
	public class SingleItem<SR extends CoreSearchResult, VH extends SingleViewHolder<SR>> extends AbstractFlexibleItem {

		private ViewHolderFactory<VH> mSingleViewHolderFactory;
		private SR mCoreSearchResult;

		public SingleItem(ViewHolderFactory<VH> singleViewHolderFactory, SR coreSearchResult) {
			super();

			mSingleViewHolderFactory = singleViewHolderFactory;
			mCoreSearchResult = coreSearchResult;
		}

		@Override
		public VH createViewHolder(View view, FlexibleAdapter flexibleAdapter) {
			return mSingleViewHolderFactory.getNewViewHolder(view, flexibleAdapter);
		}

		public void bindViewHolder(FlexibleAdapter adapter, VH holder, int position, List<Object> payloads) {
			holder.bind(mCoreSearchResult);
		}

		// Forwards the untyped call to the typed overload
		@Override
		public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
			bindViewHolder(adapter, (VH) holder, position, payloads);
		}

		@Override
		public int getLayoutRes() {
			return R.layout.searchresult_single;
		}

		/**
		 * Equal only when both items wrap the same result instance.
		 */
		@Override
		public boolean equals(Object o) {
			if (o instanceof SingleItem) {
				SingleItem item = (SingleItem) o;
				return mCoreSearchResult == item.mCoreSearchResult;
			} else {
				return false;
			}
		}
	}

	/**
	 * Abstract item for the cant-find row; subclasses supply its creation through
	 * getNewCantFindItem.
	 */
	public abstract class CantFindItem<CFVH extends CantFindViewHolder> extends AbstractFlexibleItem {

		private ViewHolderFactory<CFVH> mCantFindViewHolderFactory;

		public CantFindItem(ViewHolderFactory<CFVH> cantFindViewHolderFactory) {
			super();

			mCantFindViewHolderFactory = cantFindViewHolderFactory;
		}

		@Override
		public CFVH createViewHolder(View view, FlexibleAdapter flexibleAdapter) {
			return mCantFindViewHolderFactory.getNewViewHolder(view, flexibleAdapter);
		}

		public void bindViewHolder(FlexibleAdapter adapter, CFVH holder, int position, List<Object> payloads) {
			holder.bind();
		}

		// Forwards the untyped call to the typed overload
		@Override
		public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
			bindViewHolder(adapter, (CFVH) holder, position, payloads);
		}

		@Override
		public int getLayoutRes() {
			return R.layout.searchresult_cantfind;
		}

		@Override
		public boolean equals(Object o) {
			// Identity equality, so a newly created cant-find item never equals the one from an
			// earlier data set.
			return this == o;
		}
	}

	/**
	 * May be null; selection callbacks are then dropped silently.
	 */
	private CoreSearchResultsFragmentListener mListener;

	public void didSelectSearchResult(CoreSearchResult coreSearchResult) {
		if (mListener != null) {
			mListener.didSelectSearchResult(this, coreSearchResult);
		}
	}

	public void didSelectCantFind() {
		if (mListener != null) {
			mListener.didSelectCantFind(this);
		}
	}
	public CoreSearchResultsFragmentListener getListener() {
		return mListener;
	}

	public void setListener(CoreSearchResultsFragmentListener listener) {
		mListener = listener;
	}

	/**
	 * The raw results are stored first, then the items are built from them. The cant-find item,
	 * when requested, is appended after all result items, so it always takes the last position
	 * before updateDataSet runs.
	 */
	public void setCoreItems(List<CSR> coreSearchResults, boolean showCantFind) {
		setCoreItems(coreSearchResults);

		List<AbstractFlexibleItem> flexibleItems = getFlexibleItemsForCoreItems(coreSearchResults);
		if (showCantFind) {
			flexibleItems.add(getNewCantFindItem());
		}

		updateDataSet(flexibleItems);
	}

	public abstract CantFindItem getNewCantFindItem();

	/**
	 * Default order keeps children in sub result order; subclasses return true to reverse them and
	 * move the isLast flag to the first sub result.
	 */
	public boolean shouldFlipChildResults() {
		return false;
	}

	/**
	 * Expands whatever item sits at adapter position 0; the false argument is passed unchanged to
	 * FlexibleAdapter.expand.
	 */
	public void expandFirstParent() {
		getFlexibleAdapter().expand(0, false);
	}

	@Override
	public List<CoreSearchResult> getCheckedCoreSearchResults() {
		List<CoreSearchResult> coreSearchResults = new ArrayList<CoreSearchResult>();
		List<CSR> coreItems = getCoreItems();
		List<CSR> checkedExistingItems = coreItems == null ? Collections.<CSR>emptyList() : coreItems;
		for (CoreSearchResult existingItem : checkedExistingItems) {
			coreSearchResults.addAll(existingItem.getCheckedSearchResults());
		}
		return coreSearchResults;
	}
}
