/*
 * Bulk-edit screen for comics: it fills the base activity's hooks with comic-specific fragments
 * and loads the comic database before the base setup runs.
 */
package com.renvinia.android.edit;

import android.os.Bundle;

import com.renvinia.android.CLZApplicationComics;
import com.renvinia.android.database.ComicDatabase;

import gnu.trove.list.TIntList;

public final class EditMultipleActivityComic extends EditMultipleActivity {

	private ComicDatabase database;

	@Override
	public EditMultipleFragment<?> getNewEditMultipleFragment() {
		return new EditMultipleFragmentComic();
	}

	@Override
	public PickEditFieldFragment getNewPickEditFieldFragment(TIntList collectibleIds) {
		PickEditFieldFragment fragmentClass = new PickEditFieldFragmentComic();
		// The ids are handed to the fragment before it is returned, so the caller receives a
		// fragment that already knows its items.
		fragmentClass.setCollectibleIds(collectibleIds);
		return fragmentClass;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Fetched before super.onCreate, so the database is in hand before the base setup begins.
		database = CLZApplicationComics.Companion.getInstance().getDatabase();
		super.onCreate(savedInstanceState);
	}
}
