/*
 * Builds and runs the "Personal" tab of a comic edit screen, which holds the collector's own data
 * for one comic: index, quantity, status, rating, read flag and date, owner, storage box, tags,
 * notes and last bag/board date. Values enter the widgets from a Comic, from prefill data or from
 * the saved-state view model, and leave them toward the same three places. The view model keeps
 * two sets of keys: live values, which carry the form across recreation, and an "initial"
 * snapshot, which modifiedFieldNames compares with the widgets to list changed fields. The same
 * widget objects are placed into either a phone or a tablet hierarchy, so they must be detached
 * from an old parent before being laid out again.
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
import com.renvinia.CLZUtils
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.add.PrefillData
import com.renvinia.android.add.PrefillDataComics
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.Comic
import com.renvinia.android.entity.Location
import com.renvinia.android.entity.Owner
import com.renvinia.android.entity.Tag
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.util.notEqualsIgnoreNull

/**
 * Every widget is a lateinit field assigned in onCreateView, so every other override here throws
 * UninitializedPropertyAccessException if it runs before onCreateView.
 */
class EditPersonalFragment : EditBaseFragmentMaterial() {

    /**
     * Scoped to this fragment by the viewModels() delegate, so the values survive configuration
     * changes, and through SavedStateHandle they are also restored after the process is recreated.
     */
    private val viewModel: MyViewModel by viewModels()

    /**
     * Internal rather than private so code in the same module can reach the two date widgets; the
     * date listeners created in onCreateView are handed this fragment.
     */
    internal lateinit var lastBaggedDateEdit: EditDateView
    internal lateinit var readDateView: EditDateView

    private lateinit var collectionStatusEdit: EditCollectionStatusView
    private lateinit var indexEdit: EditNumberField
    private lateinit var myRatingEdit: EditRatingView
    private lateinit var notesEdit: EditMultipleLineTextField
    private lateinit var ownerView: EditLookUpItem
    private lateinit var quantityEdit: EditNumberField
    private lateinit var readItEdit: EditSwitchView
    private lateinit var storageBoxEdit: EditLookUpItem
    private lateinit var tagEdit: EditMultipleLookUpItem

    /**
     * Read once, when the fragment object is constructed, from the application singleton; used
     * only to find the next free index number.
     */
    private val database = CLZApplicationComics.getInstance().database

    override val tabTitle: String
        get() = "Personal"

    /**
     * Overwrites only the fields the prefill supplies; a null property leaves that widget's
     * current value as it is.
     */
    override fun applyPrefill(pd: PrefillData) {

        // Prefill data for other collectible types is ignored without error.
        if (pd !is PrefillDataComics) {
            return
        }

        // The rating is converted with toInt before it reaches the rating widget, which takes an
        // Int.
        pd.myRating?.let {
            myRatingEdit.setValue(it.toInt())
        }

        pd.readIt?.let {
            readItEdit.value = it
        }

        // The flag is nullable, so "== true" treats null like false; a true flag wins over any
        // explicit reading date in the same prefill.
        if (pd.fillReadingDateWithToday == true) {
            readDateView.setDate(CLZUtils.todayYear(), CLZUtils.todayMonth(), CLZUtils.todayDayOfMonth())
        } else {
            // The year alone decides whether a date is applied; a missing month or day is passed
            // as 0. For example, a year with no month or day gives setDate(year, 0, 0).
            pd.readingDateYear?.let {
                readDateView.setDate(it, pd.readingDateMonth ?: 0, pd.readingDateDay ?: 0)
            }
        }

        // Owner, storage box, tags and notes are applied as given; no lookup or validation happens
        // here.
        pd.owner?.let {
            ownerView.setValue(it)
        }

        pd.storageBox?.let {
            storageBoxEdit.setValue(it)
        }

        pd.tags?.let {
            tagEdit.setValues(it)
        }

        pd.notes?.let {
            notesEdit.value = it
        }

        // Same rule as the reading date: the "today" flag takes priority, otherwise the year must
        // be present and a missing month or day becomes 0.
        if (pd.fillBagBoardDateWithToday == true) {

            lastBaggedDateEdit.setDate(CLZUtils.todayYear(), CLZUtils.todayMonth(), CLZUtils.todayDayOfMonth())

        } else {

            pd.bagBoardDateYear?.let {
                lastBaggedDateEdit.setDate(it, pd.bagBoardDateMonth ?: 0, pd.bagBoardDateDay ?: 0)
            }
        }

    }

