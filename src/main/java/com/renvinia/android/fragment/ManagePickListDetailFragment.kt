/*
 * Shows a dialog for creating or editing one pick-list entry: either a lookup item of a pick-list
 * class, or a lookup item belonging to a user-defined field definition. On first creation,
 * onCreate copies the fragment arguments into a view model backed by SavedStateHandle. It then
 * picks a DataSource strategy that hides which kind of item and database calls are involved, while
 * subclasses supply the form fields through abstract hooks. Pressing OK validates the input,
 * inserts or updates the item through the data source, marks every collectible that uses the item
 * dirty and saves it, sets the activity result and dismisses. setArguments must be called before
 * the fragment is created, because onCreate throws when neither a pick-list identifier nor a field
 * definition is present.
 */
package com.renvinia.android.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.renvinia.CLZStringUtils
import com.renvinia.R
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplication
import com.renvinia.android.database.Database
import com.renvinia.android.database.udfGetCollectiblesForLookupItem
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.LookUpItem
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.entity.UdfLookupBase
import com.renvinia.android.lookupitempicker.ILookupItem
import com.renvinia.android.picklists.PickListInfoProvider
import com.renvinia.android.pojo.ManagePickListInfo
import com.renvinia.android.util.delegate
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Subclasses own the form: they read and fill the edit fields, report changes and copy values onto
 * the item, while this class runs validation, persistence and the dialog lifecycle.
 */
abstract class ManagePickListDetailFragment : OptionalFullscreenDialogFragment() {

    /**
     * State lives here rather than in fragment fields, so it survives both configuration changes
     * and process recreation.
     */
    internal val viewModel: MyViewModel by viewModels()

    /**
     * Assigned in onCreate, so windowTitle and the OK handler must not run before it; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var dataSource: DataSource
    internal val database: Database = CLZApplication.instance.database
    val pickListInfoProvider: PickListInfoProvider = CLZApplication.instance.pickListInfoProvider
    val appConstants: AppConstants = CLZApplication.instance.appConstants
    var collectible: Collectible? = null
    /**
     * Used only by the negative buttons of the two warning dialogs to ask the host to close this
     * editor.
     */
    var managePickListDetailFragmentListener: ManagePickListDetailFragmentListener? = null
    /**
     * Looked up in onStart and read by updateWarning in onResume, which runs after onStart, so the
     * lookup is done before its visibility is set.
     */
    private var mWarningTextView: TextView? = null

    interface ManagePickListDetailFragmentListener {
        fun requestClose(fragment: ManagePickListDetailFragment)
    }

    /**
     * Resolved from the provider on every read; it is null when no pick-list identifier was given,
     * which is the field-definition mode.
     */
    val managePickListInfo: ManagePickListInfo?
        get() {
            viewModel.managePickListInfoIdentifier?.let {
                return pickListInfoProvider.getPickListInfoForIdentifier(it)
            }
            return null
        }

    /**
     * Backs items that belong to a pick-list class; every member needs managePickListInfo to
     * resolve.
     */
    inner class LookupItemDataSource : DataSource() {

        override fun getWindowTitle(): String {
            return if (viewModel.lookupItemId == null) {
                "New " + managePickListInfo?.title
            } else {
                "Edit " + managePickListInfo?.title
            }
        }

        /**
         * Returns null for a new entry (no id yet) but throws when the pick list has no lookup
         * item class.
         */
        override suspend fun getCurrentLookupItem(): ILookupItem? {
            val lookupItemClass = managePickListInfo?.lookupItemClass
            if (lookupItemClass != null) {
                viewModel.lookupItemId?.let { lookupItemID ->
                    return database.helper.getLookupItemById(lookupItemClass, lookupItemID)
                }
                return null
            }
            throw IllegalStateException("no lookupitem class")
        }

        /**
         * Writes the new id into the view model, so a later getCurrentLookupItem call returns this
         * item instead of null.
         */
        override suspend fun insertLookupItem(displayName: String): ILookupItem {
            val lookupItemClass = managePickListInfo?.lookupItemClass

            if (lookupItemClass != null) {
                // The name comes from the form rather than the parameter; a get-or-insert call may
                // hand back an item that already exists.
                val lookUpItem = database.getOrInsertLookUpItem(lookupItemClass, getEnteredDisplayName())
                viewModel.lookupItemId = lookUpItem?.id
                return lookUpItem!!
            }

            throw IllegalStateException("no lookupitem class")
        }

        override suspend fun lookupItemWithNameExists(name: String): Boolean {
            // The check is scoped to this pick list's lookup item class, so the same name may
            // exist in other lists.
            return database.helper.lookUpItemExists(name, managePickListInfo!!.lookupItemClass)
        }

        override suspend fun saveLookupItemChanges(item: ILookupItem) {
            database.helper.saveLookupItemChanges(item as LookUpItem)
        }

        override suspend fun getCollectiblesForLookUpItem(item: ILookupItem): List<Collectible> {
            // The helper's result is cast unchecked to List<Collectible>; a wrong element type
            // would fail only when an element is used.
            @Suppress("UNCHECKED_CAST")
            return database.helper.getCollectiblesForLookUpItem(item as LookUpItem) as List<Collectible>
        }

        override suspend fun doAdditionalMarkingForModificationsToLookUpItem(item: ILookupItem) {
            database.helper.doAdditionalMarkingForModificationsToLookUpItem(item as LookUpItem)
        }
    }

