/*
 * Lets the user change chosen fields on many collectibles at once, the ones whose ids are held in
 * collectibleIds. onCreateView wraps the subclass's form in a focusable root frame. The save menu
 * item runs startSaveProcedure, which checks invalidFields and then asks for confirmation;
 * choosing Yes runs saveChanges, which shows a progress dialog and starts SaveChangesWorker.
 * Pickers follow a store-then-launch pattern: a field listener records the field in a pending slot
 * and launches a result launcher, and the callback registered in onCreate writes the result into
 * that field and clears the slot. getUdfFields turns each custom-field edit option into a widget,
 * using the top-level builder functions that cast their result to the fragment's type T.
 */
package com.renvinia.android.edit

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope

import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.AppConstants
import com.renvinia.android.SimpleDate
import com.renvinia.android.CLZApplication
import com.renvinia.android.database.Database
import com.renvinia.android.database.SimpleLookupItem
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.fragment.DeterminateProgressDialogFragment
import com.renvinia.android.fragment.RoboORMSherlockDialogFragment
import com.renvinia.android.fragment.RoboORMSherlockFragment
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.iap.IapHelper
import com.renvinia.android.lookupitempicker.MultipleLookUpItemPickerActivity
import com.renvinia.android.lookupitempicker.MultipleLookUpItemPickerActivityInput
import com.renvinia.android.lookupitempicker.SingleLookUpItemPickerActivity
import com.renvinia.android.lookupitempicker.SingleLookUpItemPickerActivityInput
import com.renvinia.android.pojo.ManagePickListInfo
import com.renvinia.android.sorting.SortOption
import com.renvinia.android.udf.UdfControlType
import com.renvinia.android.udf.UdfStorageType
import com.renvinia.android.util.CLZSnackBar

import gnu.trove.list.array.TIntArrayList

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Subclasses supply the form view, the validation, the per-collectible save and a sort option;
 * this class provides the menu, confirmation, progress and picker plumbing around them.
 */
abstract class EditMultipleFragment<T: Collectible> : RoboORMSherlockFragment(), LookUpItemPickerListener {
  /**
   * Set in onCreate from the application instance; getUdfFields uses its helper to load the
   * options for select and button-group fields.
   */
  lateinit var database: Database
  private lateinit var appConstants: AppConstants
  /**
   * Read when the fragment object is constructed, not in onCreate, so CLZApplication.instance has
   * to exist by then.
   */
  private val currencyManager = CLZApplication.instance.currencyManager
  lateinit var iapHelper: IapHelper

  /**
   * Only entries with a non-null udfDefinition become custom-field widgets in getUdfFields; with
   * the empty default, getUdfFields returns no fields.
   */
  var editOptions : List<EditMultipleOption> = emptyList()

  /**
   * Both launchers are registered in onCreate, because the AndroidX result API requires
   * registration while the fragment is being created, not later from a click handler.
   */
  private lateinit var singleLookUpItemPickerActivityResultLauncher: ActivityResultLauncher<SingleLookUpItemPickerActivityInput>
  private lateinit var multipleLookUpItemPickerActivityResultLauncher: ActivityResultLauncher<MultipleLookUpItemPickerActivityInput>

  /**
   * Its size sets the progress maximum and appears in the confirmation text, the header text and
   * the list fields; an empty list shows as 0 in that text.
   */
  var collectibleIds = TIntArrayList()

  /**
   * saveChanges resets this to false, and the progress dialog's cancel listener sets it to true;
   * SaveChangesWorker receives this fragment, so the flag can be seen from there.
   */
  var isSaveCanceled = false

  /**
   * Assigned only in onCreateView; calling clearFocusAndDismissKeyboard before the view exists
   * throws UninitializedPropertyAccessException.
   */
  lateinit var rootFrameLayout: FrameLayout

