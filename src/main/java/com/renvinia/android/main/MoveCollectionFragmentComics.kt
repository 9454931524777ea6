/*
 * Comic variant of the move dialog, reusing all of MoveCollectionFragment's behavior unchanged.
 */
package com.renvinia.android.main

class MoveCollectionFragmentComics : MoveCollectionFragment()
