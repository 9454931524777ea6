/*
 * Edits the key fields of a comic (key choice, key reason and key categories) as one tab of an
 * edit screen whose base class calls the overrides below. Values move between three edit views and
 * three stores: the SavedStateHandle-backed view model for in-progress values, a second snapshot
 * in the same model for change detection, and the Comic entity itself. The key choice is held as a
 * selected index and turned back into a Key through Key.getOrderedKeys() in every direction. The
 * views are built before super.onCreateView runs, so any override the base class reaches from
 * there finds the lateinit fields set.
 */
package com.renvinia.android.edit

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.renvinia.android.add.PrefillData
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.Comic
import com.renvinia.android.entity.KeyCategory
import com.renvinia.android.enums.Key
import com.renvinia.android.util.notEqualsIgnoreNull

class EditKeyFragment : EditBaseFragmentMaterial() {

    /**
     * Each property reads and writes the SavedStateHandle directly, so the values outlive process
     * recreation. An absent key reads back as Key.NO, absent categories as an empty list, and an
     * absent reason as null. The initial properties hold the snapshot taken by
     * recordInitialValues, while the plain ones hold the values stored by
     * saveCurrentValuesToViewModel.
     */
    class MyViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

        var initialKey: Key
            get() = savedStateHandle.get<Key?>(KEY_INITIAL_KEY) ?: Key.NO
            set(value) { savedStateHandle[KEY_INITIAL_KEY] = value }

        var initialKeyCategory: List<String>
            get() = savedStateHandle.get<List<String>?>(KEY_INITIAL_KEY_CATEGORY) ?: emptyList()
            set(value) { savedStateHandle[KEY_INITIAL_KEY_CATEGORY] = value }

        var initialKeyReason: String?
            get() = savedStateHandle[KEY_INITIAL_KEY_REASON]
            set(value) { savedStateHandle[KEY_INITIAL_KEY_REASON] = value }

        var key: Key
            get() = savedStateHandle.get<Key?>(KEY_KEY) ?: Key.NO
            set(value) { savedStateHandle[KEY_KEY] = value }

        var keyCategory: List<String>
            get() = savedStateHandle.get<List<String>?>(KEY_KEY_CATEGORY) ?: emptyList()
            set(value) { savedStateHandle[KEY_KEY_CATEGORY] = value }

        var keyReason: String?
            get() = savedStateHandle[KEY_KEY_REASON]
            set(value) { savedStateHandle[KEY_KEY_REASON] = value }

