/*
 * Adapts the owning SeriesFolderListComic's cellsToDisplay list into RecyclerView rows: search,
 * totals, "all comics", the none series, section letter headers, and series rows. Each cell's type
 * gives the view type. onCreateViewHolder builds the matching holder from that view type, and
 * onBindViewHolder casts the holder back and fills it from the cell and owner state. Series rows
 * start a cover and text load on the owner's view lifecycle scope and keep the job in the holder.
 * The holder is added to owner.boundSeriesViewHolders. onViewRecycled and the next bind cancel
 * that work, and recycling removes the holder from that list. Clicks go to
 * owner.mSeriesFolderListListener, and the selection-mode flag decides between picking and
 * selecting.
 */
package com.renvinia.android.main

import android.graphics.Bitmap
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.edit.isNotNullOrBlank
import com.renvinia.android.main.SeriesFolderListComic.AllComicsViewHolder
import com.renvinia.android.main.SeriesFolderListComic.HeaderViewHolder
import com.renvinia.android.main.SeriesFolderListComic.NoneViewHolder
import com.renvinia.android.main.SeriesFolderListComic.SearchViewHolder
import com.renvinia.android.main.SeriesFolderListComic.SeriesViewHolder
import com.renvinia.android.main.SeriesFolderListComic.TotalsHeaderViewHolder
import com.renvinia.android.util.dismissKeyboardAndReleaseFocus
import com.renvinia.databinding.FolderitemListHeaderSearchBinding
import com.renvinia.databinding.FolderitemListHeaderTotalscellBinding
import com.renvinia.databinding.ListheaderviewDingesBinding
import com.renvinia.javamobile.android.comics.databinding.SeriesAllComicsBinding
import com.renvinia.javamobile.android.comics.databinding.SerieslistviewitemBinding
import com.renvinia.javamobile.android.comics.databinding.SerieslistviewitemNoneBinding
import com.squareup.picasso.Picasso
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The adapter keeps no data of its own; every count, type and bind reads the owner's fields, so
 * the owner must notify the adapter after changing cellsToDisplay.
 */