  override fun onCreate(savedInstanceState: Bundle?) {
    database = CLZApplication.instance.database
    appConstants = CLZApplication.instance.appConstants
    iapHelper = CLZApplication.instance.iapHelper

   super.onCreate(savedInstanceState)

    // A non-null result copies its displayName into the waiting field, and a null result leaves
    // that field unchanged. The slot is cleared in both cases, so a later result cannot reach a
    // stale field.
    singleLookUpItemPickerActivityResultLauncher = registerForActivityResult(SingleLookUpItemPickerActivity.Contract()) { result ->
      if (result != null) {
        singleLookUpItemToPickFor?.value = result.displayName
      }
      singleLookUpItemToPickFor = null
    }
    multipleLookUpItemPickerActivityResultLauncher = registerForActivityResult(MultipleLookUpItemPickerActivity.Contract()) { result ->
      if (result != null) {
        // Null and empty names are dropped before setValues; for example, picked names "A", "" and
        // null give the list ["A"].
        multiLookUpItemToPickFor?.setValues(result.map { it.displayName.takeUnless { name -> name.isNullOrEmpty() } }.filterNotNull())
      }
      multiLookUpItemToPickFor = null
    }

    // Without this call, onCreateOptionsMenu is not invoked and the save item never appears.
    setHasOptionsMenu(true)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.fragment_edit_multiple, menu)

