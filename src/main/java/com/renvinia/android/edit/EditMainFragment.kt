/*
 * Edit tab that builds nine field views in onCreateView, lays them out in one scrolling column on
 * phone and tablet alike, and copies values between those views, a Comic and a view model backed
 * by SavedStateHandle. loadFromCollectible fills the views and keeps the loaded comic's ids.
 * recordInitialValues then copies the view values into the view model's initial entries, which
 * modifiedFieldNames compares against the live views. saveCurrentValuesToViewModel and
 * loadValuesFromViewModel copy the same set of values into and out of the saved state. Dates
 * travel as [year, month, day] lists, [0, 0, 0] when nothing is stored.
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
import com.renvinia.android.add.PrefillDataComics
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.Comic
import com.renvinia.android.entity.Publisher
import com.renvinia.android.entity.Series
import com.renvinia.android.util.notEqualsIgnoreNull

/**
 * Edit tab for a comic's main fields: series, issue number, variant, title, publisher, cover and
 * release date, barcode and cover price. A comic can't be saved without a series.
 */
class EditMainFragment : EditBaseFragmentMaterial() {

    /**
     * Scoped to this fragment; its SavedStateHandle keeps the values across configuration changes
     * and process recreation.
     */
    private val viewModel: MyViewModel by viewModels()

    /**
     * Assigned in onCreateView; reading these, or any property built on them such as series or
     * cantSaveMessages, earlier throws UninitializedPropertyAccessException.
     */
    lateinit var seriesEdit: EditLookUpItem
    lateinit var issueNumberEdit: EditTextField
    lateinit var variantEdit: EditTextField
    lateinit var titleEdit: EditTextField
    lateinit var publisherEdit: EditLookUpItem
    lateinit var coverDateEdit: EditDateView
    lateinit var releaseDateEdit: EditDateView
    lateinit var barcodeEdit: EditTextField
    lateinit var coverPriceEdit: EditTextField

    /**
     * Set only by loadFromCollectible and not reset by clearViews; null until a Comic is loaded.
     */
    private var loadedClzId: String? = null
    private var loadedComic: Comic? = null
    private var loadedVariantDescription: String? = null

    override val tabTitle: String
        get() = "Main"

    // Read by the eBay link fetcher of EditActivityComics
    val series: String? get() = seriesEdit.value
    /**
     * Comes from the loaded comic, not from the series field, so typing another series name does
     * not change it.
     */
    val clzSeriesId: String? get() = loadedComic?.seriesID
    val clzId: String? get() = loadedClzId
    val issueNumber: String? get() = issueNumberEdit.value
    val variant: String? get() = variantEdit.value
    val variantDescription: String? get() = loadedVariantDescription
    val barcode: String? get() = barcodeEdit.value
    /**
     * The date parts are read live from the cover date view, not from the loaded comic.
     */
    val publicationDateYear: Int get() = coverDateEdit.dateYear
    val publicationDateMonth: Int get() = coverDateEdit.dateMonth
    val publicationDateDay: Int get() = coverDateEdit.dateDay

    override val allEditLookUpItemFields: List<EditLookUpItem>
        get() = listOf(seriesEdit, publisherEdit)

    override val allEditMultipleLookUpItemFields: List<EditMultipleLookUpItem>
        get() = emptyList()

    /**
     * Collects every failing rule instead of stopping at the first, e.g. a blank series and an
     * invalid cover date give two messages; an empty list means the tab can be saved.
     */
    override val cantSaveMessages: List<String>
        get() {
            val retval = ArrayList<String>()

            // isNullOrBlank makes a series of only spaces count as missing.
            if (seriesEdit.value.isNullOrBlank()) {
                retval.add("Series is required")
            }

            if (!coverDateEdit.enteredDateIsValid()) {
                retval.add("Entered cover date is invalid")
            }

            if (!releaseDateEdit.enteredDateIsValid()) {
                retval.add("Entered release date is invalid")
            }

            return retval
        }

