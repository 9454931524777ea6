package com.renvinia.android.add;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds one "can't find" row after the results once a result list is set, even if it is empty; with
 * 3 results there are 4 rows.
 */
public abstract class CoreSearchResultCantFindAdapter<SRVH extends RecyclerView.ViewHolder, CFVH extends RecyclerView.ViewHolder, SR> extends CoreSearchResultAdapter<SRVH, SR> {

	private static final int TYPE_CANTFIND = 1;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Any view type other than TYPE_SEARCH_RESULT gets the can't-find holder.
		if (viewType == TYPE_SEARCH_RESULT) {
			return getNewSearchResultViewHolder(parent);
		} else {
			return getNewCantFindViewHolder(parent);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The can't-find row must be checked before the base bind, which would read past the end
		// of the result list.
		if (getItemViewType(position) == TYPE_CANTFIND) {
			bindViewHolder((CFVH)holder);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					didSelectCantFind();
				}
			});
		} else {
			super.onBindViewHolder(holder, position);
		}
	}

	@Override
	public int getItemCount() {
		int itemCount = super.getItemCount();
		if (shouldShowCantFind()) {
			// The extra row is counted only when the list is not null, matching getItemViewType.
			itemCount++;
		}

		return itemCount;
	}

	@Override
	public int getItemViewType(int position) {
		// The can't-find row sits at index size(), one past the last result; 2 results put it at
		// position 2.
		if (shouldShowCantFind() && position == getCoreSearchResults().size()) {
			return TYPE_CANTFIND;
		} else {
			return TYPE_SEARCH_RESULT;
		}
	}

	/**
	 * Determines if the cant find row should be shown,
	 * which is the case as soon as the result list is not null.
	 * @return {@code true} if cant find row should be shown
	 */
	private boolean shouldShowCantFind() {
		return getCoreSearchResults() != null;
	}

	/**
	 * Method to be implemented by concrete type
	 * @param parent the parent ViewGroup
	 * @return a new cant find ViewHolder
	 */
	public abstract CFVH getNewCantFindViewHolder(ViewGroup parent);

	/**
	 * Method to be implemented by concrete type
	 * @param holder the ViewHolder to bind
	 */
	public abstract void bindViewHolder(CFVH holder);

	/**
	 * Method to be implemented by concrete type
	 */
	public abstract void didSelectCantFind();
}