    super.onCreateOptionsMenu(menu, inflater)
  }

  /**
   * onCreateView places the returned view inside rootFrameLayout, so it should not already have a
   * parent.
   */
  abstract fun getViewHierarchyFor(context: Context) : View

  abstract fun hasUnsavedChanges() : Boolean
  /**
   * Called by saveChanges after the progress dialog is shown and before the worker starts.
   */
  abstract fun validateFields()
  /**
   * Returns labels of bad entries. startSaveProcedure blocks the save whenever this list is
   * non-empty, and it shows only the first label.
   */
  abstract fun invalidFields() : List<String>
  abstract fun saveToCollectible(collectible: T)

  abstract val sortOptionForSorting: SortOption<*>

  /**
   * Returning true marks the save item as handled; every other item is passed on to super.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return  if (item.itemId == R.id.menu_save) {
      startSaveProcedure()
      true
    } else {
      super.onOptionsItemSelected(item)
    }
  }

  /**
   * The root frame is focusable in touch mode so that clearFocusAndDismissKeyboard can move focus
   * onto it and away from any text input.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val ctx = inflater.context

    rootFrameLayout = FrameLayout(ctx)
    rootFrameLayout.isFocusable = true
    rootFrameLayout.isFocusableInTouchMode = true
    val typedValue = TypedValue()
    // With resolveRefs set to true, a color reference in the theme attribute is followed, and data
    // holds the final color value used as the background.
    ctx.theme.resolveAttribute(R.attr.themedBackgroundColor, typedValue, true)
    rootFrameLayout.setBackgroundColor(typedValue.data)

    val editViewHierarchy = getViewHierarchyFor(ctx)
    rootFrameLayout.addView(editViewHierarchy)

    return rootFrameLayout
  }

  /**
   * Yes starts saveChanges. No does nothing, so the dialog closes and the edits stay on screen to
   * change or save again.
   */
  private val saveListener: ThreeButtonDialogFragment.OnYesNoClickListener = object : ThreeButtonDialogFragment.OnYesNoClickListener() {
    override fun onYesClicked(dialog: ThreeButtonDialogFragment) {
      saveChanges()
    }

    override fun onNoClicked(dialog: ThreeButtonDialogFragment) {

    }

  }

  /**
   * Order matters here. The cancel flag is cleared first, the progress dialog goes up with
   * collectibleIds.size() as its maximum, validateFields runs, and only then does the worker
   * start.
   */
  private fun saveChanges() {
    isSaveCanceled = false

    // The local name hides the fragment's parentFragmentManager property; the progress dialog is
    // actually shown on this fragment's child manager.
    val parentFragmentManager = childFragmentManager

    val progressTitle = "Edit Multiple"
    val progressMessage = "Saving changes"
    val startingProgressText = "Preparing..."

    val cancelListener = object : DeterminateProgressDialogFragment.OnCancelListener {
      override fun onProgressFragmentCancel(progressFragment: DeterminateProgressDialogFragment) {
        isSaveCanceled = true
      }
    }

    val progressFragment = DeterminateProgressDialogFragment.newInstance(progressTitle, progressMessage, startingProgressText, collectibleIds.size(), true, cancelListener)

    progressFragment.show(parentFragmentManager, "ding")

    validateFields()

    // The no-argument Handler binds to the Looper of the calling thread, here the thread that runs
    // saveChanges, and the worker receives it together with the progress dialog.
    val handler = Handler()
    progressFragment.setMessage("Preparing...")

    // lifecycleScope is cancelled when the fragment's lifecycle is destroyed, and so is the
    // coroutine launched here.
    lifecycleScope.launch {
      SaveChangesWorker(this@EditMultipleFragment, handler, progressFragment).execute()
    }
  }

  /**
   * Hides the keyboard for whichever view holds focus, then gives focus to the root frame so that
   * no text field keeps it. If the activity is null, the keyboard is left as is, but focus still
   * moves.
   */
  fun clearFocusAndDismissKeyboard() {
    if (rootFrameLayout.findFocus() != null) {
      val focusView = rootFrameLayout.findFocus()

      val inputManager = (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
      inputManager?.hideSoftInputFromWindow(focusView.windowToken, 0)
    }

    rootFrameLayout.requestFocus()
  }

  /**
   * Each slot holds at most one pending field. A second click before a result arrives overwrites
   * the slot, so the result goes to the latest field.
   */
  private var singleLookUpItemToPickFor: EditLookUpItem? = null
  private var multiLookUpItemToPickFor: EditMultipleLookUpItem? = null

  /**
   * The keyboard is dismissed first so that it does not stay over the popped-up dialog.
   */
  override fun popUpFragment(fragment: RoboORMSherlockDialogFragment, tag: String) {
    clearFocusAndDismissKeyboard()

    showAsDialogOnLarge(fragment, tag, R.id.fragment_root)
  }


  /**
   * Once state is saved, show would commit a transaction and throw IllegalStateException, so the
   * request is dropped without showing anything.
   */
  fun showAsDialogOnLarge(fragment: RoboORMSherlockDialogFragment, tag: String, containerResourceId: Int) {
    if (childFragmentManager.isStateSaved) {
      return
    }

    fragment.show(parentFragmentManager, tag)
  }

  /**
   * For example, invalidFields returning ["Price", "Date"] gives the snackbar "Entered Price is
   * invalid." and no dialog. With no invalid fields, 3 ids and the plural name "Items", the dialog
   * says "You are about to change data for 3 items."
   */
  fun startSaveProcedure() {
    val invalidFields = invalidFields()
    if (invalidFields.isNotEmpty()) {
      val invalidField = invalidFields.first()

      activity?.let { activity -> CLZSnackBar.showSnackBar(activity, "Entered $invalidField is invalid.", 0) }
      return
    }

    val builder = ThreeButtonDialogFragment.newInstance(
            "You are about to change data for ${collectibleIds.size()} ${appConstants.getCollectibleNamePlural().lowercase()}.",
            "This action cannot be undone.\nWould you like to continue?",
            "Yes",
            null,
            "No",
            saveListener
    )

    builder.show(childFragmentManager)
  }

  /**
   * Builds the form's explanatory header. "Gray fields:" is colored with the theme's secondary
   * text color and "removed" is bold. For 2 ids the text ends with " for 2 " followed by
   * collectibleNameForCount(2), lowercased, and a period.
   */
  fun getHeaderViewForContext(context: Context): View {
    val headerView = TextView(context)

    val typedValue = TypedValue()
    context.theme.resolveAttribute(android.R.attr.textColorSecondary, typedValue, true)

    val spannableStringBuilder = SpannableStringBuilder("Modify a field to change the data for this field for ")
    spannableStringBuilder.append(collectibleIds.size().toString() + " " + appConstants.collectibleNameForCount(collectibleIds.size()).lowercase() + ".\n")

    // Each span start is recorded before its text is appended, so the span covers exactly that
    // phrase and not the text around it.
    val startOfColorSpan = spannableStringBuilder.length
    spannableStringBuilder.append("Gray fields:")
    spannableStringBuilder.setSpan(ForegroundColorSpan(typedValue.data), startOfColorSpan, spannableStringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    spannableStringBuilder.append(" the contents for this field will be ")

    val startOfBoldSpan = spannableStringBuilder.length
    spannableStringBuilder.append("removed")
    spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), startOfBoldSpan, spannableStringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

    spannableStringBuilder.append(" for ")
    spannableStringBuilder.append(collectibleIds.size().toString() + " " + appConstants.collectibleNameForCount(collectibleIds.size()).lowercase() + ".")

    headerView.text = spannableStringBuilder

    return headerView
  }

  /**
   * Returns an empty list when the fragment has no context. Fields keep the order of editOptions.
   * A missing control type or storage type throws IllegalStateException through error(), and so
   * does an unsupported storage type for size, weight, currency and percentage fields.
   */
  fun getUdfFields(): List<EditFieldMarginCombo<T>> {
    val ctx = context ?: return emptyList()

    val fields = mutableListOf<EditFieldMarginCombo<T>>()

    // The filter guarantees that each udfDefinition is non-null, and the !! below relies on that.
    val udfOptions = editOptions.filter { it.udfDefinition != null }
    for (editOption in udfOptions) {
      val udfDefinition = editOption.udfDefinition!!

      val controlType = udfDefinition.controlType
      if (controlType == null) {
        error("no control type")
      }

      val storageType = udfDefinition.storageType
      if (storageType == null) {
        error("no storage type")
      }

      when (controlType) {
        UdfControlType.SIZE_MM, UdfControlType.SIZE_CM, UdfControlType.SIZE_IN -> {
          // For example, SIZE_CM with DECIMAL storage gives sizeDecimalField with unit "cm". The
          // inner else cannot be reached, because the outer branch admits only the three size
          // types.
          val unit = when (controlType) {
            UdfControlType.SIZE_MM -> "mm"
            UdfControlType.SIZE_CM -> "cm"
            UdfControlType.SIZE_IN -> "in"
            else -> {
              error("invalid control type")
            }
          }
          // Size, weight, currency and percentage fields accept only DECIMAL or NUMBER storage,
          // and the storage type picks between the decimal builder and the number builder.
          if (storageType == UdfStorageType.DECIMAL) {
            val field = sizeDecimalField(ctx, unit, udfDefinition, editOption.title)
            fields.add(EditFieldMarginCombo(field))
          } else if (storageType == UdfStorageType.NUMBER) {
            val field = sizeNumberField(ctx, unit, udfDefinition, editOption.title)
            fields.add(EditFieldMarginCombo(field))
          } else {
            error("invalid storage type")
          }
        }
        UdfControlType.WEIGHT_G,  UdfControlType.WEIGHT_KG,  UdfControlType.WEIGHT_OZ,  UdfControlType.WEIGHT_LB -> {
          val unit = when (controlType) {
            UdfControlType.WEIGHT_G -> "g"
            UdfControlType.WEIGHT_KG -> "kg"
            UdfControlType.WEIGHT_OZ -> "oz"
            UdfControlType.WEIGHT_LB -> "lb"
            else -> {
              error("invalid control type")
            }
          }
          if (storageType == UdfStorageType.DECIMAL) {
            val field = weightDecimalField(ctx, unit, udfDefinition, editOption.title)
            fields.add(EditFieldMarginCombo(field))
          } else if (storageType == UdfStorageType.NUMBER) {
            val field = weightNumberField(ctx, unit, udfDefinition, editOption.title)
            fields.add(EditFieldMarginCombo(field))
          } else {
            error("invalid storage type")
          }
        }
        UdfControlType.TEXT -> {
          val field = textField(ctx, udfDefinition, editOption.title)
          fields.add(EditFieldMarginCombo(field))
        }
        UdfControlType.TEXTAREA -> {
          val field = textAreaField(ctx, udfDefinition, editOption.title)
          fields.add(EditFieldMarginCombo(field))
        }
        UdfControlType.BOOLEAN -> {
          val field = booleanField(ctx, udfDefinition, editOption.title)

          // Boolean and button-group rows get a fixed 54 dp height with 4 dp side margins and 2 dp
          // top and bottom margins; every other field uses EditFieldMarginCombo's default layout.
          val height = CLZUtils.convertDpToPixel(54)
          val param = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
          param.leftMargin = CLZUtils.convertDpToPixel(4)
          param.rightMargin = CLZUtils.convertDpToPixel(4)
          param.topMargin = CLZUtils.convertDpToPixel(2)
          param.bottomMargin = CLZUtils.convertDpToPixel(2)

          fields.add(EditFieldMarginCombo(field, param))
        }
        UdfControlType.NUMBER -> {
          val field = numberField(ctx, udfDefinition, editOption.title)
          fields.add(EditFieldMarginCombo(field))
        }
        UdfControlType.DECIMAL -> {
          val field = decimalField(ctx, udfDefinition, editOption.title)
          fields.add(EditFieldMarginCombo(field))
        }
        UdfControlType.CURRENCY -> {
          // The definition's displayType is used as a currency code, and the symbol of that
          // currency is passed to the field as its prefix.
          val currency = currencyManager.getCurrencyForCode(udfDefinition.displayType)

          if (storageType == UdfStorageType.DECIMAL) {
            val field = currencyDecimalField(ctx, udfDefinition, editOption.title, currency.symbol)
            fields.add(EditFieldMarginCombo(field))
          } else if (storageType == UdfStorageType.NUMBER) {
            val field = currencyNumberField(ctx, udfDefinition, editOption.title, currency.symbol)
            fields.add(EditFieldMarginCombo(field))
          } else {
            error("invalid storage type")
          }
        }
        UdfControlType.PERCENTAGE -> {
          if (storageType == UdfStorageType.DECIMAL) {
            val field = percentageDecimalField(ctx, udfDefinition, editOption.title)
            fields.add(EditFieldMarginCombo(field))
          } else if (storageType == UdfStorageType.NUMBER) {
            val field = percentageNumberField(ctx, udfDefinition, editOption.title)
            fields.add(EditFieldMarginCombo(field))
          } else {
            error("invalid storage type")
          }
        }
        UdfControlType.SELECT -> {
          val field = selectField(ctx, udfDefinition, editOption.title)
          // runBlocking holds the calling thread until the lookup items are loaded. Each item
          // becomes a SimpleLookupItem, with a null displayName turned into "" and rawSortName
          // kept as the sort key.
          runBlocking {
            field.setOptions(database.helper.udfGetLookupItems(udfDefinition).map { SimpleLookupItem(it.displayName ?: "", it.rawSortName) })
          }
          fields.add(EditFieldMarginCombo(field))
        }
        UdfControlType.TAGLIST, UdfControlType.CHECKLIST, UdfControlType.NAMELIST, UdfControlType.PERSONLIST -> {
          // A null namePlural is passed as an empty string. The listener opens the multiple picker
          // for this definition, and the count and lowercased plural collectible name are passed
          // to the field with it.
          val field = listField(ctx, udfDefinition, udfDefinition.name, udfDefinition.namePlural ?: "", collectibleIds.size(), appConstants.collectibleNamePlural.lowercase(), UdfMultipleLookUpItemFieldListener(udfDefinition))

          fields.add(EditFieldMarginCombo(field))
        }
        UdfControlType.BUTTONGROUP -> {
          val field = buttonGroupField(ctx, udfDefinition, editOption.title)
          runBlocking {
            field.setOptions(database.helper.udfGetLookupItems(udfDefinition).map { SimpleLookupItem(it.displayName ?: "", it.rawSortName) })
          }

          val height = CLZUtils.convertDpToPixel(54)
          val param = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
          param.leftMargin = CLZUtils.convertDpToPixel(4)
          param.rightMargin = CLZUtils.convertDpToPixel(4)
          param.topMargin = CLZUtils.convertDpToPixel(2)
          param.bottomMargin = CLZUtils.convertDpToPixel(2)

          fields.add(EditFieldMarginCombo(field, param))
        }
        UdfControlType.COMBOBOX -> {
          // The listener sends clicks to the single picker with this udfDefinition, and its result
          // returns through the callback registered in onCreate.
          val field = comboBoxField(ctx, udfDefinition, udfDefinition.name, UdfLookUpItemFieldListener(udfDefinition))

          fields.add(EditFieldMarginCombo(field))
        }
        UdfControlType.DATE -> {
          val field = dateField(ctx, udfDefinition, udfDefinition.name)
          // The listener is attached after the field is built, because dateChangeListener needs
          // both the field and this fragment.
          field.listener = dateChangeListener(field, this)

          fields.add(EditFieldMarginCombo(field))
        }
        UdfControlType.TIME -> {
          val field = timeField(ctx, udfDefinition, editOption.title)

          fields.add(EditFieldMarginCombo(field))
        }
        else -> Error("invalid control type")
      }
    }

    return fields
  }

  /**
   * An inner class so it can reach the fragment's private launcher and pending slot. It launches
   * the picker for a pick list and passes the field's current value along.
   */
  inner class LookUpItemFieldListener(val pickListInfo: ManagePickListInfo) : EditLookUpItem.LookUpItemFieldListener {
    override fun onLookUpItemFieldClicked(editLookUpItem: EditLookUpItem) {
      singleLookUpItemToPickFor = editLookUpItem
      singleLookUpItemPickerActivityResultLauncher.launch(SingleLookUpItemPickerActivityInput(pickListInfo, null, editLookUpItem.value))
    }
  }

  /**
   * Same flow as LookUpItemFieldListener, but the picker input carries the custom-field definition
   * in place of a pick list.
   */
  inner class UdfLookUpItemFieldListener(val udfDefinition: UdfDefinitionBase) : EditLookUpItem.LookUpItemFieldListener {

    override fun onLookUpItemFieldClicked(editLookUpItem: EditLookUpItem) {
      singleLookUpItemToPickFor = editLookUpItem
      singleLookUpItemPickerActivityResultLauncher.launch(SingleLookUpItemPickerActivityInput(null, udfDefinition, editLookUpItem.value))
    }
  }

  /**
   * Records the chip field as pending and passes its current values to the multiple picker; the
   * result replaces them through setValues in the onCreate callback.
   */
  inner class MultipleLookUpItemFieldListener(val pickListInfo: ManagePickListInfo) : EditMultipleLookUpItem.MultipleLookUpItemFieldListener {
    override fun onAddChipClicked(editMultipleLookUpItem: EditMultipleLookUpItem) {
      multiLookUpItemToPickFor = editMultipleLookUpItem
      multipleLookUpItemPickerActivityResultLauncher.launch(MultipleLookUpItemPickerActivityInput(pickListInfo, null, editMultipleLookUpItem.values))
    }

    override fun onEditRowClick(editMultipleLookUpItem: EditMultipleLookUpItem, selectedRowIndex: Int) {

    }
  }

  /**
   * Custom-field version of MultipleLookUpItemFieldListener; listField wires it to list-type
   * custom fields.
   */
  inner class UdfMultipleLookUpItemFieldListener(val udfDefinition: UdfDefinitionBase) : EditMultipleLookUpItem.MultipleLookUpItemFieldListener {
    override fun onAddChipClicked(editMultipleLookUpItem: EditMultipleLookUpItem) {
      multiLookUpItemToPickFor = editMultipleLookUpItem
      multipleLookUpItemPickerActivityResultLauncher.launch(MultipleLookUpItemPickerActivityInput(null, udfDefinition, editMultipleLookUpItem.values))
    }

    override fun onEditRowClick(editMultipleLookUpItem: EditMultipleLookUpItem, selectedRowIndex: Int) {

    }
  }
}

