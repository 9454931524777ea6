/*
 * Builds and saves the default field values: a grade picker, four look-up fields, four switches
 * and a rating control, each loaded from and written back to ComicPrefs. initializeViewsWith
 * creates the controls. getViewHierarchyWith places them in a vertical layout inside a ScrollView.
 * setInitialValues fills them from preferences, and saveValues copies them back. Every control is
 * a lateinit field, so initializeViewsWith has to run before the other three overrides, or Kotlin
 * throws UninitializedPropertyAccessException. The grade and look-up pickers all show their
 * dialogs through this fragment's childFragmentManager.
 */
package com.renvinia.android.main

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import com.renvinia.CLZUtils
import com.renvinia.android.AppConstants
import com.renvinia.android.ComicPrefs
import com.renvinia.android.database.Database
import com.renvinia.android.edit.EditGradeField
import com.renvinia.android.edit.EditLookUpItem
import com.renvinia.android.edit.EditRatingView
import com.renvinia.android.edit.EditSwitchView
import com.renvinia.android.edit.LookUpItemPickerListener
import com.renvinia.android.edit.NewLookUpItemListenerImpl
import com.renvinia.android.edit.setMarginsDp
import com.renvinia.android.entity.Format
import com.renvinia.android.entity.Location
import com.renvinia.android.entity.Owner
import com.renvinia.android.entity.Store
import com.renvinia.android.enums.Grade
import com.renvinia.android.fragment.GradePickerFragment
import com.renvinia.android.fragment.GradePickerFragmentListener
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment
import com.google.inject.Inject
import com.google.inject.Injector

class FieldDefaultsFragmentComics : FieldDefaultsFragment() {
    @Inject private lateinit var database: Database
    @Inject private lateinit var injector: Injector
    @Inject private lateinit var appConstants: AppConstants
    @Inject private lateinit var prefs: ComicPrefs

    /**
     * Form controls, all assigned in initializeViewsWith. The grade field has its own picker, the
     * four EditLookUpItem fields go through NewLookUpItemListenerImpl presenters, and the switches
     * and rating view hold plain values.
     */
    private lateinit var gradeEdit: EditGradeField
    private lateinit var formatEdit: EditLookUpItem
    private lateinit var storageBoxEdit: EditLookUpItem
    private lateinit var ownerEdit: EditLookUpItem
    private lateinit var storeEdit: EditLookUpItem
    private lateinit var todayPurchaseDateEdit: EditSwitchView
    private lateinit var coverPriceAsPurchasePrice: EditSwitchView
    private lateinit var readItEdit: EditSwitchView
    private lateinit var todayReadingDateEdit: EditSwitchView
    private lateinit var myRatingView: EditRatingView

    /**
     * Shared by all four look-up presenters, so their dialogs are shown with this fragment's
     * childFragmentManager and belong to this fragment rather than to the activity.
     */
    private val lookUpItemPickerListener = object : LookUpItemPickerListener {
        override fun popUpFragment(fragment: OptionalFullscreenDialogFragment, tag: String) {
            fragment.show(childFragmentManager, tag)
        }
    }

    override fun getViewHierarchyWith(context: Context): View {
        // A ScrollView can host only one direct child, so every row goes into rootLayout and the
        // scroll view wraps it.
        val view = ScrollView(context)
        val rootLayout = LinearLayout(context)
        view.addView(rootLayout)
        rootLayout.orientation = LinearLayout.VERTICAL
        // Grade | Format
        run {
            // Each two-field row is a horizontal LinearLayout with full width and wrap-content
            // height. Weight 0f keeps the row from taking a share of leftover vertical space in
            // rootLayout.
            val linearLayout = LinearLayout(context)
            linearLayout.orientation = LinearLayout.HORIZONTAL
            linearLayout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    0f)

            // Both children of the row use width 0 with weight 1f, so the width left after margins
            // is split 1:1. For example, a 400-pixel row gives each child half of what remains
            // once both children's margins are subtracted.
            gradeEdit.layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f).apply {
                setMarginsDp(4, 2)
            }
            linearLayout.addView(gradeEdit)

