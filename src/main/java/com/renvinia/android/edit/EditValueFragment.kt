/*
 * Builds and runs the value tab of a comic edit screen: grade, raw or slabbed state, values,
 * grading details, purchase and sale fields, a covrPriceEdit block and an optional eBay
 * sold-listings link. onCreateView creates each field view once. The phone or tablet hierarchy
 * method then arranges those same instances into rows, and removeEditViewsFromParent detaches them
 * so they can be placed again. Data moves between a Comic and the views through
 * loadFromCollectible and saveToCollectible, and between the views and MyViewModel's
 * SavedStateHandle through saveCurrentValuesToViewModel and loadValuesFromViewModel.
 * recordInitialValues stores a snapshot that modifiedFieldNames later compares against to list the
 * changed fields.
 */
package com.renvinia.android.edit

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.AppConstantsComics
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.add.PrefillData
import com.renvinia.android.add.PrefillDataComics
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.db.CustomLabel
import com.renvinia.android.ebay.ComicEbayLinkFetcher
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.Comic
import com.renvinia.android.entity.GradingCompany
import com.renvinia.android.entity.SignedBy
import com.renvinia.android.entity.Store
import com.renvinia.android.enums.Grade
import com.renvinia.android.enums.PageQuality
import com.renvinia.android.enums.SlabLabel
import com.renvinia.android.fragment.GradePickerFragment
import com.renvinia.android.iap.IapHelperComic
import com.renvinia.android.util.FilePathHelperComics
import com.renvinia.android.util.notEqualsIgnoreNull
import com.renvinia.android.util.showEbayLinks
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.android.view.SegmentedControl
import java.math.BigDecimal
import java.util.ArrayList
import kotlinx.coroutines.launch

/**
 * Every field view is a lateinit property, so onCreateView must run before any method that reads
 * them. The overridden members are declared by EditBaseFragmentMaterial.
 */
class EditValueFragment : EditBaseFragmentMaterial() {
    internal val appConstants: AppConstantsComics = CLZApplicationComics.getInstance().appConstants
    /**
     * prefs.showEbayLinks is read in both layout methods to decide whether ebayLayout is placed
     * and how the covrPrice and value row is arranged.
     */
    internal val prefs: ComicPrefs = CLZApplicationComics.getInstance().prefs

    /**
     * The viewModels() delegate scopes this to the fragment and creates it lazily on first access.
     * Its SavedStateHandle keeps both the in-progress edit and the initial snapshot across
     * configuration changes and process recreation.
     */
    internal val viewModel: MyViewModel by viewModels()

    /**
     * Set in onCreate before super.onCreate runs. comicPrefs supplies the currency for
     * covrPriceEdit, iapHelperComic gives the license check that gates the covrPrice values, and
     * filePathHelperComics is passed to the custom label field.
     */
    internal lateinit var comicPrefs: ComicPrefs
    internal lateinit var comicDatabase: ComicDatabase
    internal lateinit var iapHelperComic: IapHelperComic
    internal lateinit var filePathHelperComics: FilePathHelperComics

    /**
     * The field views are created once in onCreateView and reused by whichever layout method
     * builds the hierarchy. A view can sit in only one parent at a time, which is why
     * removeEditViewsFromParent exists.
     */
    internal lateinit var gradeEdit: EditGradeField
    internal lateinit var valueEdit: EditPriceField
    internal lateinit var graderNotesEdit: EditMultipleLineTextField
    internal lateinit var gradingCompanyEdit: EditLookUpItem
    /**
     * Its options are added in order Raw then Slabbed, so index 0 is Raw and index 1 is Slabbed.
     * Every slabbed check in this class compares selectedIndex with 1.
     */
    internal lateinit var rawSlabbedEdit: EditSingleSelectViewImageText
    internal lateinit var signedByEdit: EditMultipleLookUpItem
    internal lateinit var coverPriceEdit: EditPriceField
    internal lateinit var purchasePriceEdit: EditPriceField
    internal lateinit var storeEdit: EditLookUpItem
    internal lateinit var purchaseDateEdit: EditDateView
    internal lateinit var priceSoldEdit: EditPriceField
    internal lateinit var slabCertificationNumberEdit: EditTextField
    internal lateinit var soldDateEdit: EditDateView
    /**
     * Shows the covrPrice value for the current grade and raw/slabbed choice. It is refreshed by
     * the grade, value and raw/slabbed listeners.
     */
    internal lateinit var covrPriceEdit: EditCovrPriceView
    /**
     * Inflated header row shown above covrPriceEdit. It holds no value, so it is detached in
     * removeEditViewsFromParent but is not cleared, validated or saved.
     */
    internal lateinit var covrPriceTitleView: ViewGroup
    internal lateinit var slabLabelEdit: EditSlabLabelField
    internal lateinit var pageQualityEdit: EditPageQualityField
    internal lateinit var customLabelEdit: EditCustomLabelField
    /**
     * Inflated eBay link row. Its click handler passes the activity's ebayFetcherInput to
     * showEbayLink.
     */
    internal lateinit var ebayLayout: LinearLayout
    override val tabTitle: String = "Value"

    /**
     * Reads straight from the grade field, so it reflects unsaved edits rather than the stored
     * comic.
     */
    val grade: Grade?
        get() = gradeEdit.grade

    /**
     * True only when the Slabbed option (index 1) is selected; Raw or any other index gives false.
     */
    val isSlabbed: Boolean get() = rawSlabbedEdit.selectedIndex == 1

