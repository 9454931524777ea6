/*
 * Lets the user choose default values that are pre-filled into comic fields, and saves those
 * choices in ComicPrefs. The fragment subclass builds one edit widget per comic pre-fill option in
 * initializeViewsWith and records each one in optionsViewMap, where getEditViewForOption finds it.
 * setInitialValues copies the stored prefs into the widgets, saveQuickFillValues copies the widget
 * contents back, and clearQuickFillValues resets the prefs directly without touching the widgets.
 * Clicking a grade, slab label, page quality or custom label field opens a picker dialog as a
 * child fragment, and its listener is handed this fragment.
 */
package com.renvinia.android.add

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View

import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.edit.CustomLabelPickerFragment
import com.renvinia.android.edit.EditCustomLabelField
import com.renvinia.android.edit.EditGradeField
import com.renvinia.android.edit.EditLookUpItem
import com.renvinia.android.edit.EditMultipleLineTextField
import com.renvinia.android.edit.EditMultipleLookUpItem
import com.renvinia.android.edit.EditNumberField
import com.renvinia.android.edit.EditPageQualityField
import com.renvinia.android.edit.EditPriceField
import com.renvinia.android.edit.EditRatingView
import com.renvinia.android.edit.EditSingleSelectView
import com.renvinia.android.edit.EditSlabLabelField
import com.renvinia.android.edit.EditSwitchView
import com.renvinia.android.edit.EditTextField
import com.renvinia.android.edit.LookUpItemPickerListener
import com.renvinia.android.edit.PageQualityPickerFragment
import com.renvinia.android.edit.SlabLabelPickerFragment
import com.renvinia.android.edit.removeFromParent
import com.renvinia.android.edit.OnValueChangedListener
import com.renvinia.android.fragment.GradePickerFragment
import com.renvinia.android.fragment.RoboORMSherlockDialogFragment
import com.renvinia.android.picklists.PickListInfoProviderComics
import com.renvinia.android.prefill.PrefillOptionProviderComic
import com.renvinia.android.util.FilePathHelperComics

/**
 * Comic version of PrefillFragment: it adds the comic widgets on top of whatever the base class
 * manages, and each override calls super where the base class has its own work to do.
 */
class PrefillFragmentComics : PrefillFragment() {
    /**
     * Every lateinit widget below is assigned only in initializeViewsWith, so any override that
     * reads one before that has run throws UninitializedPropertyAccessException. The internal
     * fields are exactly those whose picker or date listener is built with this fragment as its
     * argument; internal visibility lets code elsewhere in the module reach them.
     */
    internal lateinit var customLabelEdit: PrefillCustomLabel
    private lateinit var formatEdit: PrefillFieldLookUpItem
    private lateinit var seriesGroupEdit: PrefillFieldLookUpItem
    private lateinit var storageBoxEdit: PrefillFieldLookUpItem
    private lateinit var quantityEdit: PrefillFieldQuantityField
    private lateinit var myRatingEdit: PrefillFieldRating
    private lateinit var crossoverEdit: PrefillFieldLookUpItem
    private lateinit var storyArcEdit: PrefillFieldLookUpItem
    private lateinit var subtitleEdit: PrefillFieldTextField
    private lateinit var genreEdit: PrefillFieldMultipleLookup
    private lateinit var countryEdit: PrefillFieldLookUpItem
    private lateinit var languageEdit: PrefillFieldLookUpItem
    private lateinit var ageEdit: PrefillFieldLookUpItem
    private lateinit var ownerEdit: PrefillFieldLookUpItem
    private lateinit var readItEdit: PrefillFieldSwitch
    /**
     * The personal date and purchase price widgets are Views themselves, so they go into
     * optionsViewMap and get detached directly rather than through a .view property.
     */
    internal lateinit var readingDateEdit: PrefillPersonalDateView
    private lateinit var notesEdit: PrefillFieldMultipleLines
    private lateinit var tagsEdit: PrefillFieldMultipleLookup
    internal lateinit var lastBagBoardEdit: PrefillPersonalDateView
    internal lateinit var gradeEdit: PrefillFieldGrade
    private lateinit var valueEdit: PrefillFieldPrice
    private lateinit var rawSlabbedEdit: PrefillFieldSingleSelect
    private lateinit var gradingCompanyEdit: PrefillFieldLookUpItem
    private lateinit var slabCertNumberEdit: PrefillFieldTextField
    private lateinit var signedByEdit: PrefillFieldMultipleLookup
    private lateinit var purchasePriceEdit: PrefillPurchasePriceView
    internal lateinit var purchaseDateEdit: PrefillPersonalDateView
    private lateinit var purchaseStoreEdit: PrefillFieldLookUpItem
    private lateinit var numberOfPagesEdit: PrefillFieldNumberField
    private lateinit var titleEdit: PrefillFieldTextField
    private lateinit var graderNotesEdit: PrefillFieldMultipleLines
    internal lateinit var slabLabelEdit: PrefillFieldSlabLabel
    internal lateinit var pageQualityEdit: PrefillPageQuality

