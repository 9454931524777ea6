/*
 * Declares a single callback that receives a list of search results together with a collection
 * status and service options.
 */
package com.renvinia.android.add;

import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.enums.CollectionStatus;

import java.util.List;

public interface AddAutoAddListener {
	void shouldAddSearchResults(List<CoreSearchResult> searchResults, CollectionStatus collectionStatus, AddSearchResultsServiceOptions addSearchResultsServiceOptions);
}
