/*
 * Builds an edit tab for user-defined fields. On creation it loads the field definitions from the
 * database, then onCreateView turns each definition into an edit field, chosen by its control and
 * storage types, and lays the fields out two per row inside a scroll view. The udfFields list
 * stays index-aligned with viewModel.udfDefinitions, and load, save, clear, prefill and change
 * detection all walk the two lists by position. Field values are copied into the view model as
 * initial and current snapshots so they can be compared or restored later. Lookup fields open
 * picker activities, and the view model keeps the id of the field being picked so the result can
 * be routed back to it.
 */
package com.renvinia.android.edit

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.renvinia.android.CLZApplication
import com.renvinia.android.add.PrefillData
import com.renvinia.android.add.customViewMargins
import com.renvinia.android.database.Database
import com.renvinia.android.database.SimpleLookupItem
import com.renvinia.android.debugLog
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.fragment.DatePickerFragment
import com.renvinia.android.fragment.ManagePickListDetailDisplaySortNamePersonFragment
import com.renvinia.android.fragment.ManagePickListDetailFragment
import com.renvinia.android.lookupitempicker.MultipleLookUpItemPickerActivity
import com.renvinia.android.lookupitempicker.MultipleLookUpItemPickerActivityInput
import com.renvinia.android.lookupitempicker.SingleLookUpItemPickerActivity
import com.renvinia.android.lookupitempicker.SingleLookUpItemPickerActivityInput
import com.renvinia.android.udf.UdfControlType
import com.renvinia.android.udf.UdfStorageType
import com.renvinia.android.util.CurrencyManager
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.udfCustomName
import com.renvinia.android.util.delegate
import com.renvinia.databinding.EditUdfFragmentNoUdfMessageBinding
import kotlinx.coroutines.runBlocking

abstract class EditUdfFragment : EditBaseFragmentMaterial() {
    
    private lateinit var scrollView: ScrollView
    /**
     * Taken from the application singleton when the fragment is constructed, so
     * CLZApplication.instance must already exist by then; the same holds for database and
     * currencyManager.
     */
    private val prefs: Prefs = CLZApplication.instance.prefs
    private val database: Database = CLZApplication.instance.database
    private val currencyManager: CurrencyManager = CLZApplication.instance.currencyManager
    
    /**
     * State that has to outlive the fragment's view. Every property goes through handle.delegate
     * with the default shown, so an unset entry reads as an empty list or null.
     */
    class MyViewModel(handle: SavedStateHandle) : ViewModel() {
        /**
         * Loaded in onCreate. Its order defines the index used by udfFields, initialValues and
         * currentValues.
         */
        var udfDefinitions: List<UdfDefinitionBase> by handle.delegate<List<UdfDefinitionBase>>(emptyList())
        /**
         * Snapshot taken by recordInitialValues and compared against the live values in
         * modifiedFieldNames.
         */
        var initialValues: List<UdfValue<out Any>> by handle.delegate<List<UdfValue<out Any>>>(emptyList())
        /**
         * Filled by saveCurrentValuesToViewModel and written back into the fields by
         * loadValuesFromViewModel.
         */
        var currentValues: List<UdfValue<out Any>> by handle.delegate<List<UdfValue<out Any>>>(emptyList())
        
        /**
         * fieldId of the combobox whose picker is open. It is set just before launch and cleared
         * when the result arrives, so a result delivered after recreation can still find its
         * target.
         */
        var singleLookUpItemToPickForId: String? by handle.delegate<String?>(null)
        
        /**
         * Plays the same role as the id above, but for the multi-value list picker.
         */
        var multipleLookUpItemToPickForId: String? by handle.delegate<String?>(null)
    }
    
    /**
     * Holds the edit fields in the same order as viewModel.udfDefinitions. onCreateView appends to
     * it and onDestroyView replaces it, so each position matches a definition index.
     */
    private var udfFields = mutableListOf<UdfEditField>()
    /**
     * Collects the row layouts and spacer views created while laying out fields in onCreateView.
     */
    private val additionalLayouts = mutableListOf<View>()
    
    private val viewModel: MyViewModel by viewModels()
    private lateinit var singleLookUpItemPickerActivityResultLauncher: ActivityResultLauncher<SingleLookUpItemPickerActivityInput>
    