/*
 * The custom-field builders EditMultipleFragment.getUdfFields calls, one per control type. Each
 * field writes its value into the custom field udfDefinition of every selected collectible.
 */

@Suppress("UNCHECKED_CAST")
private fun <T : Collectible> EditMultipleField<Collectible>.forCollectibles(): EditMultipleField<T> = this as EditMultipleField<T>

/**
 * Each builder creates an EditMultipleField<Collectible> and casts it to EditMultipleField<T>.
 * Because of type erasure, the cast is not checked at runtime.
 */
internal fun <T : Collectible> EditMultipleFragment<T>.textField(context: Context, udfDefinition: UdfDefinitionBase, title: String) =
    EditMultipleFragmentGetUdfFields1(context, udfDefinition, title).forCollectibles<T>()

internal fun <T : Collectible> EditMultipleFragment<T>.textAreaField(context: Context, udfDefinition: UdfDefinitionBase, title: String) =
    EditMultipleFragmentGetUdfFields2(context, udfDefinition, title).forCollectibles<T>()

internal fun <T : Collectible> EditMultipleFragment<T>.booleanField(context: Context, udfDefinition: UdfDefinitionBase, title: String) =
    EditMultipleFragmentGetUdfFields3(context, udfDefinition, title).forCollectibles<T>()

