package com.renvinia.android.add

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.renvinia.android.CLZApplication
import com.renvinia.android.edit.EditLookUpItem
import com.renvinia.android.edit.EditMultipleLookUpItem
import com.renvinia.android.fragment.RoboORMSherlockFragment
import com.renvinia.android.lookupitempicker.MultipleLookUpItemPickerActivity
import com.renvinia.android.lookupitempicker.MultipleLookUpItemPickerActivityInput
import com.renvinia.android.lookupitempicker.SingleLookUpItemPickerActivity
import com.renvinia.android.lookupitempicker.SingleLookUpItemPickerActivityInput
import com.renvinia.android.pojo.ManagePickListInfo
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.getChosenPrefillOptions
import com.renvinia.databinding.FragmentQuickfillBinding

/**
 * The pre-fill screen: shows the chosen pre-fill fields of an edition, loads them from prefs and
 * stores them back. Subclasses create the fields and say which view belongs to each option.
 */
abstract class PrefillFragment : RoboORMSherlockFragment() {
    private val basePrefs: Prefs = CLZApplication.instance.prefs

    private var _binding: FragmentQuickfillBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; outside that it throws, which is why some
     * callers use _binding instead.
     */
    private val binding get() = _binding!!

    private var prefillOptions: PrefillActivityOptions? = null
    private var settingsMode = false
    private var addingAsMultiDisc = false
    private var numAddingAsMultiDisc = 0

    private lateinit var singleLookUpItemPickerActivityResultLauncher: ActivityResultLauncher<SingleLookUpItemPickerActivityInput>
    private lateinit var multipleLookUpItemPickerActivityResultLauncher: ActivityResultLauncher<MultipleLookUpItemPickerActivityInput>
    private var singleLookUpItemToPickFor: EditLookUpItem? = null
    private var multiLookUpItemToPickFor: EditMultipleLookUpItem? = null

    abstract val toolBarTitle: String
    abstract val alwaysShowText: String

    /**
     * In settings mode the screen only edits the stored values; no comics are being added.
     */
    protected val inSettingsMode: Boolean
        get() = settingsMode

    fun setPrefillOptions(options: PrefillActivityOptions?) {
        prefillOptions = options
    }

    fun setInSettingsMode(inSettingsMode: Boolean) {
        settingsMode = inSettingsMode
    }

    fun setAddingAsMultiDisc(adding: Boolean) {
        addingAsMultiDisc = adding
    }

