/*
 * Builds a pre-fill dialog for comic grading, storage, ownership, purchase and tag fields,
 * restores those fields from ComicPrefs, returns them as QuickFillDataComics and writes them back
 * to the same preferences. initializeViewsWith creates every edit view and wires its picker.
 * getViewHierarchyWith places the views in horizontal rows inside a vertical scroll view.
 * setInitialValues loads the remembered values, and getQuickFillData and saveQuickFillValues read
 * the current ones. All these methods share the lateinit view properties, so initializeViewsWith
 * must run before any of the others or Kotlin throws UninitializedPropertyAccessException.
 */
package com.renvinia.android.add

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import com.renvinia.CLZUtils
import com.renvinia.android.AppConstants
import com.renvinia.android.ComicPrefs
import com.renvinia.android.database.Database
import com.renvinia.android.edit.EditDateView
import com.renvinia.android.edit.EditGradeField
import com.renvinia.android.edit.EditLookUpItem
import com.renvinia.android.edit.EditMultipleLookUpItem
import com.renvinia.android.edit.EditNumberField
import com.renvinia.android.edit.EditPriceField
import com.renvinia.android.edit.EditSingleSelectView
import com.renvinia.android.edit.EditSwitchView
import com.renvinia.android.edit.LookUpItemPickerListener
import com.renvinia.android.edit.NewLookUpItemListenerImpl
import com.renvinia.android.edit.NewMultipleLookUpItemFieldListenerImpl
import com.renvinia.android.edit.setMarginsDp
import com.renvinia.android.entity.GradingCompany
import com.renvinia.android.entity.Location
import com.renvinia.android.entity.Owner
import com.renvinia.android.entity.Store
import com.renvinia.android.entity.Tag
import com.renvinia.android.enums.Grade
import com.renvinia.android.fragment.DatePickerFragment
import com.renvinia.android.fragment.GradePickerFragment
import com.renvinia.android.fragment.GradePickerFragmentListener
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment
import com.google.inject.Inject
import com.google.inject.Injector

class QuickFillFragmentComics : QuickFillFragment() {
  /**
   * Injected by Guice field injection, so these are only usable after the injector has processed
   * this fragment; the lookup listeners created in initializeViewsWith need appConstants, database
   * and injector.
   */
  @Inject
  private lateinit var prefs: ComicPrefs

  @Inject
  private lateinit var appConstants: AppConstants

  @Inject
  private lateinit var database: Database

  @Inject
  private lateinit var injector: Injector

  override val toolBarTitle: String = "Pre-fill Comic Details"

  override val alwaysShowText: String = "Show Pre-fill screen when adding comics"

  /**
   * Each of these is created in initializeViewsWith and is kept only so the layout, load, save and
   * read methods all work on the same instances.
   */
  private lateinit var gradeEdit: EditGradeField
  private lateinit var quantityEdit: EditNumberField
  private lateinit var gradingCompanyEdit: EditLookUpItem
  private lateinit var rawSlabbedEdit: EditSingleSelectView
  private lateinit var storageBoxEdit: EditLookUpItem
  private lateinit var ownerEdit: EditLookUpItem

  private lateinit var purchaseDateEdit: EditDateView
  private lateinit var purchaseStoreEdit: EditLookUpItem
  private lateinit var useCoverPriceForPurchasePriceEdit: EditSwitchView
  private lateinit var purchasePriceEdit: EditPriceField
  private lateinit var tagsEdit: EditMultipleLookUpItem

  /**
   * Arguments are positional, so their order has to follow the QuickFillDataComics constructor;
   * the slabbed flag is true only when index 1 ("Slabbed" in the options list) is selected.
   */
  override fun getQuickFillData(): QuickFillData {
    return QuickFillDataComics(
      gradeEdit.grade,
      quantityEdit.intValue,
      gradingCompanyEdit.value,
      rawSlabbedEdit.selectedIndex == 1,
      storageBoxEdit.value,
      ownerEdit.value,
      purchaseDateEdit.dateYear,
      purchaseDateEdit.dateMonth,
      purchaseDateEdit.dateDay,
      purchaseStoreEdit.value,
      useCoverPriceForPurchasePriceEdit.value,
      purchasePriceEdit.decimalValue,
      tagsEdit.values
    )
  }

  /**
   * Requested dialog size in dp; 400 wide is also the space the fixed-width fields below share
   * with their weighted neighbours.
   */
  override fun desiredDialogWidthDP(): Int {
    return 400
  }

  override fun desiredDialogHeightDP(): Int {
    return 620
  }