internal fun <T : Collectible> EditMultipleFragment<T>.numberField(context: Context, udfDefinition: UdfDefinitionBase, title: String) =
    EditMultipleFragmentGetUdfFields5(context, udfDefinition, title).forCollectibles<T>()

internal fun <T : Collectible> EditMultipleFragment<T>.decimalField(context: Context, udfDefinition: UdfDefinitionBase, title: String) =
    EditMultipleFragmentGetUdfFields6(context, udfDefinition, title).forCollectibles<T>()

internal fun <T : Collectible> EditMultipleFragment<T>.percentageNumberField(context: Context, udfDefinition: UdfDefinitionBase, title: String) =
    EditMultipleFragmentGetUdfFields10(context, udfDefinition, title).forCollectibles<T>()

internal fun <T : Collectible> EditMultipleFragment<T>.currencyNumberField(context: Context, udfDefinition: UdfDefinitionBase, title: String, symbol: String) =
    EditMultipleFragmentGetUdfFields11(context, symbol, udfDefinition, title).forCollectibles<T>()

/**
 * The unit string, such as "mm", is passed to the field together with the definition and title.
 */
internal fun <T : Collectible> EditMultipleFragment<T>.sizeDecimalField(context: Context, unit: String, udfDefinition: UdfDefinitionBase, title: String) =
    EditMultipleFragmentGetUdfFields12(context, unit, udfDefinition, title).forCollectibles<T>()

