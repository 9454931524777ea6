/*
 * Shows, for each series, how many issues are missing and which ones, from data that a
 * MissingComicsGetter loads in the fragment's lifecycleScope. The first onResume calls reloadData;
 * the getter reports back through missingComicsHelperListener, which stores the result in
 * seriesMissingIssuesList and calls reloadList. reloadList filters that list by search text,
 * missing count and hidden ids, then sorts it and feeds the FlexibleAdapter, where each SeriesItem
 * parent has one IssueItem child. The ComicPrefs options drive filtering, sorting and text format,
 * and so does the export, which sends the same list as plain text through a share chooser.
 * onCreate must run first because it sets up the prefs, the database and the getter.
 */
package com.renvinia.android.missingcomics

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvinia.CLZStringUtils
import com.renvinia.javamobile.android.comics.R
import com.renvinia.android.AppConstantsComics
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.showSafely
import com.renvinia.android.add.AddAutoActivityComics
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.database.SeriesMissingIssuesInfo
import com.renvinia.android.edit.isNotNullOrBlank
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.fragment.RoboORMSherlockFragment
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.iap.IapHelperComic
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.LazyLoader
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.android.util.onRightDrawableClicked
import com.renvinia.android.view.DividerItemDecoration
import com.renvinia.android.view.ExtendedImageView
import com.renvinia.android.view.RFastScroller
import com.renvinia.android.view.SegmentedControl
import com.google.android.material.textfield.TextInputEditText
import com.squareup.picasso.Picasso

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractExpandableItem
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.ExpandableViewHolder
import eu.davidea.viewholders.FlexibleViewHolder

import kotlinx.coroutines.launch

class MissingComicsFragment : RoboORMSherlockFragment() {

    /**
     * Set in onCreate and read on every filter, bind and export, so options changed elsewhere take
     * effect on the next reloadList or rebind.
     */
    internal lateinit var prefs: ComicPrefs
    internal lateinit var database: ComicDatabase
    private lateinit var iapHelper: IapHelperComic
    private lateinit var appConstants: AppConstantsComics

    /**
     * Makes onResume load only once; later resumes keep the current list, and a return from the
     * add screen reloads through onActivityResult instead.
     */
    private var didInitializeSeriesMissingIssuesData = false

    private val thumbImageLazyLoader: LazyLoader<ExtendedImageView, String> = LazyLoader()

    // views
    private lateinit var rootLinearLayout: LinearLayout
    private lateinit var searchEditText: TextInputEditText
    private lateinit var optionsTextView: TextView
    private lateinit var optionsButton: ImageButton
    private lateinit var segmentedControl: SegmentedControl
    private lateinit var recyclerView: RecyclerView

    /**
     * Starts empty; reloadList replaces its whole data set on each run.
     */
    private val flexibleAdapter = FlexibleAdapter(ArrayList<SeriesItem>())
    /**
     * Expansion state is kept by series id rather than by item, because reloadList builds new
     * SeriesItem objects every time and those items compare by identity only.
     */
    private val expandedClzSeriesIds = HashSet<String>()

    private lateinit var missingComicsGetter: MissingComicsGetter
    /**
     * The last successful result from the getter. It is empty until the first load, and an error
     * response leaves it unchanged.
     */
    private var seriesMissingIssuesList: List<SeriesMissingIssuesInfo> = emptyList()

    /**
     * When the caller sets these, the load asks for that one series and the search box is
     * prefilled with the name; editing the text to anything else clears both.
     */
    var singleSeriesName = ""
    var singleSeriesClzId = ""
    /**
     * Series ids in this set are dropped from the list and from the export. The LinkedHashSet
     * keeps them in insertion order.
     */
    var hiddenSeriesIds: MutableSet<String> = LinkedHashSet()
    /**
     * Holds the series that waits for the hide confirmation. Only one is pending at a time,
     * because a second hideFromMissingComics call overwrites it.
     */
    internal var clzSeriesIdToHide: String? = null