        /**
         * Each name is a separate slot in the handle, and renaming one makes values saved under
         * the old name unreadable.
         */
        companion object {
            private const val KEY_INITIAL_KEY = "initialKey"
            private const val KEY_INITIAL_KEY_CATEGORY = "initialKeyCategory"
            private const val KEY_INITIAL_KEY_REASON = "initialKeyReason"
            private const val KEY_KEY = "key"
            private const val KEY_KEY_CATEGORY = "keyCategory"
            private const val KEY_KEY_REASON = "keyReason"
        }
    }

    override val tabTitle: String = "Key"

    /**
     * The model is scoped to this fragment, so it is shared by every override that touches the
     * view model here.
     */
    private val viewModel by viewModels<MyViewModel>()

    /**
     * Reading any of these before onCreateView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var keyComicEdit: EditSingleSelectViewNew
    private lateinit var keyReasonEdit: EditClearableTextField
    private lateinit var keyCategoryEdit: EditMultipleLookUpItem

    /**
     * This tab has no single lookup fields, and keyCategoryEdit is its only multiple lookup field.
     */
    override val allEditLookUpItemFields: List<EditLookUpItem>
        get() = emptyList()

    override val allEditMultipleLookUpItemFields: List<EditMultipleLookUpItem>
        get() = listOf(keyCategoryEdit)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = inflater.context

        // Key.getOrderedKeys() fixes the order of these choices, so a selectedIndex maps straight back
        // to a Key through Key.getOrderedKeys()[index].
        val keyDisplayNames = Key.getOrderedKeys().map { it.displayName }
        keyComicEdit = EditSingleSelectViewNew(context, "Key Comic", keyDisplayNames, Key.getDefaultKey().displayName, 80)
        keyReasonEdit = EditClearableTextField(context, "Key Reason")
        keyCategoryEdit = EditMultipleLookUpItem(
            context,
            "Key Category",
            false,
            MultipleLookUpItemFieldListenerImpl(KeyCategory::class.java)
        )

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Manual add needs no extra setup on this tab.
     */
    override fun configureForAddManually() { }

    override fun clearViews() {
        keyComicEdit.clearValue()
        keyReasonEdit.clearValue()
        keyCategoryEdit.clearValue()
    }

    override fun applyPrefill(prefillData: PrefillData) {
        // No values to prefill
    }

    /**
     * No field on this tab ever blocks saving.
     */
    override val cantSaveMessages: List<String>
        get() = emptyList()

    /**
     * Stores what the views show right now, so that loadValuesFromViewModel can put it back after
     * the views are rebuilt.
     */
    override fun saveCurrentValuesToViewModel() {
        viewModel.apply {
            key = Key.getOrderedKeys()[keyComicEdit.selectedIndex]
            keyReason = keyReasonEdit.value
            keyCategory = keyCategoryEdit.values
        }
    }

    override fun loadValuesFromViewModel() {
        // indexOf gives -1 when the stored key is not in Key.getOrderedKeys(), and that index is then
        // read back through Key.getOrderedKeys()[selectedIndex] when saving or comparing.
        keyComicEdit.selectedIndex = Key.getOrderedKeys().indexOf(viewModel.key)
        keyReasonEdit.value = viewModel.keyReason
        keyCategoryEdit.setValues(viewModel.keyCategory)
    }

    /**
     * The snapshot is read from the views rather than from the entity, so it matches whatever was
     * loaded into them just before this call.
     */
    override fun recordInitialValues() {
        viewModel.apply {
            initialKey = Key.getOrderedKeys()[keyComicEdit.selectedIndex]
            initialKeyReason = keyReasonEdit.value
            initialKeyCategory = keyCategoryEdit.values
        }
    }

    /**
     * The categories are compared with list equality, which counts order. For example, an initial
     * ["x", "y"] against a current ["y", "x"] reports "Key Category" as modified.
     */
    override val modifiedFieldNames: List<String>
        get() = buildList {
            if (viewModel.initialKey != Key.getOrderedKeys()[keyComicEdit.selectedIndex])
                add("Key Comic")
            if (viewModel.initialKeyReason.notEqualsIgnoreNull(keyReasonEdit.value))
                add("Key Reason")
            if (viewModel.initialKeyCategory != keyCategoryEdit.values)
                add("Key Category")
        }

    /**
     * A Collectible that is not a Comic leaves all three views as they were.
     */
    override fun loadFromCollectible(collectible: Collectible) {
        if (collectible is Comic) {
            keyComicEdit.selectedIndex = Key.getOrderedKeys().indexOf(collectible.key)
            keyReasonEdit.value = collectible.keyReason
            // Categories are read as a string list here and written back through setKeyCategories
            // when saving.
            keyCategoryEdit.setValues(collectible.keyCategoryStringList)
        }
    }

    /**
     * The key is taken from the selected index through the same Key.getOrderedKeys() order used to
     * build the choices.
     */
    override fun saveToCollectible(collectible: Collectible) {
        // A Collectible that is not a Comic is left unchanged.
        if (collectible is Comic) {
            collectible.apply {
                key = Key.getOrderedKeys()[keyComicEdit.selectedIndex]
                keyReason = keyReasonEdit.value
                setKeyCategories(keyCategoryEdit.values)
            }
        }
    }

    override fun validateInputs() {
        keyComicEdit.validateValue()
        keyReasonEdit.validateValue()
        keyCategoryEdit.validateValue()
    }

    /**
     * All three views get the same layout parameters: full width, wrapped height, weight 1 and the
     * margins 4, 7, 4 and 2 passed to setMarginsDp. The ScrollView lets the column scroll when it
     * is taller than the screen.
     */
    override fun getViewHierarchyForPhone(context: Context): View =
        ScrollView(context).apply {
            addView(
                LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    keyComicEdit.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1f
                    ).apply { setMarginsDp(4, 7, 4, 2) }
                    addView(keyComicEdit)
                    keyReasonEdit.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1f
                    ).apply { setMarginsDp(4, 7, 4, 2) }
                    addView(keyReasonEdit)
                    keyCategoryEdit.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1f
                    ).apply { setMarginsDp(4, 7, 4, 2) }
                    addView(keyCategoryEdit)
                }
            )
        }

    /**
     * Tablets reuse the phone column unchanged.
     */
    override fun getViewHierarchyForTablet(context: Context): View = getViewHierarchyForPhone(context)

    /**
     * An Android View can have only one parent, and adding one that is still attached throws
     * IllegalStateException. Detaching the views here lets the same instances go into a newly
     * built hierarchy.
     */
    override fun removeEditViewsFromParent() {
        removeFromParent(keyComicEdit)
        removeFromParent(keyReasonEdit)
        removeFromParent(keyCategoryEdit)
    }

}
