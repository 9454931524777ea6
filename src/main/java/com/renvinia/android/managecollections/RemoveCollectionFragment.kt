/*
 * Shows a confirmation dialog for removing one sub-collection, offering to move its items to
 * another collection or to delete them along with it. onCreate pulls the database, constants and
 * prefs from the application singleton. onCreateDialog builds the buttons, and onResume attaches
 * their real click handlers. Move opens a subclass-supplied MoveCollectionFragment whose merge
 * callback is forwarded to listener and dismisses this dialog. Remove shows a loading overlay and
 * deletes the sub-collection in lifecycleScope, then repoints the current-collection preference if
 * needed, notifies listener and dismisses.
 */
package com.renvinia.android.managecollections

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import com.renvinia.R
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplication
import com.renvinia.android.database.Database
import com.renvinia.android.database.removeSubCollection
import com.renvinia.android.entity.SubCollectionBase
import com.renvinia.android.fragment.IndeterminateLoadingFragment
import com.renvinia.android.fragment.RoboORMSherlockDialogFragment
import com.renvinia.android.util.Prefs
import kotlinx.coroutines.launch

/**
 * Subclasses decide whether moving is offered and which MoveCollectionFragment handles it.
 */
abstract class RemoveCollectionFragment : RoboORMSherlockDialogFragment() {

    private lateinit var myDialog: AlertDialog

    lateinit var database: Database
    private lateinit var appConstants: AppConstants
    lateinit var prefs: Prefs
    /**
     * When null, the message says "this collection" and the remove button does nothing.
     */
    var collectionToRemove: SubCollectionBase? = null
    var allCollections: List<SubCollectionBase>? = null
    /**
     * Used only in the message text; the button labels take their wording from appConstants
     * instead.
     */
    var collectibleNamePlural = "collectibles"

    var listener: Listener? = null

    interface Listener {
        fun removeCollectionFragmentDidMergeCollection(fragment: RemoveCollectionFragment)
        fun removeCollectionFragmentDidRemoveCollection(fragment: RemoveCollectionFragment)
    }

    /**
     * These fields are assigned before super.onCreate, so they are ready when onCreateDialog reads
     * appConstants.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        database = CLZApplication.instance.database
        appConstants = CLZApplication.instance.appConstants
        prefs = CLZApplication.instance.prefs

        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(
            requireContext(),
            R.style.AlertDialogThemeRemoveCollection
        )

        val collectionName = collectionToRemove?.displayName ?: "this collection"
        builder.setTitle("Remove collection")

        builder.setMessage("You are about to remove '$collectionName'\nWhat would you like to do with the $collectibleNamePlural in this collection?")

        // Positive and negative buttons get their real click handlers in onResume,
        // so that clicking them does not dismiss the dialog automatically.
        if (shouldShowMoveOption()) {
            // Added only when shouldShowMoveOption returns true; otherwise getButton in onResume
            // yields null and the move handler is never attached.
            builder.setPositiveButton(
                "Move all ${appConstants.getCollectibleNamePlural().lowercase()} to other collection"
            ) { _, _ -> }
        }
        builder.setNeutralButton(
            "Cancel"
        ) { _, _ -> }

        builder.setNegativeButton(
            "Remove all ${appConstants.getCollectibleNamePlural().lowercase()}"
        ) { _, _ -> }

        myDialog = builder.create()
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        return myDialog
    }

    override fun onResume() {
        super.onResume()

        // Buttons exist only once the dialog is shown, which DialogFragment does before onResume.
        val moveButton = myDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        moveButton?.setOnClickListener {
            val moveCollectionFragment = getNewMoveCollectionFragment()

            moveCollectionFragment.listener = mergeListener
            // Only the hash is passed, so collectionToRemove must be set before the click.
            moveCollectionFragment.collectionHashToRemove = collectionToRemove?.hash

            moveCollectionFragment.show(childFragmentManager, FRAGMENT_TAG_MOVE_COLLECTION)
        }

        val removeButton = myDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        removeButton?.setOnClickListener {
            // Without a collection, nothing happens and no overlay is shown.
            val sub = collectionToRemove ?: return@setOnClickListener

            showIndeterminateLoadingDialog()

            lifecycleScope.launch {
                val dbHelper = database.helper
                var needNewCurrent = false
                // Example: if prefs hold hash "A" and the removed collection's hash is "A",
                // needNewCurrent becomes true. The check runs before the removal.
                val subCurrent = dbHelper.getSubCollectionForHash(prefs.currentCollectionHash)
                if (subCurrent?.hash == sub.hash) {
                    needNewCurrent = true
                }

                dbHelper.removeSubCollection(sub)

                hideIndeterminateLoadingDialog()

                // Example: removing the current collection with two others left makes the first
                // one returned current. Removing the last one inserts a default sub-collection and
                // stores its hash, if it has one.
                if (needNewCurrent) {
                    val subs = database.helper.getSubCollections()
                        ?: emptyList()

                    if (subs.isNotEmpty()) {
                        prefs.currentCollectionHash = subs[0].hash
                    } else {
                        val defaultSub = database.insertDefaultSubCollection()
                        defaultSub.hash?.let { newHash ->
                            prefs.currentCollectionHash = newHash
                        }
                    }
                }

                // Called after the preference is updated, so the listener sees the new current
                // collection.
                listener?.removeCollectionFragmentDidRemoveCollection(this@RemoveCollectionFragment)
                dismiss()
            }
        }
    }

    /**
     * Replaces the move dialog's callback and reports the result as a merge rather than a removal.
     */
    private val mergeListener = object : MoveCollectionFragment.MoveCollectionFragmentListener {
        override fun didMergeCollections(fragment: MoveCollectionFragment) {
            // A merge is reported through the merge callback.
            listener?.removeCollectionFragmentDidMergeCollection(this@RemoveCollectionFragment)
            dismiss()
        }
    }

    private var indeterminateLoadingFragment: IndeterminateLoadingFragment? = null

    open fun showIndeterminateLoadingDialog() {
        // Returns early if state is saved or an overlay is already present, so repeated taps add
        // no second overlay.
        if (childFragmentManager.isStateSaved || indeterminateLoadingFragment != null) {
            return
        }

        val dialog = IndeterminateLoadingFragment()
        val transaction = childFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            android.R.anim.fade_in,
            android.R.anim.fade_out,
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
        transaction.add(android.R.id.content, dialog, FRAGMENT_TAG_LOADING)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        transaction.commitAllowingStateLoss()

        // Remembered so hideIndeterminateLoadingDialog can remove this exact fragment.
        indeterminateLoadingFragment = dialog
    }

    open fun hideIndeterminateLoadingDialog() {
        // If state is saved the field stays set, so later show calls also return early.
        if (childFragmentManager.isStateSaved) {
            return
        }
        indeterminateLoadingFragment?.let {
            val transaction = childFragmentManager.beginTransaction()
            transaction.remove(it)
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            transaction.commitAllowingStateLoss()
            indeterminateLoadingFragment = null
        }
    }

    /**
     * Must return a fresh fragment; its listener and collectionHashToRemove are overwritten here.
     */
    abstract fun getNewMoveCollectionFragment(): MoveCollectionFragment

    abstract fun shouldShowMoveOption(): Boolean

    companion object {
        /**
         * Tags identify the overlay and the move dialog in childFragmentManager.
         */
        private const val FRAGMENT_TAG_LOADING = "FRAGMENT_TAG_LOADING"
        private const val FRAGMENT_TAG_MOVE_COLLECTION = "FRAGMENT_TAG_MOVE_COLLECTION"
    }
}
