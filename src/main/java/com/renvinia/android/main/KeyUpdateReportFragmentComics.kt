/*
 * Shows a report listing comics whose key info changed, built from an update result set that a
 * caller assigns to this fragment. onCreate takes the shared database and file path helper from
 * the application instance. onViewCreated sorts the results, fills the adapter with one data-less
 * item per result, and writes the summary line and the old and new key counts. When a row is
 * bound, its item reads the sorted list at the adapter position, loads the comic synchronously and
 * marks in colour what changed, so sortedUpdateResults and the adapter's item order must stay in
 * step.
 */
package com.renvinia.android.main

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.CLZStringUtils
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.entity.Comic
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.util.ComicKeyUpdateResult
import com.renvinia.android.util.ComicKeyUpdateResultSet
import com.renvinia.android.util.FilePathHelperComics
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.android.view.DividerItemDecoration
import com.renvinia.android.view.IssueNumberTextView
import com.renvinia.android.view.RFastScroller
import com.renvinia.javamobile.android.comics.R
import com.squareup.picasso.Picasso
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import java.io.File
import java.util.Date
import kotlinx.coroutines.runBlocking

class KeyUpdateReportFragmentComics : ValueUpdateReportFragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var totalComicsUpdatedTextView: TextView
    private lateinit var oldNumMinorKeysTextView: TextView
    private lateinit var newNumMinorKeysTextView: TextView
    private lateinit var oldNumMajorKeysTextView: TextView
    private lateinit var newNumMajorKeysTextView: TextView

    /**
     * Created empty with the fragment; onViewCreated replaces its data set with the row items.
     */
    private val flexibleAdapter = FlexibleAdapter<AbstractFlexibleItem<*>>(mutableListOf())

    private lateinit var database: ComicDatabase
    private lateinit var filePathHelper: FilePathHelperComics

    /**
     * Read only in onViewCreated, so it must be assigned before the view is created; otherwise the
     * report is built from a default-constructed set.
     */
    var updateResultSet: ComicKeyUpdateResultSet = ComicKeyUpdateResultSet()
    /**
     * Rows look up their data here by adapter position, so this list's order decides the on-screen
     * order.
     */
    var sortedUpdateResults: List<ComicKeyUpdateResult> = listOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both fields are set before the superclass onCreate call, so they are ready for every
        // later lifecycle step.
        database = CLZApplicationComics.instance.database
        filePathHelper = CLZApplicationComics.instance.filePathHelper
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The superclass result is discarded; this fragment's own layout is what gets returned.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_key_update_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Re-sorted each time the view is created, so a new updateResultSet takes effect on the
        // next view creation.
        sortedUpdateResults = ComicKeyUpdateResult.sortResults(updateResultSet.updates)

        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(context, 1, 2, com.renvinia.R.drawable.list_divider_dark))
        recyclerView.adapter = flexibleAdapter
        val handleColor = view.context.getColor(com.renvinia.R.color.textColorSecondary)
        val bubbleColor = view.context.getColor(com.renvinia.R.color.colorPrimary)
        RFastScroller(recyclerView, handleColor, bubbleColor)

        val items = mutableListOf<AbstractFlexibleItem<*>>()
        // Items hold no reference to their result; the nth item shows the nth sorted result only
        // because they are added in this same order.
        for(result in sortedUpdateResults) {
            val item = UpdateResultItem()
            items.add(item)
        }
        // Replaces the whole data set without animation.
        flexibleAdapter.updateDataSet(items, false)

        totalComicsUpdatedTextView = view.findViewById(R.id.totalComicsUpdatedTextView)

        // Builds text such as "3 comics updated with key info on <date>", or "1 comic ..." when
        // there is exactly one result, with only the date in bold.
        val labelStr = SpannableStringBuilder()
        labelStr.append(sortedUpdateResults.size.toString())
        labelStr.append(" comic")
        labelStr.append(if (sortedUpdateResults.size == 1) { "" } else { "s" })
        labelStr.append(" updated with key info")
        labelStr.append(" on ")
        // The report date is the modification time of the saved report file; if that file is
        // missing, lastModified returns 0 and the epoch date is shown.
        val timestamp = File(filePathHelper.lastUpdateKeyReportXmlPath).lastModified()
        val span = StyleSpan(Typeface.BOLD)
        // The span starts after " on ", so only the appended date text is bold.
        val spanStart = labelStr.length
        labelStr.append(CLZStringUtils.localizedDate(Date(timestamp), true))
        val spanEnd = labelStr.length
        labelStr.setSpan(span, spanStart, spanEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        totalComicsUpdatedTextView.text = labelStr

        oldNumMinorKeysTextView = view.findViewById(R.id.oldNumMinorKeysTextView)
        newNumMinorKeysTextView = view.findViewById(R.id.newNumMinorKeysTextView)
        oldNumMajorKeysTextView = view.findViewById(R.id.oldNumMajorKeysTextView)
        newNumMajorKeysTextView = view.findViewById(R.id.newNumMajorKeysTextView)

        oldNumMinorKeysTextView.text = updateResultSet.oldNumMinorKeys.toString()
        newNumMinorKeysTextView.text = updateResultSet.newNumMinorKeys.toString()
        oldNumMajorKeysTextView.text = updateResultSet.oldNumMajorKeys.toString()
        newNumMajorKeysTextView.text = updateResultSet.newNumMajorKeys.toString()

        // A missing bottomBar is skipped. Padding is computed from the initial padding plus the
        // system bar inset, so repeated inset passes don't stack extra space.
        view.findViewById<View>(R.id.bottomBar)?.doOnApplyWindowInsetsPadding {layoutView, windowInsets, initialPadding ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            layoutView.setPadding(layoutView.paddingLeft, layoutView.paddingTop, layoutView.paddingRight, initialPadding.bottom + insets.bottom)
        }
    }

    /**
     * Inner so that binding can reach sortedUpdateResults, the database and the fragment's
     * resources.
     */
    inner class UpdateResultItem : AbstractFlexibleItem<UpdateResultViewHolder>() {
        override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): UpdateResultViewHolder {
            return UpdateResultViewHolder(view, adapter)
        }

        /**
         * Identity equality: two distinct items are never equal, since they carry no data to
         * compare.
         */
        override fun equals(other: Any?): Boolean {
            return this === other
        }

        override fun getLayoutRes(): Int {
            return R.layout.cell_key_update_result
        }

        override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: UpdateResultViewHolder, position: Int, payloads: MutableList<Any>) {
            val context = holder.itemView.context
            // Valid because the items were added in sortedUpdateResults order and the data set
            // isn't changed afterwards.
            val updateResult = sortedUpdateResults[position]
            // runBlocking holds the binding thread until the lookup returns. A null result gives
            // the placeholder cover and no status colour below.
            val comic = runBlocking { database.helper.getCollectible(updateResult.comicId) } as Comic?
            val displayImagePath = comic?.displayImagePath ?: ""
            // A null comic or a blank path falls back to the bundled placeholder thumbnail.
            if (displayImagePath.isNotBlank()) {
                // Local files are resized and center-cropped to the fixed cover cell size before
                // display.
                val coverSizeWidth = resources.getDimensionPixelSize(R.dimen.updateValueResultCoverSizeWidth)
                val coverSizeHeight = resources.getDimensionPixelSize(R.dimen.updateValueResultCoverSizeHeight)
                Picasso.get().load(File(displayImagePath)).resize(coverSizeWidth, coverSizeHeight).centerCrop().into(holder.coverImageView, null)
            } else {
                Picasso.get().load(com.renvinia.R.drawable.cover_placeholder_thumb).into(holder.coverImageView, null)
            }

            holder.issueNumberTextView.text = updateResult.fullIssueNumber
            holder.titleTextView.text = updateResult.seriesTitle
            holder.keyReasonTextView.text = updateResult.newKeyReason
            holder.keyCategoriesTextView.text = updateResult.newKeyCategories.joinToString(", ")
            // The folder icon is shown only when there is at least one new category.
            if (updateResult.newKeyCategories.isEmpty()) {
                holder.folderIconImageView.visibility = View.GONE
            } else {
                holder.folderIconImageView.visibility = View.VISIBLE
            }

            // The new key is always shown; the old key and the arrow appear only when the key
            // value changed.
            KeyUpdateReportActivityKt.setKeyForImageView(holder.newKeyImageView, updateResult.newKey)
            if (updateResult.oldKey != updateResult.newKey) {
                KeyUpdateReportActivityKt.setKeyForImageView(holder.oldKeyImageView, updateResult.oldKey)
                holder.oldKeyImageView.visibility = View.VISIBLE
                holder.keyChangeArrowImageView.visibility = View.VISIBLE
            } else {
                holder.oldKeyImageView.visibility = View.GONE
                holder.keyChangeArrowImageView.visibility = View.GONE
            }

            // The reason text turns the change colour only when the old and new reasons differ.
            if (updateResult.oldKeyReason != updateResult.newKeyReason) {
                holder.keyReasonTextView.setTextColor(context.getColor(R.color.keyReportChangeColor))
            } else {
                holder.keyReasonTextView.setTextColor(context.getColor(com.renvinia.R.color.textColorPrimaryInverse))
            }

            // List inequality means any difference in content or order counts as changed, and the
            // folder icon takes the same tint as the text.
            if (updateResult.oldKeyCategories != updateResult.newKeyCategories) {
                val color  = context.getColor(R.color.keyReportChangeColor)
                holder.keyCategoriesTextView.setTextColor(color)
                holder.folderIconImageView.imageTintList = ColorStateList.valueOf(color)
            } else {
                val color = context.getColor(com.renvinia.R.color.textColorPrimaryInverse)
                holder.keyCategoriesTextView.setTextColor(color)
                holder.folderIconImageView.imageTintList = ColorStateList.valueOf(color)
            }

            // A status bar appears only for a known status other than IN_COLLECTION. Resource 0
            // clears the background, which a recycled row may still carry from an earlier bind.
            if (comic?.collectionStatus != CollectionStatus.IN_COLLECTION && comic?.collectionStatus != null) {
                holder.collectionStatusView.setBackgroundResource(comic.collectionStatus.listBarColorId)
            } else {
                holder.collectionStatusView.setBackgroundResource(0)
            }
        }
    }

    /**
     * Each view is looked up once when the holder is created, not on every bind.
     */
    inner class UpdateResultViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
        val coverImageView: ImageView = view.findViewById(R.id.coverImageView)
        val issueNumberTextView: IssueNumberTextView = view.findViewById(R.id.issueNumberTextView)
        val titleTextView: TextView = view.findViewById(R.id.titleTextView)
        val keyReasonTextView: TextView = view.findViewById(R.id.keyReasonTextView)
        val keyCategoriesTextView: TextView = view.findViewById(R.id.keyCategoriesTextView)
        val collectionStatusView: View = view.findViewById(R.id.collectionStatusView)
        val oldKeyImageView: ImageView = view.findViewById(R.id.oldKeyImageView)
        val newKeyImageView: ImageView = view.findViewById(R.id.newKeyImageView)
        val keyChangeArrowImageView: ImageView = view.findViewById(R.id.keyChangeArrowImageView)
        val folderIconImageView: ImageView = view.findViewById(R.id.folderIconImageView)

        init {
            // The colour is resolved with the item view's theme and passed to the issue number
            // view once, when the holder is created.
            val normalTextColor = resources.getColor(com.renvinia.R.color.textColorPrimaryInverse, view.context.theme)
            issueNumberTextView.setColors(normalTextColor, 0, normalTextColor, 1)
        }
    }
}