            formatEdit.layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f).apply {
                setMarginsDp(4, 2)
            }
            linearLayout.addView(formatEdit)
            rootLayout.addView(linearLayout)
        }
        // Storage Box | Owner
        run {
            val linearLayout = LinearLayout(context)
            linearLayout.orientation = LinearLayout.HORIZONTAL
            linearLayout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    0f)

            storageBoxEdit.layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f).apply {
                setMarginsDp(4, 2)
            }
            linearLayout.addView(storageBoxEdit)

            ownerEdit.layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f).apply {
                    setMarginsDp(4, 2)
            }
            linearLayout.addView(ownerEdit)
            rootLayout.addView(linearLayout)
        }

        // Store | Date Purchased
        run {
            val linearLayout = LinearLayout(context)
            linearLayout.orientation = LinearLayout.HORIZONTAL
            linearLayout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    0f)

            storeEdit.layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f).apply {
                setMarginsDp(4, 2)
            }
            linearLayout.addView(storeEdit)

            // Unlike the look-up field beside it, this switch gets a fixed height from
            // convertDpToPixel(54) instead of wrap-content, with the four-value form of
            // setMarginsDp.
            todayPurchaseDateEdit.layoutParams = LinearLayout.LayoutParams(
                    0,
                    CLZUtils.convertDpToPixel(54),
                    1f).apply {
                setMarginsDp(4, 7, 4, 2)
            }
            linearLayout.addView(todayPurchaseDateEdit)

            rootLayout.addView(linearLayout)
        }

        // Cover price as purchase price
        run {
            // This switch is not wrapped in a row and is added straight to the vertical rootLayout
            // with full width. Here weight 1f acts along the vertical axis, on height, not on
            // width.
            coverPriceAsPurchasePrice.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    CLZUtils.convertDpToPixel(54),
                    1f).apply {
                setMarginsDp(4, 7, 4, 2)
            }
            rootLayout.addView(coverPriceAsPurchasePrice)
        }

        // Read It | Reading date
        run {
            // Both halves of this row are fixed-height switches, and each takes half the width
            // through weight 1f.
            val linearLayout = LinearLayout(context)
            linearLayout.orientation = LinearLayout.HORIZONTAL
            linearLayout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    0f)

            readItEdit.layoutParams = LinearLayout.LayoutParams(
                    0,
                    CLZUtils.convertDpToPixel(54),
                    1f).apply {
                setMarginsDp(4, 7, 4, 2)
            }
            linearLayout.addView(readItEdit)

            todayReadingDateEdit.layoutParams = LinearLayout.LayoutParams(
                    0,
                    CLZUtils.convertDpToPixel(54),
                    1f).apply {
                setMarginsDp(4, 7, 4, 2)
            }
            linearLayout.addView(todayReadingDateEdit)

            rootLayout.addView(linearLayout)
        }

        // Added after all rows, so the rating control is the last item in the scrolling form.
        myRatingView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                CLZUtils.convertDpToPixel(54),
                1f).apply {
                setMarginsDp(4, 7, 4, 2)
            }
        rootLayout.addView(myRatingView)
        return view
    }

    override fun initializeViewsWith(context: Context) {
        // The grade field opens its own GradePickerFragment instead of using a
        // NewLookUpItemListenerImpl. The anonymous listener reads gradeEdit only when clicked, and
        // by then the assignment on this line has finished.
        gradeEdit = EditGradeField(context, "Grade", object : EditLookUpItem.LookUpItemFieldListener {
            override fun onLookUpItemFieldClicked(lookUpItemField: EditLookUpItem) {
                val fragment = GradePickerFragment()
                fragment.setListener(object : GradePickerFragmentListener {
                    // grade is nullable, and a null pick is written to gradeEdit as is. The picker
                    // that reported the choice is then dismissed.
                    override fun didPickGrade(gradePickerFragment: GradePickerFragment, grade: Grade?) {
                        gradeEdit.grade = grade
                        gradePickerFragment.dismiss()
                    }
                })
                // Shown on childFragmentManager under a fixed tag, the same manager that the
                // look-up dialogs use.
                fragment.show(childFragmentManager, "FRAGMENT_TAG_GRADE_PICKER")
            }
        })
        // Each presenter is bound to one entity class and to the shared lookUpItemPickerListener.
        // The Location class backs the field labelled "Storage Box", and Store backs "Purchase
        // Store".
        val presenter1 = NewLookUpItemListenerImpl(Format::class.java, appConstants, database , injector, this.lookUpItemPickerListener )
        formatEdit = EditLookUpItem(context, "Format", presenter1)
        val presenter2 = NewLookUpItemListenerImpl(Location::class.java, appConstants, database, injector, this.lookUpItemPickerListener )
        storageBoxEdit = EditLookUpItem(context, "Storage Box", presenter2)
        val presenter3 = NewLookUpItemListenerImpl(Owner::class.java, appConstants, database, injector, this.lookUpItemPickerListener )
        ownerEdit = EditLookUpItem(context, "Owner", presenter3)
        val presenter4 = NewLookUpItemListenerImpl(Store::class.java, appConstants, database, injector, this.lookUpItemPickerListener )
        storeEdit = EditLookUpItem(context, "Purchase Store", presenter4)
        todayPurchaseDateEdit = EditSwitchView(context, "Set today as the purchase date")
        readItEdit = EditSwitchView(context, "Read It")
        todayReadingDateEdit = EditSwitchView(context, "Set today as the reading date")
        coverPriceAsPurchasePrice = EditSwitchView(context, "Auto-fill Purchase Price with Cover Price")
        myRatingView = EditRatingView(context, "My Rating")
    }

    /**
     * Loads each of the ten controls from its matching ComicPrefs value. saveValues writes the
     * same ten values back, so adding a control needs a line in both methods.
     */
    override fun setInitialValues() {
        gradeEdit.grade = prefs.fieldDefaultGrade
        formatEdit.value = prefs.fieldDefaultFormat
        storageBoxEdit.value = prefs.fieldDefaultLocation
        ownerEdit.value = prefs.fieldDefaultOwner
        storeEdit.value = prefs.fieldDefaultStore
        todayPurchaseDateEdit.value = prefs.fieldDefaultTodayPurchase
        // The cover-price option is read and written through getter and setter methods instead of
        // a Kotlin property, unlike most of the other defaults.
        coverPriceAsPurchasePrice.value = prefs.getCoverPriceAsPurchasePrice()
        readItEdit.value = prefs.fieldDefaultsReadIt
        todayReadingDateEdit.value = prefs.fieldDefaultsTodayReadingDate
        myRatingView.value = prefs.fieldDefaultMyRating
    }

    /**
     * Copies the current control values into ComicPrefs one at a time with no checks, so a null
     * grade or an unset look-up value is passed to prefs as is.
     */
    override fun saveValues() {
        prefs.fieldDefaultGrade = gradeEdit.grade
        prefs.fieldDefaultFormat = formatEdit.value
        prefs.fieldDefaultLocation = storageBoxEdit.value
        prefs.fieldDefaultOwner = ownerEdit.value
        prefs.fieldDefaultStore = storeEdit.value
        prefs.fieldDefaultTodayPurchase = todayPurchaseDateEdit.value
        prefs.setCoverPriceAsPurchasePrice(coverPriceAsPurchasePrice.value)
        prefs.fieldDefaultsReadIt = readItEdit.value
        prefs.setFieldDefaultTodayReadingDate(todayReadingDateEdit.value)
        prefs.fieldDefaultMyRating = myRatingView.value
    }
}