    /**
     * Assigned in onCreate before super.onCreate, so it is ready for the setInitialValues,
     * clearQuickFillValues and saveQuickFillValues calls that read and write it.
     */
    private lateinit var prefs: ComicPrefs
    /**
     * Needed when the custom label field is built in initializeViewsWith, which is why onCreate
     * assigns it first.
     */
    private lateinit var filePathHelper: FilePathHelperComics
    /**
     * Read when the fragment object is constructed, not in onCreate, so the application instance
     * must already be available at that time; the value is passed on only in getQuickFillData.
     */
    private val prefillOptionProvider = CLZApplicationComics.getInstance().prefillOptionProvider
    /**
     * Maps each comic pre-fill option to the view that edits it. Entries are added in
     * initializeViewsWith; an option with no entry falls through to the base class lookup.
     */
    private val optionsViewMap = mutableMapOf<PrefillOption, View?>()

    /**
     * Text shown by the base class in the toolbar.
     */
    override val toolBarTitle = "Pre-fill Comic Details"
    /**
     * Label for the base class setting that controls whether the pre-fill screen appears when
     * comics are added.
     */
    override val alwaysShowText = "Show Pre-fill screen when adding comics"

    /**
     * Both application-level helpers are fetched before super.onCreate, so anything the base
     * creation step triggers finds them set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        prefs = CLZApplicationComics.getInstance().prefs
        filePathHelper = CLZApplicationComics.getInstance().filePathHelper

        super.onCreate(savedInstanceState)
    }

    /**
     * Detaches every comic widget from its current parent after the base class has done the same
     * for its fields. An Android View can have only one parent, and adding one that is still
     * attached throws IllegalStateException, so this must run before the widgets are placed in a
     * new container.
     */
    override fun removeCustomFieldsFromParent() {
        super.removeCustomFieldsFromParent()

        formatEdit.view.removeFromParent()
        seriesGroupEdit.view.removeFromParent()
        storageBoxEdit.view.removeFromParent()
        quantityEdit.view.removeFromParent()
        myRatingEdit.view.removeFromParent()
        crossoverEdit.view.removeFromParent()
        storyArcEdit.view.removeFromParent()
        subtitleEdit.view.removeFromParent()
        genreEdit.view.removeFromParent()
        countryEdit.view.removeFromParent()
        languageEdit.view.removeFromParent()
        ageEdit.view.removeFromParent()
        ownerEdit.view.removeFromParent()
        readItEdit.view.removeFromParent()
        readingDateEdit.removeFromParent()
        notesEdit.view.removeFromParent()
        tagsEdit.view.removeFromParent()
        lastBagBoardEdit.removeFromParent()
        gradeEdit.view.removeFromParent()
        valueEdit.view.removeFromParent()
        rawSlabbedEdit.view.removeFromParent()
        gradingCompanyEdit.view.removeFromParent()
        slabCertNumberEdit.view.removeFromParent()
        signedByEdit.view.removeFromParent()
        purchasePriceEdit.removeFromParent()
        purchaseDateEdit.removeFromParent()
        purchaseStoreEdit.view.removeFromParent()
        numberOfPagesEdit.view.removeFromParent()
        titleEdit.view.removeFromParent()
        graderNotesEdit.view.removeFromParent()
        slabLabelEdit.view.removeFromParent()
        pageQualityEdit.view.removeFromParent()
        customLabelEdit.view.removeFromParent()
    }