    /**
     * Dependencies are fetched from the application instance before super.onCreate, so they are
     * already set when the base class's onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        comicPrefs = CLZApplicationComics.getInstance().prefs
        comicDatabase = CLZApplicationComics.getInstance().database
        iapHelperComic = CLZApplicationComics.getInstance().iapHelper
        filePathHelperComics = CLZApplicationComics.getInstance().filePathHelper

        super.onCreate(savedInstanceState)
    }

    /**
     * Creates every field view and wires its listeners, then hands off to super.onCreateView.
     * Nothing in this method adds the fields to a parent; the getViewHierarchy methods place them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // Tapping the grade field opens GradePickerFragment as a child dialog, with a
        // GradePickedListener holding this fragment attached as its listener.
        gradeEdit = EditGradeField(context, "Grade", object : EditLookUpItem.LookUpItemFieldListener {
            override fun onLookUpItemFieldClicked(item: EditLookUpItem) {
                val gradePickerFragment = GradePickerFragment()

                gradePickerFragment.setListener(GradePickedListener(this@EditValueFragment))
                gradePickerFragment.show(childFragmentManager, FRAGMENT_TAG_GRADE_PICKER)
            }
        })
        // A grade change makes covrPriceEdit recompute its refresh button and its display.
        // covrPriceEdit is assigned further down in this method, which works because the listener
        // reads the property only when a change fires.
        gradeEdit.onValueChangedListener = (object : OnValueChangedListener<EditLookUpItem> {
            override fun onValueChanged(item: EditLookUpItem) {
                covrPriceEdit.updateRefreshButton()
                covrPriceEdit.updateUi()
            }
        })
        valueEdit = EditPriceField(context, "My Value")
        valueEdit.setStartIconDrawable(context.getDrawable(R.drawable.ic_person))
        // The negative compound drawable padding of 15 dp, converted to pixels, pulls the text
        // toward the person icon.
        valueEdit.textInputEditText.compoundDrawablePadding = CLZUtils.convertDpToPixel(-15)
        // Like grade and raw/slabbed changes, an edit of My Value refreshes covrPriceEdit. These
        // three listeners are the only places in this class that call updateUi and
        // updateRefreshButton.
        valueEdit.onValueChangedListener = (object : OnValueChangedListener<EditTextField> {
            override fun onValueChanged(field: EditTextField) {
                covrPriceEdit.updateUi()
                covrPriceEdit.updateRefreshButton()
            }
        })
        graderNotesEdit = EditMultipleLineTextField(context, "Grader Notes")
        // Grading company and store are lookup fields tied to their entity class. These two are
        // what allEditLookUpItemFields returns.
        gradingCompanyEdit = EditLookUpItem(context, "Grading Company", LookUpItemListenerImpl(GradingCompany::class.java))
        // The Raw option has image 0 and the Slabbed option a slab icon. Raw is passed as the
        // initial selection, so a fresh field starts at index 0.
        val rawSlabbedOptions = ArrayList<SegmentedControl.ImageText>()
        val imageTextRaw = SegmentedControl.ImageText(0, "Raw")
        val imageTextSlabbed = SegmentedControl.ImageText(com.renvinia.javamobile.android.comics.R.drawable.ic_slabbed16, "Slabbed")

        rawSlabbedOptions.add(imageTextRaw)
        rawSlabbedOptions.add(imageTextSlabbed)
        rawSlabbedEdit = EditSingleSelectViewImageText(context, "Raw / Slabbed", rawSlabbedOptions, imageTextRaw)
        // Switching between raw and slabbed refreshes covrPriceEdit the same way a grade change
        // does.
        rawSlabbedEdit.valueChangedListener = (object : OnValueChangedListener<EditSingleSelectViewImageText> {
            override fun onValueChanged(text: EditSingleSelectViewImageText) {
                covrPriceEdit.updateRefreshButton()
                covrPriceEdit.updateUi()
            }
        })
        signedByEdit = EditMultipleLookUpItem(context, "Signed By", false, MultipleLookUpItemFieldListenerImpl(SignedBy::class.java))
        coverPriceEdit = EditPriceField(context, "Cover Price")
        purchasePriceEdit = EditPriceField(context, "Purchase Price")
        storeEdit = EditLookUpItem(context, "Purchase Store", LookUpItemListenerImpl(Store::class.java))
        // Both date views get a listener holding this fragment. purchaseDateEdit's
        // enteredDateIsValid is what cantSaveMessages checks.
        purchaseDateEdit = EditDateView(context, "Purchase Date", PurchaseDateListener(this))
        priceSoldEdit = EditPriceField(context, "Price Sold")
        slabCertificationNumberEdit = EditTextField(context, "Slab Certification No.")
        soldDateEdit = EditDateView(context, "Date Sold", SoldDateListener(this))
        // The currency is read once here and passed to the covrPriceEdit constructor.
        val currentClzCurrency = comicPrefs.currentClzCurrency
        covrPriceEdit = EditCovrPriceView(context, "CovrPrice Value", currentClzCurrency, CovrPriceViewListener(context, this))
        // The layout is inflated with container as the layout params reference but attachToRoot
        // false, so it stays detached until a layout method adds it, and those methods then
        // replace its params.
        covrPriceTitleView = inflater.inflate(com.renvinia.javamobile.android.comics.R.layout.edit_covrprice_title_view, container, false) as ViewGroup
        // The slab label, page quality and custom label fields each open their own picker in
        // childFragmentManager under FRAGMENT_TAG_GRADE_PICKER, with a listener holding this
        // fragment.
        slabLabelEdit = EditSlabLabelField(context, "Label Type", object : EditLookUpItem.LookUpItemFieldListener {
            override fun onLookUpItemFieldClicked(item: EditLookUpItem) {
                val slabLabelPickerFragment = SlabLabelPickerFragment()

                slabLabelPickerFragment.setListener(SlabLabelPickedListener(this@EditValueFragment))
                slabLabelPickerFragment.show(childFragmentManager, FRAGMENT_TAG_GRADE_PICKER)
            }
        })
        // Any slab label change repaints the field's gradient background through
        // updateSlabLabelBackground.
        slabLabelEdit.onValueChangedListener = (object : OnValueChangedListener<EditLookUpItem> {
            override fun onValueChanged(item: EditLookUpItem) {
                updateSlabLabelBackground()
            }
        })
        pageQualityEdit = EditPageQualityField(context, "Page Quality", object : EditLookUpItem.LookUpItemFieldListener {
            override fun onLookUpItemFieldClicked(item: EditLookUpItem) {
                val pageQualityPickerFragment = PageQualityPickerFragment()

                pageQualityPickerFragment.setListener(PageQualityPickedListener(this@EditValueFragment))
                pageQualityPickerFragment.show(childFragmentManager, FRAGMENT_TAG_GRADE_PICKER)
            }
        })
        // Takes filePathHelperComics, which onCreate set, so this construction depends on onCreate
        // having run first.
        customLabelEdit = EditCustomLabelField(context, "Custom Label", filePathHelperComics, object : EditCustomLabelField.LookUpItemFieldListener {
            override fun onLookUpItemFieldClicked(field: EditCustomLabelField) {
                val customLabelPickerFragment = CustomLabelPickerFragment()

                customLabelPickerFragment.listener = CustomLabelPickedListener(this@EditValueFragment)
                customLabelPickerFragment.show(childFragmentManager, FRAGMENT_TAG_GRADE_PICKER)
            }
        })
        // The custom label background is repainted whenever the label changes; see
        // updateCustomLabelBackground.
        customLabelEdit.changeListener = (object : EditCustomLabelField.ChangeListener {
            override fun didChangeCustomLabel() {
                updateCustomLabelBackground()
            }
        })

        // Inflated with a null root, so the layout_ attributes on the inflated root are dropped;
        // both layout methods assign params before adding it.
        val inflatedView = LayoutInflater.from(context).inflate(R.layout.ebay_link, null) as LinearLayout
        val findOn = inflatedView.findViewById<TextView>(R.id.findOnEbayTextView)
        // Underlines the whole link text. beforeFind is 0 on the empty builder, and the appended
        // 26-character text ends at 26, so the span covers 0 to 26. SPAN_INCLUSIVE_EXCLUSIVE would
        // extend the underline to text inserted at its start but not at its end.
        val ssb = SpannableStringBuilder()
        val spannableUnderlined = UnderlineSpan()
        val beforeFind = ssb.length
        ssb.append("Find sold listings on eBay")
        ssb.setSpan(spannableUnderlined, beforeFind, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        findOn.setText(ssb)
        inflatedView.findViewById<TextView>(R.id.weMayBeCompensatedTextView).setText("Acme may be compensated\nfor purchases made")

        ebayLayout = inflatedView

        // A click does nothing unless the host is an EditActivityComics with a non-null
        // ebayFetcherInput. The work runs in the fragment's lifecycleScope, so it is cancelled
        // when the fragment is destroyed.
        ebayLayout.setOnClickListener {
            val editActivityComic = activity as? EditActivityComics ?: return@setOnClickListener
            // The input is read at click time, not when the listener is set, so the activity can
            // supply it any time before the tap.
            val input = editActivityComic.ebayFetcherInput
            val editValueFragment = this@EditValueFragment

            lifecycleScope.launch {
                input?.let { showEbayLink(editActivityComic, editValueFragment, it) }
            }
        }

        // All the lateinit fields above are assigned before this call. Reading any of them earlier
        // would throw UninitializedPropertyAccessException.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Resets every value-holding field. covrPriceTitleView and ebayLayout hold no value and are
     * left alone.
     */
    override fun clearViews() {
        gradeEdit.clearValue()
        valueEdit.clearValue()
        graderNotesEdit.clearValue()
        gradingCompanyEdit.clearValue()
        rawSlabbedEdit.clearValue()
        signedByEdit.clearValue()
        coverPriceEdit.clearValue()
        purchasePriceEdit.clearValue()
        storeEdit.clearValue()
        purchaseDateEdit.clearValue()
        priceSoldEdit.clearValue()
        slabCertificationNumberEdit.clearValue()
        soldDateEdit.clearValue()
        covrPriceEdit.clearValue()
        slabLabelEdit.clearValue()
        pageQualityEdit.clearValue()
        customLabelEdit.clearValue()
    }