    fun setNumAddingAsMultiDisc(num: Int) {
        numAddingAsMultiDisc = num
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The flag is set before the copy, so the field defaults are copied at most once per
        // install.
        if (!basePrefs.didCopyFieldDefaultsToPrefill) {
            basePrefs.didCopyFieldDefaultsToPrefill = true

            copyFieldDefaultsToPrefill()
        }

        // Launchers are registered in onCreate because AndroidX requires registration before the
        // fragment starts.
        singleLookUpItemPickerActivityResultLauncher = registerForActivityResult(SingleLookUpItemPickerActivity.Contract()) { result ->
            if (result != null) {
                // A null result leaves the field unchanged. The target is cleared either way, so a
                // later result cannot reach a stale field.
                singleLookUpItemToPickFor?.setValue(result.displayName)
            }
            singleLookUpItemToPickFor = null
        }

        multipleLookUpItemPickerActivityResultLauncher = registerForActivityResult(MultipleLookUpItemPickerActivity.Contract()) { result ->
            if (result != null) {
                // Null and empty names are dropped, so the field never gets blank chips.
                multiLookUpItemToPickFor?.setValues(result.map { it.displayName.takeUnless { name -> name.isNullOrEmpty() } }.filterNotNull())
            }
            multiLookUpItemToPickFor = null
        }

        // A dialog never pauses this screen, so the fields the picker chose are laid out when it goes.
        childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                // The dialog can be destroyed after this view is gone, and laying out then would
                // throw on the missing binding.
                if (f is PreFillFieldPickerDialogFragment && _binding != null) layoutChosenFields()
            }
        }, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentQuickfillBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.alwaysShowSwitch.text = alwaysShowText
        // The add button and the always-show switch only matter while adding.
        binding.addAutoAddButton.visibility = if (inSettingsMode) View.GONE else View.VISIBLE
        binding.settingsBar.visibility = if (inSettingsMode) View.GONE else View.VISIBLE

        // Subclasses create their fields first; then the chosen ones are laid out and filled.
        initializeViewsWith(view.context)
        layoutChosenFields()
        setInitialValues()

        binding.clearAllButton.setOnClickListener {
            // Clearing then reloading shows the emptied values in the fields at once.
            clearQuickFillValues()
            setInitialValues()
        }

        binding.addRemoveFieldsButton.setOnClickListener {
            // The values typed so far are kept, so they survive the re-layout after picking.
            saveQuickFillValues()
            // Shown on the child manager so the lifecycle callback registered in onCreate sees it
            // close.
            getNewQuickFillFieldPickerDialogFragment().show(childFragmentManager, FRAGMENT_TAG_FIELD_PICKER)
        }

        // The label names the collection status the add screen adds with.
        binding.addAutoAddButton.collectionStatus = basePrefs.addAutoCollectionStatus
        // Worded for adding a single item.
        binding.addAutoAddButton.setButtonText(AddAutoAddButton.getDefaultAddAutoButtonStringFor(1, basePrefs.addAutoCollectionStatus))
        binding.addAutoAddButton.addButtonListener = object : AddAutoAddButton.AddAutoAddButtonInterface {
            override fun addButtonPushed(addAutoAddButton: AddAutoAddButton) {
                // The values are stored before the result is built and the screen finishes.
                saveQuickFillValues()
                val data = Intent()
                data.putExtra(PreFillActivity.RESULT_EXTRA_QUICKFILLDATA, getQuickFillData())
                activity?.setResult(Activity.RESULT_OK, data)
                activity?.finish()
            }

            override fun addButtonOptionButtonPushed() {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Puts the view of each chosen option, in the chosen order, into the fields layout, sized by the
     * option's height and margins. Options without a view are skipped.
     */
    private fun layoutChosenFields() {
        // A view that still has a parent cannot be added again, so every re-layout starts from an
        // empty layout.
        removeCustomFieldsFromParent()

        val prefillOptionProvider = CLZApplication.instance.prefillOptionProvider
        for (option in basePrefs.getChosenPrefillOptions(prefillOptionProvider)) {
            val editView = getEditViewForOption(option) ?: continue
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                if (option.heightDp > 0) dpToPx(option.heightDp) else option.heightDp
            )
            layoutParams.setMargins(
                dpToPx(option.marginsDp.left), dpToPx(option.marginsDp.top),
                dpToPx(option.marginsDp.right), dpToPx(option.marginsDp.bottom)
            )
            binding.customFieldsLinearLayout.addView(editView, layoutParams)
        }
    }

    /**
     * Truncates, so 3dp at density 1.5 gives 4px, not 5.
     */
    private fun dpToPx(dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

    /**
     * Takes the field views out of the fields layout, so they can be laid out again.
     */
    open fun removeCustomFieldsFromParent() {
        // Uses _binding so a call with no view does nothing instead of throwing.
        _binding?.customFieldsLinearLayout?.removeAllViews()
    }

    /**
     * The shared fields have no view of their own here; subclasses map their options to views.
     */
    open fun getEditViewForOption(option: PrefillOption): View? = null

    open fun setInitialValues() {
        // Subclasses extend this to fill their own fields from prefs.
        binding.alwaysShowSwitch.isChecked = basePrefs.alwaysShowPreFill
    }

    open fun saveQuickFillValues() {
        _binding?.let {
            // Saving after the view is destroyed stores nothing.
            basePrefs.alwaysShowPreFill = it.alwaysShowSwitch.isChecked
        }
    }

    abstract fun getNewQuickFillFieldPickerDialogFragment(): PreFillFieldPickerDialogFragment

    abstract fun getQuickFillData(): PrefillData

    abstract fun initializeViewsWith(context: Context)

    abstract fun copyFieldDefaultsToPrefill()

    abstract fun clearQuickFillValues()

    /**
     * Opens the single-item picker for a pick list, preselecting the field's current value.
     */
    inner class PrefillLookUpItemFieldListener(val pickListInfo: ManagePickListInfo) : EditLookUpItem.LookUpItemFieldListener {
        override fun onLookUpItemFieldClicked(editLookUpItem: EditLookUpItem) {
            // The field is remembered because the result callback only receives the picked item.
            singleLookUpItemToPickFor = editLookUpItem
            singleLookUpItemPickerActivityResultLauncher.launch(SingleLookUpItemPickerActivityInput(pickListInfo, null, editLookUpItem.value))
        }
    }

    /**
     * Opens the multiple-item picker with the field's current values preselected.
     */
    inner class PrefillMultipleLookUpItemFieldListener(val pickListInfo: ManagePickListInfo) : EditMultipleLookUpItem.MultipleLookUpItemFieldListener {
        override fun onAddChipClicked(editMultipleLookUpItem: EditMultipleLookUpItem) {
            multiLookUpItemToPickFor = editMultipleLookUpItem
            multipleLookUpItemPickerActivityResultLauncher.launch(MultipleLookUpItemPickerActivityInput(pickListInfo, null, editMultipleLookUpItem.getValues()))
        }

        override fun onEditRowClick(editMultipleLookUpItem: EditMultipleLookUpItem, selectedRowIndex: Int) {

        }
    }

    companion object {
        const val FRAGMENT_TAG_FIELD_PICKER = "FRAGMENT_TAG_FIELD_PICKER"
    }
}