    /**
     * Supplies the comic version of the field picker dialog that the base class shows.
     */
    override fun getNewQuickFillFieldPickerDialogFragment(): PreFillFieldPickerDialogFragment {
        return PreFillFieldPickerDialogFragmentComics()
    }

    /**
     * The elvis operator also falls back to the base class when the option is mapped to a null
     * view, not only when the option is missing.
     */
    override fun getEditViewForOption(option: PrefillOption): View? {
        return optionsViewMap[option] ?: super.getEditViewForOption(option)
    }

    /**
     * Quantity is read from the live widget rather than from prefs because it is never stored:
     * saveQuickFillValues and clearQuickFillValues skip it, and setInitialValues always resets it
     * to 1. The other data is built from prefs and the option provider.
     */
    override fun getQuickFillData(): PrefillData {
        return PrefillDataComics.getPrefillDataFrom(prefs, prefillOptionProvider, quantityEdit.intValue)
    }

    private val lookUpItemPickerListener = object : LookUpItemPickerListener {
        override fun popUpFragment(fragment: RoboORMSherlockDialogFragment, tag: String) {
            fragment.show(childFragmentManager, tag)
        }
    }

    /**
     * Builds every comic widget with the given context and registers it under its option. Most
     * widgets take their label from the option's title. Lookup fields get a listener tied to the
     * pick list that matches their option, so a field such as countryEdit picks from
     * countryPickListInfo. The run block only groups the assignments.
     */
    override fun initializeViewsWith(context: Context) {
        run {
            // Each plain edit widget is wrapped in a Prefill adapter; the adapter's view is what
            // gets mapped, detached and laid out.
            formatEdit = PrefillFieldLookUpItem(
                EditLookUpItem(context, PrefillOptionProviderComic.formatOption.title,
                    PrefillLookUpItemFieldListener(PickListInfoProviderComics.formatPickListInfo)
                )
            )
            optionsViewMap[PrefillOptionProviderComic.formatOption] = formatEdit.view

            seriesGroupEdit = PrefillFieldLookUpItem(
                EditLookUpItem(context, PrefillOptionProviderComic.seriesGroupOption.title,
                    PrefillLookUpItemFieldListener(PickListInfoProviderComics.seriesGroupPickListInfo)
                )
            )
            optionsViewMap[PrefillOptionProviderComic.seriesGroupOption] = seriesGroupEdit.view

            storageBoxEdit = PrefillFieldLookUpItem(
                EditLookUpItem(context, PrefillOptionProviderComic.storageBoxOption.title,
                    PrefillLookUpItemFieldListener(PickListInfoProviderComics.storageBoxPickListInfo)
                )
            )
            optionsViewMap[PrefillOptionProviderComic.storageBoxOption] = storageBoxEdit.view

            // Quantity uses a number field like the page count does, but it has its own adapter
            // because getQuickFillData reads its intValue directly.
            quantityEdit = PrefillFieldQuantityField(EditNumberField(context, PrefillOptionProviderComic.quantityOption.title))
            // Quantity is only editable when adding, not from the settings screen
            quantityEdit.setInputEnabled(!inSettingsMode)
            optionsViewMap[PrefillOptionProviderComic.quantityOption] = quantityEdit.view

            myRatingEdit = PrefillFieldRating(EditRatingView(context, PrefillOptionProviderComic.myRatingOption.title))
            optionsViewMap[PrefillOptionProviderComic.myRatingOption] = myRatingEdit.view

            crossoverEdit = PrefillFieldLookUpItem(
                EditLookUpItem(context, PrefillOptionProviderComic.crossoverOption.title,
                    PrefillLookUpItemFieldListener(PickListInfoProviderComics.crossoverPickListInfo)
                )
            )
            optionsViewMap[PrefillOptionProviderComic.crossoverOption] = crossoverEdit.view

            storyArcEdit = PrefillFieldLookUpItem(
                EditLookUpItem(context, PrefillOptionProviderComic.storyArcOption.title,
                    PrefillLookUpItemFieldListener(PickListInfoProviderComics.storyArcPickListInfo)
                )
            )
            optionsViewMap[PrefillOptionProviderComic.storyArcOption] = storyArcEdit.view

            subtitleEdit = PrefillFieldTextField(EditTextField(context, PrefillOptionProviderComic.subtitleOption.title))
            optionsViewMap[PrefillOptionProviderComic.subtitleOption] = subtitleEdit.view

            // Genres, tags and signers use the multi-value lookup widget, whose values list is
            // stored whole in prefs.
            genreEdit = PrefillFieldMultipleLookup(
                EditMultipleLookUpItem(context, PrefillOptionProviderComic.genreOption.title, false,
                    PrefillMultipleLookUpItemFieldListener(PickListInfoProviderComics.genrePickListInfo)
                )
            )
            optionsViewMap[PrefillOptionProviderComic.genreOption] = genreEdit.view

            countryEdit = PrefillFieldLookUpItem(
                EditLookUpItem(context, PrefillOptionProviderComic.countryOption.title,
                    PrefillLookUpItemFieldListener(PickListInfoProviderComics.countryPickListInfo)
                )
            )
            optionsViewMap[PrefillOptionProviderComic.countryOption] = countryEdit.view

            languageEdit = PrefillFieldLookUpItem(
                EditLookUpItem(context, PrefillOptionProviderComic.languageOption.title,
                    PrefillLookUpItemFieldListener(PickListInfoProviderComics.languagePickListInfo)
                )
            )
            optionsViewMap[PrefillOptionProviderComic.languageOption] = languageEdit.view

            ageEdit = PrefillFieldLookUpItem(
                EditLookUpItem(context, PrefillOptionProviderComic.ageOption.title,
                    PrefillLookUpItemFieldListener(PickListInfoProviderComics.agePickListInfo)
                )
            )
            optionsViewMap[PrefillOptionProviderComic.ageOption] = ageEdit.view

            ownerEdit = PrefillFieldLookUpItem(
                EditLookUpItem(context, PrefillOptionProviderComic.ownerOption.title,
                    PrefillLookUpItemFieldListener(PickListInfoProviderComics.ownerPickListInfo)
                )
            )
            optionsViewMap[PrefillOptionProviderComic.ownerOption] = ownerEdit.view

            readItEdit = PrefillFieldSwitch(EditSwitchView(context, PrefillOptionProviderComic.readItOption.title))
            optionsViewMap[PrefillOptionProviderComic.readItOption] = readItEdit.view

            // The date views take a listener built with this fragment. Their year, month and day
            // and their "use today" switch are saved separately.
            readingDateEdit = PrefillPersonalDateView(context, PrefillOptionProviderComic.readingDateOption.title, ReadingDateListener(this@PrefillFragmentComics))
            optionsViewMap[PrefillOptionProviderComic.readingDateOption] = readingDateEdit

            notesEdit = PrefillFieldMultipleLines(EditMultipleLineTextField(context, PrefillOptionProviderComic.notesOption.title))
            optionsViewMap[PrefillOptionProviderComic.notesOption] = notesEdit.view

            tagsEdit = PrefillFieldMultipleLookup(
                EditMultipleLookUpItem(context, PrefillOptionProviderComic.tagsOption.title, false,
                    PrefillMultipleLookUpItemFieldListener(PickListInfoProviderComics.tagPickListInfo)
                )
            )
            optionsViewMap[PrefillOptionProviderComic.tagsOption] = tagsEdit.view

            lastBagBoardEdit = PrefillPersonalDateView(context, PrefillOptionProviderComic.lastBagBoardDateOption.title, LastBagBoardDateListener(this@PrefillFragmentComics))
            optionsViewMap[PrefillOptionProviderComic.lastBagBoardDateOption] = lastBagBoardEdit

            // Clicking the grade field opens a new GradePickerFragment each time. It is shown in
            // the child fragment manager so it belongs to this fragment's lifecycle, and its
            // listener receives this fragment so the chosen grade can be applied.
            gradeEdit = PrefillFieldGrade(
                EditGradeField(context, "Grade",
                    object : EditLookUpItem.LookUpItemFieldListener {
                        override fun onLookUpItemFieldClicked(lookUpItem: EditLookUpItem) {
                            val pickerFragment = GradePickerFragment()
                            pickerFragment.listener = GradePickerListener(this@PrefillFragmentComics)
                            pickerFragment.show(childFragmentManager, FRAGMENT_TAG_GRADE_PICKER)
                        }
                    }
                )
            )
            optionsViewMap[PrefillOptionProviderComic.gradeOption] = gradeEdit.view

            // Holds a decimal value, which is stored unchanged in prefillValue.
            valueEdit = PrefillFieldPrice(EditPriceField(context, PrefillOptionProviderComic.valueOption.title))
            optionsViewMap[PrefillOptionProviderComic.valueOption] = valueEdit.view

            // Index 0 is "Raw" and index 1 is "Slabbed", with "Raw" preselected. setInitialValues
            // and saveQuickFillValues rely on this order when converting to and from
            // prefillIsSlabbed.
            rawSlabbedEdit = PrefillFieldSingleSelect(
                EditSingleSelectView(context, PrefillOptionProviderComic.rawSlabbedOption.title, listOf("Raw", "Slabbed"), "Raw"), false
            )
            optionsViewMap[PrefillOptionProviderComic.rawSlabbedOption] = rawSlabbedEdit.view

            gradingCompanyEdit = PrefillFieldLookUpItem(
                EditLookUpItem(context, PrefillOptionProviderComic.gradingCompanyOption.title,
                    PrefillLookUpItemFieldListener(PickListInfoProviderComics.gradingCompanyPickListInfo)
                )
            )
            optionsViewMap[PrefillOptionProviderComic.gradingCompanyOption] = gradingCompanyEdit.view

            slabCertNumberEdit = PrefillFieldTextField(EditTextField(context, PrefillOptionProviderComic.slabCertNumberOption.title))
            optionsViewMap[PrefillOptionProviderComic.slabCertNumberOption] = slabCertNumberEdit.view

            signedByEdit = PrefillFieldMultipleLookup(
                EditMultipleLookUpItem(context, PrefillOptionProviderComic.signedByOption.title, false,
                    PrefillMultipleLookUpItemFieldListener(PickListInfoProviderComics.signedByPickListInfo)
                )
            )
            optionsViewMap[PrefillOptionProviderComic.signedByOption] = signedByEdit.view

            // The third argument is extra label text for the view's switch, whose state is saved
            // as prefillCoverPriceAsPurchasePrice together with a price and a percentage.
            purchasePriceEdit = PrefillPurchasePriceView(context, PrefillOptionProviderComic.pricePurchasedOption.title, "Fill with Cover Price")
            optionsViewMap[PrefillOptionProviderComic.pricePurchasedOption] = purchasePriceEdit

            // Unlike the other date views, this one takes a fixed title string instead of its
            // option's title.
            purchaseDateEdit = PrefillPersonalDateView(context, "Purchase Date", PurchaseDateListener(this@PrefillFragmentComics))
            optionsViewMap[PrefillOptionProviderComic.datePurchasedOption] = purchaseDateEdit

            purchaseStoreEdit = PrefillFieldLookUpItem(
                EditLookUpItem(context, PrefillOptionProviderComic.purchaseStoreOption.title,
                    PrefillLookUpItemFieldListener(PickListInfoProviderComics.storePickListInfo)
                )
            )
            optionsViewMap[PrefillOptionProviderComic.purchaseStoreOption] = purchaseStoreEdit.view

            numberOfPagesEdit = PrefillFieldNumberField(EditNumberField(context, PrefillOptionProviderComic.numberOfPagesOption.title))
            optionsViewMap[PrefillOptionProviderComic.numberOfPagesOption] = numberOfPagesEdit.view

            titleEdit = PrefillFieldTextField(EditTextField(context, PrefillOptionProviderComic.titleOption.title))
            optionsViewMap[PrefillOptionProviderComic.titleOption] = titleEdit.view

            graderNotesEdit = PrefillFieldMultipleLines(EditMultipleLineTextField(context, PrefillOptionProviderComic.graderNotesOption.title))
            optionsViewMap[PrefillOptionProviderComic.graderNotesOption] = graderNotesEdit.view

            // Same click-to-pick pattern as the grade field, using the slab label picker and its
            // own listener.
            slabLabelEdit = PrefillFieldSlabLabel(
                EditSlabLabelField(context, PrefillOptionProviderComic.slabLabelOption.title,
                    object : EditLookUpItem.LookUpItemFieldListener {
                        override fun onLookUpItemFieldClicked(lookUpItem: EditLookUpItem) {
                            val pickerFragment = SlabLabelPickerFragment()
                            pickerFragment.listener = SlabLabelPickerListener(this@PrefillFragmentComics)
                            pickerFragment.show(childFragmentManager, FRAGMENT_TAG_GRADE_PICKER)
                        }
                    }
                )
            )
            // Redraws the field background whenever the slab label changes, so its colours follow
            // the selection; the background is not refreshed when the value changes in other ways.
            slabLabelEdit.editSlabLabelField.onValueChangedListener = OnValueChangedListener { updateSlabLabelBackground() }
            optionsViewMap[PrefillOptionProviderComic.slabLabelOption] = slabLabelEdit.view

            // Page quality is chosen through its picker in the same way, with the listener holding
            // this fragment.
            pageQualityEdit = PrefillPageQuality(
                EditPageQualityField(context, PrefillOptionProviderComic.pageQualityOption.title,
                    object : EditLookUpItem.LookUpItemFieldListener {
                        override fun onLookUpItemFieldClicked(lookUpItem: EditLookUpItem) {
                            val pickerFragment = PageQualityPickerFragment()
                            pickerFragment.listener = PageQualityPickerListener(this@PrefillFragmentComics)
                            pickerFragment.show(childFragmentManager, FRAGMENT_TAG_GRADE_PICKER)
                        }
                    }
                )
            )
            optionsViewMap[PrefillOptionProviderComic.pageQualityOption] = pageQualityEdit.view

            // The custom label field needs filePathHelper and uses its own listener interface,
            // whose callback receives an EditCustomLabelField rather than an EditLookUpItem.
            customLabelEdit = PrefillCustomLabel(
                EditCustomLabelField(context, PrefillOptionProviderComic.customLabelOption.title, filePathHelper,
                    object : EditCustomLabelField.LookUpItemFieldListener {
                        override fun onLookUpItemFieldClicked(lookUpItem: EditCustomLabelField) {
                            val pickerFragment = CustomLabelPickerFragment()
                            pickerFragment.listener = CustomLabelPickerListener(this@PrefillFragmentComics)
                            pickerFragment.show(childFragmentManager, FRAGMENT_TAG_GRADE_PICKER)
                        }
                    }
                )
            )
            optionsViewMap[PrefillOptionProviderComic.customLabelOption] = customLabelEdit.view
        }
    }