    /**
     * Resets all eleven widgets; this does not touch the view model, so the stored snapshot still
     * holds the earlier values.
     */
    override fun clearViews() {

        indexEdit.clearValue()
        collectionStatusEdit.clearValue()
        myRatingEdit.clearValue()
        readItEdit.clearValue()
        readDateView.clearValue()
        ownerView.clearValue()
        quantityEdit.clearValue()
        storageBoxEdit.clearValue()
        tagEdit.clearValue()
        notesEdit.clearValue()
        lastBaggedDateEdit.clearValue()

    }

    /**
     * Defaults for a comic entered by hand: one copy, plus the next index after the largest one in
     * the database.
     */
    override fun configureForAddManually() {

        quantityEdit.setValue(1)
        // If the highest index is 57, the new comic gets 58.
        indexEdit.setValue(database.getHighestIndexNumberInDatabase() + 1)

    }

    /**
     * The two single-choice lookup fields, owner and storage box, exposed as a list for the base
     * class.
     */
    override val allEditLookUpItemFields: List<EditLookUpItem> get() {

        return listOf(ownerView, storageBoxEdit)
    }

    override val allEditMultipleLookUpItemFields: List<EditMultipleLookUpItem> get() {

        return listOf(tagEdit)
    }

    /**
     * Builds a new list on every read; an empty list means both dates are valid, and one message
     * is added per invalid date, read date first.
     */
    override val cantSaveMessages: MutableList<String> get() {

        val retval = ArrayList<String>()

        if (!readDateView.enteredDateIsValid()) {
            retval.add("Entered read date is invalid")
        }

        if (!lastBaggedDateEdit.enteredDateIsValid()) {
            retval.add("Entered last bag/board date is invalid")
        }

        return retval
    }

    /**
     * Compares each widget with the snapshot taken by recordInitialValues and returns a label per
     * difference, in form order. Until that snapshot is taken the initial values are the
     * view-model defaults, so an index of 58 would already be reported as "Index".
     */
    override val modifiedFieldNames: List<String> get() {

        val retval = ArrayList<String>()

        // Int fields compare by value: an initial quantity of 1 with the field now showing 3 adds
        // "Quantity".
        if (viewModel.initialIndex != indexEdit.intValue) {
            retval.add("Index")
        }


        if (viewModel.initialCollectionStatus != collectionStatusEdit.value) {
            retval.add("Collection Status")
        }

        if (viewModel.initialMyRating != myRatingEdit.value) {
            retval.add("My Rating")
        }

        if (viewModel.initialReadIt != readItEdit.value) {
            retval.add("Read")
        }

        // Dates are compared part by part, so changing only the month from 4 to 5 adds just "Read
        // Date Month".
        if (viewModel.initialReadDateYear != readDateView.dateYear) {
            retval.add("Read Date Year")
        }

        if (viewModel.initialReadDateMonth != readDateView.dateMonth) {
            retval.add("Read Date Month")
        }

        if (viewModel.initialReadDateDay != readDateView.dateDay) {
            retval.add("Read Date Day")
        }

        // The nullable string fields (owner, storage box, notes) are compared through
        // notEqualsIgnoreNull, while the numeric, boolean and list fields use plain !=.
        val initialOwner = viewModel.initialOwner
        val ownerString = ownerView.value

        if (initialOwner.notEqualsIgnoreNull(ownerString)) {
            retval.add("Owner")
        }

        if (viewModel.initialQuantity != quantityEdit.intValue) {
            retval.add("Quantity")
        }

        val initialStorageBox = viewModel.initialStorageBox
        val storageBoxString = storageBoxEdit.value

        if (initialStorageBox.notEqualsIgnoreNull(storageBoxString)) {
            retval.add("Storage Box")
        }

        // Kotlin list equality checks elements in order, so the same tags in a different order
        // also count as modified.
        if (viewModel.initialTags != tagEdit.values) {
            retval.add("Tags")
        }

        val initialNotes = viewModel.initialNotes
        val notesString = notesEdit.value

        if (initialNotes.notEqualsIgnoreNull(notesString)) {
            retval.add("Notes")
        }

        if (viewModel.initialBoardBagDateYear != lastBaggedDateEdit.dateYear) {
            retval.add("Bag/Board Date Year")
        }

        if (viewModel.initialBoardBagDateMonth != lastBaggedDateEdit.dateMonth) {
            retval.add("Bag/Board Date Month")
        }

        if (viewModel.initialBoardBagDateDay != lastBaggedDateEdit.dateDay) {
            retval.add("Bag/Board Date Day")
        }

        return retval
    }