internal fun <T : Collectible> EditMultipleFragment<T>.sizeNumberField(context: Context, unit: String, udfDefinition: UdfDefinitionBase, title: String) =
    EditMultipleFragmentGetUdfFields13(context, unit, udfDefinition, title).forCollectibles<T>()

/**
 * Weight decimal fields use EditMultipleUdfDecimalField with the unit string.
 */
internal fun <T : Collectible> EditMultipleFragment<T>.weightDecimalField(context: Context, unit: String, udfDefinition: UdfDefinitionBase, title: String) =
    EditMultipleUdfDecimalField(context, unit, udfDefinition, title).forCollectibles<T>()

/**
 * The number builder is shared with sizeNumberField; only the unit string passed in tells weight
 * and size apart.
 */
internal fun <T : Collectible> EditMultipleFragment<T>.weightNumberField(context: Context, unit: String, udfDefinition: UdfDefinitionBase, title: String) =
    EditMultipleFragmentGetUdfFields13(context, unit, udfDefinition, title).forCollectibles<T>()

internal fun <T : Collectible> EditMultipleFragment<T>.listField(
    context: Context, udfDefinition: UdfDefinitionBase, title: String, namePlural: String, count: Int, collectibleNamePlural: String,
    listener: EditMultipleFragment<T>.UdfMultipleLookUpItemFieldListener
) = EditMultipleFragmentGetUdfFields15(context, udfDefinition, title, namePlural, count, collectibleNamePlural, listener).forCollectibles<T>()