    /**
     * Only the two lookup fields are listed. Grade, slab label and page quality, which open
     * pickers, are not included.
     */
    override val allEditLookUpItemFields: List<EditLookUpItem> get() {
        return listOf(
            gradingCompanyEdit,
            storeEdit
        )
    }

    override val allEditMultipleLookUpItemFields: List<EditMultipleLookUpItem> get() {
        return listOf(signedByEdit)
    }

    /**
     * Copies a Comic into the fields; any other Collectible is ignored. Grade and raw/slabbed are
     * set first because the unlicensed covrPrice branch below reads them back from the fields.
     */
    override fun loadFromCollectible(collectible: Collectible) {
        val comic = collectible as? Comic ?: return

        gradeEdit.grade = comic.grade
        valueEdit.setDecimalValue(comic.currentValueDecimal)
        graderNotesEdit.value = comic.graderNotes
        rawSlabbedEdit.selectedIndex = if (comic.isSlabbed) 1 else 0
        signedByEdit.values = comic.signedByStringList
        gradingCompanyEdit.value = comic.gradingCompanyString
        coverPriceEdit.setDecimalValue(comic.coverPriceDecimal)
        purchasePriceEdit.setDecimalValue(comic.purchasePriceDecimal)
        storeEdit.value = comic.storeString
        purchaseDateEdit.dateYear = comic.purchaseDateYear
        purchaseDateEdit.dateMonth = comic.purchaseDateMonth
        purchaseDateEdit.dateDay = comic.purchaseDateDay
        priceSoldEdit.setDecimalValue(comic.soldPriceDecimal)
        slabCertificationNumberEdit.value = comic.slabCertificationNumber
        soldDateEdit.dateYear = comic.soldDateYear
        soldDateEdit.dateMonth = comic.soldDateMonth
        soldDateEdit.dateDay = comic.soldDateDay

        // Without covrPrice access, stored covrPrice values are not shown. The view gets a null
        // value and grade, false for its own slabbed flag, and the current raw/slabbed choice and
        // grade, and its refresh button is forced hidden.
        val canAccessCovrPriceFunctionality = iapHelperComic!!.license.canAccessCovrPriceFunctionality()
        if (canAccessCovrPriceFunctionality) {
            covrPriceEdit.setValues(
                comic.valueFromCovrPriceDecimal,
                comic.gradeFromCovrPrice,
                comic.isSlabbedFromCovrPrice,
                comic.isSlabbed,
                comic.grade
            )
        } else {
            covrPriceEdit.setValues(null, null, false, rawSlabbedEdit.selectedIndex == 1, gradeEdit.grade)
            covrPriceEdit.forceRefreshButtonHidden = true
        }

        // A comic without a clzID is stored as an empty string, the same value the getter returns
        // for a missing key.
        viewModel.clzComicId = comic.clzID ?: ""

        slabLabelEdit.slabLabel = comic.slabLabel
        pageQualityEdit.pageQuality = comic.pageQuality
        customLabelEdit.customLabel = comic.customLabel
    }

    /**
     * Calls validateValue on the field views in turn. What a failing field does is up to that
     * field.
     */
    override fun validateInputs() {
        gradeEdit.validateValue()
        valueEdit.validateValue()
        graderNotesEdit.validateValue()
        gradingCompanyEdit.validateValue()
        rawSlabbedEdit.validateValue()
        signedByEdit.validateValue()
        coverPriceEdit.validateValue()
        purchasePriceEdit.validateValue()
        storeEdit.validateValue()
        purchaseDateEdit.validateValue()
        priceSoldEdit.validateValue()
        slabCertificationNumberEdit.validateValue()
        covrPriceEdit.validateValue()
        slabLabelEdit.validateValue()
        pageQualityEdit.validateValue()
        customLabelEdit.validateValue()
    }

    /**
     * Applies add-screen defaults on top of the current fields. Only non-null prefill entries
     * overwrite a field, so a null entry keeps what is already there. Data that is not
     * PrefillDataComics is ignored.
     */
    override fun applyPrefill(prefillData: PrefillData) {
        if (prefillData is PrefillDataComics) {
            val prefillDataComics = prefillData

            prefillDataComics.grade?.let { gradeEdit.grade = it}
            prefillDataComics.value?.let { valueEdit.setDecimalValue(it)}
            prefillDataComics.gradingCompany?.let { gradingCompanyEdit.value = it}
            // A prefilled true selects Slabbed (index 1), and false selects Raw (index 0).
            prefillDataComics.isSlabbed?.let { if (it) {
                rawSlabbedEdit.selectedIndex = 1
            } else {
                rawSlabbedEdit.selectedIndex = 0
            }
            }
            prefillDataComics.signedBy?.let { signedByEdit.values = it}
            prefillDataComics.purchaseStore?.let { storeEdit.value = it}

            // When fillPurchaseDateWithToday is true, today's date is used even if a year is also
            // given; == true treats null as false. Otherwise a given year is used with a missing
            // month or day passed as 0, so a prefill with only a year sets month 0 and day 0.
            if (prefillDataComics.fillPurchaseDateWithToday == true) {
                purchaseDateEdit.setDate(CLZUtils.todayYear(), CLZUtils.todayMonth(), CLZUtils.todayDayOfMonth())
            } else if (prefillDataComics.purchaseDateYear != null) {
                purchaseDateEdit.setDate(prefillDataComics.purchaseDateYear, prefillDataComics.purchaseDateMonth ?: 0, prefillDataComics.purchaseDateDay ?: 0)
            }

            prefillDataComics.slabCertNumber?.let { n-> slabCertificationNumberEdit.value = n
            }
        }
    }

    /**
     * Copies every field into MyViewModel, whose setters write straight into SavedStateHandle.
     * loadValuesFromViewModel reads the same keys back, so a field added here needs a matching
     * line there.
     */
    override fun saveCurrentValuesToViewModel() {
        viewModel.grade = gradeEdit.grade
        viewModel.value = valueEdit.decimalValue
        viewModel.graderNotes = graderNotesEdit.value
        viewModel.gradingCompany = gradingCompanyEdit.value
        viewModel.isSlabbed = rawSlabbedEdit.selectedIndex == 1
        viewModel.signedBy = signedByEdit.values
        viewModel.coverPrice = coverPriceEdit.decimalValue
        viewModel.purchasePrice = purchasePriceEdit.decimalValue
        viewModel.store = storeEdit.value
        viewModel.purchaseDateYear = purchaseDateEdit.dateYear
        viewModel.purchaseDateMonth = purchaseDateEdit.dateMonth
        viewModel.purchaseDateDay = purchaseDateEdit.dateDay
        viewModel.priceSold = priceSoldEdit.decimalValue
        viewModel.slabCertNo = slabCertificationNumberEdit.value
        viewModel.soldDateYear = soldDateEdit.dateYear
        viewModel.soldDateMonth = soldDateEdit.dateMonth
        viewModel.soldDateDay = soldDateEdit.dateDay
        viewModel.covrPriceValue = covrPriceEdit.covrPriceValue
        viewModel.covrPriceGrade = covrPriceEdit.covrPriceGrade
        viewModel.covrPriceSlabbed = covrPriceEdit.covrPriceSlabbed
        viewModel.slabLabel = slabLabelEdit.slabLabel
        viewModel.pageQuality = pageQualityEdit.pageQuality
        viewModel.customLabel = customLabelEdit.customLabel
    }