    /**
     * Runs the base class step first, then loads each widget from its matching pref. Each
     * assignment mirrors a line in saveQuickFillValues, so a field added to one method must be
     * added to the other as well.
     */
    override fun setInitialValues() {
        super.setInitialValues()

        formatEdit.value = prefs.prefillFormat
        seriesGroupEdit.value = prefs.prefillSeriesGroup
        storageBoxEdit.value = prefs.prefillStorageBox
        // Quantity always starts at 1, whatever was entered last time, because it is not saved.
        quantityEdit.setValue(1)
        myRatingEdit.setValue(prefs.prefillMyRating)
        crossoverEdit.value = prefs.prefillCrossover
        storyArcEdit.value = prefs.prefillStoryArc
        subtitleEdit.value = prefs.prefillSubtitle
        genreEdit.values = prefs.prefillGenres
        countryEdit.value = prefs.prefillCountry
        languageEdit.value = prefs.prefillLanguage
        ageEdit.value = prefs.prefillAge
        ownerEdit.value = prefs.prefillOwner
        readItEdit.value = prefs.prefillReadIt
        // A date is restored from three separate int prefs, and the switch that fills it with
        // today's date is restored separately.
        readingDateEdit.setDate(prefs.prefillReadingDateYear, prefs.prefillReadingDateMonth, prefs.prefillReadingDateDay)
        readingDateEdit.switchValue = prefs.prefillFillReadingDateWithToday
        notesEdit.value = prefs.prefillNotes
        tagsEdit.values = prefs.prefillTags
        lastBagBoardEdit.setDate(prefs.prefillBagBoardDateYear, prefs.prefillBagBoardDateMonth, prefs.prefillBagBoardDateDay)
        lastBagBoardEdit.switchValue = prefs.prefillFillBagBoardDateWithToday
        gradeEdit.grade = prefs.prefillGrade
        valueEdit.decimalValue = prefs.prefillValue
        // Converts the stored flag to a selection index: true selects index 1 ("Slabbed") and
        // false selects index 0 ("Raw").
        rawSlabbedEdit.selectedIndex = if (prefs.prefillIsSlabbed) 1 else 0
        gradingCompanyEdit.value = prefs.prefillGradingCompany
        slabCertNumberEdit.value = prefs.prefillSlabCertNo
        signedByEdit.values = prefs.prefillSignedBy
        purchasePriceEdit.decimalValue = prefs.prefillPricePurchased
        purchasePriceEdit.switchValue = prefs.prefillCoverPriceAsPurchasePrice
        // The purchase price view restores three values: the amount, the cover-price switch and
        // the discount percentage.
        purchasePriceEdit.percentage = prefs.prefillPricePurchasedDiscountPercentage
        purchaseDateEdit.setDate(prefs.prefillDatePurchasedYear, prefs.prefillDatePurchasedMonth, prefs.prefillDatePurchasedDay)
        purchaseDateEdit.switchValue =  prefs.prefillFillPurchaseDateWithToday
        purchaseStoreEdit.value = prefs.prefillPurchaseStore
        numberOfPagesEdit.setValue(prefs.prefillNumberOfPages)
        titleEdit.value = prefs.prefillTitle
        graderNotesEdit.value = prefs.prefillGraderNotes
        // Restoring the slab label this way does not call updateSlabLabelBackground; only the
        // change listener set in initializeViewsWith does.
        slabLabelEdit.slabLabel = prefs.prefillSlabLabel
        pageQualityEdit.pageQuality = prefs.prefillPageQuality
        customLabelEdit.customLabel = prefs.customLabel
    }