  /**
   * Each row is a horizontal LinearLayout that fills the parent width, and fields with width 0 and
   * weight 1 share whatever the fixed-width fields leave over.
   */
  override fun getViewHierarchyWith(context: Context): View {
    val scrollView = ScrollView(context)
    // The vertical container is the ScrollView's only child, so the whole form scrolls when the
    // dialog is shorter than the rows.
    val ll = LinearLayout(context)
    scrollView.addView(ll)

    ll.orientation = LinearLayout.VERTICAL

    val gradeQuantityLinearLayout = LinearLayout(context)
    gradeQuantityLinearLayout.orientation = LinearLayout.HORIZONTAL
    run {
      gradeQuantityLinearLayout.layoutParams =
        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f)
      run {
        // Width 0 with weight 1 lets the grade field take the rest of the row; with a 400dp
        // dialog, quantity keeps its 100dp and grade gets what remains after both fields' margins.
        val paramsGradeEdit = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f)

        setMarginsDp(paramsGradeEdit, 4, 2)
        gradeEdit.layoutParams = paramsGradeEdit
        gradeQuantityLinearLayout.addView(gradeEdit)
      }
      run {
        val paramsQuantityEdit = LinearLayout.LayoutParams(CLZUtils.convertDpToPixel(100), ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f)

        setMarginsDp(paramsQuantityEdit, 4, 2)
        quantityEdit.layoutParams = paramsQuantityEdit
        gradeQuantityLinearLayout.addView(quantityEdit)
      }
    }
    ll.addView(gradeQuantityLinearLayout)

    val gradingCompanyStatusLinearLayout = LinearLayout(context)
    gradingCompanyStatusLinearLayout.orientation = LinearLayout.HORIZONTAL
    run {
      gradingCompanyStatusLinearLayout.layoutParams =
        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f)
      run {
        val paramsGradingCompanyEdit = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f)

        setMarginsDp(paramsGradingCompanyEdit, 4, 2)
        gradingCompanyEdit.layoutParams = paramsGradingCompanyEdit
        gradingCompanyStatusLinearLayout.addView(gradingCompanyEdit)
      }
      run {
        // Unlike the weighted neighbour, this selector has a fixed 140dp by 54dp size and uses the
        // four-value margin overload with a 7dp second value.
        val paramsRawSlabbedEdit = LinearLayout.LayoutParams(CLZUtils.convertDpToPixel(140), CLZUtils.convertDpToPixel(54), 0.0f)

        setMarginsDp(paramsRawSlabbedEdit, 4, 7, 4, 2)
        rawSlabbedEdit.layoutParams = paramsRawSlabbedEdit
        gradingCompanyStatusLinearLayout.addView(rawSlabbedEdit)
      }
    }
    ll.addView(gradingCompanyStatusLinearLayout)

    val boxOwnerLinearLayout = LinearLayout(context)
    boxOwnerLinearLayout.orientation = LinearLayout.HORIZONTAL
    run {
      boxOwnerLinearLayout.layoutParams =
        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f)
      run {
        // Both the storage box and owner fields have weight 1 and width 0, so they split the row
        // equally.
        val paramsStorageBoxEdit = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f)

        setMarginsDp(paramsStorageBoxEdit, 4, 2)
        storageBoxEdit.layoutParams = paramsStorageBoxEdit
        boxOwnerLinearLayout.addView(storageBoxEdit)
      }
      run {
        val paramsOwnerEdit = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f)

        setMarginsDp(paramsOwnerEdit, 4, 2)
        ownerEdit.layoutParams = paramsOwnerEdit
        boxOwnerLinearLayout.addView(ownerEdit)
      }
    }
    ll.addView(boxOwnerLinearLayout)

    val dateStoreLinearLayout = LinearLayout(context)
    dateStoreLinearLayout.orientation = LinearLayout.HORIZONTAL
    run {
      dateStoreLinearLayout.layoutParams =
        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f)
      run {
        // The date view has a fixed size of 184dp by 54dp, and the store field has weight 1 so it
        // takes the remaining width.
        val paramsPurchaseDateEdit = LinearLayout.LayoutParams(CLZUtils.convertDpToPixel(184), CLZUtils.convertDpToPixel(54), 0.0f)

        setMarginsDp(paramsPurchaseDateEdit, 4, 7, 4, 2)
        purchaseDateEdit.layoutParams = paramsPurchaseDateEdit
        dateStoreLinearLayout.addView(purchaseDateEdit)
      }
      run {
        val paramsPurchaseStoreEdit = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f)

        setMarginsDp(paramsPurchaseStoreEdit, 4, 2)
        purchaseStoreEdit.layoutParams = paramsPurchaseStoreEdit
        dateStoreLinearLayout.addView(purchaseStoreEdit)
      }
    }
    ll.addView(dateStoreLinearLayout)

    val priceLinearLayout = LinearLayout(context)
    priceLinearLayout.orientation = LinearLayout.HORIZONTAL
    run {
      priceLinearLayout.layoutParams =
        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f)
      run {
        // The switch takes the flexible width here, while the price field beside it stays at a
        // fixed 140dp.
        val paramsUseCoverPriceForPurchasePriceEdit = LinearLayout.LayoutParams(0, CLZUtils.convertDpToPixel(54), 1.0f)

        setMarginsDp(paramsUseCoverPriceForPurchasePriceEdit, 4, 7, 4, 2)
        useCoverPriceForPurchasePriceEdit.layoutParams = paramsUseCoverPriceForPurchasePriceEdit
        priceLinearLayout.addView(useCoverPriceForPurchasePriceEdit)
      }
      run {
        val paramsPurchasePriceEdit = LinearLayout.LayoutParams(CLZUtils.convertDpToPixel(140), ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f)

        setMarginsDp(paramsPurchasePriceEdit, 4, 2)
        purchasePriceEdit.layoutParams = paramsPurchasePriceEdit
        priceLinearLayout.addView(purchasePriceEdit)
      }
    }
    ll.addView(priceLinearLayout)

    run {
      // Tags are added straight to the vertical container rather than to a row, so the field spans
      // the full width.
      val paramsTagsEdit = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f)

      setMarginsDp(paramsTagsEdit, 4, 7, 4, 2)
      tagsEdit.layoutParams = paramsTagsEdit
      ll.addView(tagsEdit)
    }

    return scrollView
  }

  /**
   * A property initializer, so this listener exists once the fragment is constructed, before
   * initializeViewsWith passes it to the lookup listeners; pickers are shown on
   * childFragmentManager so this fragment owns them.
   */
  private val lookUpItemPickerListener = object : LookUpItemPickerListener {
    override fun popUpFragment(fragment: OptionalFullscreenDialogFragment, tag: String) {
      fragment.show(childFragmentManager, tag)
    }
  }

  override fun initializeViewsWith(context: Context) {
    // Grade is picked in a separate dialog rather than typed, and a null grade from the picker
    // clears the field.
    val onGradeFieldClickListener = object : EditLookUpItem.LookUpItemFieldListener {
      override fun onLookUpItemFieldClicked(lookUpItemField: EditLookUpItem) {
        val gradePickerFragment = GradePickerFragment()
        gradePickerFragment.setListener(object : GradePickerFragmentListener {
          override fun didPickGrade(gradePickerFragment: GradePickerFragment, grade: Grade?) {
            // The field is set before the picker is dismissed, so the chosen grade is in place
            // when the picker goes away.
            gradeEdit.grade = grade
            gradePickerFragment.dismiss()
          }
        })
        gradePickerFragment.show(childFragmentManager, FRAGMENT_TAG_GRADE_PICKER)
      }
    }
    gradeEdit = EditGradeField(context, "Grade", onGradeFieldClickListener)
    quantityEdit = EditNumberField(context, "Quantity")
    // Each lookup field gets its own listener bound to an entity class, and all of them share the
    // same database, injector and picker listener.
    val gradingCompanyListener = NewLookUpItemListenerImpl(GradingCompany::class.java, appConstants, database, injector, lookUpItemPickerListener)
    gradingCompanyEdit = EditLookUpItem(context, "Grading Company", gradingCompanyListener)
    // The list order matters: index 1 is "Slabbed", which getQuickFillData and saveQuickFillValues
    // rely on when they compare selectedIndex with 1.
    val rawOrSlabbed = listOf("Raw", "Slabbed")
    rawSlabbedEdit = EditSingleSelectView(context, "Raw / Slabbed", rawOrSlabbed, "Raw")
    val storageBoxListener = NewLookUpItemListenerImpl(Location::class.java, appConstants, database, injector, lookUpItemPickerListener)
    storageBoxEdit = EditLookUpItem(context, " Storage Box", storageBoxListener)
    val ownerListener = NewLookUpItemListenerImpl(Owner::class.java, appConstants, database, injector, lookUpItemPickerListener)
    ownerEdit = EditLookUpItem(context, "Owner", ownerListener)
    var editDateViewListener = object : EditDateView.EditDateViewListener {
      override fun pickDateButtonPushed() {
        // The picker opens on the date the field currently holds, and its callback writes year,
        // month and day back one by one.
        val dateYear = purchaseDateEdit.dateYear
        val dateMonth = purchaseDateEdit.dateMonth
        val dateDay = purchaseDateEdit.dateDay

        DatePickerFragment.newInstance(dateYear, dateMonth, dateDay) { _: DatePickerFragment, year: Int, month: Int, day: Int ->
          purchaseDateEdit.dateYear = year
          purchaseDateEdit.dateMonth = month
          purchaseDateEdit.dateDay = day
        }.show(childFragmentManager, "fragment_tag_edit_date")
      }
    }
    purchaseDateEdit = EditDateView(context, "Purchase Date", editDateViewListener)
    val purchaseStoreListener = NewLookUpItemListenerImpl(Store::class.java, appConstants, database, injector, lookUpItemPickerListener)
    purchaseStoreEdit = EditLookUpItem(context, "Purchase Store", purchaseStoreListener)
    useCoverPriceForPurchasePriceEdit = EditSwitchView(context, "Auto-fill Purchase Price with Cover Price")
    // The lambda reads purchasePriceEdit only when it runs, so the reference is valid even though
    // that field is created a few lines further down.
    useCoverPriceForPurchasePriceEdit.setOnCheckedChangeListener { _, isChecked ->
      if (isChecked) {
        purchasePriceEdit.decimalValue = null
      }
      updatePurchasePriceEnabledStatus()
    }
    purchasePriceEdit = EditPriceField(context, "Purchase Price")
    val tagsListener = NewMultipleLookUpItemFieldListenerImpl(Tag::class.java, appConstants, database, injector, lookUpItemPickerListener)
    tagsEdit = EditMultipleLookUpItem(context, "Tags", false, tagsListener)

  }

  /**
   * The order matters: the switch value is restored before the price, and
   * updatePurchasePriceEnabledStatus runs last so the field's enabled state matches the restored
   * switch whether or not assigning the value fires its change listener.
   */
  override fun setInitialValues() {
    super.setInitialValues()
    gradeEdit.grade = prefs.lastQuickFillGrade
    quantityEdit.value = prefs.lastQuickFillQuantity
    gradingCompanyEdit.value = prefs.lastQuickFillGradingCompany
    // The saved boolean is mapped back to the option label; a value of true saved from index 1
    // comes back as "Slabbed".
    rawSlabbedEdit.value = if (prefs.lastQuickFillIsSlabbed) "Slabbed" else "Raw"
    storageBoxEdit.value = prefs.lastQuickFillStorageBox
    ownerEdit.value = prefs.lastQuickFillOwner

    // When the today-default preference is on, today's date replaces any remembered purchase date.
    if (prefs.fieldDefaultTodayPurchase) {
      purchaseDateEdit.setDate(CLZUtils.todayYear(), CLZUtils.todayMonth(), CLZUtils.todayDayOfMonth())
    } else {
      purchaseDateEdit.setDate(
        prefs.lastPreFillPurchaseDateYear,
        prefs.lastPreFillPurchaseDateMonth,
        prefs.lastPreFillPurchaseDateDay
      )
    }

    purchaseStoreEdit.value = prefs.lastQuickFillStore
    useCoverPriceForPurchasePriceEdit.value = prefs.coverPriceAsPurchasePrice
    purchasePriceEdit.decimalValue = prefs.lastQuickFillPurchasePrice
    val lastTags = prefs.lastQuickFillTags
    tagsEdit.setValues(lastTags)
    updatePurchasePriceEnabledStatus()
  }

  /**
   * The base class values are saved first, and then each field is written to the preference it was
   * loaded from in setInitialValues; the slabbed state is stored as a boolean, not as a label.
   */
  override fun saveQuickFillValues() {
    super.saveQuickFillValues()
    prefs.lastQuickFillGrade = gradeEdit.grade
    prefs.lastQuickFillQuantity = quantityEdit.intValue
    prefs.lastQuickFillGradingCompany = gradingCompanyEdit.value
    prefs.lastQuickFillIsSlabbed = rawSlabbedEdit.selectedIndex == 1
    prefs.lastQuickFillStorageBox = storageBoxEdit.value
    prefs.lastQuickFillOwner = ownerEdit.value
    prefs.lastQuickFillPurchaseDateYear = purchaseDateEdit.dateYear
    prefs.lastQuickFillPurchaseDateMonth = purchaseDateEdit.dateMonth
    prefs.lastQuickFillPurchaseDateDay = purchaseDateEdit.dateDay
    prefs.lastQuickFillStore = purchaseStoreEdit.value
    prefs.coverPriceAsPurchasePrice = useCoverPriceForPurchasePriceEdit.value
    prefs.lastQuickFillPurchasePrice = purchasePriceEdit.decimalValue
    prefs.lastQuickFillTags = tagsEdit.values
  }

  override fun copyFieldDefaultsToPrefill() {
    //none yet
  }

  /**
   * Purchase price can be edited only while auto-fill from the cover price is off; the switch
   * listener and setInitialValues both call this after changing the switch.
   */
  private fun updatePurchasePriceEnabledStatus() {
    purchasePriceEdit.isEnabled = !useCoverPriceForPurchasePriceEdit.value
  }

  companion object {
    /**
     * Tag for the grade picker fragment in childFragmentManager; the date picker uses its own
     * inline tag.
     */
    const val FRAGMENT_TAG_GRADE_PICKER = "FRAGMENT_TAG_GRADE_PICKER"
  }

}