    /**
     * Restores the fields from MyViewModel. The licensed covrPrice branch passes
     * viewModel.isSlabbed and viewModel.grade, which match the field values just restored above.
     */
    override fun loadValuesFromViewModel() {
        gradeEdit.grade = viewModel.grade
        valueEdit.setDecimalValue(viewModel.value)
        graderNotesEdit.value = viewModel.graderNotes
        rawSlabbedEdit.selectedIndex = if (viewModel.isSlabbed) 1 else 0
        signedByEdit.values = viewModel.signedBy
        gradingCompanyEdit.value = viewModel.gradingCompany
        coverPriceEdit.setDecimalValue(viewModel.coverPrice)
        purchasePriceEdit.setDecimalValue(viewModel.purchasePrice)
        storeEdit.value = viewModel.store
        purchaseDateEdit.dateYear = viewModel.purchaseDateYear
        purchaseDateEdit.dateMonth = viewModel.purchaseDateMonth
        purchaseDateEdit.dateDay = viewModel.purchaseDateDay
        priceSoldEdit.setDecimalValue(viewModel.priceSold)
        slabCertificationNumberEdit.value = viewModel.slabCertNo
        soldDateEdit.dateYear = viewModel.soldDateYear
        soldDateEdit.dateMonth = viewModel.soldDateMonth
        soldDateEdit.dateDay = viewModel.soldDateDay

        // This is the same license gate as in loadFromCollectible. Without access, the saved
        // covrPrice values are replaced with null and false, and the refresh button is hidden.
        val canAccessCovrPriceFunctionality = iapHelperComic!!.license.canAccessCovrPriceFunctionality()
        if (canAccessCovrPriceFunctionality) {
            covrPriceEdit.setValues(viewModel.covrPriceValue, viewModel.covrPriceGrade, viewModel.covrPriceSlabbed, viewModel.isSlabbed, viewModel.grade)
        } else {
            covrPriceEdit.setValues(null, null, false, rawSlabbedEdit.selectedIndex == 1, gradeEdit.grade)
            covrPriceEdit.forceRefreshButtonHidden = true
        }

        slabLabelEdit.slabLabel = viewModel.slabLabel
        pageQualityEdit.pageQuality = viewModel.pageQuality
        customLabelEdit.customLabel = viewModel.customLabel
    }

    /**
     * Writes every field back to a Comic; other Collectible types are left untouched. Signed-by,
     * grading company and store go through setter methods that take the field values, not through
     * property assignment.
     */
    override fun saveToCollectible(collectible: Collectible) {
        val comic = collectible as? Comic ?: return
        comic.grade = gradeEdit.grade
        comic.currentValueDecimal = valueEdit.decimalValue
        comic.graderNotes = graderNotesEdit.value
        comic.isSlabbed = rawSlabbedEdit.selectedIndex == 1
        comic.setSignedBy(signedByEdit.values)
        comic.setGradingCompanyWithString(gradingCompanyEdit.value)
        comic.coverPriceDecimal = coverPriceEdit.decimalValue
        comic.purchasePriceDecimal = purchasePriceEdit.decimalValue
        comic.setStore(storeEdit.value)
        comic.purchaseDateYear = purchaseDateEdit.dateYear
        comic.purchaseDateMonth = purchaseDateEdit.dateMonth
        comic.purchaseDateDay = purchaseDateEdit.dateDay
        comic.soldPriceDecimal = priceSoldEdit.decimalValue
        comic.slabCertificationNumber = slabCertificationNumberEdit.value
        comic.soldDateYear = soldDateEdit.dateYear
        comic.soldDateMonth = soldDateEdit.dateMonth
        comic.soldDateDay = soldDateEdit.dateDay
        // The covrPrice values are taken from covrPriceEdit as it stands, including what the
        // license branch set there on load.
        comic.valueFromCovrPriceDecimal = covrPriceEdit.covrPriceValue
        comic.gradeFromCovrPrice = covrPriceEdit.covrPriceGrade
        comic.isSlabbedFromCovrPrice = covrPriceEdit.covrPriceSlabbed
        comic.slabLabel = slabLabelEdit.slabLabel
        comic.pageQuality = pageQualityEdit.pageQuality
        comic.customLabel = customLabelEdit.customLabel
    }

    /**
     * Detaches every view from its current parent, including the title and eBay rows. addView
     * throws IllegalStateException for a view that already has a parent, so this must run before a
     * layout method adds the views again.
     */
    override fun removeEditViewsFromParent() {
        gradeEdit.removeFromParent()
        valueEdit.removeFromParent()
        graderNotesEdit.removeFromParent()
        gradingCompanyEdit.removeFromParent()
        rawSlabbedEdit.removeFromParent()
        signedByEdit.removeFromParent()
        coverPriceEdit.removeFromParent()
        purchasePriceEdit.removeFromParent()
        storeEdit.removeFromParent()
        purchaseDateEdit.removeFromParent()
        priceSoldEdit.removeFromParent()
        slabCertificationNumberEdit.removeFromParent()
        soldDateEdit.removeFromParent()
        covrPriceEdit.removeFromParent()
        covrPriceTitleView.removeFromParent()
        slabLabelEdit.removeFromParent()
        pageQualityEdit.removeFromParent()
        customLabelEdit.removeFromParent()
        ebayLayout.removeFromParent()
    }

    override fun configureForAddManually() {
        // blank implementation
    }

    /**
     * Lists the reasons saving must be blocked. The only check is the purchase date, so an empty
     * list means that date passed enteredDateIsValid.
     */
    override val cantSaveMessages: List<String> get() {
        val messages = ArrayList<String>()

        if (!purchaseDateEdit.enteredDateIsValid()) {
            messages.add("Entered purchase date is invalid")
        }

        return messages
    }