    /**
     * Backs items of a user-defined field; every member except the empty marking step requires
     * viewModel.udfDefinition and throws through !! when it is null.
     */
    inner class UdfDataSource : DataSource() {

        override fun getWindowTitle(): String {
            return if (viewModel.lookupItemId == null) {
                "New " + viewModel.udfDefinition!!.name
            } else {
                "Edit " + viewModel.udfDefinition!!.name
            }
        }

        override suspend fun getCurrentLookupItem(): ILookupItem? {
            viewModel.udfDefinition?.let { udfDefinition ->

                viewModel.lookupItemId?.let { lookupItemId ->
                    return database.helper.udfGetLookupItemById(udfDefinition, lookupItemId)
                }
                return null
            }
            throw IllegalStateException("no udfdefinition found")
        }

        override suspend fun insertLookupItem(displayName: String): ILookupItem {
            // Unlike the pick-list variant, this passes both the entered display name and the
            // entered sort name into the get-or-insert call.
            return database.helper.udfGetOrInsertLookupItem(viewModel.udfDefinition!!, getEnteredDisplayName(), getEnteredSortName(), true)
        }

        override suspend fun lookupItemWithNameExists(name: String): Boolean {
            return database.helper.udfLookupItemExists(viewModel.udfDefinition!!, name)
        }

        override suspend fun saveLookupItemChanges(item: ILookupItem) {
            database.helper.udfSaveLookupItemChanges(item as UdfLookupBase)
        }

        override suspend fun getCollectiblesForLookUpItem(item: ILookupItem): List<Collectible> {
            return database.helper.udfGetCollectiblesForLookupItem(viewModel.udfDefinition!!, item as UdfLookupBase)
        }

        /**
         * Field items need no extra marking step after a save, so this is deliberately empty.
         */
        override suspend fun doAdditionalMarkingForModificationsToLookUpItem(item: ILookupItem) {
        }
    }

    /**
     * Strategy chosen once in onCreate; the OK handler calls only these members, so the same flow
     * serves both kinds of item.
     */
    abstract class DataSource {
        abstract fun getWindowTitle(): String
        abstract suspend fun getCurrentLookupItem(): ILookupItem?
        abstract suspend fun insertLookupItem(displayName: String): ILookupItem
        abstract suspend fun lookupItemWithNameExists(name: String): Boolean
        abstract suspend fun saveLookupItemChanges(item: ILookupItem)
        abstract suspend fun getCollectiblesForLookUpItem(item: ILookupItem): List<Collectible>
        abstract suspend fun doAdditionalMarkingForModificationsToLookUpItem(item: ILookupItem)
    }

    /**
     * Only the negative button closes the editor, through the host listener; the other buttons
     * leave it open so the user can correct the input.
     */
    private val mEmptyDisplayNameDialogListener: ThreeButtonDialogFragment.OnButtonClickListener = object : ThreeButtonDialogFragment.OnButtonClickListener {

        override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
        }

        override fun onNeutralButtonClicked(fragment: ThreeButtonDialogFragment) {
        }

