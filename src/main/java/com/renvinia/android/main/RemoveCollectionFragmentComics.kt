/*
 * Comic variant of the remove dialog; its Move button opens the comic move dialog.
 */
package com.renvinia.android.main

class RemoveCollectionFragmentComics : RemoveCollectionFragment() {

	override fun getNewMoveCollectionFragment(): MoveCollectionFragment {
		return MoveCollectionFragmentComics()
	}

}