    /**
     * Names each field whose current value differs from the snapshot taken by recordInitialValues,
     * in the order of the checks below. If recordInitialValues has not run, the initial getters
     * give their defaults (null, false, 0 or an empty list), so any filled field counts as
     * modified.
     */
    override val modifiedFieldNames: List<String> get() {
        val modifiedFields = ArrayList<String>()

        if (viewModel.initialGrade != gradeEdit.grade) {
            modifiedFields.add("Grade")
        }
        // Prices, text fields and the covrPrice value and grade use notEqualsIgnoreNull. Grade,
        // the booleans, the date parts and signed-by use plain !=.
        if (viewModel.initialValue.notEqualsIgnoreNull(valueEdit.decimalValue)) {
            modifiedFields.add("Value")
        }
        if (viewModel.initialGraderNotes.notEqualsIgnoreNull(graderNotesEdit.value)) {
            modifiedFields.add("Grader Notes")
        }
        if (viewModel.initialGradingCompany.notEqualsIgnoreNull(gradingCompanyEdit.value)) {
            modifiedFields.add("Grading Company")
        }
        // Raw/slabbed is compared as a boolean, so starting Raw and selecting index 1 adds Is
        // Slabbed.
        if (viewModel.initialIsSlabbed != (rawSlabbedEdit.selectedIndex == 1)) {
            modifiedFields.add("Is Slabbed")
        }
        // List equality compares element by element and order matters: an initial [A, B] against a
        // current [B, A] counts as modified.
        if (viewModel.initialSignedBy != signedByEdit.values) {
            modifiedFields.add("Signed By")
        }
        if (viewModel.initialCoverPrice.notEqualsIgnoreNull(coverPriceEdit.decimalValue)) {
            modifiedFields.add("Cover Price")
        }
        if (viewModel.initialPurchasePrice.notEqualsIgnoreNull(purchasePriceEdit.decimalValue)) {
            modifiedFields.add("Purchase Price")
        }
        if (viewModel.initialStore.notEqualsIgnoreNull(storeEdit.value)) {
            modifiedFields.add("Store")
        }
        // Dates are checked part by part. Changing only the purchase month from 0 to 3 adds just
        // Date Purchased Month.
        if (viewModel.initialPurchaseDateYear != purchaseDateEdit.dateYear) {
            modifiedFields.add("Date Purchased Year")
        }
        if (viewModel.initialPurchaseDateMonth != purchaseDateEdit.dateMonth) {
            modifiedFields.add("Date Purchased Month")
        }
        if (viewModel.initialPurchaseDateDay != purchaseDateEdit.dateDay) {
            modifiedFields.add("Date Purchased Day")
        }
        if (viewModel.initialPriceSold.notEqualsIgnoreNull(priceSoldEdit.decimalValue)) {
            modifiedFields.add("Price Sold")
        }
        if (viewModel.initialSlabCertNo.notEqualsIgnoreNull(slabCertificationNumberEdit.value)) {
            modifiedFields.add("Slab Cert No")
        }
        if (viewModel.initialSoldDateYear != soldDateEdit.dateYear) {
            modifiedFields.add("Date Sold Year")
        }
        if (viewModel.initialSoldDateMonth != soldDateEdit.dateMonth) {
            modifiedFields.add("Date Sold Month")
        }
        if (viewModel.initialSoldDateDay != soldDateEdit.dateDay) {
            modifiedFields.add("Date Sold Day")
        }
        if (viewModel.initialCovrPriceValue.notEqualsIgnoreNull(covrPriceEdit.covrPriceValue)) {
            modifiedFields.add("CovrPrice Value")
        }
        if (viewModel.initialCovrPriceGrade.notEqualsIgnoreNull(covrPriceEdit.covrPriceGrade)) {
            modifiedFields.add("CovrPrice Grade")
        }
        if (viewModel.initialCovrPriceSlabbed != covrPriceEdit.covrPriceSlabbed) {
            modifiedFields.add("CovrPrice Slabbed")
        }
        // Slab label and page quality use !==, which compares references.
        if (viewModel.initialSlabLabel !== slabLabelEdit.slabLabel) {
            modifiedFields.add("Label Type")
        }
        if (viewModel.initialPageQuality !== pageQualityEdit.pageQuality) {
            modifiedFields.add("Page Quality")
        }
        // Custom labels are matched on labelIdentifier alone. Two distinct objects with the same
        // identifier count as unchanged, and two nulls compare equal.
        if (viewModel.initialCustomLabel?.labelIdentifier != customLabelEdit.customLabel?.labelIdentifier) {
            modifiedFields.add("Custom Label")
        }

        return modifiedFields
    }

    /**
     * Snapshots every field into the initial keys. Call it after the fields are loaded, since
     * modifiedFieldNames measures changes from this point.
     */
    override fun recordInitialValues() {
        viewModel.initialGrade = gradeEdit.grade
        viewModel.initialValue = valueEdit.decimalValue
        viewModel.initialGraderNotes = graderNotesEdit.value
        viewModel.initialGradingCompany = gradingCompanyEdit.value
        viewModel.initialIsSlabbed = rawSlabbedEdit.selectedIndex == 1
        viewModel.initialSignedBy = signedByEdit.values
        viewModel.initialCoverPrice = coverPriceEdit.decimalValue
        viewModel.initialPurchasePrice = purchasePriceEdit.decimalValue
        viewModel.initialStore = storeEdit.value
        viewModel.initialPurchaseDateYear = purchaseDateEdit.dateYear
        viewModel.initialPurchaseDateMonth = purchaseDateEdit.dateMonth
        viewModel.initialPurchaseDateDay = purchaseDateEdit.dateDay
        viewModel.initialPriceSold = priceSoldEdit.decimalValue
        viewModel.initialSlabCertNo = slabCertificationNumberEdit.value
        viewModel.initialSoldDateYear = soldDateEdit.dateYear
        viewModel.initialSoldDateMonth = soldDateEdit.dateMonth
        viewModel.initialSoldDateDay = soldDateEdit.dateDay
        viewModel.initialCovrPriceValue = covrPriceEdit.covrPriceValue
        viewModel.initialCovrPriceGrade = covrPriceEdit.covrPriceGrade
        viewModel.initialCovrPriceSlabbed = covrPriceEdit.covrPriceSlabbed
        viewModel.initialSlabLabel = slabLabelEdit.slabLabel
        viewModel.initialPageQuality = pageQualityEdit.pageQuality
        viewModel.initialCustomLabel = customLabelEdit.customLabel
    }

    /**
     * Builds the phone hierarchy as one vertical column inside a ScrollView, made of horizontal
     * rows of the shared field views. The rows are: raw/slabbed with grade, the covrPrice title,
     * covrPrice and value (plus the eBay link when enabled), grading company with cert number,
     * slab label with page quality, custom label, grader notes, signed-by, store with cover price,
     * purchase date with price, and sold date with price.
     */
    override fun getViewHierarchyForPhone(context: Context): View {
        val scrollView = ScrollView(context)
        val verticalLayout = LinearLayout(context)
        scrollView.addView(verticalLayout)
        verticalLayout.orientation = LinearLayout.VERTICAL

        val gradeValueLayout = LinearLayout(context)
        gradeValueLayout.orientation = LinearLayout.HORIZONTAL
        gradeValueLayout.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0f)

        // The raw/slabbed switch is 130 by 54 dp with weight 0, so grade, added next with its
        // weighted params, takes the rest of the row.
        var layoutParams = LinearLayout.LayoutParams(CLZUtils.convertDpToPixel(130), CLZUtils.convertDpToPixel(54),0f)
        layoutParams.setMarginsDp(4, 7, 4, 2)
        rawSlabbedEdit.layoutParams = layoutParams
        gradeValueLayout.addView(rawSlabbedEdit)

        gradeEdit.layoutParams = standardWeight1MarginParams
        gradeValueLayout.addView(gradeEdit)

        verticalLayout.addView(gradeValueLayout)