    /**
     * Phone layout: a vertical column in a ScrollView, with pairs of fields sharing rows. The
     * widgets are the same objects used by the tablet layout, so they must have no parent when
     * this runs, because addView throws IllegalStateException for a child that is already
     * attached.
     */
    override fun getViewHierarchyForPhone(context: Context): View {

        // ScrollView
        val scrollView = ScrollView(context)

        // Main LinearLayout
        val mainLayout = LinearLayout(context)
        scrollView.addView(mainLayout)

        mainLayout.orientation = LinearLayout.VERTICAL

        // First row (Collection Status)
        collectionStatusEdit.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CLZUtils.convertDpToPixel(52), 0.0f).apply { setMarginsDp(4, 7, 4, 2) }
        mainLayout.addView(collectionStatusEdit)

        // Second row (Index, Quantity)
        val row2Layout = LinearLayout(context)
        row2Layout.orientation = LinearLayout.HORIZONTAL
        row2Layout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f)

        // Width 0 with weight 1 on both fields splits the row into two equal halves after margins.
        indexEdit.layoutParams = LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f).apply { setMarginsDp(4, 0, 4, 2) }
        row2Layout.addView(indexEdit)

        quantityEdit.layoutParams = LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f).apply { setMarginsDp(4, 0, 4, 2) }
        row2Layout.addView(quantityEdit)

        mainLayout.addView(row2Layout)

        // Third row (Storage Box, Owner)
        val row3Layout = LinearLayout(context)
        row3Layout.orientation = LinearLayout.HORIZONTAL
        row3Layout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f)

        storageBoxEdit.layoutParams = LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f).apply { setMarginsDp(4, 0, 4, 2) }
        row3Layout.addView(storageBoxEdit)

        ownerView.layoutParams = LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f).apply { setMarginsDp(4, 0, 4, 2) }
        row3Layout.addView(ownerView)

        mainLayout.addView(row3Layout)

        // Fourth row (My Rating)
        myRatingEdit.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CLZUtils.convertDpToPixel(54), 1.0f).apply { setMarginsDp(4, 0, 4, 4) }
        mainLayout.addView(myRatingEdit)

        // Fifth row (Read, Read Date)
        val row5Layout = LinearLayout(context)
        row5Layout.orientation = LinearLayout.HORIZONTAL
        row5Layout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f)

        // Weights 1 and 2 give the read switch one third of the row and the read date two thirds.
        readItEdit.layoutParams = LinearLayout.LayoutParams(0, CLZUtils.convertDpToPixel(54), 1.0f)
                .apply { setMarginsDp(4, 2, 4, 4) }
        row5Layout.addView(readItEdit)

        // Wrap-content height here, while the switch beside it has a fixed 54 dp height.
        readDateView.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f)
                .apply { setMarginsDp(4, 2, 4, 4) }
        row5Layout.addView(readDateView)

        mainLayout.addView(row5Layout)

        // Rest of fields
        mainLayout.addView(tagEdit, standardMarginParams)
        mainLayout.addView(lastBaggedDateEdit, standardMarginParams)
        mainLayout.addView(notesEdit, standardMarginParams)

        return scrollView
    }

    /**
     * Tablet layout: the same widgets as the phone layout, packed into wider rows, mixing fixed dp
     * widths with weighted ones.
     */
    override fun getViewHierarchyForTablet(context: Context): View {

        // ScrollView
        val scrollView = ScrollView(context)

        // Main LinearLayout
        val mainLayout = LinearLayout(context)
        scrollView.addView(mainLayout)

        mainLayout.orientation = LinearLayout.VERTICAL

        // First row (Collection Status, Index, Quantity)
        val row1Layout = LinearLayout(context)
        row1Layout.orientation = LinearLayout.HORIZONTAL
        row1Layout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f)

        // Collection status has weight 1 and width 0, so it takes whatever width is left after the
        // two fixed 140 dp number fields and their margins.
        collectionStatusEdit.layoutParams = LinearLayout.LayoutParams(0, CLZUtils.convertDpToPixel(54), 1.0f)
                .apply { setMarginsDp(4, 7, 4, 2) }
        row1Layout.addView(collectionStatusEdit)

        indexEdit.layoutParams = LinearLayout.LayoutParams(CLZUtils.convertDpToPixel(140),
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f).apply { setMarginsDp(4, 0, 4, 2) }
        row1Layout.addView(indexEdit)

        quantityEdit.layoutParams = LinearLayout.LayoutParams(CLZUtils.convertDpToPixel(140),
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f).apply { setMarginsDp(4, 0, 4, 2) }
        row1Layout.addView(quantityEdit)

        mainLayout.addView(row1Layout)

        // Second row (Storage Box, Owner)
        val row2Layout = LinearLayout(context)
        row2Layout.orientation = LinearLayout.HORIZONTAL
        row2Layout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f)

        storageBoxEdit.layoutParams = LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f).apply { setMarginsDp(4, 0, 4, 2) }
        row2Layout.addView(storageBoxEdit)

        ownerView.layoutParams = LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f).apply { setMarginsDp(4, 0, 4, 2) }
        row2Layout.addView(ownerView)

        mainLayout.addView(row2Layout)

        // Third row (My Rating, Read, Read Date)
        val row3Layout = LinearLayout(context)
        row3Layout.orientation = LinearLayout.HORIZONTAL
        row3Layout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f)

        // The rating takes the rest of the row after the fixed 84 dp read switch and the 184 dp
        // read date.
        myRatingEdit.layoutParams = LinearLayout.LayoutParams(0, CLZUtils.convertDpToPixel(54), 1.0f)
                .apply { setMarginsDp(4, 7, 4, 2) }
        row3Layout.addView(myRatingEdit)

        readItEdit.layoutParams = LinearLayout.LayoutParams(CLZUtils.convertDpToPixel(84),
                CLZUtils.convertDpToPixel(54), 0.0f).apply { setMarginsDp(4, 7, 4, 2) }
        row3Layout.addView(readItEdit)

        readDateView.layoutParams = LinearLayout.LayoutParams(CLZUtils.convertDpToPixel(184),
                CLZUtils.convertDpToPixel(54), 0.0f).apply { setMarginsDp(4, 7, 4, 2) }
        row3Layout.addView(readDateView)

        mainLayout.addView(row3Layout)

        // Rest of fields
        tagEdit.setLayoutParams(LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f).apply { setMarginsDp(4, 7, 4, 2) })
        mainLayout.addView(tagEdit)

        mainLayout.addView(lastBaggedDateEdit, standardMarginParams)
        mainLayout.addView(notesEdit, standardMarginParams)

        return scrollView
    }

    /**
     * Copies one comic into the widgets; any other Collectible is ignored and the widgets keep
     * their values.
     */
    override fun loadFromCollectible(collectible: Collectible) {

        if (collectible !is Comic) return

        indexEdit.setValue(collectible.index)
        collectionStatusEdit.setValue(collectible.collectionStatus)
        myRatingEdit.setValue(collectible.myRating)
        readItEdit.value = collectible.readIt
        readDateView.setDate(collectible.readDateYear, collectible.readDateMonth, collectible.readDateDay)
        ownerView.value = collectible.ownerString
        quantityEdit.setValue(collectible.quantity)
        storageBoxEdit.value = collectible.storageBoxString
        tagEdit.values = collectible.tagsStringList
        notesEdit.value = collectible.notes
        // The bag/board date is assigned through its three date properties, while the read date
        // above goes through setDate in one call.
        lastBaggedDateEdit.dateYear = collectible.lastBaggedDateYear
        lastBaggedDateEdit.dateMonth = collectible.lastBaggedDateMonth
        lastBaggedDateEdit.dateDay = collectible.lastBaggedDateDay
    }

    /**
     * Restores the widgets from the live view-model keys written by saveCurrentValuesToViewModel;
     * keys never written give 0, false, IN_COLLECTION, an empty tag list or null strings.
     */
    override fun loadValuesFromViewModel() {

        indexEdit.setValue(viewModel.index)
        collectionStatusEdit.setValue(viewModel.collectionStatus)
        myRatingEdit.setValue(viewModel.myRating)
        readItEdit.value = viewModel.readIt
        readDateView.setDate(viewModel.readDateYear, viewModel.readDateMonth, viewModel.readDateDay)
        ownerView.value = viewModel.owner
        quantityEdit.setValue(viewModel.quantity)
        storageBoxEdit.value = viewModel.storageBox
        tagEdit.values = viewModel.tags
        notesEdit.value = viewModel.notes
        lastBaggedDateEdit.dateYear = viewModel.boardBagDateYear
        lastBaggedDateEdit.dateMonth = viewModel.boardBagDateMonth
        lastBaggedDateEdit.dateDay = viewModel.boardBagDateDay
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
    }

    /**
     * Builds all eleven widgets anew for each created view and only then delegates to the base
     * class, so the fields are set before any code reached from the base implementation can use
     * them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val context = inflater.context

        indexEdit = EditNumberField(context, "Index")
        collectionStatusEdit = EditCollectionStatusView(context, "Collection Status")
        myRatingEdit = EditRatingView(context, "My Rating")
        readItEdit = EditSwitchView(context, "Read")
        readDateView = EditDateView(context, "Read Date", EditPersonalFragmentReadDateListener(this))
        ownerView = EditLookUpItem(context, "Owner", LookUpItemListenerImpl(Owner::class.java))
        quantityEdit = EditNumberField(context, "Quantity")
        storageBoxEdit = EditLookUpItem(context, "Storage Box", LookUpItemListenerImpl(Location::class.java))
        tagEdit = EditMultipleLookUpItem(context, "Tag", false, MultipleLookUpItemFieldListenerImpl(Tag::class.java))
        notesEdit = EditMultipleLineTextField(context, "Notes")
        lastBaggedDateEdit = EditDateView(context, "Last Bag/Board Date", EditPersonalFragmentLastBaggedDateListener(this))

        // The view returned comes from the base implementation; this override only adds the widget
        // construction.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Snapshots the widgets into the "initial" view-model keys; it must run after the widgets hold
     * the loaded values, or modifiedFieldNames compares against the wrong baseline.
     */
    override fun recordInitialValues() {

        viewModel.initialIndex = indexEdit.intValue
        viewModel.initialCollectionStatus = collectionStatusEdit.value
        viewModel.initialMyRating = myRatingEdit.value
        viewModel.initialReadIt = readItEdit.value
        viewModel.initialReadDateYear = readDateView.dateYear
        viewModel.initialReadDateMonth = readDateView.dateMonth
        viewModel.initialReadDateDay = readDateView.dateDay
        viewModel.initialOwner = ownerView.value
        viewModel.initialQuantity = quantityEdit.intValue
        viewModel.initialStorageBox = storageBoxEdit.value
        viewModel.initialTags = tagEdit.values
        viewModel.initialNotes = notesEdit.value
        viewModel.initialBoardBagDateYear = lastBaggedDateEdit.dateYear
        viewModel.initialBoardBagDateMonth = lastBaggedDateEdit.dateMonth
        viewModel.initialBoardBagDateDay = lastBaggedDateEdit.dateDay
    }

    /**
     * Detaches every widget from whatever parent it has, so the same objects can be added to a
     * newly built phone or tablet hierarchy.
     */
    override fun removeEditViewsFromParent() {

        removeFromParent(indexEdit)
        removeFromParent(collectionStatusEdit)
        removeFromParent(myRatingEdit)
        removeFromParent(readItEdit)
        removeFromParent(readDateView)
        removeFromParent(ownerView)
        removeFromParent(quantityEdit)
        removeFromParent(storageBoxEdit)
        removeFromParent(tagEdit)
        removeFromParent(notesEdit)
        removeFromParent(lastBaggedDateEdit)
    }

    /**
     * Copies every widget into the live view-model keys; it is the counterpart of
     * loadValuesFromViewModel and uses the same fields in the same order.
     */
    override fun saveCurrentValuesToViewModel() {

        viewModel.index = indexEdit.intValue
        viewModel.collectionStatus = collectionStatusEdit.value
        viewModel.myRating = myRatingEdit.value
        viewModel.readIt = readItEdit.value
        viewModel.readDateYear = readDateView.dateYear
        viewModel.readDateMonth = readDateView.dateMonth
        viewModel.readDateDay = readDateView.dateDay
        viewModel.owner = ownerView.value
        viewModel.quantity = quantityEdit.intValue
        viewModel.storageBox = storageBoxEdit.value
        viewModel.tags = tagEdit.values
        viewModel.notes = notesEdit.value
        viewModel.boardBagDateYear = lastBaggedDateEdit.dateYear
        viewModel.boardBagDateMonth = lastBaggedDateEdit.dateMonth
        viewModel.boardBagDateDay = lastBaggedDateEdit.dateDay
    }

    /**
     * Writes the widgets back into a comic, mirroring loadFromCollectible; any other Collectible
     * is left unchanged.
     */
    override fun saveToCollectible(collectible: Collectible) {

        if (collectible !is Comic) return

        collectible.index = indexEdit.intValue
        // Collection status, owner, storage box and tags go through setter methods rather than
        // plain properties; owner and storage box pass the text shown in the lookup fields.
        collectible.setCollectionStatus(collectionStatusEdit.value)
        collectible.myRating = myRatingEdit.value
        collectible.readIt = readItEdit.value
        collectible.readDateYear = readDateView.dateYear
        collectible.readDateMonth = readDateView.dateMonth
        collectible.readDateDay = readDateView.dateDay
        collectible.setOwner(ownerView.value)
        collectible.quantity = quantityEdit.intValue
        collectible.setStorageBox(storageBoxEdit.value)
        collectible.setTags(tagEdit.values)
        collectible.notes = notesEdit.value
        collectible.lastBaggedDateYear = lastBaggedDateEdit.dateYear
        collectible.lastBaggedDateMonth = lastBaggedDateEdit.dateMonth
        collectible.lastBaggedDateDay = lastBaggedDateEdit.dateDay
    }

    /**
     * Calls validateValue on each of the eleven widgets; this method itself returns nothing and
     * collects no messages, unlike cantSaveMessages.
     */
    override fun validateInputs() {

        indexEdit.validateValue()
        collectionStatusEdit.validateValue()
        myRatingEdit.validateValue()
        readItEdit.validateValue()
        readDateView.validateValue()
        ownerView.validateValue()
        quantityEdit.validateValue()
        storageBoxEdit.validateValue()
        tagEdit.validateValue()
        notesEdit.validateValue()
        lastBaggedDateEdit.validateValue()
    }

    /**
     * Each property reads and writes its own SavedStateHandle key named after the property, so
     * nothing is cached in fields. The "initial" keys hold the baseline used for change detection,
     * and the others hold the live form state.
     */
    class MyViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

        /**
         * An absent key reads as 0, so a date that was never stored and a part explicitly set to 0
         * look the same.
         */
        var boardBagDateDay: Int
            get() = savedStateHandle.get<Int>("boardBagDateDay") ?: 0
            set(value) = savedStateHandle.set("boardBagDateDay", value)

        var boardBagDateMonth: Int
            get() = savedStateHandle.get<Int>("boardBagDateMonth") ?: 0
            set(value) = savedStateHandle.set("boardBagDateMonth", value)

        var boardBagDateYear: Int
            get() = savedStateHandle.get<Int>("boardBagDateYear") ?: 0
            set(value) = savedStateHandle.set("boardBagDateYear", value)

        /**
         * Defaults to IN_COLLECTION when no status has been stored.
         */
        var collectionStatus: CollectionStatus
            get() = savedStateHandle.get<CollectionStatus>("collectionStatus") ?: CollectionStatus.IN_COLLECTION
            set(value) = savedStateHandle.set("collectionStatus", value)

        var index: Int
            get() = savedStateHandle.get<Int>("index") ?: 0
            set(value) = savedStateHandle.set("index", value)

        var initialBoardBagDateDay: Int
            get() = savedStateHandle.get<Int>("initialBoardBagDateDay") ?: 0
            set(value) = savedStateHandle.set("initialBoardBagDateDay", value)

        var initialBoardBagDateMonth: Int
            get() = savedStateHandle.get<Int>("initialBoardBagDateMonth") ?: 0
            set(value) = savedStateHandle.set("initialBoardBagDateMonth", value)

        var initialBoardBagDateYear: Int
            get() = savedStateHandle.get<Int>("initialBoardBagDateYear") ?: 0
            set(value) = savedStateHandle.set("initialBoardBagDateYear", value)

        var initialCollectionStatus: CollectionStatus
            get() = savedStateHandle.get<CollectionStatus>("initialCollectionStatus") ?: CollectionStatus.IN_COLLECTION
            set(value) = savedStateHandle.set("initialCollectionStatus", value)

        var initialIndex: Int
            get() = savedStateHandle.get<Int>("initialIndex") ?: 0
            set(value) = savedStateHandle.set("initialIndex", value)

        var initialMyRating: Int
            get() = savedStateHandle.get<Int>("initialMyRating") ?: 0
            set(value) = savedStateHandle.set("initialMyRating", value)

        /**
         * The string properties have no default, so an unset key and a stored null both read as
         * null.
         */
        var initialNotes: String?
            get() = savedStateHandle.get<String?>("initialNotes")
            set(value) = savedStateHandle.set("initialNotes", value)

        var initialOwner: String?
            get() = savedStateHandle.get<String?>("initialOwner")
            set(value) = savedStateHandle.set("initialOwner", value)

        var initialQuantity: Int
            get() = savedStateHandle.get<Int>("initialQuantity") ?: 0
            set(value) = savedStateHandle.set("initialQuantity", value)

        var initialReadDateDay: Int
            get() = savedStateHandle.get<Int>("initialReadDateDay") ?: 0
            set(value) = savedStateHandle.set("initialReadDateDay", value)

        var initialReadDateMonth: Int
            get() = savedStateHandle.get<Int>("initialReadDateMonth") ?: 0
            set(value) = savedStateHandle.set("initialReadDateMonth", value)

        var initialReadDateYear: Int
            get() = savedStateHandle.get<Int>("initialReadDateYear") ?: 0
            set(value) = savedStateHandle.set("initialReadDateYear", value)

        var initialReadIt: Boolean
            get() = savedStateHandle.get<Boolean>("initialReadIt") ?: false
            set(value) = savedStateHandle.set("initialReadIt", value)

        var initialStorageBox: String?
            get() = savedStateHandle.get<String?>("initialStorageBox")
            set(value) = savedStateHandle.set("initialStorageBox", value)

        /**
         * An absent key reads as an empty list, so no tags and a never-stored snapshot compare as
         * equal.
         */
        var initialTags: List<String>
            get() = savedStateHandle.get<List<String>>("initialTags") ?: emptyList()
            set(value) = savedStateHandle.set("initialTags", value)

        var myRating: Int
            get() = savedStateHandle.get<Int>("myRating") ?: 0
            set(value) = savedStateHandle.set("myRating", value)

        var notes: String?
            get() = savedStateHandle.get<String?>("notes")
            set(value) = savedStateHandle.set("notes", value)

        var owner: String?
            get() = savedStateHandle.get<String?>("owner")
            set(value) = savedStateHandle.set("owner", value)

        var quantity: Int
            get() = savedStateHandle.get<Int>("quantity") ?: 0
            set(value) = savedStateHandle.set("quantity", value)

        var readDateDay: Int
            get() = savedStateHandle.get<Int>("readDateDay") ?: 0
            set(value) = savedStateHandle.set("readDateDay", value)

        var readDateMonth: Int
            get() = savedStateHandle.get<Int>("readDateMonth") ?: 0
            set(value) = savedStateHandle.set("readDateMonth", value)

        var readDateYear: Int
            get() = savedStateHandle.get<Int>("readDateYear") ?: 0
            set(value) = savedStateHandle.set("readDateYear", value)

        var readIt: Boolean
            get() = savedStateHandle["readIt"] ?: false
            set(value) = savedStateHandle.set("readIt", value)

        var storageBox: String?
            get() = savedStateHandle.get<String?>("storageBox")
            set(value) = savedStateHandle.set("storageBox", value)

        var tags: List<String>
            get() = savedStateHandle.get<List<String>>("tags") ?: emptyList()
            set(value) = savedStateHandle.set("tags", value)
    }
}