internal fun <T : Collectible> EditMultipleFragment<T>.comboBoxField(
    context: Context, udfDefinition: UdfDefinitionBase, title: String, listener: EditMultipleFragment<T>.UdfLookUpItemFieldListener
) = EditMultipleFragmentGetUdfFields18(context, udfDefinition, title, listener).forCollectibles<T>()

internal fun <T : Collectible> EditMultipleFragment<T>.timeField(context: Context, udfDefinition: UdfDefinitionBase, title: String) =
    EditMultipleFragmentGetUdfFields20(context, udfDefinition, title).forCollectibles<T>()

/**
 * The currency symbol from getUdfFields is shown as the field's prefix.
 */
internal fun <T : Collectible> EditMultipleFragment<T>.currencyDecimalField(context: Context, udfDefinition: UdfDefinitionBase, title: String, symbol: String): EditMultipleField<T> =
    UdfDecimalWithPrefixField(context, udfDefinition, title, symbol).forCollectibles<T>()

internal fun <T : Collectible> EditMultipleFragment<T>.percentageDecimalField(context: Context, udfDefinition: UdfDefinitionBase, title: String): EditMultipleField<T> =
    UdfDecimalWithSuffixField(context, udfDefinition, title).forCollectibles<T>()

/**
 * The return type is EMEditFixedListField so that getUdfFields can call setOptions on the result.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T : Collectible> EditMultipleFragment<T>.selectField(context: Context, udfDefinition: UdfDefinitionBase, title: String): EMEditFixedListField<T> =
    UdfFixedListField(context, udfDefinition, title) as EMEditFixedListField<T>

@Suppress("UNCHECKED_CAST")
internal fun <T : Collectible> EditMultipleFragment<T>.buttonGroupField(context: Context, udfDefinition: UdfDefinitionBase, title: String): EMEditButtonGroupField<T> =
    UdfButtonGroupField(context, udfDefinition, title) as EMEditButtonGroupField<T>

/**
 * No cast is needed here because the date view class is itself generic in T.
 */
internal fun <T : Collectible> EditMultipleFragment<T>.dateField(context: Context, udfDefinition: UdfDefinitionBase, title: String) =
    EditMultipleFragmentGetUdfFieldsDateView1<T>(context, udfDefinition, title)

/**
 * Star projections let this accept a field and fragment of any collectible type.
 */
internal fun dateChangeListener(field: EditMultipleFragmentGetUdfFieldsDateView1<*>, fragment: EditMultipleFragment<*>) =
    EditMultipleFragmentGetUdfFields19(field, fragment)

/** Date custom field of the edit-several screen: writes the entered date into each collectible. */
class EditMultipleFragmentGetUdfFieldsDateView1<T : Collectible>(context: Context, private val udfDefinition: UdfDefinitionBase, title: String) :
    EMEditDateView<T>(context, title) {
    // Called once for each collectible. runBlocking holds the caller until setUdfDate returns, and
    // the date is built from the view's current year, month and day.
    override fun saveToCollectible(collectible: T) {
        runBlocking { collectible.setUdfDate(udfDefinition, SimpleDate(year, month, day)) }
    }
}
