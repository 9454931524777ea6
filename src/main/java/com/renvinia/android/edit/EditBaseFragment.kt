/*
 * Base class for one tab of an edit screen, where subclasses supply validation, prefill, loading
 * and saving while this class coordinates the shared steps. The collectible id is kept in a view
 * model backed by a SavedStateHandle. If the id arrives before that view model can be reached, it
 * waits in pendingCollectibleId until onCreate. getCollectible reads the id and caches the loaded
 * entity. Turning add-manually mode on or off runs configuration, the prefill steps and the
 * initial-value snapshot, in that order. Each pause copies the current inputs into the view model.
 */
package com.renvinia.android.edit

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.renvinia.android.CLZApplication
import com.renvinia.android.add.PrefillData
import com.renvinia.android.entity.Collectible
import com.renvinia.android.fragment.ManagePickListDetailFragment
import com.renvinia.android.fragment.RoboORMSherlockFragment
import com.renvinia.android.fragment.MultipleLookUpItemPickerFragment
import com.renvinia.android.fragment.SingleLookUpItemPickerFragment
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.delegate

abstract class EditBaseFragment : RoboORMSherlockFragment() {

    /**
     * Implemented by the host; every call from this class passes through the nullable
     * editFragmentListener, so nothing happens while it is unset.
     */
    interface EditFragmentListener {
        fun setExpandAppBar(expand: Boolean)
        fun requestPushMultipleValueFragment(fragment: MultipleLookUpItemPickerFragment, tag: String)
        fun requestPushSingleLookUpItemPickerFragment(fragment: SingleLookUpItemPickerFragment, tag: String)
        fun requestPushPickItemDetailFromBottom(fragment: ManagePickListDetailFragment, tag: String)
        fun shouldShowIndeterminateProgress()
        fun shouldHideIndeterminateProgress()
        fun didChangeValueForField(fragment: EditBaseFragment, fieldName: String)
    }

    private val database = CLZApplication.instance.database
    private var prefs: Prefs? = null

    /**
     * Once filled by getCollectible it is returned unchanged, even if setCollectibleId later
     * assigns a different id.
     */
    private var cachedCollectible: Collectible? = null
    /**
     * The setter runs on every assignment, even when the value does not change.
     * recordInitialValues comes last so the snapshot includes whatever applyPrefill and
     * prefillWithAddAutoValues wrote.
     */
    var inAddManuallyMode = false
        set(value) {
            field = value
            configureForAddManually()

            prefillData?.let {
                applyPrefill(it)
            }

            editPrefillValues?.let {
                prefillWithAddAutoValues(it)
            }

            recordInitialValues()
        }

    var editPrefillValues: EditPrefillValues? = null

    private val myViewModel by viewModels<MyViewModel>()
    private var pendingCollectibleId: Int? = null

    var prefillData: PrefillData? = null
    var editFragmentListener: EditFragmentListener? = null

    abstract val cantSaveMessages: List<String>

    /**
     * True only when the subclass reports no blocking messages.
     */
    fun canSave(): Boolean {
        return cantSaveMessages.isEmpty()
    }

    abstract val modifiedFieldNames: List<String>

    abstract val tabTitle: String

    /**
     * A cached entity is returned first. With no id it returns null. Otherwise the FULL data level
     * is loaded, and a null result is not cached, so the next call queries again.
     */
    suspend fun getCollectible(): Collectible? {
        cachedCollectible?.let {
            return it
        }

        val collectibleId = myViewModel.collectibleId ?: return null

        cachedCollectible = database.helper.getCollectible(collectibleId, Collectible.DataLevel.FULL)
        return cachedCollectible
    }

    open fun editFragmentWillBecomeActive() {}
    open fun editFragmentWillBecomeInactive() {}

    /**
     * prefs is assigned before super.onCreate. The pending id is applied after it, when the view
     * model can be reached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        prefs = CLZApplication.instance.prefs
        super.onCreate(savedInstanceState)

        pendingCollectibleId?.let {
            myViewModel.collectibleId = it
            pendingCollectibleId = null
        }
    }

    /**
     * Copies the current values into the view model, so loadValuesFromViewModel can restore them
     * later.
     */
    override fun onPause() {
        super.onPause()

        saveCurrentValuesToViewModel()
    }

    fun canPopBackStack(): Boolean {
        // isAdded is checked first because childFragmentManager throws when the fragment is not
        // attached.
        return isAdded && childFragmentManager.backStackEntryCount >= 1
    }

    fun popBackStack() {
        childFragmentManager.popBackStack()
    }

    abstract fun recordInitialValues()
    open fun prefillWithAddAutoValues(values: EditPrefillValues) {}
    open fun otherFragmentDidChangeValueForField(fragment: EditBaseFragment, fieldName: String) {}

    abstract fun configureForAddManually()

    private fun collapseAppBarIfNecessary() {
        editFragmentListener?.setExpandAppBar(false)
    }

    /**
     * Reaching the lazy viewModels delegate can throw before the fragment is attached. In that
     * case the id is held in pendingCollectibleId, and onCreate moves it over.
     */
    fun setCollectibleId(collectibleId: Int) {
        try {
            myViewModel.collectibleId = collectibleId
        } catch (_: Exception) {
            // The view model is not reachable yet; apply the id in onCreate
            pendingCollectibleId = collectibleId
        }
    }

    abstract fun validateInputs()
    abstract fun applyPrefill(prefillData: PrefillData)
    abstract fun loadFromCollectible(collectible: Collectible)
    abstract fun loadValuesFromViewModel()
    abstract fun saveCurrentValuesToViewModel()
    abstract fun saveToCollectible(collectible: Collectible)
    abstract fun clearViews()

    companion object {
        const val FRAGMENT_TAG_VALUE_DETAIL: String = "FRAGMENT_TAG_VALUE_DETAIL"
        const val FRAGMENT_TAG_VALUEPICKER: String = "FRAGMENT_TAG_VALUEPICKER"
    }

    /**
     * collectibleId is stored through the handle, so it lasts as long as the fragment's saved
     * state.
     */
    class MyViewModel(handle: SavedStateHandle) : ViewModel() {
        var collectibleId by handle.delegate<Int?>()
    }
}