    override val modifiedFieldNames: List<String>
        get() {
            val retval = ArrayList<String>()

            // Each field is compared with the value that recordInitialValues stored; if it never
            // ran, the initial strings are null.
            if (viewModel.initialSeries.notEqualsIgnoreNull(seriesEdit.value)) retval.add("Series")
            if (viewModel.initialIssueNumber.notEqualsIgnoreNull(issueNumberEdit.value)) retval.add("Issue Number")
            if (viewModel.initialVariant.notEqualsIgnoreNull(variantEdit.value)) retval.add("Variant")
            if (viewModel.initialTitle.notEqualsIgnoreNull(titleEdit.value)) retval.add("Title")
            if (viewModel.initialPublisher.notEqualsIgnoreNull(publisherEdit.value)) retval.add("Publisher")
            // Dates compare as whole lists, so [2020, 5, 0] against [2020, 6, 0] flags Cover Date;
            // without a recorded baseline the comparison is with [0, 0, 0].
            if (viewModel.initialCoverDate != listOf(coverDateEdit.dateYear, coverDateEdit.dateMonth, coverDateEdit.dateDay)) retval.add("Cover Date")
            if (viewModel.initialReleaseDate != listOf(releaseDateEdit.dateYear, releaseDateEdit.dateMonth, releaseDateEdit.dateDay)) retval.add("Release Date")
            if (viewModel.initialBarcode.notEqualsIgnoreNull(barcodeEdit.value)) retval.add("Barcode")
            if (viewModel.initialCoverPrice.notEqualsIgnoreNull(coverPriceEdit.value)) retval.add("Cover Price")

            return retval
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context

        // New view instances on every onCreateView; the lookup listener gets the entity class
        // whose values it offers.
        seriesEdit = EditLookUpItem(context, "Series", LookUpItemListenerImpl(Series::class.java))
        issueNumberEdit = EditTextField(context, "Issue Number")
        variantEdit = EditTextField(context, "Variant")
        titleEdit = EditTextField(context, "Title")
        publisherEdit = EditLookUpItem(context, "Publisher", LookUpItemListenerImpl(Publisher::class.java))
        coverDateEdit = EditDateView(context, "Cover Date", CoverDateListener(this))
        releaseDateEdit = EditDateView(context, "Release Date", ReleaseDateListener(this))
        barcodeEdit = EditTextField(context, "Barcode")
        coverPriceEdit = EditTextField(context, "Cover Price")

        // allViews and the view hierarchy methods read these fields, so all nine must be assigned
        // before this point.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * The order of this list is the on-screen order, top to bottom.
     */
    private val allViews: List<View>
        get() = listOf(seriesEdit, issueNumberEdit, variantEdit, titleEdit, publisherEdit, coverDateEdit, releaseDateEdit, barcodeEdit, coverPriceEdit)

    override fun getViewHierarchyForPhone(context: Context): View {
        val scrollView = ScrollView(context)
        val mainLayout = LinearLayout(context)
        mainLayout.orientation = LinearLayout.VERTICAL
        scrollView.addView(mainLayout)

        for (view in allViews) {
            mainLayout.addView(view, standardMarginParams)
        }

        return scrollView
    }

    override fun getViewHierarchyForTablet(context: Context): View {
        // Tablets get exactly the phone layout, a single column.
        return getViewHierarchyForPhone(context)
    }

    /**
     * A view that still has a parent can't be added to another ViewGroup without addView throwing
     * IllegalStateException, so each field is detached first.
     */
    override fun removeEditViewsFromParent() {
        for (view in allViews) {
            view.removeFromParent()
        }
    }

    /**
     * Only the views are cleared; the loaded ids, variant description and view model values stay.
     */
    override fun clearViews() {
        seriesEdit.clearValue()
        issueNumberEdit.clearValue()
        variantEdit.clearValue()
        titleEdit.clearValue()
        publisherEdit.clearValue()
        coverDateEdit.clearValue()
        releaseDateEdit.clearValue()
        barcodeEdit.clearValue()
        coverPriceEdit.clearValue()
    }

    override fun configureForAddManually() {}

    override fun applyPrefill(prefillData: PrefillData) {
        // Only the title is prefilled, and only from comic prefill data.
        if (prefillData !is PrefillDataComics) return

        prefillData.title?.let { titleEdit.setValue(it) }
    }

    /**
     * "Add manually" from the add screen carries what was searched for: the typed series text
     * and the barcode. Empty values leave the field as it is.
     */
    override fun prefillWithAddAutoValues(values: EditPrefillValues) {
        if (values !is EditPrefillValuesComics) return

        values.seriesTitle?.takeIf { it.isNotBlank() }?.let { seriesEdit.value = it }
        values.barcode?.takeIf { it.isNotBlank() }?.let { barcodeEdit.setValue(it) }
    }

    override fun loadFromCollectible(collectible: Collectible) {
        // Anything other than a Comic is ignored, leaving the views unchanged.
        if (collectible !is Comic) return

        loadedClzId = collectible.clzID
        loadedComic = collectible
        // Held for readers only; no field edits it and saveToCollectible does not write it back.
        loadedVariantDescription = collectible.variantDescriptionString

        seriesEdit.value = collectible.seriesString
        issueNumberEdit.setValue(collectible.issueNumber)
        variantEdit.setValue(collectible.issueExtension)
        titleEdit.setValue(collectible.title)
        publisherEdit.value = collectible.publisherString
        coverDateEdit.setDate(collectible.publicationDateYear, collectible.publicationDateMonth, collectible.publicationDateDay)
        releaseDateEdit.setDate(collectible.releaseDateYear, collectible.releaseDateMonth, collectible.releaseDateDay)
        barcodeEdit.setValue(collectible.barcode)
        coverPriceEdit.setValue(collectible.coverPrice)
    }

    override fun saveToCollectible(collectible: Collectible) {
        if (collectible !is Comic) return

        // Series, variant and publisher go through setters that take the field text, while the
        // remaining fields are plain property assignments.
        collectible.setSeries(seriesEdit.value)
        collectible.issueNumber = issueNumberEdit.value
        collectible.setVariant(variantEdit.value)
        collectible.title = titleEdit.value
        collectible.setPublisher(publisherEdit.value)
        collectible.publicationDateYear = coverDateEdit.dateYear
        collectible.publicationDateMonth = coverDateEdit.dateMonth
        collectible.publicationDateDay = coverDateEdit.dateDay
        collectible.releaseDateYear = releaseDateEdit.dateYear
        collectible.releaseDateMonth = releaseDateEdit.dateMonth
        collectible.releaseDateDay = releaseDateEdit.dateDay
        collectible.barcode = barcodeEdit.value
        // The cover price is copied as the text typed, with no parsing here.
        collectible.coverPrice = coverPriceEdit.value
    }

    override fun recordInitialValues() {
        // Must run after the views are filled, e.g. after loadFromCollectible; otherwise the
        // baseline holds empty values and every loaded field reports as modified.
        viewModel.initialSeries = seriesEdit.value
        viewModel.initialIssueNumber = issueNumberEdit.value
        viewModel.initialVariant = variantEdit.value
        viewModel.initialTitle = titleEdit.value
        viewModel.initialPublisher = publisherEdit.value
        viewModel.initialCoverDate = listOf(coverDateEdit.dateYear, coverDateEdit.dateMonth, coverDateEdit.dateDay)
        viewModel.initialReleaseDate = listOf(releaseDateEdit.dateYear, releaseDateEdit.dateMonth, releaseDateEdit.dateDay)
        viewModel.initialBarcode = barcodeEdit.value
        viewModel.initialCoverPrice = coverPriceEdit.value
    }

    override fun saveCurrentValuesToViewModel() {
        viewModel.series = seriesEdit.value
        viewModel.issueNumber = issueNumberEdit.value
        viewModel.variant = variantEdit.value
        viewModel.title = titleEdit.value
        viewModel.publisher = publisherEdit.value
        viewModel.coverDate = listOf(coverDateEdit.dateYear, coverDateEdit.dateMonth, coverDateEdit.dateDay)
        viewModel.releaseDate = listOf(releaseDateEdit.dateYear, releaseDateEdit.dateMonth, releaseDateEdit.dateDay)
        viewModel.barcode = barcodeEdit.value
        viewModel.coverPrice = coverPriceEdit.value
    }

    override fun loadValuesFromViewModel() {
        // If saveCurrentValuesToViewModel never ran, every string here is null and each date is
        // [0, 0, 0].
        seriesEdit.value = viewModel.series
        issueNumberEdit.setValue(viewModel.issueNumber)
        variantEdit.setValue(viewModel.variant)
        titleEdit.setValue(viewModel.title)
        publisherEdit.value = viewModel.publisher
        // Unpacks the stored list by index; it always has three entries, from the setter or from
        // the [0, 0, 0] default.
        viewModel.coverDate.let { coverDateEdit.setDate(it[0], it[1], it[2]) }
        viewModel.releaseDate.let { releaseDateEdit.setDate(it[0], it[1], it[2]) }
        barcodeEdit.setValue(viewModel.barcode)
        coverPriceEdit.setValue(viewModel.coverPrice)
    }

    override fun validateInputs() {
        // Every field validates itself in turn; there is no early stop and no return value.
        seriesEdit.validateValue()
        issueNumberEdit.validateValue()
        variantEdit.validateValue()
        titleEdit.validateValue()
        publisherEdit.validateValue()
        coverDateEdit.validateValue()
        releaseDateEdit.validateValue()
        barcodeEdit.validateValue()
        coverPriceEdit.validateValue()
    }

    /**
     * Each property reads and writes the handle directly with no field of its own, so values last
     * as long as the handle does.
     */
    class MyViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {
        var series: String? by stringState(savedStateHandle, "series")
        var issueNumber: String? by stringState(savedStateHandle, "issueNumber")
        var variant: String? by stringState(savedStateHandle, "variant")
        var title: String? by stringState(savedStateHandle, "title")
        var publisher: String? by stringState(savedStateHandle, "publisher")
        var barcode: String? by stringState(savedStateHandle, "barcode")
        var coverPrice: String? by stringState(savedStateHandle, "coverPrice")
        var initialSeries: String? by stringState(savedStateHandle, "initialSeries")
        var initialIssueNumber: String? by stringState(savedStateHandle, "initialIssueNumber")
        var initialVariant: String? by stringState(savedStateHandle, "initialVariant")
        var initialTitle: String? by stringState(savedStateHandle, "initialTitle")
        var initialPublisher: String? by stringState(savedStateHandle, "initialPublisher")
        var initialBarcode: String? by stringState(savedStateHandle, "initialBarcode")
        var initialCoverPrice: String? by stringState(savedStateHandle, "initialCoverPrice")

        /**
         * Stored as an ArrayList, a type the saved state can hold, and read back as a list, [0, 0,
         * 0] when the key is missing.
         */
        var coverDate: List<Int>
            get() = savedStateHandle.get<ArrayList<Int>>("coverDate") ?: listOf(0, 0, 0)
            set(value) = savedStateHandle.set("coverDate", ArrayList(value))
        var releaseDate: List<Int>
            get() = savedStateHandle.get<ArrayList<Int>>("releaseDate") ?: listOf(0, 0, 0)
            set(value) = savedStateHandle.set("releaseDate", ArrayList(value))
        var initialCoverDate: List<Int>
            get() = savedStateHandle.get<ArrayList<Int>>("initialCoverDate") ?: listOf(0, 0, 0)
            set(value) = savedStateHandle.set("initialCoverDate", ArrayList(value))
        var initialReleaseDate: List<Int>
            get() = savedStateHandle.get<ArrayList<Int>>("initialReleaseDate") ?: listOf(0, 0, 0)
            set(value) = savedStateHandle.set("initialReleaseDate", ArrayList(value))

        /**
         * The key is passed in explicitly, so renaming a property does not change where its value
         * is stored.
         */
        private fun stringState(handle: SavedStateHandle, key: String) = object : kotlin.properties.ReadWriteProperty<Any, String?> {
            override fun getValue(thisRef: Any, property: kotlin.reflect.KProperty<*>): String? = handle.get<String>(key)
            override fun setValue(thisRef: Any, property: kotlin.reflect.KProperty<*>, value: String?) = handle.set(key, value)
        }
    }
}
