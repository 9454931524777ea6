/*
 * Provides a vertical, bordered form field made of a title and a list of checkbox rows, usable
 * wherever a Clearable, Validatable or UdfEditField is expected. An inline RecyclerView adapter
 * fills the list, inflating one cell binding per row and writing the row's label into its
 * checkbox. The UdfEditField methods udfClear and udfValidate forward to clearValue and
 * validateValue, so both interfaces reach the same code.
 */
package com.renvinia.android.edit

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.R
import com.renvinia.databinding.EditCheckListFieldBinding
import com.renvinia.databinding.EditCheckListFieldCellBinding
import java.util.Objects

class EditCheckListField : LinearLayout, Clearable, Validatable, UdfEditField {

    /**
     * Inflates the field's layout straight into this LinearLayout. It is declared before the init
     * block because property initializers and init blocks run in source order, and init reads both
     * binding and adapter.
     */
    val binding = EditCheckListFieldBinding.inflate(LayoutInflater.from(context), this)

    private val adapter = object : RecyclerView.Adapter<MyViewHolder>() {

        override fun getItemCount(): Int = 10

        override fun onBindViewHolder(holder: MyViewHolder, i: Int) {
            holder.binding.checkBox.text = "Item $i"
        }

        // Each row gets its own cell binding. It is inflated against the RecyclerView for its
        // layout params, with attachToParent set to false because the RecyclerView adds the row
        // view itself.
        override fun onCreateViewHolder(group: ViewGroup, i: Int): MyViewHolder {
            return MyViewHolder(
                Objects.requireNonNull(
                    EditCheckListFieldCellBinding.inflate(
                        LayoutInflater.from(group.context),
                        group,
                        false
                    )
                )
            )
        }
    }

    @JvmOverloads
    constructor(context: Context, set: AttributeSet? = null) : super(context, set)

    init {
        orientation = VERTICAL
        setBackgroundResource(R.drawable.edit_border)
        // These lines attach a layout manager and the adapter declared above to the list.
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
    }

    override fun getView(): View = this

    /**
     * The height follows the content instead of a fixed pixel count.
     */
    override fun getLayoutParamHeightPx(): Int = LayoutParams.WRAP_CONTENT

    override fun getTopOffsetDp(): Int = 5

    override fun setUdfValue(value: UdfValue<*>) {}

    override fun getUdfValue(): UdfValue<*> {
        return UdfValue<Any>(0)
    }

    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        super.onRestoreInstanceState(parcelable)
    }

    override fun onSaveInstanceState(): Parcelable? {
        return super.onSaveInstanceState()
    }

    override fun clearValue() {}

    fun setTitle(str: String) {
        binding.titleTextView.text = str
    }

    override fun udfClear() {
        clearValue()
    }

    override fun udfIsFullWidth(): Boolean {
        return true
    }

    /**
     * Validation and clearing from the UDF side go through the same methods the Validatable and
     * Clearable interfaces use.
     */
    override fun udfValidate() {
        validateValue()
    }

    override fun validateValue() {}

    /**
     * Keeps the generated cell binding so onBindViewHolder can reach the row's checkBox without
     * looking it up again.
     */
    class MyViewHolder(val binding: EditCheckListFieldCellBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val INSTANCE_ALL_ITEMS = "INSTANCE_ALL_ITEMS"
        private const val INSTANCE_SELECTED_ITEMS = "INSTANCE_SELECTED_ITEMS"
    }
}
