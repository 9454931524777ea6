/*
 * Drives a RecyclerView of instant search results. Assigning a result set rebuilds a flat list of
 * cells and refreshes the whole list. Each cell's type decides both which view holder is created
 * and how it is bound. Subclasses supply the typed query, the result view holders, the result
 * binding and the two selection callbacks. Result rows alternate background colors taken from
 * theme attributes.
 */
package com.renvinia.android.add

import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.R
import com.renvinia.android.CLZStringUtilsKt.Companion.getSearchAsYouTypeHighlight
import com.renvinia.android.search.InstantSearchResult
import com.renvinia.android.search.InstantSearchResultSet
import com.renvinia.android.util.ResourceHelper
import java.util.Objects

abstract class InstantSearchAdapter<ISR : InstantSearchResult, ISRVH : InstantSearchResultViewHolder>
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows in display order; replaced as a whole whenever the result set is assigned, never edited
     * in place.
     */
    private var cells: List<Cell> = emptyList()
    abstract fun getTypedQuery(): String

    var instantSearchResultSet: InstantSearchResultSet? = null
        set(value) {
            field = value
            // A null set clears the cells; the list is still refreshed.
            cells = if (value != null) compileCells(value) else emptyList()
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = cells.size

    /**
     * The returned viewType is what onCreateViewHolder compares against to pick the holder class
     * for this row.
     */
    override fun getItemViewType(position: Int): Int {
        val cell = cells[position]
        return cell.cellType.viewType
    }

    abstract fun didSelectResult(result: ISR)
    abstract fun didSelectShowAll(query: String?)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = cells[position]

        when (cell.cellType) {
            CellType.SHOW_ALL -> {
                val showAllCell = holder as DefaultShowAllViewHolder
                val originalQuery = getTypedQuery()
                // The autocomplete text wins over the typed text. The !! holds because rows exist
                // only while a set is assigned. For example, typed "har" with autocomplete "harry"
                // shows Search for "harry", highlighted against "har".
                val query = instantSearchResultSet!!.autocomplete ?: originalQuery
                showAllCell.mTextView.text = SpannableStringBuilder().apply {
                    append("Search for \"")
                    append(getSearchAsYouTypeHighlight(query, originalQuery))
                    append("\"")
                }
                showAllCell.itemView.setOnClickListener {
                    // Reads autocomplete from whichever set is current at click time and passes it
                    // as is, possibly null; the typed-query fallback used for the label is not
                    // applied here.
                    didSelectShowAll(instantSearchResultSet!!.autocomplete)
                }
            }
            CellType.CHOOSE_SUGGESTION -> {
                val showAllCell = holder as ChooseSuggestionViewHolder
            }
            CellType.RESULT -> {
                // Unchecked casts: they rely on RESULT rows always getting a holder from
                // getNewResultViewHolder and carrying a result of type ISR.
                val resultCell = holder as ISRVH
                val result = cell.instantSearchResult as ISR
                bindResult(resultCell, result, getTypedQuery())
                resultCell.itemView.setOnClickListener {
                    didSelectResult(result)
                }

                val colorEven = ResourceHelper.getColorForAttr(
                    resultCell.itemView.context,
                    R.attr.themedListAlternatingBackgroundEven
                )
                val colorOdd = ResourceHelper.getColorForAttr(
                    resultCell.itemView.context,
                    R.attr.themedListAlternatingBackgroundOdd
                )
                // Parity counts the two leading rows, so the first result (position 2) gets the
                // even color and the second (position 3) the odd one.
                holder.itemView.setBackgroundColor(if (position % 2 == 0) colorEven else colorOdd)
            }
        }
    }

    abstract fun getNewResultViewHolder(parent: ViewGroup): ISRVH

    class DefaultShowAllViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        var mTextView: TextView

        init {
            // The inflated layout must contain android.R.id.text1, or the cast throws.
            mTextView = mView.findViewById(android.R.id.text1) as TextView
            val flagUnderline = Paint.UNDERLINE_TEXT_FLAG
            // OR keeps any existing paint flags and adds underline.
            mTextView.paintFlags = mTextView.paintFlags or flagUnderline
        }

        companion object {
            fun newViewHolder(parent: ViewGroup): DefaultShowAllViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.instant_show_all, parent, false)
                return DefaultShowAllViewHolder(Objects.requireNonNull(view))
            }
        }
    }

    class ChooseSuggestionViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        var mTextView: TextView

        init {
            mTextView = mView.findViewById(R.id.textView) as TextView
        }

        companion object {
            fun getNewViewHolder(parent: ViewGroup): ChooseSuggestionViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.instant_choose_suggestion, parent, false)
                return ChooseSuggestionViewHolder(Objects.requireNonNull(view))
            }
        }
    }

    companion object {
        /**
         * A non-empty set gives SHOW_ALL, then CHOOSE_SUGGESTION, then one RESULT per result in
         * order. Three results give five rows; an empty set gives none, so the header rows never
         * appear alone.
         */
        private fun compileCells(instantSearchResultSet: InstantSearchResultSet): List<Cell> {
            val results: MutableList<Cell> = ArrayList()

            if (!instantSearchResultSet.instantSearchResults.isEmpty()) {
                results.add(Cell(CellType.SHOW_ALL, null))
                results.add(Cell(CellType.CHOOSE_SUGGESTION, null))

                for (result in instantSearchResultSet.instantSearchResults) {
                    results.add(Cell(CellType.RESULT, result))
                }
            }
            return results
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType other than the two fixed row types falls through to the subclass's result
        // holder.
        if (viewType == CellType.SHOW_ALL.viewType) {
            return DefaultShowAllViewHolder.newViewHolder(parent)
        } else if (viewType == CellType.CHOOSE_SUGGESTION.viewType) {
            return ChooseSuggestionViewHolder.getNewViewHolder(parent)
        }
        return getNewResultViewHolder(parent)
    }

    /**
     * Called from onBindViewHolder with the typed query, before the click listener and background
     * color are set.
     */
    abstract fun bindResult(holder: ISRVH, result: ISR, query: String)
}
