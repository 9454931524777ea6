package com.renvinia.android.add;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * Base adapter that shows one row per search result and reports a tap on a row through
 * didSelectResult; SRVH is the holder type the subclass creates.
 */
public abstract class CoreSearchResultAdapter<SRVH extends RecyclerView.ViewHolder, SR> extends RecyclerView.Adapter {

	protected static final int TYPE_SEARCH_RESULT = 0;

	private List<SR> mCoreSearchResults;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return getNewSearchResultViewHolder(parent);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Assumes a result list was set; a null list gives a count of zero, so no bind should run
		// with it.
		final SR result = mCoreSearchResults.get(position);
		bindViewHolder((SRVH)holder, result);
		// The listener is set again on every bind, so a recycled row always reports the result it
		// now shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				didSelectResult(result);
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows instead of throwing.
		List<SR> coreSearchResults = mCoreSearchResults == null ? Collections.<SR>emptyList() : mCoreSearchResults;
		return coreSearchResults.size();
	}

	/**
	 * Returns the core search results
	 * @return the core search results
	 */
	public List<SR> getCoreSearchResults() {
		return mCoreSearchResults;
	}

	/**
	 * Sets the core search results
	 * @param coreSearchResults the core search results
	 */
	public void setCoreSearchResults(List<SR> coreSearchResults) {
		mCoreSearchResults = coreSearchResults;

		// Every change redraws the whole list, so callers can pass a new list or a changed list
		// alike.
		notifyDataSetChanged();
	}

	/**
	 * Method to be implemented by concrete type
	 * @param parent the parent ViewGroup
	 * @return a new search result ViewHolder
	 */
	public abstract SRVH getNewSearchResultViewHolder(ViewGroup parent);

	/**
	 * Method to be implemented by concrete type
	 * @param holder the ViewHolder to bind
	 * @param coreSearchResult the search result
	 */
	public abstract void bindViewHolder(SRVH holder, SR coreSearchResult);

	/**
	 * Method to be implemented by concrete type
	 * @param coreSearchResult the search result that was selected
	 */
	public abstract void didSelectResult(SR coreSearchResult);
}