    /**
     * The app-wide services are read before super.onCreate, so they are ready for anything the
     * base class triggers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        prefs = CLZApplicationComics.instance.prefs
        database = CLZApplicationComics.instance.database
        iapHelper = CLZApplicationComics.instance.iapHelper
        appConstants = CLZApplicationComics.instance.appConstants

        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // With no context the method returns early and the getter stays unset, and reloadData
        // depends on it being set here.
        val context = context ?: return

        missingComicsGetter = MissingComicsGetter(
            database = database,
            prefs = prefs,
            iapHelper = iapHelper,
            context = context,
            appConstants = appConstants,
            missingComicsHelperListener = missingComicsHelperListener,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val v = inflater.inflate(R.layout.fragment_missing_comics, container, false)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootLinearLayout = view.findViewById(R.id.rootLinearLayout)

        searchEditText = view.findViewById(R.id.searchEditText)
        optionsTextView = view.findViewById(R.id.optionsTextView)
        optionsButton = view.findViewById(R.id.optionsButton)
        segmentedControl = view.findViewById(R.id.segmentedControl)
        recyclerView = view.findViewById(R.id.recyclerView)

        // Prefilling with singleSeriesName makes the watcher below see the text equal the
        // single-series name, which keeps single-series mode active.
        searchEditText.setText(singleSeriesName)

        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH or EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        searchEditText.addTextChangedListener(object : TextWatcher {

            // Holds the last text seen, so the listener reacts only when the content really
            // changes, not on every callback.
            private var current = ""

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                current = charSequence.toString()
            }

            override fun afterTextChanged(editable: Editable) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                if (current != charSequence.toString()) {
                    current = charSequence.toString()

                    // The loaded data was fetched for singleSeriesClzId, so typing a different
                    // text leaves single-series mode and fetches everything again. For example,
                    // with singleSeriesName "Saga", typing "Sag" clears both ids and calls
                    // reloadData, while text still equal to "Saga" only refilters.
                    if (singleSeriesName.isNotEmpty()) {
                        // if there is a search, and this is no longer the same name as the search was on, then clear out the search param and do a full reload
                        if (current != singleSeriesName) {
                            singleSeriesName = ""
                            singleSeriesClzId = ""
                            reloadData()
                        } else {
                            reloadList()
                        }
                    } else {
                        reloadList()
                    }

                }
                // Runs on every change, even an ignored one, so the clear icon follows the field's
                // current length.
                updateSearchBarDrawables()
            }
        })
        // The search action or an Enter key-down only hides the keyboard, because filtering
        // already happened while typing. Returning false lets the default editor handling
        // continue.
        searchEditText.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER) {
                dismissKeyboardAndReleaseFocus()
            }
            false
        }

        // Clearing the text goes through the TextWatcher, so it also refilters or leaves
        // single-series mode.
        searchEditText.onRightDrawableClicked({ searchEditText.setText("") })
        updateSearchBarDrawables()

        // The listener is attached before the dialog is shown, so option changes come back to
        // missingComicOptionsFragmentListener.
        optionsButton.setOnClickListener {
            val fragment = MissingComicsOptionsFragment()
            fragment.listener = missingComicOptionsFragmentListener
            fragment.showSafely(childFragmentManager, "optionsfragment")
        }

        val context = context
        if (context != null) {
            // Reads one color attribute from the context theme by its raw id, with 0 as the
            // fallback when it is absent. Recycling returns the TypedArray to the system.
            val typedValue = TypedValue()

            val attrs = intArrayOf(2130903270)
            val ta = context.obtainStyledAttributes(typedValue.data, attrs)
            val tintColor = ta.getColor(0, 0)
            ta.recycle()

            segmentedControl.setTintColors(Color.WHITE, tintColor, tintColor)
        }

        // Index 0 is A–Z and index 1 is number missing, and the selection restore and the listener
        // below depend on this order.
        segmentedControl.setImageResourceIds(listOf(
            com.renvinia.R.drawable.ic_sort_alpha_down,
            com.renvinia.R.drawable.ic_sort_amount_down
        ))

        // Restores the saved sort. Any other sort value leaves the control's default selection.
        if (prefs.missingComicsSeriesSort == MissingComicsSeriesSort.AZ) {
            segmentedControl.setSelectedIndex(0)
        } else if (prefs.missingComicsSeriesSort == MissingComicsSeriesSort.NUM_MISSING) {
            segmentedControl.setSelectedIndex(1)
        }

        // A sort change is saved to prefs and only resorts the loaded data, with no new fetch.
        segmentedControl.setOnSegmentSelectedListener(object : SegmentedControl.OnSegmentSelectedListener {
            override fun onSegmentSelected(index: Int) {
                if (index == 0) {
                    prefs.missingComicsSeriesSort = MissingComicsSeriesSort.AZ
                    reloadList()
                } else if (index == 1) {
                    prefs.missingComicsSeriesSort = MissingComicsSeriesSort.NUM_MISSING
                    reloadList()
                }
            }
        })

        recyclerView.layoutManager = LinearLayoutManager(getContext())
        recyclerView.addItemDecoration(DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, 2))
        recyclerView.adapter = flexibleAdapter


        val secondaryTextColor = view.getContext().getColor(com.renvinia.R.color.textColorSecondary)
        val colorPrimary = view.getContext().getColor(com.renvinia.R.color.colorPrimary)
        RFastScroller(recyclerView, secondaryTextColor, colorPrimary)

        updateOptionsTextView()


        // With clipping off, the rows draw under the system bar, while the extra bottom padding of
        // the original inset plus the bar height lets the last row scroll clear of it.
        recyclerView.setClipToPadding(false);
        recyclerView.doOnApplyWindowInsetsPadding { v,windowInsets,padding ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, padding.bottom + insets.bottom)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 424 is the request code from showAddAutoWithClzSeriesId. The data is refetched whatever
        // the resultCode, because the add screen may have changed the collection.
        if (requestCode == 424) {
            reloadData()
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is set before the load, so a resume during an ongoing load does not start a
        // second one.
        if (didInitializeSeriesMissingIssuesData == false) {
            didInitializeSeriesMissingIssuesData = true
            reloadData()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.missing_comics_export, menu)
    }

    /**
     * mutate() gives this icon its own drawable state, so the white filter does not tint other
     * users of the same resource.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val exportMenuItem = menu.findItem(R.id.menu_export)
        if (exportMenuItem != null) {
            val icon = exportMenuItem.icon
            if (icon != null) {
                icon.mutate()
                icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_export) {
            exportMissingComicsToEMail()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Opens the subscription activity with request code 3813. onActivityResult reacts only to 424,
     * so returning from it does not reload.
     */
    private val openSubscriptionScreenListener = object : ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
        override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
            val context = this@MissingComicsFragment.context ?: return
            val intent = Intent(context, appConstants.iapActivityClass)
            startActivityForResult(intent, 3813)
        }
    }

    /**
     * The id is read when the user confirms, not when the dialog opens. hideMissingSeries runs in
     * lifecycleScope, so it stops with the fragment's lifecycle.
     */
    private val hideMissingListener = object : ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
        override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
            val clzSeriesIdToHide = this@MissingComicsFragment.clzSeriesIdToHide
            if (clzSeriesIdToHide == null) {
                return
            }
            lifecycleScope.launch {
                hideMissingSeries(this@MissingComicsFragment, clzSeriesIdToHide)
            }
        }
    }

    /**
     * The loading overlay belongs to the host activity and is toggled only when that host is a
     * MissingComicsActivity.
     */
    private val missingComicsHelperListener = object : MissingComicsHelperListener {
        override fun missingComicsDidStart(missingComicsGetter: MissingComicsGetter) {
            val missingComicsActivity = activity as? MissingComicsActivity
            missingComicsActivity?.let { it.loadingFrameLayout?.visibility = View.VISIBLE }
        }
        override fun missingComicsDidEnd(missingComicsGetter: MissingComicsGetter, loaderResponse: CLZResponse) {

            val missingComicsActivity = activity as? MissingComicsActivity
            // The overlay is hidden before the isAdded check, so it does not stay visible when the
            // fragment has already left.
            missingComicsActivity?.let { it.loadingFrameLayout?.visibility = View.GONE }

            if (isAdded == false) {
                // we got the response but this fragment is already gone. Just ignore the response
                return
            }

            // Response codes 105 and 102 bring up the subscription dialog. Any other error shows
            // the response message. Only success replaces the data and rebuilds the list.
            if (loaderResponse.isError) {
                if (loaderResponse.responseCode == 105 || loaderResponse.responseCode == 102) {
                    val fragment = ThreeButtonDialogFragment.newInstance(
                        "Subscription required",
                        "To use this online service you need an active subscription.",
                        "Manage subscriptions",
                        null,
                        "Cancel",
                        openSubscriptionScreenListener
                    )
                    fragment.show(childFragmentManager)
                } else {
                    val fragment = ThreeButtonDialogFragment.newInstance("Error", loaderResponse.responseMessage)
                    fragment.showSafely(childFragmentManager)
                }
            }
            else {
                seriesMissingIssuesList = missingComicsGetter.series
                reloadList()
            }
        }
    }


    /**
     * reloadNeeded means an option changed what passes the filters, so the list is rebuilt.
     * refreshNeeded only rebinds the existing rows so their text uses the new format. The summary
     * text is updated in either case.
     */
    private val missingComicOptionsFragmentListener = object : MissingComicsOptionsFragment.MissingComicOptionsFragmentListener {
        override fun missingComicOptionDidChange(
            fragment: MissingComicsOptionsFragment,
            reloadNeeded: Boolean,
            refreshNeeded: Boolean
        ) {
            if (reloadNeeded) {
                reloadList()
            } else if (refreshNeeded) {
                flexibleAdapter.notifyDataSetChanged()
            }
            updateOptionsTextView()
        }
    }


    /**
     * Only stores the id and asks for confirmation. The actual hiding happens in
     * hideMissingListener when the user taps Yes.
     */
    fun hideFromMissingComics(clzSeriesId: String, seriesName: String) {
        this.clzSeriesIdToHide = clzSeriesId

        ThreeButtonDialogFragment.newInstance(
            "Warning",
            "Are you sure you want to hide \"" + seriesName + "\" from the Missing Comics screen?",
            "Yes",
            null,
            "Cancel",
            hideMissingListener).showSafely(childFragmentManager)
    }

    /**
     * Opens the add screen preset to this series with owned comics hidden. Request code 424 makes
     * the return refetch through onActivityResult.
     */
    fun showAddAutoWithClzSeriesId(instaSearchId: String, instaSearchTitle: String) {

        val context = context ?: return

        val intent = Intent(context, AddAutoActivityComics::class.java)
        intent.putExtra("INTENT_EXTRA_INT_ADDINDEX", 0)
        intent.putExtra("INTENT_EXTRA_INSTASEARCH_ID", instaSearchId)
        intent.putExtra("INTENT_EXTRA_INSTASEARCH_TITLE", instaSearchTitle)
        intent.putExtra("INTENT_EXTRA_FORCE_OPEN_TAB_INDEX", 2)
        intent.putExtra("INTENT_EXTRA_HIDE_OWNED", true)

        startActivityForResult(intent, 424)
    }


    /**
     * The window token of the root layout is enough to close the keyboard, and clearing the
     * focused view removes the cursor from the search field.
     */
    private fun dismissKeyboardAndReleaseFocus() {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(rootLinearLayout.windowToken, 0)
        rootLinearLayout.findFocus()?.clearFocus()
    }

    /**
     * Exports the loaded series with the same missing-count, hidden-id and sort rules as
     * reloadList, but ignores the search text and the compact option. Each series adds its name,
     * its missing-issue string and a blank line. If nothing passes the filters, the body is empty
     * and an error dialog appears instead of the chooser.
     */
    private fun exportMissingComicsToEMail() {
        val validSeries: List<SeriesMissingIssuesInfo>;

        if (prefs.missingComicsShowMissingVariants) {
            val seriesWithMissingVariants = ArrayList<SeriesMissingIssuesInfo>()
            for (seriesInfo in seriesMissingIssuesList) {
                // With variants shown, a series counts only if numberOfFullMissingIssues is above
                // zero; otherwise numberOfMissingIssues decides. Both counts take the on-order and
                // unreleased options.
                if (seriesInfo.numberOfFullMissingIssues(prefs.missingComicsShowOnOrderComics, prefs.missingComicsShowFutureComics) > 0) {
                    seriesWithMissingVariants.add(seriesInfo)
                }
            }
            validSeries = seriesWithMissingVariants
        } else {
            val seriesWithMissingIssues = ArrayList<SeriesMissingIssuesInfo>()
            for (seriesInfo in seriesMissingIssuesList) {
                if (seriesInfo.numberOfMissingIssues(prefs.missingComicsShowOnOrderComics, prefs.missingComicsShowFutureComics) > 0) {
                    seriesWithMissingIssues.add(seriesInfo)
                }
            }
            validSeries = seriesWithMissingIssues
        }

        val finalFilteredSeries = ArrayList<SeriesMissingIssuesInfo>()
        for (seriesInfo in validSeries) {
            if (hiddenSeriesIds.contains(seriesInfo.clzSeriesId) == false) {
                finalFilteredSeries.add(seriesInfo)
            }
        }

        // sort the series
        val sortedSeries = (
            if (prefs.missingComicsSeriesSort == MissingComicsSeriesSort.AZ) {
                finalFilteredSeries.sortedWith(SeriesMissingIssuesInfo.azComparator)
            } else {
                // prepareForSortingOnMissingIssueNumber is called on every series, with the
                // current three options, before numMissingIssuesComparator sorts them. This keeps
                // the same order as reloadList.
                for (seriesInfo in finalFilteredSeries) {
                    seriesInfo.prepareForSortingOnMissingIssueNumber(
                        prefs.missingComicsShowMissingVariants,
                        prefs.missingComicsShowOnOrderComics,
                        prefs.missingComicsShowFutureComics
                    )
                }
                finalFilteredSeries.sortedWith(SeriesMissingIssuesInfo.numMissingIssuesComparator)
            }
        )

        val builder = StringBuilder()

        for (seriesInfo in sortedSeries) {
            builder.append(seriesInfo.seriesName)
            builder.append('\n')
            if (prefs.missingComicsShowMissingVariants) {
                if (prefs.missingComicsSortIssueAsc) {
                    builder.append(seriesInfo.missingFullIssuesString(prefs.missingComicsShowOnOrderComics, prefs.missingComicsShowFutureComics))
                    builder.append('\n')
                } else {
                    builder.append(seriesInfo.missingFullIssuesStringDesc(prefs.missingComicsShowOnOrderComics, prefs.missingComicsShowFutureComics))
                    builder.append('\n')
                }
            } else {
                if (prefs.missingComicsSortIssueAsc) {
                    builder.append(seriesInfo.missingIssuesStringAsc(prefs.missingComicsShowOnOrderComics, prefs.missingComicsShowFutureComics))
                    builder.append('\n')
                } else {
                    builder.append(seriesInfo.missingIssuesStringDesc(prefs.missingComicsShowOnOrderComics, prefs.missingComicsShowFutureComics))
                    builder.append('\n')
                }
            }

            builder.append('\n')
        }

        val emailBody = builder.toString()

        // The body is blank only when no series survived filtering, because each kept series
        // appends at least its name.
        if (emailBody.isNotNullOrBlank()) {
            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.setType("text/plain")
            sendIntent.putExtra(Intent.EXTRA_TEXT, emailBody)
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Missing comics")
            startActivity(Intent.createChooser(sendIntent, "Send E-Mail..."))
        }
        else {
            val dlog = ThreeButtonDialogFragment.newInstance(
                "Error",
                "Missing comics doesn't contain any text."
            )
            dlog.showSafely(childFragmentManager)
        }
    }

    /**
     * Builds a summary of the five options joined with ", ". For example, with all options off it
     * reads "no variants, hide on order, hide unreleased, full, desc.".
     */
    private fun updateOptionsTextView() {

        val strings = ArrayList<String>()

        if (prefs.missingComicsShowMissingVariants) {
            strings.add("inc. variants")
        } else {
            strings.add("no variants")
        }

        if (prefs.missingComicsShowOnOrderComics) {
            strings.add("show on order")
        } else {
            strings.add("hide on order")
        }

        if (prefs.missingComicsShowFutureComics) {
            strings.add("show unreleased")
        } else {
            strings.add("hide unreleased")
        }

        if (prefs.missingComicsShowCompact) {
            strings.add("compact")
        } else {
            strings.add("full")
        }

        if (prefs.missingComicsSortIssueAsc) {
            strings.add("asc.")
        } else {
            strings.add("desc.")
        }

        optionsTextView.text = CLZStringUtils.concatNotNull(strings, ", ")
    }

    /**
     * The clear icon is shown only while the field has text, and no left icon is ever set.
     */
    private fun updateSearchBarDrawables() {
        val context = context ?: return
        val leftDrawable = null
        val length = searchEditText.text?.toString()?.length ?: 0
        var rightDrawable: Drawable? = null

        if (length > 0) {
            rightDrawable = context.getDrawable(com.renvinia.R.drawable.ic_folder_search_clear)
        }

        searchEditText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null)
    }


    /**
     * Starts an asynchronous load for singleSeriesClzId. The result arrives through
     * missingComicsHelperListener, which then calls reloadList.
     */
    fun reloadData() {

        lifecycleScope.launch {
            missingComicsGetter.go(singleSeriesClzId)
        }
    }

    /**
     * Rebuilds the rows only from seriesMissingIssuesList and prefs, without fetching. It runs in
     * this order: search filter, missing-count filter, hidden-id filter, sort, adapter update,
     * re-expand.
     */
    fun reloadList() {

        // filter series based on search text
        var searchFilteredSeries: List<SeriesMissingIssuesInfo>;
        run {
            // Both sides are normalized, so the match is a plain substring test against
            // normalizedDisplayName. A blank search keeps every series.
            val searchString = CLZStringUtils.normalizeForSearchingNotNull(searchEditText.text.toString())

            if (searchString.isNotNullOrBlank()) {
                val newFilteredSeries = ArrayList<SeriesMissingIssuesInfo>()
                for (seriesInfo in seriesMissingIssuesList) {
                    if (seriesInfo.normalizedDisplayName.contains(searchString)) {
                        newFilteredSeries.add(seriesInfo)
                    }
                }
                searchFilteredSeries = newFilteredSeries
            }
            else {
                searchFilteredSeries = seriesMissingIssuesList;
            }
        }

        // filter series based on missing issues
        val missingIssuesFilteredSeries: List<SeriesMissingIssuesInfo>;
        // The variants option chooses which count must be above zero; with on-order and unreleased
        // hidden, a series may drop out here even though it has missing issues.
        if (prefs.missingComicsShowMissingVariants) {
            val newFilteredSeries = ArrayList<SeriesMissingIssuesInfo>()
            for (series in searchFilteredSeries) {
                if (series.numberOfFullMissingIssues(prefs.missingComicsShowOnOrderComics, prefs.missingComicsShowFutureComics) > 0) {
                    newFilteredSeries.add(series)
                }
            }
            missingIssuesFilteredSeries = newFilteredSeries
        } else {
            val newFilteredSeries = ArrayList<SeriesMissingIssuesInfo>()
            for (series in searchFilteredSeries) {
                if (series.numberOfMissingIssues(prefs.missingComicsShowOnOrderComics, prefs.missingComicsShowFutureComics) > 0) {
                    newFilteredSeries.add(series)
                }
            }
            missingIssuesFilteredSeries = newFilteredSeries
        }

        // filter out the hidden series
        val finalFilteredSeries: List<SeriesMissingIssuesInfo>;
        run {
            val newFilteredSeries = ArrayList<SeriesMissingIssuesInfo>()
            for (seriesInfo in missingIssuesFilteredSeries) {
                if (hiddenSeriesIds.contains(seriesInfo.clzSeriesId) == false) {
                    newFilteredSeries.add(seriesInfo)
                }
            }
            finalFilteredSeries = newFilteredSeries
        }

        // sort the series
        val sortedSeries: List<SeriesMissingIssuesInfo> = if (prefs.missingComicsSeriesSort == MissingComicsSeriesSort.AZ) {
            finalFilteredSeries.sortedWith(SeriesMissingIssuesInfo.azComparator)
        } else {
            // The series are prepared with the current options before numMissingIssuesComparator
            // sorts them, the same order the export uses.
            for (seriesInfo in finalFilteredSeries) {
                seriesInfo.prepareForSortingOnMissingIssueNumber(
                    prefs.missingComicsShowMissingVariants,
                    prefs.missingComicsShowOnOrderComics,
                    prefs.missingComicsShowFutureComics
                )
            }
            finalFilteredSeries.sortedWith(SeriesMissingIssuesInfo.numMissingIssuesComparator)
        }

        // In single-series mode with nothing left, the dialog is shown and the method returns
        // before updating the adapter, so the previous rows stay on screen.
        if (singleSeriesClzId.isNotNullOrBlank() && sortedSeries.isEmpty()) {
            ThreeButtonDialogFragment.newInstance("Missing issues", "No missing issues found for: " + singleSeriesName + ".")
                .show(childFragmentManager)
            return
        }

        val finalList = ArrayList<SeriesItem>()
        val expandItems = ArrayList<SeriesItem>()

        // Each series becomes one parent with exactly one child holding all its missing-issue
        // text.
        for (seriesInfo in sortedSeries) {
            val seriesItem = SeriesItem(seriesInfo)
            seriesItem.addSubItem(IssueItem(seriesInfo))
            finalList.add(seriesItem)

            // Series the user expanded before stay expanded. In single-series mode every row is
            // expanded.
            if (expandedClzSeriesIds.contains(seriesInfo.clzSeriesId)) {
                expandItems.add(seriesItem)
            } else if (singleSeriesClzId.isNotNullOrBlank()) {
                // if searching for a single series, then expand all the items since they are all in that series anyway
                expandItems.add(seriesItem)
            }
        }

        // The second argument turns animations off. Expansion must wait until the new items are in
        // the adapter, because getGlobalPositionOf looks them up there.
        flexibleAdapter.updateDataSet(finalList, false)

        // expand the expanded items
        for (item in expandItems) {
            val adapterPosition = flexibleAdapter.getGlobalPositionOf(item)
            flexibleAdapter.expand(adapterPosition, false)
        }
    }

    /**
     * Parent row for a series. Identity equality means items from different reloadList runs never
     * match, which is why expansion is tracked in expandedClzSeriesIds.
     */
    inner class SeriesItem(val seriesInfo: SeriesMissingIssuesInfo)
        : AbstractExpandableItem<SeriesViewHolder, IssueItem>() {

        override fun bindViewHolder(
            adapter: FlexibleAdapter<IFlexible<*>>,
            holder: SeriesViewHolder,
            position: Int,
            payloads: MutableList<Any?>?
        ) {
            holder.seriesTitleTextView.text = seriesInfo.seriesName;

            // The missing and owned counts follow the variants option, so both numbers on a row
            // count the same kind of issue.
            val numHaveIssues: Int
            if (prefs.missingComicsShowMissingVariants) {
                holder.numMissingTextView.text = seriesInfo.numberOfFullMissingIssues(prefs.missingComicsShowOnOrderComics, prefs.missingComicsShowFutureComics).toString()
                numHaveIssues = seriesInfo.getNumberOfFullOwnedIssues(prefs.missingComicsShowOnOrderComics)
            }
            else {
                holder.numMissingTextView.text = seriesInfo.numberOfMissingIssues(prefs.missingComicsShowOnOrderComics, prefs.missingComicsShowFutureComics).toString()
                numHaveIssues = seriesInfo.getNumberOfOwnedIssues(prefs.missingComicsShowOnOrderComics)
            }
            // Gives "have: 1 comic" for 1 and "have: 3 comics" for 3 or 0.
            holder.numHaveTextView.text = "have: " + numHaveIssues + " comic" + (if (numHaveIssues == 1) "" else "s")

            // The position is looked up at click time, not captured at bind time, because rows
            // shift when other series expand or collapse. Each toggle also updates the id set so
            // the state survives reloadList.
            holder.itemView.setOnClickListener({
                val position = adapter.getGlobalPositionOf(this)
                if (adapter.isExpanded(position)) {
                    adapter.collapse(position, false)
                    expandedClzSeriesIds.remove(seriesInfo.clzSeriesId)
                    holder.expandImageView.setImageResource(com.renvinia.R.drawable.ic_disclose_left_24dp)
                } else {
                    adapter.expand(position, false)
                    expandedClzSeriesIds.add(seriesInfo.clzSeriesId)
                    holder.expandImageView.setImageResource(com.renvinia.R.drawable.ic_disclose_down_24dp)
                }
            })

            // Sets the arrow from the adapter's current state, since a recycled holder may still
            // show the icon of another row.
            if (adapter.isExpanded(adapter.getGlobalPositionOf(this))) {
                holder.expandImageView.setImageResource(com.renvinia.R.drawable.ic_disclose_down_24dp)
            } else {
                holder.expandImageView.setImageResource(com.renvinia.R.drawable.ic_disclose_left_24dp)
            }

            holder.coverImageView.setViewTag(seriesInfo.lookUpItemId)
            // The placeholder is shown at once; the real cover is set later by
            // loadSeriesCover.
            Picasso.get().load(com.renvinia.R.drawable.cover_placeholder_thumb).into(holder.coverImageView as ImageView, null)

            val statuses = LinkedHashSet<CollectionStatus>()
            statuses.addAll(CollectionStatus.getCombinedInCollectionStatuses())
            if (prefs.missingComicsShowOnOrderComics) {
                statuses.add(CollectionStatus.ON_ORDER)
            }

            // Starts one cover load per bind in the fragment's lifecycleScope, so pending loads
            // stop when the fragment's lifecycle ends.
            lifecycleScope.launch {
                loadSeriesCover(seriesInfo, this@MissingComicsFragment, holder)
            }

            holder.seriesInfo = seriesInfo
        }

        override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): SeriesViewHolder {
            return SeriesViewHolder(view, adapter)
        }

        /**
         * Identity equality: the adapter treats only this exact object as the same item.
         */
        override fun equals(other: Any?): Boolean {
            return this === other
        }

        override fun getLayoutRes(): Int {
            return R.layout.missing_comics_series_item
        }
    }

    /**
     * Holds the views of a series row. seriesInfo is the series most recently bound to it.
     */
    inner class SeriesViewHolder(view: View, adapter: FlexibleAdapter<*>) : ExpandableViewHolder(view, adapter, false) {
        val coverImageView: ExtendedImageView = view.findViewById(R.id.coverImageView)
        val seriesTitleTextView: TextView = view.findViewById(R.id.seriesTitleTextView)
        val numHaveTextView: TextView = view.findViewById(R.id.numHaveTextView)
        val numMissingTextView: TextView = view.findViewById(R.id.numMissingTextView)
        val expandImageView: ImageView = view.findViewById(R.id.expandImageView)

        var seriesInfo: SeriesMissingIssuesInfo? = null
    }

    /**
     * Child row holding the missing-issue text and the action links for one series. With variants
     * shown, the full strings are used and the compact option is ignored; otherwise compact and
     * sort direction both choose the string.
     */
    inner class IssueItem(val seriesInfo: SeriesMissingIssuesInfo)
        : AbstractFlexibleItem<IssueViewHolder>() {

        override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: IssueViewHolder, position: Int, payloads: MutableList<Any?>?) {
            if (prefs.missingComicsShowMissingVariants) {
                if (prefs.missingComicsSortIssueAsc) {
                    holder.missingIssuesTextView.text = seriesInfo.missingFullIssuesString(prefs.missingComicsShowOnOrderComics, prefs.missingComicsShowFutureComics)
                } else {
                    holder.missingIssuesTextView.text = seriesInfo.missingFullIssuesStringDesc(prefs.missingComicsShowOnOrderComics, prefs.missingComicsShowFutureComics)
                }
            } else {
                if (prefs.missingComicsShowCompact) {
                    if (prefs.missingComicsSortIssueAsc) {
                        holder.missingIssuesTextView.text = seriesInfo.missingIssuesCompactStringAsc(prefs.missingComicsShowOnOrderComics, prefs.missingComicsShowFutureComics)
                    } else {
                        holder.missingIssuesTextView.text = seriesInfo.missingIssuesCompactStringDesc(prefs.missingComicsShowOnOrderComics, prefs.missingComicsShowFutureComics)
                    }
                } else {
                    if (prefs.missingComicsSortIssueAsc) {
                        holder.missingIssuesTextView.text = seriesInfo.missingIssuesStringAsc(prefs.missingComicsShowOnOrderComics, prefs.missingComicsShowFutureComics)
                    } else {
                        holder.missingIssuesTextView.text = seriesInfo.missingIssuesStringDesc(prefs.missingComicsShowOnOrderComics, prefs.missingComicsShowFutureComics)
                    }
                }
            }

            // The span covers the whole text and receives this fragment and item, so a tap can act
            // on this series. LinkMovementMethod is required for a TextView to deliver clicks to a
            // ClickableSpan.
            val openInAddScreenSpannableString = SpannableString("Open in Add Comics")
            openInAddScreenSpannableString.setSpan(ShowAddAutoClickableSpan(this@MissingComicsFragment, this), 0, openInAddScreenSpannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.openInAddScreenTextView.text = openInAddScreenSpannableString
            holder.openInAddScreenTextView.movementMethod = LinkMovementMethod.getInstance()

            // Works like the add link, but leads to hideFromMissingComics through
            // HideFromMissingClickableSpan.
            val hideFromMissingSpannableString = SpannableString("Hide")
            hideFromMissingSpannableString.setSpan(HideFromMissingClickableSpan(this@MissingComicsFragment, this), 0, hideFromMissingSpannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.hideFromMissingComicsTextView.text = hideFromMissingSpannableString
            holder.hideFromMissingComicsTextView.movementMethod = LinkMovementMethod.getInstance()
        }

        override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): IssueViewHolder {
            return IssueViewHolder(view, adapter)
        }

        /**
         * Identity equality, as in SeriesItem, so children are never matched across reloads.
         */
        override fun equals(other: Any?): Boolean {
            return this === other
        }

        override fun getLayoutRes(): Int {
            return R.layout.missing_comics_issue_item
        }
    }

    /**
     * Holds the three views of an issue row, found once per holder and reused on each bind.
     */
    inner class IssueViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter, false) {
        val missingIssuesTextView: TextView = view.findViewById(R.id.missingIssuesTextView)
        val openInAddScreenTextView: TextView = view.findViewById(R.id.openInAddScreenTextView)
        val hideFromMissingComicsTextView: TextView = view.findViewById(R.id.hideFromMissingComicsTextView)
    }

}
