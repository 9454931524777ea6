/*
 * Shows a picker dialog with a "none" row first, followed by one row per grade from
 * Grade.getNumericalGradesHighToLow(), and reports the tapped row to listener (null for "none").
 * Adapter positions are offset by one: position 0 is the "none" row with its own view type and
 * layout, and position n shows grades[n - 1]. The RecyclerView gets its layout manager, divider
 * and adapter in onStart.
 */
package com.renvinia.android.findvalue

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.R
import com.renvinia.android.enums.Grade
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment
import com.renvinia.android.view.DividerItemDecoration

class CovrPriceGradePickerFragment : OptionalFullscreenDialogFragment() {

    /**
     * Set by the caller; while it is null, taps on rows do nothing because every call goes through
     * a safe call.
     */
    var listener: Listener? = null

    /**
     * Resolved lazily on first access and cached, so it must not be read before the fragment's
     * view from getLayoutResourceID exists; the nullable cast leaves it null when no such view is
     * found.
     */
    private val recyclerView: RecyclerView? by lazy { getViewForID(R.id.recyclerview) as RecyclerView? }
    private val grades = Grade.getNumericalGradesHighToLow()

    class NoGradeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView

        init {
            textView = view.findViewById(android.R.id.text1)
        }
    }

    class GradeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView

        init {
            textView = view.findViewById(android.R.id.text1)
        }
    }

    inner class MyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
        override fun getItemCount(): Int {
            // One extra row for the "none" entry ahead of the grades, e.g. 3 grades give 4 rows.
            return 1 + grades.size
        }

        override fun getItemViewType(position: Int): Int {
            return when (position) {
                0 -> VIEW_TYPE_NO_GRADE
                else -> VIEW_TYPE_GRADE
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                VIEW_TYPE_NO_GRADE -> {
                    // The "none" row uses the bigger list item layout so it stands apart from the
                    // grade rows.
                    val v = LayoutInflater.from(parent.context).inflate(R.layout.clz_simple_list_item_1_bigger, parent, false)
                    NoGradeViewHolder(v)
                }
                VIEW_TYPE_GRADE -> {
                    val v = LayoutInflater.from(parent.context).inflate(R.layout.clz_simple_list_item_1, parent, false)
                    GradeViewHolder(v)
                }
                else -> {
                    // An unknown view type fails here.
                    throw IllegalArgumentException("unknown viewtype")
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Position 0 is always the "none" row, matching getItemViewType, so the cast below
            // holds.
            if (position == 0) {

                // none
                holder as NoGradeViewHolder

                holder.textView.text = "- none - [Most Common Condition]"

                holder.itemView.setOnClickListener {
                    // A null grade tells the listener that no grade was chosen.
                    listener?.didPickGrade(this@CovrPriceGradePickerFragment, null)
                }
            } else {
                holder as GradeViewHolder

                // Subtracting one skips the "none" row: position 1 maps to grades[0], and the last
                // position, grades.size, maps to the last grade.
                val grade = grades[position - 1]

                holder.textView.text = grade.getDisplayName()

                holder.itemView.setOnClickListener {
                    listener?.didPickGrade(this@CovrPriceGradePickerFragment, grade)
                }
            }
        }
    }


    override fun onStart() {
        super.onStart()

        recyclerView?.let { rv ->
            rv.layoutManager = LinearLayoutManager(context)
            rv.addItemDecoration(DividerItemDecoration(context, 1, 2))
            rv.adapter = MyAdapter()
        }
    }

    override fun getLayoutResourceID(): Int {
        return R.layout.recyclerview_layout
    }

    override fun windowTitle(): String {
        return "Pick Grade"
    }

    override fun dismissOnTouchOutside(): Boolean {
        return true
    }

    override fun onBackPressed(): Boolean {
        // Dismisses the picker without calling the listener, so backing out reports no choice.
        dismiss()
        return true
    }

    override fun desiredDialogWidthDP(): Int {
        return 400
    }

    override fun desiredDialogHeightDP(): Int {
        return 800
    }

    interface Listener {
        fun didPickGrade(gradePicker: CovrPriceGradePickerFragment, grade: Grade?)
    }

    companion object {
        /**
         * Only these two values come out of getItemViewType; any other reaching onCreateViewHolder
         * throws.
         */
        private const val VIEW_TYPE_NO_GRADE = 0
        private const val VIEW_TYPE_GRADE = 1
    }
}