    override fun copyFieldDefaultsToPrefill() {

    }

    /**
     * Resets the stored pre-fill values only; the widgets keep showing their contents until
     * setInitialValues runs again. Optional values become null, counts and date parts become 0,
     * flags become false and multi-value lists become empty. It does not call super, unlike
     * saveQuickFillValues.
     */
    override fun clearQuickFillValues() {
        prefs.prefillFormat = null
        prefs.prefillSeriesGroup = null
        prefs.prefillStorageBox = null
        prefs.prefillMyRating = 0
        prefs.prefillCrossover = null
        prefs.prefillStoryArc = null
        prefs.prefillSubtitle = null
        prefs.prefillGenres = listOf()
        prefs.prefillCountry = null
        prefs.prefillLanguage = null
        prefs.prefillAge = null
        prefs.prefillOwner = null
        prefs.prefillReadIt = false
        // Each date pref is cleared one part at a time, so a cleared date reads back as 0, 0, 0.
        prefs.prefillReadingDateYear = 0
        prefs.prefillReadingDateMonth = 0
        prefs.prefillReadingDateDay = 0
        prefs.prefillFillReadingDateWithToday = false
        prefs.prefillNotes = null
        prefs.prefillTags = listOf()
        prefs.prefillBagBoardDateYear = 0
        prefs.prefillBagBoardDateMonth = 0
        prefs.prefillBagBoardDateDay = 0
        prefs.prefillFillBagBoardDateWithToday = false
        prefs.prefillGrade = null
        prefs.prefillValue = null
        prefs.prefillIsSlabbed = false
        prefs.prefillGradingCompany = null
        prefs.prefillSlabCertNo = null
        prefs.prefillSignedBy = listOf()
        prefs.prefillPricePurchased = null
        prefs.prefillCoverPriceAsPurchasePrice = false
        prefs.prefillPricePurchasedDiscountPercentage = null
        prefs.prefillDatePurchasedYear = 0
        prefs.prefillDatePurchasedMonth = 0
        prefs.prefillDatePurchasedDay = 0
        prefs.prefillFillPurchaseDateWithToday = false
        prefs.prefillPurchaseStore = null
        // Page count is cleared to 0, not null, because it is stored as an int read from intValue.
        prefs.prefillNumberOfPages = 0
        prefs.prefillTitle = null
        prefs.prefillGraderNotes = null
        prefs.prefillSlabLabel = null
        prefs.prefillPageQuality = null
        prefs.customLabel = null
    }

