/*
 * Shows a dialog that lists every sub-collection so the user can pick where the contents of the
 * collection being removed should go. It then merges them and notifies a listener. The caller sets
 * collectionHashToRemove before the fragment is created. onCreate loads the list and resolves that
 * hash, onStart wires the views and the adapter, and a row click runs mergeWith. The collection
 * being removed stays in the list with a done icon, and clicking it does nothing.
 */
package com.renvinia.android.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.R
import com.renvinia.android.database.Database
import com.renvinia.android.database.mergeSubCollections
import com.renvinia.android.entity.SubCollectionBase
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment
import com.renvinia.android.util.Prefs
import com.renvinia.android.view.DividerItemDecoration
import com.google.inject.Inject

open class MoveCollectionFragment : OptionalFullscreenDialogFragment() {

	/**
	 * Loaded once in onCreate. The adapter reads it for both the item count and each row, so a
	 * null list shows no rows.
	 */
	private var allCollections: List<SubCollectionBase>? = null
	private var collectionToRemove: SubCollectionBase? = null

	private var recyclerView: RecyclerView? = null
	private var topTextView: TextView? = null
	private var cancelButton: Button? = null

	@Inject
	private var database: Database? = null
	@Inject
	private var prefs: Prefs? = null

	/**
	 * Must be set before onCreate runs, because onCreate is the only place it is matched against
	 * the loaded collections.
	 */
	var collectionHashToRemove: String? = null
	var listener: MoveCollectionFragmentListener? = null

	override fun getLayoutResourceID(): Int {
		return R.layout.fragment_collection_move
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		allCollections = database?.helper?.subCollections
		// Resolves the collection once from the hash set before the fragment was created; if no
		// collection has that hash it stays null and nothing is merged.
		collectionToRemove = allCollections?.firstOrNull { it.hash == collectionHashToRemove }
	}

	override fun onStart() {
		super.onStart()

		recyclerView = getViewForID(R.id.recyclerview) as RecyclerView?
		topTextView = getViewForID(android.R.id.text1) as TextView?
		cancelButton = getViewForID(R.id.cancelButton) as Button?

		val collectionDisplayName = collectionToRemove?.displayName
		topTextView?.text = ("Pick a collection to move the contents of '"
				+ collectionDisplayName
				+ "' to:")

		// Layout manager and divider are added only while the fragment has a context.
		context?.let { context ->
			recyclerView?.layoutManager = LinearLayoutManager(context)
			recyclerView?.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL, 2))
		}

		recyclerView?.adapter = MyAdapter()
		cancelButton?.setOnClickListener { dismiss() }
	}

	override fun windowTitle(): String {
		return "Move"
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

	private inner class MyViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
		internal var textView: TextView? = itemView.findViewById(android.R.id.text1)
		internal var iconView: ImageView? = itemView.findViewById(android.R.id.icon)
	}

	private inner class MyAdapter : RecyclerView.Adapter<MyViewHolder>() {

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
			return MyViewHolder(LayoutInflater.from(parent.context)
					.inflate(R.layout.clz_simple_list_item_1_with_icon, parent, false))
		}

		override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
			val remainingCollections = allCollections ?: return

			val collection = remainingCollections[position]

			// A resource id of 0 leaves the icon empty, so only the row of the collection being
			// removed shows the done mark.
			val iconRes = if (collection == collectionToRemove) R.drawable.ic_done else 0
			holder.iconView?.setImageResource(iconRes)
			holder.textView?.text = collection.displayName ?: ""
			holder.itemView.setOnClickListener { mergeWith(collection) }
		}

		override fun getItemCount(): Int {
			return allCollections?.size ?: 0
		}
	}

	private fun mergeWith(mergeWith: SubCollectionBase) {
		if (mergeWith == collectionToRemove) return
		val currentCollectionHash = prefs?.currentCollectionHash

		// If the collection being merged away is the current selection, prefs are repointed to the
		// target before the merge, so the selection follows the contents.
		if (currentCollectionHash == collectionToRemove?.hash) {
			prefs?.currentCollectionHash = mergeWith.hash
		}

		// Picking the collection being removed does nothing, so source and target always
		// differ here.
		collectionToRemove?.let { database?.helper?.mergeSubCollections(it, mergeWith) }

		// The dialog is dismissed before the listener runs. RemoveCollectionFragment's listener
		// then dismisses itself too, which closes both dialogs.
		dismiss()
		listener?.didMergeCollections(this)
	}

	/**
	 * Callback for whoever opened this dialog. It is fired only after a merge, never on cancel.
	 */
	interface MoveCollectionFragmentListener {
		fun didMergeCollections(moveCollectionFragment: MoveCollectionFragment)
	}

}