    private lateinit var multipleLookUpItemPickerLauncher: ActivityResultLauncher<MultipleLookUpItemPickerActivityInput>
    
    /**
     * Maps a field's fieldId to its combobox field so a picker result can be routed back to the
     * field that launched the picker.
     */
    private val allSingleLookupPickers = mutableMapOf<String?, EditLookUpItem>()
    /**
     * Does the same lookup for multi-value list fields.
     */
    private val allMultiLookupPickers = mutableMapOf<String?, EditMultipleLookUpItem>()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        //register request to be able to get the activity result of the SingleLookUpItemPickerActivity
        singleLookUpItemPickerActivityResultLauncher =
            registerForActivityResult( SingleLookUpItemPickerActivity.Contract() )  { result ->
                
                //update the field that's being edited so the value gets saved
                if (result != null) {
                    // Uses the id saved before launch. If no field is registered under it, the
                    // picked value is dropped.
                    val singleLookupField = allSingleLookupPickers[viewModel.singleLookUpItemToPickForId]
                    if (singleLookupField != null) {
                        singleLookupField.value = result.displayName
                    }
                }
                viewModel.singleLookUpItemToPickForId = null //clear the setting that should have survived a recreation because we don't need it anymore
            }
        
        // Registered in onCreate because AndroidX requires result launchers to be registered
        // before the fragment is started.
        multipleLookUpItemPickerLauncher =
            registerForActivityResult( MultipleLookUpItemPickerActivity.Contract() )  { result ->
                
                //update the field that's being edited so the value gets saved
                if (result != null) {
                    val multipleLookupField = allMultiLookupPickers[viewModel.multipleLookUpItemToPickForId]
                    
                    if (multipleLookupField != null) {
                        // mapNotNull drops picked items that have no displayName. For example,
                        // three picked items with one unnamed give the field two values.
                        multipleLookupField.values = result.mapNotNull {
                            it.displayName
                        }
                    }
                }
                viewModel.multipleLookUpItemToPickForId = null //clear the setting that should have survived a recreation because we don't need it anymore
            }
        