        // The title row spans the full width with no margins.
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1f)
        layoutParams.setMarginsDp(0, 0, 0, 0)
        covrPriceTitleView.layoutParams = layoutParams
        verticalLayout.addView(covrPriceTitleView)

        // With eBay links on, covrPriceEdit gets its own full-width 56 dp row, and valueEdit
        // shares the next row with ebayLayout. With them off, covrPriceEdit and valueEdit share
        // one row.
        if (prefs.showEbayLinks) {
            val marginSpace = CLZUtils.convertDpToPixel(4)

            ebayLayout.setPadding(marginSpace, marginSpace, marginSpace, marginSpace)

            layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CLZUtils.convertDpToPixel(56),1f)
            layoutParams.setMarginsDp(4, 7, 4, 2)
            covrPriceEdit.layoutParams = layoutParams
            verticalLayout.addView(covrPriceEdit)

            // In this row the wrap-content link is sized first, and valueEdit fills what remains
            // through its weighted params.
            val layout = LinearLayout(context)

            layout.orientation = LinearLayout.HORIZONTAL
            layout.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0f)

            valueEdit.layoutParams = standardWeight1MarginParams
            layout.addView(valueEdit)

            layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,0f)
            layoutParams.setMarginsDp(4, 2, 4, 2)
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            ebayLayout.layoutParams = layoutParams
            layout.addView(ebayLayout)

            verticalLayout.addView(layout)
        } else {
            val coverPriceAndValueLayout = LinearLayout(context)
            coverPriceAndValueLayout.orientation = LinearLayout.HORIZONTAL
            coverPriceAndValueLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f)

            // Width 0 with weight 3 lets covrPriceEdit share the row with valueEdit by weight
            // instead of by measured width.
            layoutParams = LinearLayout.LayoutParams(0, CLZUtils.convertDpToPixel(56),3f)
            layoutParams.setMarginsDp(4, 7, 4, 2)
            covrPriceEdit.layoutParams = layoutParams
            coverPriceAndValueLayout.addView(covrPriceEdit)

            valueEdit.layoutParams = standardWeight2MarginParams
            coverPriceAndValueLayout.addView(valueEdit)

            verticalLayout.addView(coverPriceAndValueLayout)
        }

        val gradingCompanyAndSlabCertLayout = LinearLayout(context)
        gradingCompanyAndSlabCertLayout.orientation = LinearLayout.HORIZONTAL
        gradingCompanyAndSlabCertLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f)

        gradingCompanyEdit.layoutParams = standardWeight1MarginParams
        gradingCompanyAndSlabCertLayout.addView(gradingCompanyEdit)

        slabCertificationNumberEdit.layoutParams = standardWeight1MarginParams
        gradingCompanyAndSlabCertLayout.addView(slabCertificationNumberEdit)

        verticalLayout.addView(gradingCompanyAndSlabCertLayout)

        val slabTypeAndPageQuality = LinearLayout(context)

        slabTypeAndPageQuality.orientation = LinearLayout.HORIZONTAL
        slabTypeAndPageQuality.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f)

        slabLabelEdit.layoutParams = standardWeight1MarginParams
        slabTypeAndPageQuality.addView(slabLabelEdit)

        pageQualityEdit.layoutParams = standardWeight1MarginParams
        slabTypeAndPageQuality.addView(pageQualityEdit)

        verticalLayout.addView(slabTypeAndPageQuality)

        verticalLayout.addView(customLabelEdit, standardMarginParams)
        verticalLayout.addView(graderNotesEdit, standardMarginParams)

        // Signed-by takes a full-width row of its own.
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1f)
        layoutParams.setMarginsDp(4, 7, 4, 2)

        signedByEdit.layoutParams = layoutParams
        verticalLayout.addView(signedByEdit)

        val coverStorePriceLayout = LinearLayout(context)

        coverStorePriceLayout.orientation = LinearLayout.HORIZONTAL
        coverStorePriceLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f)

        storeEdit.layoutParams = standardWeight1MarginParams
        coverStorePriceLayout.addView(storeEdit)

        coverPriceEdit.layoutParams = standardWeight1MarginParams
        coverStorePriceLayout.addView(coverPriceEdit)

        verticalLayout.addView(coverStorePriceLayout)

        val purchaseDatePriceLayout = LinearLayout(context)

        purchaseDatePriceLayout.orientation = LinearLayout.HORIZONTAL
        purchaseDatePriceLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f)

        // Width 0 with weight 1 lets the date view share the row by weight, and its height is 54
        // dp.
        layoutParams = LinearLayout.LayoutParams(0, CLZUtils.convertDpToPixel(54),1f)
        layoutParams.setMarginsDp(4, 7, 4, 2)
        purchaseDateEdit.layoutParams = layoutParams
        purchaseDatePriceLayout.addView(purchaseDateEdit)

        purchasePriceEdit.layoutParams = standardWeight1MarginParams
        purchaseDatePriceLayout.addView(purchasePriceEdit)

        verticalLayout.addView(purchaseDatePriceLayout)

        val soldDateAndSoldPriceLayout = LinearLayout(context)

        soldDateAndSoldPriceLayout.orientation = LinearLayout.HORIZONTAL
        soldDateAndSoldPriceLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f)

        layoutParams = LinearLayout.LayoutParams(0, CLZUtils.convertDpToPixel(54),1f)
        layoutParams.setMarginsDp(4, 7, 4, 2)
        soldDateEdit.layoutParams = layoutParams
        soldDateAndSoldPriceLayout.addView(soldDateEdit)

        priceSoldEdit.layoutParams = standardWeight1MarginParams
        soldDateAndSoldPriceLayout.addView(priceSoldEdit)

        verticalLayout.addView(soldDateAndSoldPriceLayout)

        // clipToPadding false lets content scroll through the bottom padding. That padding is the
        // initial bottom plus the system bar inset, so an initial 0 px with a 48 px bar gives 48
        // px. Because the sum starts from initialPadding rather than the current padding, repeated
        // inset passes do not stack.
        scrollView.clipToPadding = false
        scrollView.doOnApplyWindowInsetsPadding { view, windowInsets, initialPadding ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val bottomPadding = initialPadding.bottom + insets.bottom

            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottomPadding)
        }
        return scrollView
    }

    /**
     * Builds the tablet hierarchy from the same views in a similar column, with two differences.
     * covrPriceEdit, valueEdit and, when enabled, the eBay link share one row. Slab label, page
     * quality and custom label each take a full-width row at the bottom.
     */
    override fun getViewHierarchyForTablet(context: Context): View {
        val scrollView = ScrollView(context)
        val verticalLayout = LinearLayout(context)
        scrollView.addView(verticalLayout)
        verticalLayout.orientation = LinearLayout.VERTICAL

        val gradeValueLayout = LinearLayout(context)
        gradeValueLayout.orientation = LinearLayout.HORIZONTAL
        gradeValueLayout.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0f)

        var layoutParams = LinearLayout.LayoutParams(CLZUtils.convertDpToPixel(130), CLZUtils.convertDpToPixel(54),0f)
        layoutParams.setMarginsDp(4, 7, 4, 2)
        rawSlabbedEdit.layoutParams = layoutParams
        gradeValueLayout.addView(rawSlabbedEdit)

        gradeEdit.layoutParams = standardWeight1MarginParams
        gradeValueLayout.addView(gradeEdit)

        verticalLayout.addView(gradeValueLayout)

        layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1f)
        layoutParams.setMarginsDp(0, 0, 0, 0)
        covrPriceTitleView.layoutParams = layoutParams
        verticalLayout.addView(covrPriceTitleView)

        val coverPriceAndValueLayout = LinearLayout(context)

        coverPriceAndValueLayout.orientation = LinearLayout.HORIZONTAL
        coverPriceAndValueLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f)

        layoutParams = LinearLayout.LayoutParams(0, CLZUtils.convertDpToPixel(56),3f)
        layoutParams.setMarginsDp(4, 7, 4, 2)
        covrPriceEdit.layoutParams = layoutParams
        coverPriceAndValueLayout.addView(covrPriceEdit)

        valueEdit.layoutParams = standardWeight2MarginParams
        coverPriceAndValueLayout.addView(valueEdit)

        // The link is appended to the covrPrice and value row instead of getting a row of its own.
        if (prefs.showEbayLinks) {
            val flSideMargin = CLZUtils.convertDpToPixel(4)

            ebayLayout.setPadding(flSideMargin, flSideMargin, flSideMargin, flSideMargin)

            layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,0f)
            layoutParams.setMarginsDp(4, 2, 4, 2)
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            ebayLayout.layoutParams = layoutParams
            coverPriceAndValueLayout.addView(ebayLayout)
        }
        verticalLayout.addView(coverPriceAndValueLayout)

        val gradingCompanyAndSlabCertLayout = LinearLayout(context)
        gradingCompanyAndSlabCertLayout.orientation = LinearLayout.HORIZONTAL
        gradingCompanyAndSlabCertLayout.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0f)

        gradingCompanyEdit.layoutParams = standardWeight1MarginParams
        gradingCompanyAndSlabCertLayout.addView(gradingCompanyEdit)

        slabCertificationNumberEdit.layoutParams = standardWeight1MarginParams
        gradingCompanyAndSlabCertLayout.addView(slabCertificationNumberEdit)

        verticalLayout.addView(gradingCompanyAndSlabCertLayout)

        verticalLayout.addView(graderNotesEdit, standardMarginParams)

        layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1f)
        layoutParams.setMarginsDp(4, 7, 4, 2)

        signedByEdit.layoutParams = layoutParams
        verticalLayout.addView(signedByEdit)

        val coverStorePriceLayout = LinearLayout(context)

        coverStorePriceLayout.orientation = LinearLayout.HORIZONTAL
        coverStorePriceLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f)

        storeEdit.layoutParams = standardWeight1MarginParams
        coverStorePriceLayout.addView(storeEdit)

        coverPriceEdit.layoutParams = standardWeight1MarginParams
        coverStorePriceLayout.addView(coverPriceEdit)

        verticalLayout.addView(coverStorePriceLayout)

        val purchaseDatePriceLayout = LinearLayout(context)

        purchaseDatePriceLayout.orientation = LinearLayout.HORIZONTAL
        purchaseDatePriceLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f)

        layoutParams = LinearLayout.LayoutParams(0, CLZUtils.convertDpToPixel(54),1f)
        layoutParams.setMarginsDp(4, 7, 4, 2)
        purchaseDateEdit.layoutParams = layoutParams
        purchaseDatePriceLayout.addView(purchaseDateEdit)

        purchasePriceEdit.layoutParams = standardWeight1MarginParams
        purchaseDatePriceLayout.addView(purchasePriceEdit)

        verticalLayout.addView(purchaseDatePriceLayout)

        val soldDateAndSoldPriceLayout = LinearLayout(context)

        soldDateAndSoldPriceLayout.orientation = LinearLayout.HORIZONTAL
        soldDateAndSoldPriceLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f)

        layoutParams = LinearLayout.LayoutParams(0, CLZUtils.convertDpToPixel(54),1f)
        layoutParams.setMarginsDp(4, 7, 4, 2)
        soldDateEdit.layoutParams = layoutParams
        soldDateAndSoldPriceLayout.addView(soldDateEdit)

        priceSoldEdit.layoutParams = standardWeight1MarginParams
        soldDateAndSoldPriceLayout.addView(priceSoldEdit)
        verticalLayout.addView(soldDateAndSoldPriceLayout)

        // These three come last on tablets, each at full width, whereas the phone layout places
        // them near the top.
        verticalLayout.addView(slabLabelEdit, standardMarginParams)
        verticalLayout.addView(pageQualityEdit, standardMarginParams)
        verticalLayout.addView(customLabelEdit, standardMarginParams)

        // The bottom inset handling is the same as in the phone layout.
        scrollView.clipToPadding = false
        scrollView.doOnApplyWindowInsetsPadding { view, windowInsets, initialPadding ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val bottomPadding = initialPadding.bottom + insets.bottom

            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottomPadding)
        }
        return scrollView
    }

    /**
     * Any non-null custom label gets the UNIVERSAL_GRADE left-to-right gradient, whichever label
     * it is. A null label removes the background, since resource id 0 clears it.
     */
    private fun updateCustomLabelBackground() {
        val customLabel = customLabelEdit.customLabel

        if (customLabel != null) {
            val newBackground = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(SlabLabel.UNIVERSAL_GRADE.gradientLeft, SlabLabel.UNIVERSAL_GRADE.gradientRight)
            )
            customLabelEdit.setBackgroundDrawable(newBackground)
        } else {
            customLabelEdit.setBackgroundResource(0)
        }
    }
    /**
     * Paints the slab label field with a left-to-right gradient from the chosen label's own two
     * colors, or removes the background when no label is set.
     */
    private fun updateSlabLabelBackground() {
        val slabLabel = slabLabelEdit.slabLabel
        if (slabLabel != null) {
            val newBackground = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(slabLabel.gradientLeft, slabLabel.gradientRight)
            )
            slabLabelEdit.setBackgroundDrawable(newBackground)
        } else {
            slabLabelEdit.setBackgroundResource(0)
        }
    }
    /**
     * Holds the tab's state as properties backed by SavedStateHandle, one key per property, named
     * after it. There are two parallel sets: current values written by
     * saveCurrentValuesToViewModel, and initial values, the snapshot for modifiedFieldNames. Each
     * stored value must be a type SavedStateHandle can put in a Bundle, or set throws
     * IllegalArgumentException.
     */
    class MyViewModel(
        private val savedStateHandle: SavedStateHandle
    ) : ViewModel() {
        /**
         * A missing key reads as an empty string.
         */
        var clzComicId: String
            get() = savedStateHandle.get<String>("clzComicId") ?: ""
            set(value) = savedStateHandle.set("clzComicId", value)

        var grade: Grade?
            get() = savedStateHandle.get<Grade>("grade")
            set(value) = savedStateHandle.set("grade", value)
        var value: BigDecimal?
            get() = savedStateHandle.get<BigDecimal>("value")
            set(value) = savedStateHandle.set("value", value)
        var graderNotes: String?
            get() = savedStateHandle.get<String>("graderNotes")
            set(value) = savedStateHandle.set("graderNotes", value)
        var gradingCompany: String?
            get() = savedStateHandle.get<String>("gradingCompany")
            set(value) = savedStateHandle.set("gradingCompany", value)
        /**
         * Non-null properties fall back to a default when their key is absent: false for booleans,
         * 0 for date parts and an empty list for signed-by.
         */
        var isSlabbed: Boolean
            get() = savedStateHandle.get<Boolean>("isSlabbed") ?: false
            set(value) = savedStateHandle.set("isSlabbed", value)
        var signedBy: List<String>
            get() = savedStateHandle.get<List<String>>("signedBy") ?: emptyList()
            set(value) = savedStateHandle.set("signedBy", value)
        var coverPrice: BigDecimal?
            get() = savedStateHandle.get<BigDecimal>("coverPrice")
            set(value) = savedStateHandle.set("coverPrice", value)
        var purchasePrice: BigDecimal?
            get() = savedStateHandle.get<BigDecimal>("purchasePrice")
            set(value) = savedStateHandle.set("purchasePrice", value)
        var store: String?
            get() = savedStateHandle.get<String>("store")
            set(value) = savedStateHandle.set("store", value)
        var purchaseDateYear: Int
            get() = savedStateHandle.get<Int>("purchaseDateYear") ?: 0
            set(value) = savedStateHandle.set("purchaseDateYear", value)
        var purchaseDateMonth: Int
            get() = savedStateHandle.get<Int>("purchaseDateMonth") ?: 0
            set(value) = savedStateHandle.set("purchaseDateMonth", value)
        var purchaseDateDay: Int
            get() = savedStateHandle.get<Int>("purchaseDateDay") ?: 0
            set(value) = savedStateHandle.set("purchaseDateDay", value)
        var priceSold: BigDecimal?
            get() = savedStateHandle.get<BigDecimal>("priceSold")
            set(value) = savedStateHandle.set("priceSold", value)
        var slabCertNo: String?
            get() = savedStateHandle.get<String>("slabCertNo")
            set(value) = savedStateHandle.set("slabCertNo", value)
        var soldDateYear: Int
            get() = savedStateHandle.get<Int>("soldDateYear") ?: 0
            set(value) = savedStateHandle.set("soldDateYear", value)
        var soldDateMonth: Int
            get() = savedStateHandle.get<Int>("soldDateMonth") ?: 0
            set(value) = savedStateHandle.set("soldDateMonth", value)
        var soldDateDay: Int
            get() = savedStateHandle.get<Int>("soldDateDay") ?: 0
            set(value) = savedStateHandle.set("soldDateDay", value)
        /**
         * The covrPrice value, grade and slabbed flag mirror covrPriceEdit's three outputs, not
         * the user's own grade or raw/slabbed choice.
         */
        var covrPriceValue: BigDecimal?
            get() = savedStateHandle.get<BigDecimal>("covrPriceValue")
            set(value) = savedStateHandle.set("covrPriceValue", value)
        var covrPriceGrade: String?
            get() = savedStateHandle.get<String>("covrPriceGrade")
            set(value) = savedStateHandle.set("covrPriceGrade", value)
        var covrPriceSlabbed: Boolean
            get() = savedStateHandle.get<Boolean>("covrPriceSlabbed") ?: false
            set(value) = savedStateHandle.set("covrPriceSlabbed", value)
        var slabLabel: SlabLabel?
            get() = savedStateHandle.get<SlabLabel>("slabLabel")
            set(value) = savedStateHandle.set("slabLabel", value)
        var pageQuality: PageQuality?
            get() = savedStateHandle.get<PageQuality>("pageQuality")
            set(value) = savedStateHandle.set("pageQuality", value)
        /**
         * The whole CustomLabel object is stored, though modifiedFieldNames compares only its
         * labelIdentifier.
         */
        var customLabel: CustomLabel?
            get() = savedStateHandle.get<CustomLabel>("customLabel")
            set(value) = savedStateHandle.set("customLabel", value)

        /**
         * The snapshot set by recordInitialValues uses the same names with an initial prefix and
         * the same defaults as the current values.
         */
        var initialGrade: Grade?
            get() = savedStateHandle.get<Grade>("initialGrade")
            set(value) = savedStateHandle.set("initialGrade", value)
        var initialValue: BigDecimal?
            get() = savedStateHandle.get<BigDecimal>("initialValue")
            set(value) = savedStateHandle.set("initialValue", value)
        var initialGraderNotes: String?
            get() = savedStateHandle.get<String>("initialGraderNotes")
            set(value) = savedStateHandle.set("initialGraderNotes", value)
        var initialGradingCompany: String?
            get() = savedStateHandle.get<String>("initialGradingCompany")
            set(value) = savedStateHandle.set("initialGradingCompany", value)
        var initialIsSlabbed: Boolean
            get() = savedStateHandle.get<Boolean>("initialIsSlabbed") ?: false
            set(value) = savedStateHandle.set("initialIsSlabbed", value)
        var initialSignedBy: List<String>
            get() = savedStateHandle.get<List<String>>("initialSignedBy") ?: emptyList()
            set(value) = savedStateHandle.set("initialSignedBy", value)
        var initialCoverPrice: BigDecimal?
            get() = savedStateHandle.get<BigDecimal>("initialCoverPrice")
            set(value) = savedStateHandle.set("initialCoverPrice", value)
        var initialPurchasePrice: BigDecimal?
            get() = savedStateHandle.get<BigDecimal>("initialPurchasePrice")
            set(value) = savedStateHandle.set("initialPurchasePrice", value)
        var initialStore: String?
            get() = savedStateHandle.get<String>("initialStore")
            set(value) = savedStateHandle.set("initialStore", value)
        var initialPurchaseDateYear: Int
            get() = savedStateHandle.get<Int>("initialPurchaseDateYear") ?: 0
            set(value) = savedStateHandle.set("initialPurchaseDateYear", value)
        var initialPurchaseDateMonth: Int
            get() = savedStateHandle.get<Int>("initialPurchaseDateMonth") ?: 0
            set(value) = savedStateHandle.set("initialPurchaseDateMonth", value)
        var initialPurchaseDateDay: Int
            get() = savedStateHandle.get<Int>("initialPurchaseDateDay") ?: 0
            set(value) = savedStateHandle.set("initialPurchaseDateDay", value)
        var initialPriceSold: BigDecimal?
            get() = savedStateHandle.get<BigDecimal>("initialPriceSold")
            set(value) = savedStateHandle.set("initialPriceSold", value)
        var initialSlabCertNo: String?
            get() = savedStateHandle.get<String>("initialSlabCertNo")
            set(value) = savedStateHandle.set("initialSlabCertNo", value)
        var initialSoldDateYear: Int
            get() = savedStateHandle.get<Int>("initialSoldDateYear") ?: 0
            set(value) = savedStateHandle.set("initialSoldDateYear", value)
        var initialSoldDateMonth: Int
            get() = savedStateHandle.get<Int>("initialSoldDateMonth") ?: 0
            set(value) = savedStateHandle.set("initialSoldDateMonth", value)
        var initialSoldDateDay: Int
            get() = savedStateHandle.get<Int>("initialSoldDateDay") ?: 0
            set(value) = savedStateHandle.set("initialSoldDateDay", value)
        var initialCovrPriceValue: BigDecimal?
            get() = savedStateHandle.get<BigDecimal>("initialCovrPriceValue")
            set(value) = savedStateHandle.set("initialCovrPriceValue", value)
        var initialCovrPriceGrade: String?
            get() = savedStateHandle.get<String>("initialCovrPriceGrade")
            set(value) = savedStateHandle.set("initialCovrPriceGrade", value)
        var initialCovrPriceSlabbed: Boolean
            get() = savedStateHandle.get<Boolean>("initialCovrPriceSlabbed") ?: false
            set(value) = savedStateHandle.set("initialCovrPriceSlabbed", value)
        var initialSlabLabel: SlabLabel?
            get() = savedStateHandle.get<SlabLabel>("initialSlabLabel")
            set(value) = savedStateHandle.set("initialSlabLabel", value)
        var initialPageQuality: PageQuality?
            get() = savedStateHandle.get<PageQuality>("initialPageQuality")
            set(value) = savedStateHandle.set("initialPageQuality", value)
        var initialCustomLabel: CustomLabel?
            get() = savedStateHandle.get<CustomLabel>("initialCustomLabel")
            set(value) = savedStateHandle.set("initialCustomLabel", value)
    }

    companion object {
        /**
         * Tag used when showing each picker dialog in childFragmentManager from onCreateView.
         */
        const val FRAGMENT_TAG_GRADE_PICKER = "FRAGMENT_TAG_GRADE_PICKER"
    }
}
