/*
 * Shows a titled, bordered vertical group of checkable chips, one per option string, and exposes
 * the checked chip's option as its value. setOptions rebuilds the chips and keeps the strings. The
 * value getter maps the checked chip's child index back into those strings, and setValue goes the
 * other way by index. Every check change in the group notifies the registered listener. The
 * options are saved into a Bundle next to the superclass state, so the chips can be rebuilt when
 * that state is restored.
 */
package com.renvinia.android.manageudf

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import com.renvinia.R
import com.renvinia.android.edit.Clearable
import com.renvinia.android.edit.OnValueChangedListener
import com.renvinia.android.edit.UdfEditField
import com.renvinia.android.edit.UdfValue
import com.renvinia.android.edit.Validatable
import com.renvinia.databinding.ChipGroupEditFieldBinding
import com.google.android.material.chip.Chip

class ChipGroupEditField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), Clearable, Validatable, UdfEditField {

  companion object {
    private const val INSTANCE_SUPER_STATE = "INSTANCE_SUPER_STATE"
    private const val INSTANCE_OPTIONS = "INSTANCE_OPTIONS"
  }

  val binding = ChipGroupEditFieldBinding.inflate(LayoutInflater.from(context), this)
  private var onValueChangedListener: OnValueChangedListener<ChipGroupEditField>? = null
  private var options = emptyList<String>()
  /**
   * Finds the option by the checked chip's position among the group's children, which works
   * because setOptions adds the chips in the same order as options. Returns null when nothing is
   * checked or when the index falls outside options.
   */
  val value: String?
    get() {
      val checkedId = binding.chipGroup.checkedChipId
      if (checkedId == View.NO_ID) {
        return null
      }
      val chip = binding.chipGroup.findViewById<Chip>(checkedId)
      val chipIndex = binding.chipGroup.indexOfChild(chip)
      return if (chipIndex in options.indices) {
        options[chipIndex]
      } else {
        null
      }
    }

  init {
    orientation = VERTICAL
    setBackgroundResource(R.drawable.edit_border)
    // Runs on any check change, including clearCheck from clearValue or setValue, so the listener
    // also hears about changes made in code.
    binding.chipGroup.setOnCheckedChangeListener { _, _ -> onValueChangedListener?.onValueChanged(this) }
  }

  private val topOffsetDp: Int = 5

  override fun getLayoutParamHeightPx(): Int {
    return -2
  }

  override fun getTopOffsetDp(): Int {
    return topOffsetDp
  }

  override fun clearValue() {
    binding.chipGroup.clearCheck()
  }
  
  override fun onRestoreInstanceState(parcelable: Parcelable?) {
    if (parcelable is Bundle) {
      // Options are restored first so the chips exist again before the superclass state is
      // restored. A state that is not a Bundle goes straight to the superclass.
      parcelable.getStringArrayList(INSTANCE_OPTIONS)?.let { setOptions(it) }
      val superState = parcelable.getParcelable<Parcelable?>(INSTANCE_SUPER_STATE)
      super.onRestoreInstanceState(superState)
    } else {
      super.onRestoreInstanceState(parcelable)
    }
  }
  
  override fun onSaveInstanceState(): Parcelable {
    val bundle = Bundle()
    bundle.putParcelable(INSTANCE_SUPER_STATE, super.onSaveInstanceState())
    // The list is copied into an ArrayList because putStringArrayList only accepts that type.
    bundle.putStringArrayList(INSTANCE_OPTIONS, options.toCollection(ArrayList()))
    return bundle
  }

  /**
   * Removes all existing chips, so any current selection is lost. Each new chip gets a generated
   * id, which the value getter relies on through checkedChipId and findViewById.
   */
  fun setOptions(options: List<String>) {
    this.options = options
    binding.chipGroup.removeAllViews()

    options.forEach { option ->
      binding.chipGroup.addView(Chip(context).apply {
        setOnClickListener { }
        text = option
        isCheckable = true
        id = View.generateViewId()
        chipBackgroundColor = ActivityCompat.getColorStateList(context, R.color.chip_background_selector)
        setTextColor(ActivityCompat.getColorStateList(context, R.color.chip_text_selector))
        checkedIcon = context.getDrawable(R.drawable.ic_check_circle_24px)
        checkedIconTint = ActivityCompat.getColorStateList(context, R.color.chip_checked_icon_tint_selector)
        isCheckedIconVisible = true
      })
    }
  }

  fun setOnValueChangedListener(listener: OnValueChangedListener<ChipGroupEditField>?) {
    onValueChangedListener = listener
  }

  fun setTitle(title: String) {
    binding.fieldTitleTextView.text = title
  }

  override fun udfClear() {
    clearValue()
  }

  override fun getView(): View {
    return this
  }

  override fun setUdfValue(udfValue: UdfValue<*>) {
    setValue(udfValue.value as? String)
  }

  override fun getUdfValue(): UdfValue<*> {
    return UdfValue(value)
  }

  override fun udfIsFullWidth(): Boolean {
    return true
  }

  override fun udfValidate() {
    validateValue()
  }

  override fun validateValue() {
  }

  fun setValue(value: String?) {
    // Uses the first matching option, so with options ["A","A"], setValue("A") checks the first
    // chip. A null or unknown value clears the selection instead.
    val index = options.indexOfFirst { it == value }
    if (index != -1) {
      (binding.chipGroup.getChildAt(index) as? Chip)?.isChecked = true
    } else {
      binding.chipGroup.clearCheck()
    }
  }
}