    /**
     * Writes every widget's current content back to prefs after the base class saves its own
     * fields. Quantity is left out on purpose.
     */
    override fun saveQuickFillValues() {
        super.saveQuickFillValues()

        prefs.prefillFormat = formatEdit.value
        prefs.prefillSeriesGroup = seriesGroupEdit.value
        prefs.prefillStorageBox = storageBoxEdit.value
        prefs.prefillMyRating = myRatingEdit.value
        prefs.prefillCrossover = crossoverEdit.value
        prefs.prefillStoryArc = storyArcEdit.value
        prefs.prefillSubtitle = subtitleEdit.value
        prefs.prefillGenres = genreEdit.values
        prefs.prefillCountry = countryEdit.value
        prefs.prefillLanguage = languageEdit.value
        prefs.prefillAge = ageEdit.value
        prefs.prefillOwner = ownerEdit.value
        prefs.prefillReadIt = readItEdit.value
        // Dates are split into year, month and day prefs to match the three arguments setDate
        // takes in setInitialValues.
        prefs.prefillReadingDateYear = readingDateEdit.dateYear
        prefs.prefillReadingDateMonth = readingDateEdit.dateMonth
        prefs.prefillReadingDateDay = readingDateEdit.dateDay
        prefs.prefillFillReadingDateWithToday = readingDateEdit.switchValue
        prefs.prefillNotes = notesEdit.value
        prefs.prefillTags = tagsEdit.values
        prefs.prefillBagBoardDateYear = lastBagBoardEdit.dateYear
        prefs.prefillBagBoardDateMonth = lastBagBoardEdit.dateMonth
        prefs.prefillBagBoardDateDay = lastBagBoardEdit.dateDay
        prefs.prefillFillBagBoardDateWithToday = lastBagBoardEdit.switchValue
        prefs.prefillGrade = gradeEdit.grade
        prefs.prefillValue = valueEdit.decimalValue
        // Index 1 ("Slabbed") stores true and any other index stores false; for example, a
        // selectedIndex of 0 saves prefillIsSlabbed as false.
        prefs.prefillIsSlabbed = rawSlabbedEdit.selectedIndex == 1
        prefs.prefillGradingCompany = gradingCompanyEdit.value
        prefs.prefillSlabCertNo = slabCertNumberEdit.value
        prefs.prefillSignedBy = signedByEdit.values
        prefs.prefillPricePurchased = purchasePriceEdit.decimalValue
        prefs.prefillCoverPriceAsPurchasePrice = purchasePriceEdit.switchValue
        // The discount percentage is saved along with the price and the switch, so all three come
        // back together.
        prefs.prefillPricePurchasedDiscountPercentage = purchasePriceEdit.percentage
        prefs.prefillDatePurchasedYear = purchaseDateEdit.dateYear
        prefs.prefillDatePurchasedMonth = purchaseDateEdit.dateMonth
        prefs.prefillDatePurchasedDay = purchaseDateEdit.dateDay
        prefs.prefillFillPurchaseDateWithToday = purchaseDateEdit.switchValue
        prefs.prefillPurchaseStore = purchaseStoreEdit.value
        prefs.prefillNumberOfPages = numberOfPagesEdit.intValue
        prefs.prefillTitle = titleEdit.value
        prefs.prefillGraderNotes = graderNotesEdit.value
        prefs.prefillSlabLabel = slabLabelEdit.slabLabel
        prefs.prefillPageQuality = pageQualityEdit.pageQuality
        // The custom label uses prefs.customLabel, with no prefill prefix, in all three methods
        // that touch it.
        prefs.customLabel = customLabelEdit.customLabel
    }

    /**
     * Paints the slab label field with a left-to-right gradient running from the label's
     * gradientLeft colour to its gradientRight colour. When no label is selected, it removes the
     * background, because setBackgroundResource(0) sets no drawable. It is internal so it can be
     * called from outside this class within the module.
     */
    internal fun updateSlabLabelBackground() {
        val slabLabel = slabLabelEdit.editSlabLabelField.slabLabel
        if (slabLabel != null) {
            slabLabelEdit.editSlabLabelField.setBackgroundDrawable(
                GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(slabLabel.gradientLeft, slabLabel.gradientRight)
                )
            )
        } else {
            slabLabelEdit.editSlabLabelField.setBackgroundResource(0)
        }
    }

    /**
     * The tag under which the grade, slab label, page quality and custom label pickers are shown
     * in the child fragment manager.
     */
    companion object {
        const val FRAGMENT_TAG_GRADE_PICKER = "FRAGMENT_TAG_GRADE_PICKER"
    }
}
