/*
 * Shows a dialog that lists the comics matching a database filter, with a number, series, issue
 * number, cover and CovrPrice ribbon for each row. Callers create it with newInstance, which
 * stores the title and the hideRibbon flag in arguments. They then set databaseFilter, sortOption,
 * sortAsc and partialResultsFilter on the instance before it resumes. onStart sets up the
 * RecyclerView. Each onResume queries the matching ids, loads partial results, sorts them, applies
 * partialResultsFilter and installs a fresh Adaptor. When databaseFilter is null, nothing is
 * loaded and no adapter is attached.
 */
package com.renvinia.android.statistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.android.ComicPrefs
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.database.DatabaseFilter
import com.renvinia.android.database.PartialResult
import com.renvinia.android.database.PartialResultComics
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment
import com.renvinia.android.iap.IapHelperComic
import com.renvinia.android.roboguice.AppThemeProvider
import com.renvinia.android.sorting.SortOption
import com.renvinia.android.sorting.SortSettings
import com.renvinia.android.util.CLZCurrency
import com.renvinia.android.view.DividerItemDecoration
import com.renvinia.android.view.RFastScroller
import com.renvinia.javamobile.android.comics.R
import com.google.inject.Inject
import com.squareup.picasso.Picasso
import org.apache.commons.lang3.StringUtils
import java.io.File

open class ComicListDialogFragment : OptionalFullscreenDialogFragment() {
    private lateinit var recyclerView: RecyclerView

    /**
     * This lives only in a field, not in arguments, so an instance recreated by the system starts
     * with null here.
     */
    var databaseFilter: DatabaseFilter? = null
    var sortOption: SortOption<PartialResult>? = null

    @Inject
    private lateinit var database: ComicDatabase

    @Inject
    private lateinit var iapHelper: IapHelperComic

    @Inject
    private lateinit var prefs: ComicPrefs

    private lateinit var adaptor: Adaptor

    /**
     * Holds the sorted and filtered rows. The adapter reads it by position, and it is replaced as
     * a whole on each resume.
     */
    var partialResults: List<PartialResultComics>? = null

    var sortAsc = false

    var hideGradeValue = false

    /**
     * Applied after sorting, so it can only drop rows and never changes their order; the default
     * keeps every row.
     */
    var partialResultsFilter: (PartialResultComics) -> (Boolean) = { partialResult -> true }

    /**
     * currency and hideRibbon are fixed for each instance; onResume creates a new Adaptor every
     * time, reading the current currency preference at that point.
     */
    private inner class Adaptor(private val currency: CLZCurrency, private val hideRibbon: Boolean) : RecyclerView.Adapter<ComicViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): ComicViewHolder {
            // create a new view
            val v = LayoutInflater.from(parent.context).inflate(R.layout.statistics_comic_cell, parent, false)

            return ComicViewHolder(v)
        }

        override fun onBindViewHolder(holder: ComicViewHolder, index: Int) {
            // Returns without binding anything when partialResults is null.
            val result = partialResults?.get(index) ?: return
            result.apply {
                // The displayed number is one-based: position 0 shows "1".
                holder.getNumberTextView().text = "" + (index + 1)
                holder.getTitleTextView().text = series
                holder.getIssueNumberTextView().text = fullIssueNumber
                if (StringUtils.isNotEmpty(fullCoverPath)) {
                    val width = resources.getDimensionPixelSize(R.dimen.statisticsCoverSizeWidth)
                    val height = resources.getDimensionPixelSize(R.dimen.statisticsCoverSizeHeight)
                    Picasso.get().load(File(fullCoverPath)).resize(width, height).centerCrop().onlyScaleDown().into(
                        holder.getCoverImageView())
                } else {
                    Picasso.get().load(R.drawable.cover_placeholder_thumb).into(holder.getCoverImageView())
                }

                getGradeValueString(prefs)

                // Takes the same arguments that ComicListCell builds from a Comic, but here they
                // come from the partial result's precomputed cents and CovrPrice fields.
                holder.getCovrPriceRibbonView().setValues(
                    isSlabbed(),
                    grade,
                    valueCents,
                    isCovrPriceIsSlabbed,
                    covrPriceGrade,
                    covrPriceValueCents,
                    currency,
                    true,
                    isCovrPriceIsStale,
                    AppThemeProvider.ThemeTint.DARK,
                    false,
                    hasCovrPriceId(),
                    slabLabel,
                    prefs.showRawComicGradeAsLetters
                )

                // hasContent is checked after setValues, so the ribbon is hidden whenever the
                // values just set give it nothing to show.
                if (!hideRibbon && holder.getCovrPriceRibbonView().hasContent) {
                    holder.getCovrPriceRibbonView().visibility = View.VISIBLE
                } else {
                    holder.getCovrPriceRibbonView().visibility = View.GONE
                }
            }
        }

        override fun getItemCount(): Int {
            return partialResults?.size ?: 0
        }
    }

    override fun getLayoutResourceID(): Int {
        return R.layout.dialog_fragment_statistics_list
    }

    override fun windowTitle(): String {
        // Falls back to "Title" when arguments is missing or has no title.
        return arguments?.getString("title") ?: "Title"
    }

    override fun onBackPressed(): Boolean {
        dismiss()
        return true
    }

    override fun dismissOnTouchOutside(): Boolean {
        return true
    }

    override fun desiredDialogHeightDP(): Int {
        return 600
    }

    override fun desiredDialogWidthDP(): Int {
        return 420
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * onStart runs before onResume, so recyclerView is initialized before onResume assigns an
     * adapter to it.
     */
    override fun onStart() {
        super.onStart()

        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_stylized)

        // The !! throws if the layout has no recyclerView.
        recyclerView = getViewForID(R.id.recyclerView)!! as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addItemDecoration(DividerItemDecoration(context, 1, 2))
        // activity!! throws if the fragment is not attached when it starts.
        RFastScroller(recyclerView, ContextCompat.getColor(activity!!, R.color.renviniaOrange), ContextCompat.getColor(activity!!, R.color.textList))
    }

    override fun onResume() {
        super.onResume()

        // The four stages are: ids matching the filter, partial results for those ids under the
        // current license, a synchronous sort using sortAsc, and then the caller's filter. The !!
        // throws if the sort returns no list, and the cast throws ClassCastException for any
        // result that is not a PartialResultComics.
        databaseFilter?.let {
            partialResults = database.getCollectibleIdsForFilter(it)
                .let { collectibleIdsForFilter ->
                    database.getPartialResultsForCollectibleIds(collectibleIdsForFilter, sortOption, iapHelper.license)
                }
                .let { partialResultsIncomplete ->
                    database.sortCollectiblesSync(partialResultsIncomplete, sortOption, sortAsc, SortSettings(false, false))
                        .partialResults!!
                        .map { result -> result as PartialResultComics }
                }
                .let { partialResults ->
                    partialResults.filter(partialResultsFilter)
                }

            // hideRibbon becomes false when the argument is absent or when arguments is null.
            adaptor = Adaptor(prefs.currentClzCurrency, arguments?.getBoolean("hideRibbon", false) ?: false)
            recyclerView.adapter = adaptor
            adaptor.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Only title and hideRibbon are kept in arguments; the filter and sort settings must be
         * set on the returned instance.
         */
        fun newInstance(title: String, hideRibbon: Boolean): ComicListDialogFragment {
            val frag = ComicListDialogFragment()

            val args = Bundle()
            args.putString("title", title)
            args.putBoolean("hideRibbon", hideRibbon)
            frag.arguments = args

            return frag
        }
    }
}