        // Blocks the calling thread until the definitions are read. This must finish before
        // onCreateView, which builds one field per definition. It runs on every onCreate and
        // replaces any definitions restored from saved state.
        runBlocking {
            viewModel.udfDefinitions = database.helper.getUdfDefinitions()
        }
    }
    
    /**
     * Creates the edit field for one definition. The control type picks the widget; for currency,
     * percentage, size and weight, the storage type then chooses between the numerical and the
     * decimal variant. Combobox and list fields are also registered in the picker maps by fieldId.
     * onCreateView calls this once per definition.
     */
    fun getEditViewForUdfDefinition(udfDefinition: UdfDefinitionBase, context: Context) : UdfEditField {
        
        val controlType = udfDefinition.controlType
        if (controlType == null) {
            // requireNotNull(null) always throws IllegalArgumentException, so after this check
            // controlType is smart-cast to non-null and the when below needs no null branch.
            requireNotNull(null) { "null control type" }
        }
        
        val storageType = udfDefinition.storageType
        if (storageType == null) {
            // Uses the same pattern, so any definition without a storage type fails here, even
            // when its control type never reads the storage type.
            requireNotNull(null) { "null storage type" }
        }
        
        return when( controlType ) {
            UdfControlType.BOOLEAN -> {
                EditSwitchView(context, udfDefinition.name)
            }
            UdfControlType.CHECKLIST,
            UdfControlType.TAGLIST,
            UdfControlType.NAMELIST,
            UdfControlType.PERSONLIST -> {
                // Only PERSONLIST rows are editable through the detail screen; for the other list
                // types, onEditRowClick does nothing.
                val isAdvancePersonMultiLookUpItem = controlType == UdfControlType.PERSONLIST
                
                val multiLookupField = EditMultipleLookUpItem(  context,
                                                                udfDefinition.name,
                                                                isAdvancePersonMultiLookUpItem,
                                                                object : EditMultipleLookUpItem.MultipleLookUpItemFieldListener {
                                                                    override fun onAddChipClicked(multipleLookUpItem: EditMultipleLookUpItem ) {
                                                                        // The field id is stored before launching because
                                                                        // the result may arrive after the fragment has been
                                                                        // recreated.
                                                                        viewModel.multipleLookUpItemToPickForId = multipleLookUpItem.fieldId
                                                                        // The picker input carries the definition and the
                                                                        // field's current values.
                                                                        multipleLookUpItemPickerLauncher.launch( MultipleLookUpItemPickerActivityInput( null, udfDefinition, multipleLookUpItem.values ) )
                                                                    }
                                                                    
                                                                    override fun onEditRowClick(multipleLookUpItem: EditMultipleLookUpItem, row: Int ) {
                                                                        
                                                                        if (isAdvancePersonMultiLookUpItem) {
                                                                            val managePickListDetailFragment = ManagePickListDetailDisplaySortNamePersonFragment()
                                                                            val itemToPick =
                                                                                runBlocking {
                                                                                    // Resolves the tapped row's text to a lookup item,
                                                                                    // blocking until the database call returns.
                                                                                    // values[row] throws if row is out of range, and a
                                                                                    // null result passes a null item id in the
                                                                                    // arguments.
                                                                                    database.helper.udfGetOrInsertLookupItem( udfDefinition, multipleLookUpItem.values[row], null, false )
                                                                                }
                                                                            managePickListDetailFragment.setArguments(  null,
                                                                                                                        udfDefinition,
                                                                                                                        null,
                                                                                                                        false,
                                                                                                                        itemToPick?.id )
                                                                            managePickListDetailFragment.collectible = runBlocking{ getCollectible() }
                                                                            
                                                                            // requestClose and the dismiss listener both copy
                                                                            // the detail screen's current item name into the
                                                                            // same row, so the row is updated however the screen
                                                                            // closes. A null name leaves the row unchanged.
                                                                            managePickListDetailFragment.managePickListDetailFragmentListener = (object : ManagePickListDetailFragment.ManagePickListDetailFragmentListener {
                                                                                
                                                                                override fun requestClose( managePickListDetailFragment: ManagePickListDetailFragment ) {
                                                                                    val item = managePickListDetailFragment.currentLookupItem?.displayName
                                                                                    if ( item != null ) {
                                                                                        multipleLookUpItem.replaceValueAt( row, item )
                                                                                    }
                                                                                }
                                                                            })
                                                                            
                                                                            managePickListDetailFragment.setOnDismissListener { _ ->
                                                                                val item = managePickListDetailFragment.currentLookupItem?.displayName
                                                                                if ( item != null ) {
                                                                                    multipleLookUpItem.replaceValueAt( row, item )
                                                                                }
                                                                            }
                                                                            
                                                                            val editFragmentListener = this@EditUdfFragment.editFragmentListener
                                                                            // Without a listener, the detail fragment is built
                                                                            // but never shown.
                                                                            if ( editFragmentListener != null ) {
                                                                                editFragmentListener.requestPushPickItemDetailFromBottom( managePickListDetailFragment, "FRAGMENT_TAG_VALUE_DETAIL" )
                                                                            }
                                                                        }
                                                                    }
                                                                })
                
                // Registered so the multi-picker result callback in onCreate can find this field
                // by its fieldId.
                allMultiLookupPickers[multiLookupField.fieldId] = multiLookupField
                
                multiLookupField
            }
            UdfControlType.COMBOBOX -> {
                val lookupField = EditLookUpItem(   context,
                                                    udfDefinition.name,
                                                    object : EditLookUpItem.LookUpItemFieldListener {
                                                                    override fun onLookUpItemFieldClicked( singleLookUpItem: EditLookUpItem ) {
                                                                        // Stores the id first so the single-picker result
                                                                        // callback can find this field, then launches the
                                                                        // picker with the current value.
                                                                        viewModel.singleLookUpItemToPickForId = singleLookUpItem.fieldId
                                                                        singleLookUpItemPickerActivityResultLauncher.launch(SingleLookUpItemPickerActivityInput( null, udfDefinition, singleLookUpItem.value ) )
                                                                    }
                                                                })
                allSingleLookupPickers[lookupField.fieldId] = lookupField
                lookupField
            }
            UdfControlType.SELECT -> {
                
                val fixedListField = EditFixedListField(context)
                fixedListField.setTitle(udfDefinition.name)
                
                runBlocking {
                    // Options are read synchronously from the database. A lookup item with no
                    // displayName becomes an empty-string option, paired with its rawSortName.
                    fixedListField.setOptions(database.helper.udfGetLookupItems(udfDefinition).map { lookUpItem -> SimpleLookupItem(lookUpItem.displayName ?: "", lookUpItem.rawSortName) })
                }
                
                fixedListField
            }
            UdfControlType.BUTTONGROUP -> {
                
                val buttonGroupField = EditButtonGroupField(context)
                buttonGroupField.setTitle(udfDefinition.name)
                
                runBlocking {
                    // Loads its options the same way as the SELECT branch.
                    buttonGroupField.setOptions(database.helper.udfGetLookupItems(udfDefinition).map { lookUpItem -> SimpleLookupItem(lookUpItem.displayName ?: "", lookUpItem.rawSortName) })
                }
                
                buttonGroupField
            }
            UdfControlType.CURRENCY -> {
                
                // For currency fields, displayType holds the currency code, and the resolved
                // currency's symbol becomes the input prefix.
                val currencyCode = udfDefinition.displayType
                val currency = currencyManager.getCurrencyForCode(currencyCode)
                
                when (storageType) {
                    UdfStorageType.NUMBER -> {
                        val field = EditUdfNumericalWithPrefixField(context)
                        field.setTitle(udfDefinition.name)
                        field.setPrefixString(currency.symbol)
                        field
                    }
                    UdfStorageType.DECIMAL -> {
                        val field = EditUdfDecimalWithPrefixField(context)
                        field.setTitle(udfDefinition.name)
                        field.setPrefixString(currency.symbol)
                        field
                    }
                    else -> {
                        // Any storage type other than NUMBER or DECIMAL throws here.
                        requireNotNull(null) { "invalid storage type" }
                    }
                }
            }
            UdfControlType.DATE -> {
                val dateView = EditDateView( context, udfDefinition.name )
                
                dateView.editDateViewListener = ( object : EditDateView.EditDateViewListener
                {
                    override fun pickDateButtonPushed() {
                        // The picker opens on the date currently shown in the view, and its
                        // callback writes the chosen year, month and day straight back into the
                        // view.
                        val year = dateView.dateYear
                        val month = dateView.dateMonth
                        val day = dateView.dateDay
                        
                        val datePickerFragment = DatePickerFragment.newInstance( year, month, day ) { _: DatePickerFragment, y: Int, m: Int, d: Int ->
                            dateView.dateYear = y
                            dateView.dateMonth = m
                            dateView.dateDay = d
                        }
                        
                        // Shown through childFragmentManager, so the dialog belongs to this
                        // fragment.
                        datePickerFragment.show( childFragmentManager, "fragment_tag_edit_date" )
                    }
                })
                
                dateView.setTitle(udfDefinition.name)
                
                dateView
            }
            UdfControlType.DECIMAL -> {
                EditBigDecimalField( context, udfDefinition.name )
            }
            UdfControlType.NUMBER -> {
                EditNumberField( context, udfDefinition.name )
            }
            UdfControlType.PERCENTAGE -> {
                // The suffix is always "%"; the storage type only picks the numerical or decimal
                // field.
                when (storageType) {
                    UdfStorageType.NUMBER -> {
                        val field = EditUdfNumericalWithSuffixField(context)
                        field.setTitle(udfDefinition.name)
                        field.setSuffixString("%")
                        field
                    }
                    UdfStorageType.DECIMAL -> {
                        val field = EditUdfDecimalWithSuffixField(context)
                        field.setTitle(udfDefinition.name)
                        field.setSuffixString("%")
                        field
                    }
                    else -> requireNotNull( null ) { "invalid storage type" }
                }
            }
            UdfControlType.SIZE_MM,
            UdfControlType.SIZE_CM,
            UdfControlType.SIZE_IN -> {
                // controlType and storageType are non-null here because of the checks at the top,
                // so they can be passed as non-null parameters.
                getSizeEditField( context, udfDefinition.name, controlType, storageType )
            }
            UdfControlType.TEXT -> {
                EditTextField( context, udfDefinition.name )
            }
            UdfControlType.TEXTAREA -> {
                EditMultipleLineTextField( context, udfDefinition.name )
            }
            UdfControlType.TIME -> {
                val field = EditDurationField(context)
                field.setTitle(udfDefinition.name)
                field
            }
            UdfControlType.WEIGHT_G,
            UdfControlType.WEIGHT_KG,
            UdfControlType.WEIGHT_LB,
            UdfControlType.WEIGHT_OZ -> {
                // Unit handling lives in getWeightEditField, which mirrors the size branch.
                getWeightEditField( context, udfDefinition.name, controlType, storageType )
            }
        }
    }
    
    /**
     * Maps a size control type to its unit suffix and builds a numerical or decimal suffix field.
     * For example, SIZE_CM with DECIMAL storage gives an EditUdfDecimalWithSuffixField ending in
     * "cm". Any other control or storage type throws IllegalArgumentException.
     */
    private fun getSizeEditField(context: Context, name: String, controlType: UdfControlType, storageType: UdfStorageType ) : UdfEditField {
        val sizeString = when( controlType ) {
            UdfControlType.SIZE_MM -> "mm"
            UdfControlType.SIZE_CM -> "cm"
            UdfControlType.SIZE_IN -> "in"
            else -> requireNotNull( null ) { "invalid control type" }
        }
        
        when (storageType) {
            UdfStorageType.NUMBER -> {
                val field = EditUdfNumericalWithSuffixField(context)
                field.setTitle(name)
                field.setSuffixString(sizeString)
                return field
            }
            UdfStorageType.DECIMAL -> {
                val field = EditUdfDecimalWithSuffixField(context)
                field.setTitle(name)
                field.setSuffixString(sizeString)
                return field
            }
            else -> requireNotNull( null ) { "invalid storage type" }
        }
    }
    
    /**
     * Follows the same shape as getSizeEditField, but for weights. For example, WEIGHT_LB with
     * NUMBER storage gives an EditUdfNumericalWithSuffixField ending in "lb"; other control or
     * storage types throw.
     */
    private fun getWeightEditField( context: Context, name: String, controlType: UdfControlType, storageType: UdfStorageType ) : UdfEditField {
        val weightString = when( controlType ) {
            UdfControlType.WEIGHT_G -> "g"
            UdfControlType.WEIGHT_KG -> "kg"
            UdfControlType.WEIGHT_LB -> "lb"
            UdfControlType.WEIGHT_OZ -> "oz"
            else -> requireNotNull( null ) { "invalid control type" }
        }
        
        when (storageType) {
            UdfStorageType.NUMBER -> {
                val field = EditUdfNumericalWithSuffixField(context)
                field.setTitle(name)
                field.setSuffixString(weightString)
                return field
            }
            UdfStorageType.DECIMAL -> {
                val field = EditUdfDecimalWithSuffixField(context)
                field.setTitle(name)
                field.setSuffixString(weightString)
                return field
            }
            else -> requireNotNull( null ) { "invalid storage type" }
        }
    }
    
    override fun applyPrefill(prefillData: PrefillData) {
        
        val udfDefinitions =  viewModel.udfDefinitions
        
        // Pairs prefill values with fields by position. zip stops at the shortest of the prefill
        // list, udfFields and the definitions, so surplus entries on any side are ignored. Only
        // the field in each pair is written; the definition is not read.
        prefillData.udfPrefillValues.zip(udfFields.zip(udfDefinitions)).forEach { (udfPrefillValue, fieldAndDefinition) ->
            fieldAndDefinition.first.udfValue = udfPrefillValue.udfValue
        }
    }
    
    override fun clearViews() {
        val udfDefinitions = viewModel.udfDefinitions
        // Zipping with the definitions limits clearing to fields that have a matching definition.
        udfFields.zip(udfDefinitions).forEach { (field, _) ->
            field.udfClear()
        }
    }
    
    override val allEditLookUpItemFields: List<EditLookUpItem> get() {
        // Always empty; this tab routes lookup results through its own launchers and the two
        // picker maps.
        return emptyList()
    }
    
    override val allEditMultipleLookUpItemFields: List<EditMultipleLookUpItem> get() {
        return emptyList()
    }
    
    /**
     * Compares each field's current value with the snapshot from recordInitialValues and returns
     * at the first difference, as a one-element list holding that definition's name. If nothing
     * differs, the empty list is returned. For example, with fields A, B and C where B and C
     * changed, the result is [B]. udfFields and initialValues must have an entry for every
     * definition index, or the indexing throws.
     */
    override val modifiedFieldNames: List<String> get() {
        
        val fields: MutableList<String> = ArrayList()
        
        for (i in viewModel.udfDefinitions.indices) {
            val udfDefinition =  viewModel.udfDefinitions[i]
            val editField = udfFields[i]

            val intialValue = viewModel.initialValues[i]

            // != uses equals on the wrapped values, so two distinct but equal objects count as
            // unchanged.
            if ( editField.udfValue.value != intialValue.value ) {
                return listOf(udfDefinition.name)
            }
        }

        if (CLZApplication.DEBUG) {
            Log.d("UDF", "Modified fields: $fields")
        }
        
        return fields
    }
    override fun configureForAddManually() {
        //no-op
    }
    
    
    override val tabTitle: String get() {
        // Uses the custom tab name from prefs when one is set, otherwise the fixed text.
        val customName = prefs.udfCustomName
        return customName ?: "Custom Fields"
    }
    
    override val cantSaveMessages: List<String> get() {
        return emptyList()
    }
    
    override fun getViewHierarchyForPhone(context: Context): View {
        // Phone and tablet layouts share the same scroll view built in onCreateView.
        return scrollView
    }
    
    override fun getViewHierarchyForTablet(context: Context): View {
        return scrollView
    }
    
    override fun loadFromCollectible(collectible: Collectible) {
        // Reads each definition's value from the collectible into the field at the same position,
        // blocking until all fields are set.
        runBlocking {
            val udfDefinitions = viewModel.udfDefinitions
            val fields = udfFields
            fields.zip(udfDefinitions).forEach { (field, definition) ->
                field.udfValue = collectible.getUdf(definition)
            }
        }
    }
    
    override fun loadValuesFromViewModel() {
        // Restores values by position. Each index must exist in udfFields, so this must run after
        // onCreateView has built the fields.
        viewModel.currentValues.forEachIndexed { index, udfValue ->
            udfFields[index].udfValue = udfValue
        }
    }
    
    /**
     * Builds one field per definition and packs the fields into rows. A full-width field always
     * gets its own line, while two half-width fields share a horizontal row with equal weight.
     * rowLayout is non-null only while a row holds a single half-width field. For example, with
     * half A, half B, full C and half D: A opens a row, B closes it, C goes straight into the
     * column, and D opens a row that the padding step after the loop completes. With no
     * definitions, a message layout is shown instead.
     */
    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View {
        
        val context = inflater.context
        
        // scrollView is lateinit, so it must be assigned here before the view-hierarchy getters or
        // removeEditViewsFromParent read it.
        scrollView = ScrollView( context )
        
        val contentLayout = LinearLayout( context )
        contentLayout.setOrientation( LinearLayout.VERTICAL )
        contentLayout.layoutParams = ViewGroup. LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT )
        scrollView.addView( contentLayout )
        
        if (viewModel.udfDefinitions.isNotEmpty()) {
            var rowLayout: LinearLayout? = null
            for ( option in viewModel.udfDefinitions ) {
                debugLog( "Log", "option:" + option.title )
                
                val editView = getEditViewForUdfDefinition(option, context)
                
                // Appended in definition order, which keeps udfFields index-aligned with
                // viewModel.udfDefinitions.
                udfFields.add(editView)
                
                if ( rowLayout == null ) {
                    if ( editView.udfIsFullWidth() ) {
                        val fEditView = editView.view
                        fEditView.layoutParams = LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, editView.layoutParamHeightPx, 0.0f ).apply {
                            setMarginsDp( MarginsDp(2, editView.topOffsetDp, 2, 0 ) )
                        }
                        contentLayout.addView( fEditView )
                    } else {
                        rowLayout = LinearLayout( context )
                        rowLayout.orientation = LinearLayout.HORIZONTAL
                        rowLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f)
                        contentLayout.addView(rowLayout)
                        additionalLayouts.add(rowLayout)

                        val fEditView = editView.view
                        // Width 0 with weight 1 lets the two views of a row split its width
                        // equally.
                        fEditView.layoutParams = LinearLayout.LayoutParams(0, editView.layoutParamHeightPx, 1.0f).apply {
                            setMarginsDp( MarginsDp(2, editView.topOffsetDp, 2, 0 ) )
                        }
                        rowLayout.addView(fEditView)
                    }
                } else {
                    if ( editView.udfIsFullWidth() ) {
                        // A full-width field has arrived while a row holds one half-width field.
                        // An empty weighted spacer fills the row's right half, the full field goes
                        // below, and the row is closed.
                        val customLeftEditView = View( context )
                        additionalLayouts.add(customLeftEditView)

                        customLeftEditView.layoutParams = LinearLayout.LayoutParams( 0, 0, 1.0f ).apply {
                            setMarginsDp(customViewMargins )
                        }
                        rowLayout.addView( customLeftEditView )

                        val fEditView = editView.view
                        fEditView.layoutParams = LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, editView.layoutParamHeightPx, 0.0f ).apply {
                            setMarginsDp( MarginsDp(2, editView.topOffsetDp, 2, 0 ) )
                        }
                        contentLayout.addView( fEditView )
                        rowLayout = null
                    } else {
                        val fEditView = editView.view
                        fEditView.layoutParams = LinearLayout.LayoutParams( 0, editView.layoutParamHeightPx, 1.0f ).apply {
                            setMarginsDp( MarginsDp(2, editView.topOffsetDp, 2, 0 ) )
                        }
                        rowLayout.addView( fEditView )
                        // The second half-width field completes the row, so the next field starts
                        // a fresh one.
                        rowLayout = null
                    }
                }
            }
            
            // A row left with a single field would let that field's weight stretch it across the
            // whole row.
            if ( rowLayout != null ) {
                //fill the unfinished row with an empty view
                val customLeftEditView = View( context )
                additionalLayouts.add(customLeftEditView)
                customLeftEditView.layoutParams = LinearLayout.LayoutParams( 0, 0, 1.0f )
                    .apply { setMarginsDp( customViewMargins ) }
                
                rowLayout.addView( customLeftEditView )
            }
        } else {
            val firstTimeOverlayBinding = EditUdfFragmentNoUdfMessageBinding.inflate( inflater, container, false )
            
            contentLayout.addView( firstTimeOverlayBinding.root )
        }
        
        // The hierarchy built above lives in scrollView; the view returned here comes from the
        // base implementation.
        return super.onCreateView( inflater, container, savedInstanceState )
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // onCreateView appends to udfFields, so a fresh list here stops a rebuilt view from
        // doubling the list and shifting the indices.
        udfFields = mutableListOf()
    }
    
    /**
     * Snapshots every field's value, in order, into the view model for modifiedFieldNames. Call
     * this after the fields are loaded, or the baseline is whatever they held at that moment.
     */
    override fun recordInitialValues() {
        run {
            val list = mutableListOf<UdfValue<out Any>>()
            for ( udfEditField in this.udfFields ) {
                list.add(udfEditField.udfValue as UdfValue<out Any>)
            }
            viewModel.initialValues = list
        }
    }
    
    override fun removeEditViewsFromParent() {
        removeFromParent( scrollView )
    }
    
    /**
     * Takes the same snapshot into currentValues, which loadValuesFromViewModel later writes back.
     */
    override fun saveCurrentValuesToViewModel() {
        val currentValues = mutableListOf<UdfValue<out Any>>()
        for ( udfEditField in udfFields) {
            currentValues.add(udfEditField.udfValue as UdfValue<out Any>)
        }
        viewModel.currentValues = currentValues
    }
    
    /**
     * Writes each field's value into the collectible under its definition, by position, blocking
     * until done. zip skips any field that has no definition.
     */
    override fun saveToCollectible(collectible: Collectible) {
        runBlocking {
            val udfDefinitions = viewModel.udfDefinitions
            val fields = udfFields
            fields.zip(udfDefinitions).forEach { (field, definition) ->
                val value = field.udfValue
                collectible.setUdf(definition, value)
            }
        }
    }
    
    /**
     * Runs udfValidate on every field in order. Nothing is collected here, and cantSaveMessages
     * stays empty.
     */
    override fun validateInputs() {
        udfFields.forEach { field ->
            field.udfValidate()
        }
    }
    
    companion object
    
    
}