internal class SeriesFolderListComicAdapter(private val owner: SeriesFolderListComic) :
    RecyclerView.Adapter<ViewHolder>() {

    override fun getItemCount(): Int {
        return owner.cellsToDisplay.size
    }

    /**
     * onCreateViewHolder turns this value back into a cell type, so each cell type needs its own
     * itemViewType.
     */
    override fun getItemViewType(position: Int): Int {
        val cell = owner.cellsToDisplay[position]
        return cell.cellType.itemViewType
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val cell = owner.cellsToDisplay[position]
        // Each branch casts the holder to the class that onCreateViewHolder creates for the same
        // view type; a mismatch would throw ClassCastException here.
        when (cell.cellType) {
            // The search cell binds no data here; the cast only checks the holder type.
            CellType.SEARCH -> {
                val searchViewHolder = viewHolder as SearchViewHolder
            }
            CellType.TOTALS -> {
                val totalsHeaderViewHolder = viewHolder as TotalsHeaderViewHolder
                val binding = totalsHeaderViewHolder.binding
                binding.totalsTextView.text = owner.totalsString
                binding.managePickListsImageButton.setOnClickListener { v ->
                    owner.mSeriesFolderListListener?.onManagePickListButtonPushed(owner)
                }
                // The owner keeps the bound button so it can show or hide it later. The refresh
                // call right after applies the current state to this newly bound view.
                owner.totalsManagePickListsButton = binding.managePickListsImageButton
                owner.refreshTotalsManagePickListsButtonVisible()
            }
            CellType.ALL -> {
                val allViewHolder = viewHolder as AllComicsViewHolder
                val binding = allViewHolder.binding
                // Falls back to 0 when there is no folder data set or it has no id list.
                val count = owner.folderDataSet?.collectibleIds?.size() ?: 0
                binding.numTotalComicsTextView.text = count.toString()
                binding.allTextView.text = owner._showAllTitle
                allViewHolder.itemView.setOnClickListener {
                    val editText: EditText? =
                        owner.folderItemSearchEditText
                    editText?.dismissKeyboardAndReleaseFocus()
                    // While in selection mode a tap on "all" only dismisses the keyboard.
                    if (owner.inSelectionMode == false) {
                        owner.mSeriesFolderListListener?.onAllComicsPicked(owner)
                    }
                }
            }
            CellType.NONE -> {
                val noneViewHolder = viewHolder as NoneViewHolder
                noneViewHolder.noneFolderItem = cell.noneFolderItemSeries
                val binding = noneViewHolder.binding
                binding.listviewitemnumitems.text =
                    cell.noneFolderItemSeries?.numberOfCollectibles().toString()
                Picasso.get().load(R.drawable.cover_placeholder_large).into(binding.listviewitemcover)

                // Unlike series rows, a tap in selection mode does not change selectedFolderItems;
                // it only notifies the listener.
                noneViewHolder.itemView.setOnClickListener { v ->
                    if (owner.inSelectionMode == false) {
                        owner.mSeriesFolderListListener?.onSeriesPicked(
                            owner,
                            cell.noneFolderItemSeries!!
                        )
                    } else {
                        owner.mSeriesFolderListListener?.onSelectionPick(owner)
                    }
                    val editText: EditText? =
                        owner.folderItemSearchEditText
                    editText?.dismissKeyboardAndReleaseFocus()
                }
            }
            CellType.HEADER -> {
                val headerViewHolder = viewHolder as HeaderViewHolder
                val binding = headerViewHolder.binding
                binding.headerTextView.text = cell.sectionLetter
            }
            CellType.SERIES -> {
                val seriesViewHolder = viewHolder as SeriesViewHolder
                val binding = seriesViewHolder.binding
                // A series cell without seriesData leaves the row as it was and exits
                // onBindViewHolder.
                val seriesData = cell.seriesData ?: return
                // A reused holder may still have a cover request or fetch job from its previous
                // series; both are cancelled first so a late result cannot land in this row.
                Picasso.get().cancelRequest(binding.coverImageView)
                seriesViewHolder.fetchJob?.cancel()
                seriesViewHolder.seriesData = seriesData
                // The image view is tagged with the series database id, which marks which series
                // the view is now showing.
                binding.coverImageView.tag = seriesData.seriesDatabaseId
                val pxThumbWidth = CLZUtils.convertDpToPixel(64)
                // The thumbnail height is the width times the themed aspect ratio. For example, if
                // 64dp converts to 168px and the ratio is 1.5, the height is 252px.
                val pxThumbHeight = (ResourcesCompat.getFloat(owner.resources, R.dimen.thumbnailAspectRatio) * pxThumbWidth).toInt()
                val uuid = owner.prefs.currentCollectionHash
                // The old image and have/wish text are cleared so the previous series' content
                // does not show while the background load runs.
                binding.coverImageView.setImageResource(0)
                binding.haveWishTextView.text = ""

                // Runs on owner.backgroundDispatcher inside the fragment view's lifecycle scope,
                // so the job is also cancelled when that view is destroyed.
                seriesViewHolder.fetchJob = owner.viewLifecycleOwner.lifecycleScope.launch(owner.backgroundDispatcher) {
                    owner.loadSeriesCoverAndText(binding, seriesData, pxThumbWidth, pxThumbHeight, uuid)
                }

                val useSortTitle = owner.prefs.displayShowSortTitles
                // The sort title is used only when the preference is on and the sort title is not
                // blank; otherwise the display name is shown.
                if (useSortTitle && seriesData.sortTitle.isNotNullOrBlank()) {
                    binding.titleTextView.text = seriesData.sortTitle
                } else {
                    binding.titleTextView.text = seriesData.displayName
                }

                binding.numItemsTextView.text = "" + seriesData.collectibleIds.size()
                val completed = seriesData.isCompleted
                if (completed) {
                    binding.collectionStatusView.setBackgroundResource(R.color.seriesCompletedColor)
                    binding.numItemsTextView.setBackgroundResource(R.drawable.rounded_badge_background_completed)
                } else {
                    binding.collectionStatusView.setBackgroundResource(R.color.transparent)
                    // For incomplete series, the badge background comes from the theme attribute,
                    // and resolving references yields a resource id that setBackgroundResource can
                    // use.
                    val resolvedAttributes = TypedValue()
                    seriesViewHolder.itemView.context
                        .theme
                        .resolveAttribute(
                            R.attr.themedTotalsIndicatorBackgroundColor,
                            resolvedAttributes,
                            true
                        )
                    binding.numItemsTextView.setBackgroundResource(resolvedAttributes.resourceId)
                }
                // Padding is set after the background because a background drawable can replace
                // the view's padding.
                binding.numItemsTextView.setPadding(
                    CLZUtils.convertDpToPixel(6),
                    0,
                    CLZUtils.convertDpToPixel(6),
                    0
                )

                // In normal mode a tap opens the series. In selection mode it toggles the series
                // in selectedFolderItems and then notifies the listener. Either way the row's
                // highlight is refreshed and the keyboard dismissed.
                seriesViewHolder.itemView.setOnClickListener { v ->
                    if (owner.inSelectionMode == false) {
                        owner.mSeriesFolderListListener?.onSeriesPicked(owner, seriesData)
                    } else {
                        if (owner.selectedFolderItems.contains(seriesData)) {
                            owner.selectedFolderItems.remove(seriesData)
                        } else {
                            owner.selectedFolderItems.add(seriesData)
                        }
                        owner.mSeriesFolderListListener?.onSelectionPick(owner)
                    }
                    seriesViewHolder.updateBackgroundForHighlightAndSelection()
                    val editText: EditText? =
                        owner.folderItemSearchEditText
                    editText?.dismissKeyboardAndReleaseFocus()
                }

                // A long press adds the series to the selection instead of toggling it. Returning
                // true consumes the event, so no ordinary click follows.
                seriesViewHolder.itemView.setOnLongClickListener { v ->
                    owner.selectedFolderItems.add(seriesData)
                    owner.mSeriesFolderListListener?.onSeriesLongPicked(owner, seriesData)
                    true
                }

                // Applies the highlight for the current selection state each time the row is
                // bound.
                seriesViewHolder.updateBackgroundForHighlightAndSelection()
                // Registers the holder so the owner can reach the bound series rows;
                // onViewRecycled removes it again.
                owner.boundSeriesViewHolders.add(seriesViewHolder)
            }
        }
    }

    /**
     * Builds the holder by checking the view type against each cell type in turn; any other value
     * reaches the exception at the end.
     */
    override fun onCreateViewHolder(parent: ViewGroup, itemViewType: Int): ViewHolder {
        if (itemViewType == CellType.SEARCH.itemViewType) {
            val binding = Objects.requireNonNull(
                FolderitemListHeaderSearchBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
            // SearchViewHolder, AllComicsViewHolder and SeriesViewHolder are inner classes of the
            // owner, so they are created through the owner instance.
            val viewHolder = owner.SearchViewHolder(binding)
            return viewHolder
        } else if (itemViewType == CellType.TOTALS.itemViewType) {
            val binding = Objects.requireNonNull(
                FolderitemListHeaderTotalscellBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                ))
            val viewHolder = TotalsHeaderViewHolder(binding)
            return viewHolder
        } else if (itemViewType == CellType.ALL.itemViewType) {
            val binding = Objects.requireNonNull(
                SeriesAllComicsBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            val viewHolder = owner.AllComicsViewHolder(binding)
            // The owner keeps a reference to the "all comics" holder as soon as it is created.
            owner.showAllViewHolder = viewHolder
            return viewHolder
        } else if (itemViewType == CellType.NONE.itemViewType) {
            val binding = Objects.requireNonNull(
                SerieslistviewitemNoneBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                ))
            val noneViewHolder = NoneViewHolder(binding)
            // The inflated row height and cover size are scaled by the user's font scale. For
            // example, at fontScale 1.3 an 80px row becomes 104px, and a 60px-wide cover becomes
            // 78px wide and 104px high. If the row has no layout params, nothing is resized.
            val fontScaleMultiplier = owner.resources.configuration.fontScale
            noneViewHolder.itemView.layoutParams?.let { layoutParams ->
                val resizedRowHeight = (layoutParams.height * fontScaleMultiplier).toInt()
                layoutParams.height = resizedRowHeight
                val imageLayoutParams = noneViewHolder.binding.listviewitemcover.layoutParams
                imageLayoutParams.height = resizedRowHeight
                imageLayoutParams.width =
                    (imageLayoutParams.width * fontScaleMultiplier).toInt()
            }
            return noneViewHolder
        } else if (itemViewType == CellType.HEADER.itemViewType) {
            val binding = Objects.requireNonNull(
                ListheaderviewDingesBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
            val viewHolder = HeaderViewHolder(binding)
            return viewHolder
        } else if (itemViewType == CellType.SERIES.itemViewType) {
            val binding = Objects.requireNonNull(
                SerieslistviewitemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ))
            val viewHolder = owner.SeriesViewHolder(binding)
            // Series rows get the same font-scale resizing as the none row: row height, cover
            // height and cover width are each multiplied by fontScale.
            val fontScaleMultiplier = owner.resources.configuration.fontScale
            viewHolder.itemView.layoutParams?.let { layoutParams ->
                val resizedRowHeight = (layoutParams.height * fontScaleMultiplier).toInt()
                layoutParams.height = resizedRowHeight
                val imageLayoutParams = viewHolder.binding.coverImageView.layoutParams
                imageLayoutParams.height = resizedRowHeight
                imageLayoutParams.width =
                    (imageLayoutParams.width * fontScaleMultiplier).toInt()
            }
            return viewHolder
        }

        throw IllegalStateException("unrecognized viewtype")
    }

    /**
     * Every recycled holder is removed from boundSeriesViewHolders. Series holders also get their
     * cover request and fetch job cancelled, so no background result writes into a view that may
     * be rebound to another series.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        owner.boundSeriesViewHolders.remove(holder)
        if (holder is SeriesViewHolder) {
            val seriesViewHolder: SeriesViewHolder = holder
            Picasso.get().cancelRequest(seriesViewHolder.binding.coverImageView)
            seriesViewHolder.fetchJob?.cancel()
        }
    }
}
