/*
 * Shows the search matches from a view model owned by the parent fragment as a list of cards, with
 * the most likely match first and then the others. reload rebuilds the shown list from the model
 * and the image search filters in prefs, updates the match count and refreshes the adapter.
 * Observers on three of the model's values call reload whenever those values change. A tap on a
 * card hands that result to the listener.
 */
package com.renvinia.android.findvalue

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.covrpriceblogposts.CovrPriceBlogPost
import com.renvinia.android.enums.Key
import com.renvinia.android.fragment.RoboORMSherlockFragment
import com.renvinia.javamobile.android.comics.databinding.FragmentFindValueSearchresultsBinding
import com.renvinia.javamobile.android.comics.databinding.ImageSearchResultCellBinding
import com.squareup.picasso.Picasso

/**
 * Lists the matches of a value search: the most likely match first, then the others. While the
 * image-search filter is on, results whose edition matches one of the filters are hidden until
 * showAllResults. A tap on a result goes to the listener. The results come from the parent
 * fragment's SharedViewModel.
 */
class MultipleSearchResultsFragment : RoboORMSherlockFragment() {

    interface Listener {
        fun didSelectSearchResult(searchResult: CoreSearchResultComics)
    }

    /**
     * Held by the parent fragment, which fills it; this fragment only reads it.
     */
    class SharedViewModel : ViewModel() {
        val foundBarcode = MutableLiveData<String?>()
        /**
         * Starts true, so results are filtered unless the parent turns the flag off, as
         * FindValueIssueFragment does for text searches.
         */
        val filterEnabled = MutableLiveData(true)
        val mostLikelyComicDetails = MutableLiveData<ComicDetails?>()
        val mostLikelySearchResult = MutableLiveData<CoreSearchResultComics?>()
        val otherSearchResults = MutableLiveData<List<CoreSearchResultComics>>(emptyList())
    }

    /**
     * The owner is the parent fragment, so this is the parent's instance; requireParentFragment
     * throws if this fragment is not a child fragment.
     */
    private val viewModel: SharedViewModel by viewModels({ requireParentFragment() })
    private lateinit var prefs: ComicPrefs
    private var _binding: FragmentFindValueSearchresultsBinding? = null

    var listener: Listener? = null
    var covrPriceBlogPosts: List<CovrPriceBlogPost?>? = null
    private var originalImagePath: String? = null

    private var allResults: List<CoreSearchResultComics> = emptyList()
    private var shownResults: List<CoreSearchResultComics> = emptyList()

    val currentNumberOfShownSearchResults: Int
        get() = shownResults.size

    /**
     * Example: 5 results with 2 hidden by the filters give 3 shown and 2 filtered.
     */
    val numberOfFilteredSearchResult: Int
        get() = allResults.size - shownResults.size

    override fun onCreate(savedInstanceState: Bundle?) {
        prefs = CLZApplicationComics.getInstance().prefs
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentFindValueSearchresultsBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // don't let views below this one receive pointer events
        view.setOnClickListener { }

        val binding = _binding ?: return
        binding.recyclerView.layoutManager = LinearLayoutManager(view.context)
        binding.recyclerView.adapter = cardAdapter

        // Each observer also fires with the current value when the view starts and is removed with
        // the view, so the list fills without a separate call.
        viewModel.mostLikelySearchResult.observe(viewLifecycleOwner) { reload() }
        viewModel.otherSearchResults.observe(viewLifecycleOwner) { reload() }
        viewModel.filterEnabled.observe(viewLifecycleOwner) { reload() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun setOriginalImagePath(path: String?) {
        originalImagePath = path
    }

    fun showAllResults() {
        // With a view, the filterEnabled observer reloads too; the direct call rebuilds even when
        // nothing observes.
        viewModel.filterEnabled.value = false
        reload()
    }

    /**
     * Rebuilds the shown list from the view model and the current filters.
     */
    fun reload() {
        // Before the fragment is attached there is no view model yet; onViewCreated reloads.
        if (!isAdded) return

        val mostLikely = viewModel.mostLikelySearchResult.value
        // Example: most likely A and others [B, C] give [A, B, C]; with no most likely match the
        // list is just [B, C].
        allResults = listOfNotNull(mostLikely) + (viewModel.otherSearchResults.value ?: emptyList())

        val filterSet = prefs.imageSearchFilterSet
        shownResults = if (viewModel.filterEnabled.value == true && filterSet.isNotEmpty()) {
            // A result is hidden if any filter matches its edition, and a missing edition is
            // tested as an empty string; with the flag off or no filters, every result is shown.
            allResults.filter { result -> filterSet.none { it.matchesFilter(result.issueEdition ?: "") } }
        } else {
            allResults
        }

        // Gives "1 match" for one result and "0 matches" or "3 matches" otherwise.
        _binding?.topBarTextView?.text = shownResults.size.toString() + " match" + if (shownResults.size == 1) "" else "es"
        cardAdapter.notifyDataSetChanged()
    }

    inner class CardIssueViewHolder(val cellBinding: ImageSearchResultCellBinding) : RecyclerView.ViewHolder(cellBinding.root)

    /**
     * The adapter reads shownResults directly, so that list should only change in reload, which
     * notifies the adapter right after.
     */
    private val cardAdapter = object : RecyclerView.Adapter<CardIssueViewHolder>() {
        override fun getItemCount(): Int = shownResults.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardIssueViewHolder =
            CardIssueViewHolder(ImageSearchResultCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: CardIssueViewHolder, position: Int) {
            val searchResult = shownResults[position]
            val cell = holder.cellBinding
            cell.topTextView.text = searchResult.seriesTitle
            cell.issueNumberTextView.text = searchResult.fullIssueNumber
            cell.issueInfoTextView.text = searchResult.issueEdition
            cell.dateTextView.text = searchResult.releaseDate
            // Only Key.NO hides the key icon; every other key value shows it.
            cell.isKeyImageView.visibility = if (searchResult.key == Key.NO) View.GONE else View.VISIBLE
            cell.checkBoxImageView.visibility = View.GONE

            val coverUrl = searchResult.coverMedium2x
            // A null or empty cover URL loads the placeholder, so a recycled cell does not keep
            // the previous result's cover.
            if (!coverUrl.isNullOrEmpty()) {
                Picasso.get().load(coverUrl).into(cell.imageView)
            } else {
                Picasso.get().load(com.renvinia.R.drawable.cover_placeholder_thumb).into(cell.imageView)
            }

            // The listener is read at click time, so one set after binding still receives taps.
            holder.itemView.setOnClickListener { listener?.didSelectSearchResult(searchResult) }
        }
    }
}
