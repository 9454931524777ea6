/*
 * Provides the comic-specific pieces of the collections screen. It reads sub-collections from the
 * injected comic database, saves an edited collection back through that database's DAO, and
 * creates the comic remove and rename dialogs.
 */
package com.renvinia.android.main

import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.entity.SubCollection
import com.renvinia.android.entity.SubCollectionBase
import com.google.inject.Inject

class CollectionsFragmentComics : CollectionsFragment() {

	@Inject
	private var comicDatabase: ComicDatabase? = null

	override fun getSubCollectionList(): List<SubCollectionBase> {
		return comicDatabase?.subCollections ?: emptyList()
	}

	override fun save(existingCollection: SubCollectionBase) {
		// Only SubCollection instances are saved. Any other SubCollectionBase is ignored, and so
		// is a missing database or DAO.
		val comicCollection = existingCollection as? SubCollection ?: return
		val dao = comicDatabase?.getDaoForClass(SubCollection::class.java)
		dao?.update(comicCollection)
	}

	override fun getNewRemoveCollectionFragment(): RemoveCollectionFragment {
		return RemoveCollectionFragmentComics()
	}

	override fun getNewRenameCollectionFragment(): RenameCollectionFragment {
		return RenameCollectionFragmentComics()
	}

}
