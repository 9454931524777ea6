/*
 * Asks the user what to do with the items of a collection being removed: delete them with the
 * collection, move them to another collection through a child move dialog, or cancel. The caller
 * sets allCollections and collectionToRemove, and onStart builds the texts and button handlers
 * from them. After a removal of the current collection, the current hash switches to the first
 * remaining collection or to a newly inserted default one. Subclasses choose which move dialog
 * variant opens.
 */
package com.renvinia.android.main

import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.renvinia.R
import com.renvinia.android.AppConstants
import com.renvinia.android.database.Database
import com.renvinia.android.database.removeSubCollection
import com.renvinia.android.entity.SubCollectionBase
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment
import com.renvinia.android.util.Prefs
import com.google.inject.Inject

abstract class RemoveCollectionFragment : OptionalFullscreenDialogFragment() {

	var allCollections: List<SubCollectionBase>? = null
	private var remainingCollections: List<SubCollectionBase>? = null

	private var boldTextView: TextView? = null
	private var secondTextView: TextView? = null

	private var removeAllButton: Button? = null
	private var moveButton: Button? = null
	private var cancelButton: Button? = null

	var collectionToRemove: SubCollectionBase? = null

	@Inject private var appConstants: AppConstants? = null
	@Inject private var prefs: Prefs? = null
	@Inject private var database: Database? = null

	/**
	 * Shared by a newly shown move dialog and one restored by the fragment manager, so a completed
	 * merge always closes this dialog as well.
	 */
	private val mergeListener = object : MoveCollectionFragment.MoveCollectionFragmentListener {
		override fun didMergeCollections(moveCollectionFragment: MoveCollectionFragment) {
			dismiss()
		}
	}

	override fun getLayoutResourceID(): Int {
		return R.layout.fragment_collection_remove
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// A restored move dialog has lost its listener, which is a plain field, so it is found by
		// tag and rewired here.
		val fragment = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_MOVE_COLLECTION)

		(fragment as? MoveCollectionFragment)?.let {
			it.listener = mergeListener
		}
	}

	override fun onStart() {
		super.onStart()

		boldTextView = getViewForID(android.R.id.text1) as TextView?
		secondTextView = getViewForID(android.R.id.text2) as TextView?
		removeAllButton = getViewForID(android.R.id.button1) as Button?
		moveButton = getViewForID(android.R.id.button2) as Button?
		cancelButton = getViewForID(R.id.cancelButton) as Button?

		val displayName = collectionToRemove?.displayName
		// Null or empty names fall back to a generic phrase. For example, a collection named
		// Marvel reads "You are about to remove 'Marvel'."
		val collectionDescription = if (displayName.isNullOrEmpty()) {
			"a collection"
		} else {
			"'" + collectionToRemove?.displayName + "'"
		}
		collectionToRemove?.let {
			remainingCollections = allCollections?.minus(it)
		}
		val collectibleName = appConstants?.collectibleNamePlural?.toLowerCase() ?: "items"

		boldTextView?.text = "You are about to remove $collectionDescription."
		secondTextView?.text = "What would you like to do with the $collectibleName in this collection?"

		removeAllButton?.text = "Remove all $collectibleName"
		removeAllButton?.setOnClickListener {
			// The stored hash is resolved through the database before removal, so an unknown hash
			// gives null and the comparison still runs while the removed collection exists.
			val currentCollectionHash = database?.helper?.getSubCollectionForHash(prefs?.currentCollectionHash)?.hash
			val removingCurrentHash = (currentCollectionHash == collectionToRemove?.hash)

			this@RemoveCollectionFragment.collectionToRemove?.let { database?.helper?.removeSubCollection(it) }

			if (removingCurrentHash) {
				val remaining = database?.helper?.subCollections ?: emptyList()
				// Inserts a default collection when none remain, so the current hash still points
				// at an existing collection after the last one is removed.
				if (remaining.size > 0) {
					prefs?.currentCollectionHash = remaining.get(0).hash
				} else {
					database?.insertDefaultSubCollection()?.hash?.let {
						prefs?.currentCollectionHash = it
					}
				}
			}

			dismiss()
		}
		moveButton?.setOnClickListener {
			val fragment = getNewMoveCollectionFragment()
			fragment.listener = mergeListener
			// Only the hash is passed. The move dialog matches it against its own freshly loaded
			// list in onCreate.
			fragment.collectionHashToRemove = collectionToRemove?.hash
			fragment.show(childFragmentManager, FRAGMENT_TAG_MOVE_COLLECTION)
		}
		cancelButton?.setOnClickListener { dismiss() }
	}

	abstract fun getNewMoveCollectionFragment(): MoveCollectionFragment

	override fun windowTitle(): String {
		return "Remove collection"
	}

	override fun desiredDialogHeightDP(): Int {
		return ViewGroup.LayoutParams.WRAP_CONTENT
	}

	override fun desiredDialogWidthDP(): Int {
		return 540
	}

	override fun dismissOnTouchOutside(): Boolean {
		return false
	}

	override fun onBackPressed(): Boolean {
		return false
	}

	private companion object {
		const val FRAGMENT_TAG_MOVE_COLLECTION = "FRAGMENT_TAG_MOVE_COLLECTION"
	}

}