        override fun onNegativeButtonClicked(fragment: ThreeButtonDialogFragment) {
            managePickListDetailFragmentListener?.requestClose(this@ManagePickListDetailFragment)
        }
    }

    private val mAlreadyExistsDialogListener: ThreeButtonDialogFragment.OnButtonClickListener = object : ThreeButtonDialogFragment.OnButtonClickListener {

        override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
        }

        override fun onNeutralButtonClicked(fragment: ThreeButtonDialogFragment) {
        }

        override fun onNegativeButtonClicked(fragment: ThreeButtonDialogFragment) {
            managePickListDetailFragmentListener?.requestClose(this@ManagePickListDetailFragment)
        }
    }

    abstract override fun getLayoutResourceID(): Int

    /**
     * Copies the form values onto the item. It is called before every save, so fields beyond the
     * display name also reach the database.
     */
    abstract fun setChanges(item: ILookupItem)
    /**
     * The name clash check on an edit runs only when this returns true, so saving an unchanged
     * name does not match the item itself.
     */
    abstract fun didChangeIdentifyingFields(): Boolean
    abstract fun recordInitialValues()
    abstract fun fillFields()
    abstract fun didValuesChange(): Boolean
    abstract fun getEnteredSortName(): String
    abstract fun getEnteredDisplayName(): String
    abstract fun hasEmptyField(): Boolean

    override fun windowTitle(): String {
        return dataSource.getWindowTitle()
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    /**
     * A touch outside the dialog does not close it, so unsaved edits are not lost.
     */
    override fun dismissOnTouchOutside(): Boolean {
        return false
    }

    abstract fun getFirstEditText(): EditText?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments are read only on first creation. After recreation the view model already holds
        // restored values, including an id assigned by an insert, which the arguments would
        // overwrite.
        if (savedInstanceState == null) {
            viewModel.managePickListInfoIdentifier = arguments?.getString(ARG_MANAGE_PICK_LIST_INFO_IDENTIFIER)
            viewModel.queryString = arguments?.getString(ARG_QUERY_STRING)
            viewModel.hideWarning = arguments?.getBoolean(ARG_HIDE_WARNING) ?: false
            // The id is only stored when one was given, so a missing key means a new item
            viewModel.lookupItemId = if (arguments?.containsKey(ARG_LOOKUPITEM_ID) == true) arguments?.getInt(ARG_LOOKUPITEM_ID) else null
            viewModel.udfDefinition = arguments?.getSerializable(ARG_UDF_DEFINITION) as? UdfDefinitionBase
        }

        // When both values are present, the pick-list identifier wins.
        if (viewModel.managePickListInfoIdentifier != null) {
            dataSource = LookupItemDataSource()
        } else if (viewModel.udfDefinition != null) {
            dataSource = UdfDataSource()
        } else {
            throw IllegalStateException("fragment needs a valid managePickListInfoIdentifier or udfDefinition")
        }

        setHasOptionsMenu(false)

        // The tags match the ones used by the show methods, so each tagged dialog reaches the
        // listener objects of this fragment instance.
        ThreeButtonDialogFragment.bindListener(childFragmentManager, FRAGMENT_TAG_DIALOG_ALEADY_EXISTS, mAlreadyExistsDialogListener)
        ThreeButtonDialogFragment.bindListener(childFragmentManager, fragmentTagDialogEmpty, mEmptyDisplayNameDialogListener)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
        inflater.inflate(R.menu.managepicklist_details, menu)
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)

        // Hides the soft keyboard once the dialog is gone; HIDE_IMPLICIT_ONLY leaves a keyboard
        // that the user opened explicitly.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

        imm?.apply {
            toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Does nothing when the fragment is detached; otherwise it reports didChange under result code
     * 578.
     */
    private fun saveActivityResults() {
        (activity ?: return).apply {
            val intent = Intent()
            intent.putExtra("RESULT_KEY_DID_CHANGE", didChange())
            setResult(578, intent)
        }
    }

    /**
     * runBlocking blocks the calling thread until the data source query returns, so reading this
     * on the main thread stalls the UI for that time.
     */
    val currentLookupItem: ILookupItem?
        get() = runBlocking { dataSource.getCurrentLookupItem() }

    fun getEditTextForID(resourceID: Int): EditText? {
        // The cast is nullable, but a non-null view that is not an EditText throws
        // ClassCastException.
        return getViewForID(resourceID) as EditText?
    }

    override fun onResume() {
        super.onResume()

        // A Handler created here uses the main looper, and the keyboard request for the first edit
        // field runs 100 ms later.
        Handler().postDelayed({
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

            imm?.apply {
                showSoftInput(getFirstEditText(), InputMethodManager.SHOW_IMPLICIT)
            }
        }, 100L)

        updateWarning()

        (dialog as AlertDialog?)?.apply {
            getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // The coroutine is tied to the fragment lifecycle and is cancelled if the fragment
                // is destroyed mid-save.
                lifecycleScope.launch {
                    val currentLookupItem = dataSource.getCurrentLookupItem()
                    val lookUpItem: ILookupItem

                    // A null item means there is no stored id, so this press creates a new entry.
                    if (currentLookupItem == null) {
                        // insert the lookupitem

                        if (hasEmptyField()) {
                            showEmptyDisplayNameDialog()
                            return@launch
                        }
                        if (dataSource.lookupItemWithNameExists(getEnteredDisplayName())) {
                            showAlreadyExistsDialog()
                            return@launch
                        }
                        // Set before the insert, so the result reports a change even though no
                        // value comparison is made for new items.
                        viewModel.didChange = true

                        lookUpItem = dataSource.insertLookupItem(getEnteredDisplayName())
                        viewModel.lookupItemId = lookUpItem.id
                        setChanges(lookUpItem)
                        dataSource.saveLookupItemChanges(lookUpItem)
                    } else {
                        lookUpItem = currentLookupItem
                        // update lookupitem

                        if (hasEmptyField()) {
                            showEmptyDisplayNameDialog()
                            return@launch
                        }

                        // Example: renaming an entry to the name of an existing entry fails here,
                        // while editing only non-identifying fields skips the lookup.
                        if (didChangeIdentifyingFields()) {
                            val alreadyExists = dataSource.lookupItemWithNameExists(getEnteredDisplayName())
                            if (alreadyExists) {
                                showAlreadyExistsDialog()
                                return@launch
                            }
                        }

                        // The or keeps a true from an earlier save in this fragment.
                        viewModel.didChange = viewModel.didChange or didValuesChange()

                        // With nothing changed, the dialog reports the result and closes without
                        // writing the item or touching any collectibles.
                        if (!didValuesChange()) {
                            saveActivityResults()
                            dismiss()
                            return@launch
                        }

                        setChanges(lookUpItem)
                        dataSource.saveLookupItemChanges(lookUpItem)
                        dataSource.doAdditionalMarkingForModificationsToLookUpItem(lookUpItem)
                    }

                    // mark items for rewrite

                    val coll = dataSource.getCollectiblesForLookUpItem(lookUpItem)
                    for (thisItem in coll) {
                        thisItem.setDirty(true)
                        database.helper.saveCollectibleChanges(thisItem, true, true)
                    }
                    // The result is set before dismissing, so the host activity sees it when this
                    // dialog closes.
                    saveActivityResults()
                    dismiss()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Example: with a title T for which CLZStringUtils.beginsWithVowel returns true, the text
        // starts "Note: you are editing an T entry."; the collectible name is lowercased with the
        // default locale.
        mWarningTextView = getViewForID(R.id.warningmsg) as TextView?
        if (mWarningTextView != null) {
            val managePickListInfo = managePickListInfo
            mWarningTextView!!.text = "Note: you are editing a" +
                (if (CLZStringUtils.beginsWithVowel(managePickListInfo?.title)) "n " else " ") +
                    managePickListInfo?.title + " entry.\n" +
                    "Any changes you make here will affect all " + appConstants.collectibleName.lowercase(Locale.getDefault()) +
                    " entries that also use this " + managePickListInfo?.title + " item."
        }
    }

    fun didChange(): Boolean {
        return viewModel.didChange
    }

    /**
     * Only non-null values are stored. Leaving out lookupItemId makes onCreate treat the dialog as
     * creating a new item, and it throws when neither of the first two values is given.
     */
    fun setArguments(managePickListInfoIdentifier: String?, udfDefinitionBase: UdfDefinitionBase?, queryString: String?, hideWarning: Boolean, lookupItemId: Int?) {
        val args = Bundle()
        managePickListInfoIdentifier?.let {
            args.putString(ARG_MANAGE_PICK_LIST_INFO_IDENTIFIER, it)
        }
        udfDefinitionBase?.let {
            args.putSerializable(ARG_UDF_DEFINITION, it)
        }
        queryString?.let {
            args.putString(ARG_QUERY_STRING, it)
        }
        args.putBoolean(ARG_HIDE_WARNING, hideWarning)
        lookupItemId?.let {
            args.putInt(ARG_LOOKUPITEM_ID, it)
        }
        arguments = args
    }

    override fun desiredDialogWidthDP(): Int {
        // The width in dp passed to the base dialog sizing; the height wraps its content.
        return 372
    }

    override fun desiredDialogHeightDP(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun setDialogButtons(builder: AlertDialog.Builder) {
        // Both handlers are empty: onResume replaces the positive button's listener, and Cancel
        // just closes through AlertDialog's default dismissal.
        builder.setPositiveButton("OK") { dialog: DialogInterface?, which: Int -> }.setNegativeButton("Cancel") { dialog: DialogInterface?, which: Int -> }
    }

    private fun updateWarning() {
        val hide = viewModel.hideWarning
        // The warning is hidden when the arguments asked for it and shown otherwise.
        mWarningTextView?.visibility = if (hide) View.GONE else View.VISIBLE
    }

    private fun showAlreadyExistsDialog() {
        ThreeButtonDialogFragment.newInstance(null, "This item already exists", "OK", null, null, mAlreadyExistsDialogListener).show(
            childFragmentManager,
            FRAGMENT_TAG_DIALOG_ALEADY_EXISTS
        )
    }

    private fun showEmptyDisplayNameDialog() {
        ThreeButtonDialogFragment.newInstance(null, "Please enter a display name", "OK", null, null, mEmptyDisplayNameDialogListener).show(
            childFragmentManager,
            fragmentTagDialogEmpty
        )
    }

    /**
     * Read from the view model, so clearQueryString also persists across recreation.
     */
    val queryString: String?
        get() = viewModel.queryString

    fun clearQueryString() {
        viewModel.queryString = null
    }

    ///////////////////////////////////
    //
    // Companion
    //
    ///////////////////////////////////

    companion object {

        private const val ARG_MANAGE_PICK_LIST_INFO_IDENTIFIER = "ARG_MANAGE_PICK_LIST_INFO_IDENTIFIER"
        private const val ARG_UDF_DEFINITION = "ARG_UDF_DEFINITION"
        private const val ARG_QUERY_STRING = "ARG_QUERY_STRING"
        private const val ARG_HIDE_WARNING = "ARG_HIDE_WARNING"
        private const val ARG_LOOKUPITEM_ID = "ARG_LOOKUPITEM_ID"

        private const val FRAGMENT_TAG_DIALOG_ALEADY_EXISTS = "FRAGMENT_TAG_DIALOG_ALEADY_EXISTS"
        const val fragmentTagDialogEmpty = "FRAGMENT_TAG_DIALOG_EMPTY"

        @JvmStatic
        fun trimmedString(editText: EditText?): String {
            if (editText?.text != null) {
                val s = editText.text.toString()
                var startIndex = 0
                var endIndex = s.length - 1
                var startFound = false
                // The loop first advances startIndex past leading whitespace, then moves endIndex
                // back over trailing whitespace until it reaches a character that is not
                // whitespace.
                while (startIndex <= endIndex) {
                    val index = if (!startFound) startIndex else endIndex
                    val isWhitespace = s[index] <= ' '
                    if (!startFound) {
                        if (!isWhitespace) {
                            startFound = true
                        } else {
                            startIndex++
                        }
                    } else {
                        if (!isWhitespace) {
                            break
                        }
                        endIndex--
                    }
                }
                return s.subSequence(startIndex, endIndex + 1).toString()
            }
            return ""
        }
    }

    /**
     * Each property is delegated to the SavedStateHandle, so every value, including the field
     * definition, must be a type a Bundle can store.
     */
    class MyViewModel(handle: SavedStateHandle) : ViewModel() {
        var didChange: Boolean by handle.delegate(false)
        var queryString: String? by handle.delegate(null)
        var hideWarning: Boolean by handle.delegate(false)
        var managePickListInfoIdentifier: String? by handle.delegate(null)
        var udfDefinition: UdfDefinitionBase? by handle.delegate(null)
        var lookupItemId: Int? by handle.delegate(null)
    }
}
